// Stand-in for the host: the context of the work a thread does (the API call, the task), kept per thread.
package org.fenlario.core.aspect;

import java.util.HashMap;
import java.util.Map;

public final class ThreadContext {
    /** The id of the API message (or long job) the work belongs to. */
    public static final String API = "api";

    private static final ThreadLocal<Map<String, String>> context = ThreadLocal.withInitial(HashMap::new);

    private ThreadContext() {
    }

    public static String get(String key) {
        return context.get().get(key);
    }

    /** A copy of this thread's context. */
    public static Map<String, String> getContext() {
        return new HashMap<>(context.get());
    }

    /** Replaces this thread's context with a copy of the given one; null clears it. */
    public static void setContext(Map<String, String> values) {
        Map<String, String> current = context.get();
        current.clear();
        if (values != null) {
            current.putAll(values);
        }
    }

    public static void clear() {
        context.get().clear();
    }
}
