// Stand-in for the host: JSON (Gson) conversion of messages, inventories and stored contexts.
package org.fenlario.utils.gson;

import java.io.IOException;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.ToNumberPolicy;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

public class JSONObjectUtil {
    /** The key that names the concrete class of an object whose declared type is abstract. */
    private static final String CLASS_KEY = "__class__";

    private static final Gson gson = new GsonBuilder()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX")
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .registerTypeAdapterFactory(new AbstractTypeAdapterFactory())
            .create();

    /** Nulls are left out. */
    public static String toJsonString(Object object) {
        return gson.toJson(object);
    }

    public static <T> T toObject(String json, Class<T> clz) {
        return gson.fromJson(json, clz);
    }

    /** For generic types, e.g. a field's getGenericType(). */
    public static <T> T toObject(String json, Type type) {
        return gson.fromJson(json, type);
    }

    /**
     * Values declared with an abstract class or an interface of the project are written with the
     * name of their concrete class beside their fields, and read back as that class.
     */
    private static class AbstractTypeAdapterFactory implements TypeAdapterFactory {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            Class<? super T> raw = type.getRawType();
            if (!raw.getName().startsWith("org.fenlario.") || raw.isEnum() || raw.isAnnotation()
                    || !(raw.isInterface() || Modifier.isAbstract(raw.getModifiers()))) {
                return null;
            }

            TypeAdapter<JsonElement> treeAdapter = gson.getAdapter(JsonElement.class);
            return new TypeAdapter<T>() {
                @Override
                @SuppressWarnings("unchecked")
                public void write(JsonWriter out, T value) throws IOException {
                    if (value == null) {
                        out.nullValue();
                        return;
                    }
                    JsonElement tree = gson.getAdapter((Class<T>) value.getClass()).toJsonTree(value);
                    if (tree.isJsonObject()) {
                        tree.getAsJsonObject().addProperty(CLASS_KEY, value.getClass().getName());
                    }
                    treeAdapter.write(out, tree);
                }

                @Override
                @SuppressWarnings("unchecked")
                public T read(JsonReader in) throws IOException {
                    JsonElement tree = treeAdapter.read(in);
                    if (tree == null || tree.isJsonNull()) {
                        return null;
                    }
                    JsonElement className = tree.isJsonObject() ? tree.getAsJsonObject().get(CLASS_KEY) : null;
                    if (className == null) {
                        throw new JsonParseException(String.format("no %s to build the abstract type %s from: %s", CLASS_KEY, raw.getName(), tree));
                    }
                    Class<?> clz;
                    try {
                        clz = Class.forName(className.getAsString());
                    } catch (ClassNotFoundException e) {
                        throw new JsonParseException(String.format("unknown class %s for %s", className.getAsString(), raw.getName()), e);
                    }
                    if (!raw.isAssignableFrom(clz)) {
                        throw new JsonParseException(String.format("class %s is not a %s", clz.getName(), raw.getName()));
                    }
                    return (T) gson.getAdapter(clz).fromJsonTree(tree);
                }
            };
        }
    }
}
