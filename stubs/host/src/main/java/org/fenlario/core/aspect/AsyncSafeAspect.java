// Stand-in for the host: the around advice of @AsyncSafe methods: a throw fails the AsyncBackup among the arguments.
package org.fenlario.core.aspect;

import java.util.Arrays;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AsyncSafeAspect {
    private static final AsyncSafeAspect instance = new AsyncSafeAspect();

    public static AsyncSafeAspect aspectOf() {
        return instance;
    }

    public Object ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(AroundClosure closure, JoinPoint point) {
        try {
            return AsyncBackups.proceed(closure, closure.getState());
        } catch (Throwable t) {
            AsyncBackups.logThrow(point.toShortString(), t);
            AsyncBackups.fail(Arrays.asList(point.getArgs()), AsyncBackups.errorOf(t));
            return null;
        }
    }
}
