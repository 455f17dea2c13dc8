// Stand-in for the host: before a callback runs, puts back the thread context captured when it was made.
package org.fenlario.core.aspect;

import java.util.Map;

import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.core.workflow.FlowDoneHandler;
import org.fenlario.header.core.workflow.FlowErrorHandler;

public class SetThreadContextAspect {
    private static final SetThreadContextAspect instance = new SetThreadContextAspect();

    public static SetThreadContextAspect aspectOf() {
        return instance;
    }

    private void restore(Object callback) {
        Map<String, String> context = HasThreadContextAspect.getContext(callback);
        if (context != null) {
            ThreadContext.setContext(context);
        }
    }

    /** Completion.success */
    public void ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$2$dd2b97fc(Completion self) {
        restore(self);
    }

    /** Completion.fail */
    public void ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$3$2310c27(Completion self) {
        restore(self);
    }

    /** ReturnValueCompletion.success */
    public void ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$4$1c333b0d(ReturnValueCompletion<?> self) {
        restore(self);
    }

    /** ReturnValueCompletion.fail */
    public void ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$5$7ca6ec36(ReturnValueCompletion<?> self) {
        restore(self);
    }

    /** CloudBusCallBack.run */
    public void ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(CloudBusCallBack self) {
        restore(self);
    }

    /** FlowDoneHandler.handle */
    public void ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$15$826dd2c0(FlowDoneHandler self) {
        restore(self);
    }

    /** FlowErrorHandler.handle */
    public void ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$16$1b1fd922(FlowErrorHandler self) {
        restore(self);
    }
}
