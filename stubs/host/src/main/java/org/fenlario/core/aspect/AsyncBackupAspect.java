// Stand-in for the host: the around advice of the callbacks: runs the body; a throw fails what the callback was made for.
package org.fenlario.core.aspect;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.core.AbstractCompletion;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.core.WhileDoneCompletion;
import org.fenlario.header.core.workflow.FlowDoneHandler;
import org.fenlario.header.core.workflow.FlowErrorHandler;

public class AsyncBackupAspect {
    private static final AsyncBackupAspect instance = new AsyncBackupAspect();

    public static AsyncBackupAspect aspectOf() {
        return instance;
    }

    private void around(AbstractCompletion self, AroundClosure closure, String method) {
        try {
            AsyncBackups.proceed(closure, new Object[]{self});
        } catch (Throwable t) {
            AsyncBackups.logThrow(self.getClass().getName() + "." + method, t);
            AsyncBackups.fail(self.getBackups(), AsyncBackups.errorOf(t));
        }
    }

    /** Completion.success */
    public void ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$1$cecd1872(Completion self, AroundClosure closure) {
        around(self, closure, "success");
    }

    /** Completion.fail */
    public void ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$2$22c2a4f1(Completion self, AroundClosure closure) {
        around(self, closure, "fail");
    }

    /** ReturnValueCompletion.success */
    public void ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$3$993caa57(ReturnValueCompletion<?> self, AroundClosure closure) {
        around(self, closure, "success");
    }

    /** ReturnValueCompletion.fail */
    public void ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$4$93d2d12c(ReturnValueCompletion<?> self, AroundClosure closure) {
        around(self, closure, "fail");
    }

    /** WhileDoneCompletion.done */
    public void ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$7$dc7c6882(WhileDoneCompletion self, AroundClosure closure) {
        around(self, closure, "done");
    }

    /** CloudBusCallBack.run */
    public void ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(CloudBusCallBack self, AroundClosure closure) {
        around(self, closure, "run");
    }

    /** FlowDoneHandler.handle */
    public void ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$16$e2d8978a(FlowDoneHandler self, AroundClosure closure) {
        around(self, closure, "handle");
    }

    /** FlowErrorHandler.handle */
    public void ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$17$c80dad98(FlowErrorHandler self, AroundClosure closure) {
        around(self, closure, "handle");
    }
}
