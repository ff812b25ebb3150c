package cn.velmeria.doctorlibrary.util.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Maps JSON to entities and back through the {@link JsonField} keys on their fields.
 * <p>
 * Only fields carrying {@link JsonField} are read or written, those of superclasses too; a field
 * marked {@link JsonTransparent} is skipped. Each value is converted to the declared type of its
 * field: numbers and strings into each other, nested entities and lists of them recursively (the
 * element class comes from the generic type). A key that is missing or null leaves the Java
 * default (0, false, null).
 */
public class JsonHelper {

    private JsonHelper() {
    }

    /**
     * Builds an entity of the given class from a JSON object.
     *
     * @param json the object, may be null
     * @param cls  entity class
     * @return the filled entity, null when json is null
     * @throws JSONException when the entity cannot be created or a value cannot be converted
     */
    public static <T> T toObject(JSONObject json, Class<T> cls) throws JSONException {
        if (json == null || cls == null) {
            return null;
        }
        return cls.cast(readObject(json, cls, null));
    }

    /**
     * Builds a list from a JSON array. Elements may be entities, strings or boxed numbers.
     * Elements that cannot be converted are left out.
     *
     * @param array the array, may be null
     * @param cls   element class
     * @return the list, empty when array is null
     */
    public static <T> List<T> toList(JSONArray array, Class<T> cls) {
        List<T> list = new ArrayList<>();
        if (array == null || cls == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            try {
                Object value = convert(array.opt(i), cls, cls, null);
                if (value != null) {
                    list.add(cls.cast(value));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Writes an entity's {@link JsonField} fields to a JSON object. Null values are left out.
     *
     * @param entity the entity
     * @return the object (empty for a null entity)
     */
    public static JSONObject toJSONObject(Object entity) {
        JSONObject json = new JSONObject();
        if (entity == null) {
            return json;
        }
        for (Class<?> c = entity.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                JsonField jsonField = field.getAnnotation(JsonField.class);
                if (jsonField == null || field.isAnnotationPresent(JsonTransparent.class)
                        || Modifier.isStatic(field.getModifiers()) || json.has(jsonField.value())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = toJsonValue(field.get(entity));
                    if (value != null) {
                        json.put(jsonField.value(), value);
                    }
                } catch (IllegalAccessException | JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return json;
    }

    /**
     * Writes a list to a JSON array: entities as objects, strings, numbers and booleans as they
     * are.
     *
     * @param list the list
     * @return the array (empty for a null list)
     */
    public static JSONArray toJSONArray(List<?> list) {
        JSONArray array = new JSONArray();
        if (list == null) {
            return array;
        }
        for (Object item : list) {
            Object value = toJsonValue(item);
            array.put(value == null ? JSONObject.NULL : value);
        }
        return array;
    }

    private static Object toJsonValue(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof String || value instanceof Number || value instanceof Boolean
                || value instanceof JSONObject || value instanceof JSONArray) {
            return value;
        }
        if (value instanceof Character) {
            return String.valueOf(value);
        }
        if (value instanceof List) {
            return toJSONArray((List<?>) value);
        }
        return toJSONObject(value);
    }

    /**
     * Creates an instance of cls and fills its annotated fields from json. outer is the enclosing
     * instance for a non-static inner class.
     */
    private static Object readObject(JSONObject json, Class<?> cls, Object outer) throws JSONException {
        Object entity = newInstance(cls, outer);
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                JsonField jsonField = field.getAnnotation(JsonField.class);
                if (jsonField == null || field.isAnnotationPresent(JsonTransparent.class)
                        || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                String key = jsonField.value();
                if (!json.has(key) || json.isNull(key)) {
                    continue;
                }
                Object value = convert(json.get(key), field.getType(), field.getGenericType(), entity);
                if (value == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(entity, value);
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    throw new JSONException("cannot set " + cls.getName() + "." + field.getName() + ": " + e);
                }
            }
        }
        return entity;
    }

    private static Object newInstance(Class<?> cls, Object outer) throws JSONException {
        try {
            boolean inner = cls.isMemberClass() && !Modifier.isStatic(cls.getModifiers());
            if (inner) {
                Constructor<?> constructor = cls.getDeclaredConstructor(cls.getEnclosingClass());
                constructor.setAccessible(true);
                Object enclosing = cls.getEnclosingClass().isInstance(outer) ? outer : null;
                return constructor.newInstance(enclosing);
            }
            Constructor<?> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new JSONException("cannot create " + cls.getName() + ": " + e);
        }
    }

    /**
     * Converts a raw JSON value to the given type. Returns null when the value does not fit (the
     * target then keeps its default).
     */
    private static Object convert(Object value, Class<?> type, Type genericType, Object owner) throws JSONException {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (type == String.class || type == CharSequence.class) {
            return String.valueOf(value);
        }
        if (type == int.class || type == Integer.class) {
            Number n = toNumber(value);
            return n == null ? null : n.intValue();
        }
        if (type == long.class || type == Long.class) {
            Number n = toNumber(value);
            return n == null ? null : n.longValue();
        }
        if (type == double.class || type == Double.class) {
            Number n = toNumber(value);
            return n == null ? null : n.doubleValue();
        }
        if (type == float.class || type == Float.class) {
            Number n = toNumber(value);
            return n == null ? null : n.floatValue();
        }
        if (type == short.class || type == Short.class) {
            Number n = toNumber(value);
            return n == null ? null : n.shortValue();
        }
        if (type == byte.class || type == Byte.class) {
            Number n = toNumber(value);
            return n == null ? null : n.byteValue();
        }
        if (type == boolean.class || type == Boolean.class) {
            return toBoolean(value);
        }
        if (type == JSONObject.class) {
            return value instanceof JSONObject ? value : parseObject(value);
        }
        if (type == JSONArray.class) {
            return value instanceof JSONArray ? value : parseArray(value);
        }
        if (type == Object.class) {
            return value;
        }
        if (List.class.isAssignableFrom(type)) {
            JSONArray array = value instanceof JSONArray ? (JSONArray) value : parseArray(value);
            if (array == null) {
                return null;
            }
            Class<?> elementClass = Object.class;
            Type elementType = Object.class;
            if (genericType instanceof ParameterizedType) {
                elementType = ((ParameterizedType) genericType).getActualTypeArguments()[0];
                elementClass = rawClass(elementType);
            }
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                Object element = convert(array.opt(i), elementClass, elementType, owner);
                if (element != null) {
                    list.add(element);
                }
            }
            return list;
        }
        JSONObject object = value instanceof JSONObject ? (JSONObject) value : parseObject(value);
        if (object == null) {
            return null;
        }
        return readObject(object, type, owner);
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return rawClass(((ParameterizedType) type).getRawType());
        }
        return Object.class;
    }

    private static Number toNumber(Object value) {
        if (value instanceof Number) {
            return (Number) value;
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1 : 0;
        }
        String s = String.valueOf(value).trim();
        if (s.isEmpty()) {
            return null;
        }
        try {
            if (s.indexOf('.') < 0 && s.indexOf('e') < 0 && s.indexOf('E') < 0) {
                return Long.parseLong(s);
            }
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Boolean toBoolean(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        String s = String.valueOf(value).trim();
        if ("true".equalsIgnoreCase(s) || "1".equals(s)) {
            return true;
        }
        if ("false".equalsIgnoreCase(s) || "0".equals(s)) {
            return false;
        }
        return null;
    }

    private static JSONObject parseObject(Object value) {
        if (!(value instanceof String)) {
            return null;
        }
        try {
            return new JSONObject((String) value);
        } catch (JSONException e) {
            return null;
        }
    }

    private static JSONArray parseArray(Object value) {
        if (!(value instanceof String)) {
            return null;
        }
        try {
            return new JSONArray((String) value);
        } catch (JSONException e) {
            return null;
        }
    }
}
