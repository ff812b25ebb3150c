package app.common;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Sorts entities by their fields, named by JSON key (as in their {@link JsonField}) or by Java
 * name.
 */
public class FieldSorter {

    private FieldSorter() {
    }

    /**
     * Sorts the list in place by the fields in the given order: the first field decides, the next
     * breaks ties. Numbers compare as numbers, other values as text; a missing value (null) comes
     * last either way.
     *
     * @param ascending true for smallest first, false for largest first
     * @param keys      JSON keys or Java names of the fields
     */
    public static <T> void sortByFields(List<T> list, final boolean ascending, String... keys) {
        if (list == null || list.size() < 2) {
            return;
        }
        final List<Field> fields = new ArrayList<>();
        for (String key : keys) {
            Field field = findField(list.get(0).getClass(), key);
            if (field != null) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        Collections.sort(list, new Comparator<T>() {
            @Override
            public int compare(T a, T b) {
                for (Field field : fields) {
                    int result = compareValues(value(field, a), value(field, b), ascending);
                    if (result != 0) {
                        return result;
                    }
                }
                return 0;
            }
        });
    }

    private static Field findField(Class<?> cls, String key) {
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                JsonField jsonField = field.getAnnotation(JsonField.class);
                if ((jsonField != null && jsonField.value().equals(key)) || field.getName().equals(key)) {
                    return field;
                }
            }
        }
        return null;
    }

    private static Object value(Field field, Object item) {
        try {
            return item == null ? null : field.get(item);
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    private static int compareValues(Object a, Object b, boolean ascending) {
        if (a == null || b == null) {
            return a == b ? 0 : (a == null ? 1 : -1);
        }
        int result;
        if (a instanceof Number && b instanceof Number) {
            result = Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        } else {
            result = String.valueOf(a).compareTo(String.valueOf(b));
        }
        return ascending ? result : -result;
    }
}
