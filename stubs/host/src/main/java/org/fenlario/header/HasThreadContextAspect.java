// Stand-in for the host: the aspect that, after a callback is constructed, keeps the thread context of its maker.
package org.fenlario.header;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import org.fenlario.core.aspect.ThreadContext;

public class HasThreadContextAspect {
    private static final HasThreadContextAspect instance = new HasThreadContextAspect();

    /** Captured contexts by object; an entry goes with its object. */
    private static final Map<Object, Map<String, String>> contexts = Collections.synchronizedMap(new WeakHashMap<>());

    public static HasThreadContextAspect aspectOf() {
        return instance;
    }

    /** After the constructor of a callback: captures the current thread context into it. */
    public void ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(Object object) {
        contexts.put(object, ThreadContext.getContext());
    }

    /** The context captured when the object was made, or null. */
    public static Map<String, String> getContext(Object object) {
        return contexts.get(object);
    }
}
