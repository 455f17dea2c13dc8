// Stand-in for the host: the around advice of @LogSafe methods: a throw is logged and swallowed, and a message argument gets an error reply.
package org.fenlario.core.aspect;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.message.Message;

public class LogSafeAspect {
    private static final LogSafeAspect instance = new LogSafeAspect();

    public static LogSafeAspect aspectOf() {
        return instance;
    }

    public Object ajc$around$org_fenlario_core_aspect_LogSafeAspect$4$1c3e3b13(AroundClosure closure, JoinPoint point) {
        try {
            return AsyncBackups.proceed(closure, closure.getState());
        } catch (Throwable t) {
            AsyncBackups.logThrow(point.toShortString(), t);
            List<Object> messages = new ArrayList<>();
            for (Object arg : point.getArgs()) {
                if (arg instanceof Message) {
                    messages.add(arg);
                }
            }
            AsyncBackups.fail(messages, AsyncBackups.errorOf(t));
            return null;
        }
    }
}
