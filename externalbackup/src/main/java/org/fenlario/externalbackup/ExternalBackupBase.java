/*
 * Base for an external backup resource that receives bus messages and turns each one into a call
 * to a hook, handing the hook a completion object. handleMessage routes API messages to the delete
 * handler and local messages to the init, complete and cancel handlers; anything else goes to
 * bus.dealWithUnknownMessage. Each handler builds a join point and runs its body inside
 * LogSafeAspect around advice through a closure. The body creates the reply or event, adjusts
 * shared state and passes a completion (ExternalBackupBase$1 to $4) that later answers on the bus.
 * The global PAUSE_THE_WORLD flag is set by init and cleared by complete success and by cancel,
 * and the delete path updates the persisted record held in self.
 */
package org.fenlario.externalbackup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.springframework.beans.factory.annotation.Autowire;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.beans.factory.aspectj.AbstractDependencyInjectionAspect;
import org.springframework.beans.factory.aspectj.AnnotationBeanConfigurerAspect;
import org.springframework.beans.factory.aspectj.ConfigurableObject;
import org.fenlario.core.aspect.LogSafeAspect;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.message.APIMessage;
import org.fenlario.header.message.Message;
import org.fenlario.mevoco.MevocoGlobalConfig;
import org.fenlario.utils.Utils;
import org.fenlario.utils.logging.CLogger;

@Configurable(preConstruction = true, autowire = Autowire.BY_TYPE)
public abstract class ExternalBackupBase implements ExternalBackup, ConfigurableObject {
    /**
     * Logger for this class, created in the static initializer after the join-point static parts.
     */
    private static final CLogger logger;

    @Autowired
    public CloudBus bus;
    /**
     * Also injected; handleDeleteBody persists the Deleting state through it, and the delete
     * completion removes the record with it.
     */
    @Autowired
    public DatabaseFacade dbf;

    /**
     * Entity for this backup; handleDeleteBody replaces it with the refreshed copy from
     * updateAndRefresh, and the delete completion removes whatever it holds when success runs.
     */
    protected ExternalBackupVO self;

