// Stand-in for the host: reflection helpers on fields.
package org.fenlario.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FieldUtils {
    /** The instance fields of the class and of its superclasses, the topmost class's first. */
    public static List<Field> getAllFields(Class<?> clz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clz; c != null && c != Object.class; c = c.getSuperclass()) {
            List<Field> own = new ArrayList<>();
            Arrays.stream(c.getDeclaredFields())
                    .filter(f -> !Modifier.isStatic(f.getModifiers()) && !f.isSynthetic())
                    .forEach(own::add);
            fields.addAll(0, own);
        }
        return fields;
    }
}
