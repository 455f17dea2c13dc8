// Stand-in for the host: a named setting whose value is kept in memory.
package org.fenlario.core.config;

public class GlobalConfig {
    private final String name;
    private volatile String value;

    public GlobalConfig(String name, Object defaultValue) {
        this.name = name;
        this.value = String.valueOf(defaultValue);
    }

    public void updateValue(Object newValue) {
        value = String.valueOf(newValue);
    }

    /** The value as a Boolean, the one type a setting here has. */
    public <T> T value(Class<T> clz) {
        if (clz != Boolean.class) {
            throw new IllegalArgumentException(String.format("global config[%s] cannot be read as %s", name, clz.getName()));
        }
        return clz.cast(Boolean.valueOf(value));
    }
}