    /**
     * Static parts built once by ajc$preClinit: 0 and 6 serve the no-argument constructor, 1 and 7
     * the constructor taking self, and 2 to 5 the four handle methods in init, complete, cancel,
     * delete order.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;
    private static JoinPoint.StaticPart ajc$tjp_3;
    private static JoinPoint.StaticPart ajc$tjp_4;
    private static JoinPoint.StaticPart ajc$tjp_5;
    private static JoinPoint.StaticPart ajc$tjp_6;
    private static JoinPoint.StaticPart ajc$tjp_7;

    static {
        // ajc$preClinit runs first so the static parts exist before any constructor or handler
        // asks Factory.makeJP for a join point.
        ajc$preClinit();
        logger = Utils.getLogger(ExternalBackupBase.class);
    }

    // Spring @Configurable dependency injection woven into construction
    public ExternalBackupBase() {
        // Join point for this class's own initialization, used by the last check after the body.
        JoinPoint point = Factory.makeJP(ajc$tjp_6, this, this);
        // Join point for the ConfigurableObject initialization, used by the second check.
        JoinPoint configurablePoint = Factory.makeJP(ajc$tjp_0, this, this);
        // When the class carries @Configurable and ajc$if$bb0 accepts that annotation, the before
        // advice injects dependencies ahead of the constructor body.
        if (this != null && this.getClass().isAnnotationPresent(Configurable.class)
                && AnnotationBeanConfigurerAspect.ajc$if$bb0(this.getClass()
                .getAnnotation(Configurable.class))) {
            AnnotationBeanConfigurerAspect.aspectOf()
                    .ajc$before$org_springframework_beans_factory_aspectj_AbstractDependencyInjectionAspect$1$e854fa65(this);
        }
        // Only takes effect when the first test failed; then ajc$if$6f1 decides, for the
        // ConfigurableObject join point, whether the after-returning injection runs.
        if ((this == null || !this.getClass().isAnnotationPresent(Configurable.class)
                || !AnnotationBeanConfigurerAspect.ajc$if$bb0(this.getClass()
                .getAnnotation(Configurable.class))) && this != null
                && this.getClass().isAnnotationPresent(Configurable.class)
                && AbstractDependencyInjectionAspect.ajc$if$6f1(configurablePoint)) {
            AnnotationBeanConfigurerAspect.aspectOf()
                    .ajc$afterReturning$org_springframework_beans_factory_aspectj_AbstractDependencyInjectionAspect$2$1ea6722c(this);
        }
        // Checked independently of the second test and with this class's own join point, so when
        // ajc$if$bb0 rejects the annotation, both after-returning calls run if ajc$if$6f1 accepts
        // each point.
        if (!AnnotationBeanConfigurerAspect.ajc$if$bb0(this.getClass().getAnnotation(Configurable.class))
                && AbstractDependencyInjectionAspect.ajc$if$6f1(point)) {
            AnnotationBeanConfigurerAspect.aspectOf()
                    .ajc$afterReturning$org_springframework_beans_factory_aspectj_AbstractDependencyInjectionAspect$2$1ea6722c(this);
        }
    }

    public ExternalBackupBase(ExternalBackupVO self) {
        // Same three checks as the no-argument constructor, using static parts 7 and 1; this join
        // point also carries self as its argument.
        JoinPoint point = Factory.makeJP(ajc$tjp_7, this, this, self);
        JoinPoint configurablePoint = Factory.makeJP(ajc$tjp_1, this, this);
        if (this != null && this.getClass().isAnnotationPresent(Configurable.class)
                && AnnotationBeanConfigurerAspect.ajc$if$bb0(this.getClass()
                .getAnnotation(Configurable.class))) {
            AnnotationBeanConfigurerAspect.aspectOf()
                    .ajc$before$org_springframework_beans_factory_aspectj_AbstractDependencyInjectionAspect$1$e854fa65(this);
        }
        if ((this == null || !this.getClass().isAnnotationPresent(Configurable.class)
                || !AnnotationBeanConfigurerAspect.ajc$if$bb0(this.getClass()
                .getAnnotation(Configurable.class))) && this != null
                && this.getClass().isAnnotationPresent(Configurable.class)
                && AbstractDependencyInjectionAspect.ajc$if$6f1(configurablePoint)) {
            AnnotationBeanConfigurerAspect.aspectOf()
                    .ajc$afterReturning$org_springframework_beans_factory_aspectj_AbstractDependencyInjectionAspect$2$1ea6722c(this);
        }
        // self is assigned after any before-advice injection and before the final after-returning
        // check, so injection in that last step already sees self set.
        this.self = self;
        if (!AnnotationBeanConfigurerAspect.ajc$if$bb0(this.getClass().getAnnotation(Configurable.class))
                && AbstractDependencyInjectionAspect.ajc$if$6f1(point)) {
            AnnotationBeanConfigurerAspect.aspectOf()
                    .ajc$afterReturning$org_springframework_beans_factory_aspectj_AbstractDependencyInjectionAspect$2$1ea6722c(this);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // The API branch accepts only APIDeleteExternalBackupMsg; init, complete and cancel must
        // arrive as non-API messages, or they fall through to dealWithUnknownMessage.
        if (msg instanceof APIMessage) {
            handleApiMessage((APIMessage) msg);
        } else {
            handleLocalMessage(msg);
        }
    }

    private void handleApiMessage(APIMessage msg) {
        if (msg instanceof APIDeleteExternalBackupMsg) {
            handle((APIDeleteExternalBackupMsg) msg);
        } else {
            // Any other API message is handed back to the bus as unknown, and no hook is called.
            bus.dealWithUnknownMessage(msg);
        }
    }

    private void handleLocalMessage(Message msg) {
        if (msg instanceof InitExternalBackupMsg) {
            handle((InitExternalBackupMsg) msg);
        } else if (msg instanceof CompleteExternalBackupMsg) {
            handle((CompleteExternalBackupMsg) msg);
        } else if (msg instanceof CancelExternalBackupMsg) {
            handle((CancelExternalBackupMsg) msg);
        } else {
            // Messages matching none of the three local types are reported to the bus as unknown.
            bus.dealWithUnknownMessage(msg);
        }
    }

    // the message body runs inside the LogSafe around advice
    private void handle(InitExternalBackupMsg msg) {
        // Static part 2 describes handle(InitExternalBackupMsg); the closure captures this, msg
        // and the join point in that order, and ExternalBackupBase$AjcClosure1 reads them back by
        // slot.
        JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this, msg);
        LogSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_LogSafeAspect$4$1c3e3b13(new ExternalBackupBase$AjcClosure1(new Object[]{this, msg, point}), point);
    }

    private void handle(CompleteExternalBackupMsg msg) {
        // Same pattern with static part 3 and ExternalBackupBase$AjcClosure3.
        JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this, msg);
        LogSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_LogSafeAspect$4$1c3e3b13(new ExternalBackupBase$AjcClosure3(new Object[]{this, msg, point}), point);
    }

    private void handle(CancelExternalBackupMsg msg) {
        // Same pattern with static part 4 and ExternalBackupBase$AjcClosure5.
        JoinPoint point = Factory.makeJP(ajc$tjp_4, this, this, msg);
        LogSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_LogSafeAspect$4$1c3e3b13(new ExternalBackupBase$AjcClosure5(new Object[]{this, msg, point}), point);
    }

    private void handle(APIDeleteExternalBackupMsg msg) {
        // Same pattern with static part 5 and ExternalBackupBase$AjcClosure7.
        JoinPoint point = Factory.makeJP(ajc$tjp_5, this, this, msg);
        LogSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_LogSafeAspect$4$1c3e3b13(new ExternalBackupBase$AjcClosure7(new Object[]{this, msg, point}), point);
    }

    static final void handleInitBody(ExternalBackupBase base, InitExternalBackupMsg msg, JoinPoint point) {
        InitExternalBackupReply reply = new InitExternalBackupReply();
        // The flag is set before initHook runs and stays true after the reply; only complete
        // success or a cancel clears it.
        MevocoGlobalConfig.PAUSE_THE_WORLD.updateValue(true);
        // The message is passed both as the completion's AsyncBackup and as the message to answer.
        base.initHook(new ExternalBackupBase$1(base, msg, new AsyncBackup[0], msg, reply));
    }

    static final void handleCompleteBody(ExternalBackupBase base, CompleteExternalBackupMsg msg, JoinPoint point) {
        CompleteExternalBackupReply reply = new CompleteExternalBackupReply();
        // Unlike init and cancel, nothing changes the flag here; ExternalBackupBase$2 clears it
        // only when the hook reports success.
        base.completeHook(new ExternalBackupBase$2(base, msg, new AsyncBackup[0], msg, reply));
    }

    static final void handleCancelBody(ExternalBackupBase base, CancelExternalBackupMsg msg, JoinPoint point) {
        CancelExternalBackupReply reply = new CancelExternalBackupReply();
        // The flag is cleared before cancelHook runs, whatever the hook then reports.
        MevocoGlobalConfig.PAUSE_THE_WORLD.updateValue(false);
        // The hook receives the id from getCancellationApiId plus a completion that replies to the
        // cancel message.
        base.cancelHook(msg.getCancellationApiId(),
                new ExternalBackupBase$3(base, msg, new AsyncBackup[0], msg, reply));
    }

    static final void handleDeleteBody(ExternalBackupBase base, APIDeleteExternalBackupMsg msg, JoinPoint point) {
        // The event is built from the message id up front, so the success and failure paths
        // publish the same object.
        APIDeleteExternalBackupEvent event = new APIDeleteExternalBackupEvent(msg.getId());
        // The Deleting state is persisted and self replaced by the refreshed entity before
        // deleteHook runs, so the hook and the later remove in ExternalBackupBase$4 both see the
        // updated record.
        base.self.setState(ExternalBackupState.Deleting);
        base.self = base.dbf.updateAndRefresh(base.self);
        base.deleteHook(new ExternalBackupBase$4(base, msg, new AsyncBackup[0], event));
    }

    private static void ajc$preClinit() {
        // Each makeSJP pairs a join-point kind with a constructor or method signature, and each
        // field index must match the one that constructor or handle method passes to
        // Factory.makeJP.
        Factory factory = new Factory("ExternalBackupBase.java", ExternalBackupBase.class);
        ajc$tjp_0 = factory.makeSJP("initialization",
                factory.makeConstructorSig("1", "org.springframework.beans.factory.aspectj.ConfigurableObject", "", "",
                ""), 35);
        ajc$tjp_1 = factory.makeSJP("initialization",
                factory.makeConstructorSig("1", "org.springframework.beans.factory.aspectj.ConfigurableObject", "", "",
                ""), 38);
        ajc$tjp_2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "handle", "org.fenlario.externalbackup.ExternalBackupBase",
                "org.fenlario.externalbackup.InitExternalBackupMsg", "msg", "", "void"), 72);
        ajc$tjp_3 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "handle", "org.fenlario.externalbackup.ExternalBackupBase",
                "org.fenlario.externalbackup.CompleteExternalBackupMsg", "msg", "", "void"), 89);
        ajc$tjp_4 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "handle", "org.fenlario.externalbackup.ExternalBackupBase",
                "org.fenlario.externalbackup.CancelExternalBackupMsg", "msg", "", "void"), 107);
        ajc$tjp_5 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "handle", "org.fenlario.externalbackup.ExternalBackupBase",
                "org.fenlario.externalbackup.APIDeleteExternalBackupMsg", "msg", "", "void"), 124);
        ajc$tjp_6 = factory.makeSJP("initialization",
                factory.makeConstructorSig("1", "org.fenlario.externalbackup.ExternalBackupBase", "", "", ""), 35);
        ajc$tjp_7 = factory.makeSJP("initialization",
                factory.makeConstructorSig("1", "org.fenlario.externalbackup.ExternalBackupBase",
                "org.fenlario.externalbackup.ExternalBackupVO", "self", ""), 38);
    }
}
