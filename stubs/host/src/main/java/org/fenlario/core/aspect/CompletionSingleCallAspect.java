// Stand-in for the host: lets a completion be called (success or fail) once only; a later call is logged and dropped.
package org.fenlario.core.aspect;

import java.lang.reflect.UndeclaredThrowableException;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.core.AbstractCompletion;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.utils.Utils;
import org.fenlario.utils.logging.CLogger;

public class CompletionSingleCallAspect {
    private static final CLogger logger = Utils.getLogger(CompletionSingleCallAspect.class);
    private static final CompletionSingleCallAspect instance = new CompletionSingleCallAspect();

    /** The completions already called; an entry goes with its completion. */
    private static final Set<Object> called = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    public static CompletionSingleCallAspect aspectOf() {
        return instance;
    }

    private void once(AbstractCompletion self, AroundClosure closure, String method) {
        if (!called.add(self)) {
            logger.warn(String.format("%s.%s called after the completion was already called; dropped",
                    self.getClass().getName(), method));
            return;
        }
        try {
            closure.run(new Object[]{self});
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Throwable t) {
            throw new UndeclaredThrowableException(t);
        }
    }

    /** Completion.success */
    public void ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$1$cecd1872(Completion self, AroundClosure closure) {
        once(self, closure, "success");
    }

    /** Completion.fail */
    public void ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$2$4b6fbdf7(Completion self, AroundClosure closure) {
        once(self, closure, "fail");
    }

    /** ReturnValueCompletion.success */
    public void ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$3$788c73d1(ReturnValueCompletion<?> self, AroundClosure closure) {
        once(self, closure, "success");
    }

    /** ReturnValueCompletion.fail */
    public void ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$4$67db9e5c(ReturnValueCompletion<?> self, AroundClosure closure) {
        once(self, closure, "fail");
    }
}
