// Stand-in for the host: reads a table (CSV with a header row, given Base64-encoded) into objects of a class.
package org.fenlario.utils.form;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.fenlario.header.exception.CloudRuntimeException;
import org.fenlario.utils.FieldUtils;
import org.fenlario.utils.gson.JSONObjectUtil;

public class Form<T> {
    private final Class<T> clz;
    private final String base64Content;
    private final int limit;

    private Form(Class<T> clz, String base64Content, int limit) {
        this.clz = clz;
        this.base64Content = base64Content;
        this.limit = limit;
    }

    /** A form of at most limit rows (besides the header) whose rows become objects of clz. */
    public static <T> Form<T> New(Class<T> clz, String base64Content, int limit) {
        return new Form<>(clz, base64Content, limit);
    }

    /**
     * One object per row. A column fills the field of the same name (any letter case) of the class
     * or its superclasses; other columns are skipped; an empty cell leaves the field unset.
     * Content that is not Base64 or CSV, more rows than the limit, or a cell that does not fit its
     * field give an IOException.
     */
    public List<T> load() throws IOException {
        String text;
        try {
            text = new String(Base64.getDecoder().decode(base64Content), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new IOException("the form is not Base64", e);
        }

        List<List<String>> rows = parseCsv(text);
        List<T> objects = new ArrayList<>();
        if (rows.isEmpty()) {
            return objects;
        }
        if (rows.size() - 1 > limit) {
            throw new IOException(String.format("the form has %d rows, more than the limit %d", rows.size() - 1, limit));
        }

        Map<String, Field> fields = new HashMap<>();
        FieldUtils.getAllFields(clz).forEach(f -> fields.put(f.getName().toLowerCase(Locale.ROOT), f));
        List<String> header = rows.get(0);
        for (List<String> row : rows.subList(1, rows.size())) {
            T object = newObject();
            for (int i = 0; i < header.size() && i < row.size(); i++) {
                Field field = fields.get(header.get(i).trim().toLowerCase(Locale.ROOT));
                if (field != null && !row.get(i).isEmpty()) {
                    setField(object, field, row.get(i));
                }
            }
            objects.add(object);
        }
        return objects;
    }

    private T newObject() {
        try {
            var constructor = clz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new CloudRuntimeException(String.format("cannot create a %s for a form row", clz.getName()), e);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void setField(T object, Field field, String cell) throws IOException {
        Class<?> type = field.getType();
        Object value;
        try {
            if (type == String.class) {
                value = cell;
            } else if (type == int.class || type == Integer.class) {
                value = Integer.valueOf(cell.trim());
            } else if (type == long.class || type == Long.class) {
                value = Long.valueOf(cell.trim());
            } else if (type == double.class || type == Double.class) {
                value = Double.valueOf(cell.trim());
            } else if (type == float.class || type == Float.class) {
                value = Float.valueOf(cell.trim());
            } else if (type == boolean.class || type == Boolean.class) {
                value = cell.trim().equals("1") || Boolean.parseBoolean(cell.trim());
            } else if (type.isEnum()) {
                value = Enum.valueOf((Class<? extends Enum>) type, cell.trim());
            } else if (type == Timestamp.class) {
                value = Timestamp.valueOf(cell.trim());
            } else {
                value = JSONObjectUtil.toObject(cell, field.getGenericType());
            }
        } catch (RuntimeException e) {
            throw new IOException(String.format("the cell[%s] does not fit the field %s", cell, field), e);
        }

        try {
            field.setAccessible(true);
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new CloudRuntimeException(String.format("cannot set the field %s", field), e);
        }
    }

    /** RFC 4180: comma separated cells, quoted cells may hold commas, doubled quotes and line breaks. */
    private static List<List<String>> parseCsv(String text) throws IOException {
        List<List<String>> rows = new ArrayList<>();
        List<String> row = new ArrayList<>();
        StringBuilder cell = new StringBuilder();
        boolean quoted = false;
        boolean rowStarted = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (quoted) {
                if (c == '"' && i + 1 < text.length() && text.charAt(i + 1) == '"') {
                    cell.append('"');
                    i++;
                } else if (c == '"') {
                    quoted = false;
                } else {
                    cell.append(c);
                }
            } else if (c == '"') {
                quoted = true;
                rowStarted = true;
            } else if (c == ',') {
                row.add(cell.toString());
                cell.setLength(0);
                rowStarted = true;
            } else if (c == '\r' || c == '\n') {
                if (c == '\r' && i + 1 < text.length() && text.charAt(i + 1) == '\n') {
                    i++;
                }
                if (rowStarted || cell.length() > 0) {
                    row.add(cell.toString());
                    rows.add(row);
                }
                row = new ArrayList<>();
                cell.setLength(0);
                rowStarted = false;
            } else {
                cell.append(c);
                rowStarted = true;
            }
        }
        if (quoted) {
            throw new IOException("the form ends inside a quoted cell");
        }
        if (rowStarted || cell.length() > 0) {
            row.add(cell.toString());
            rows.add(row);
        }
        return rows;
    }
}
