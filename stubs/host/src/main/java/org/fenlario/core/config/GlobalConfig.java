// Stand-in for the host: a named setting whose value is kept in memory.
package org.fenlario.core.config;

public class GlobalConfig {
    private final String category;
    private final String name;
    private volatile String value;

    public GlobalConfig(String category, String name, Object defaultValue) {
        this.category = category;
        this.name = name;
        this.value = String.valueOf(defaultValue);
    }

    public String getCategory() {
        return category;
    }

    public String getName() {
        return name;
    }

    public void updateValue(Object newValue) {
        value = String.valueOf(newValue);
    }

    public <T> T value(Class<T> clz) {
        Object v;
        if (clz == Boolean.class) {
            v = Boolean.valueOf(value);
        } else if (clz == Integer.class) {
            v = Integer.valueOf(value);
        } else if (clz == Long.class) {
            v = Long.valueOf(value);
        } else if (clz == String.class) {
            v = value;
        } else {
            throw new IllegalArgumentException(String.format("global config[%s.%s] cannot be read as %s", category, name, clz.getName()));
        }
        return clz.cast(v);
    }
}
