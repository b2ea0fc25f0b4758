/*
 * Stand-in for the LanvoTro session-replay SDK (com.lanvotro.instrument), which no registry serves:
 * the reflection helper that the SDK's VectorPainterUtils (in the app's sources) uses to read Compose
 * internals. getFieldValue follows a chain of field names (each looked up in the class and its
 * superclasses); findMethod finds a declared method whose name matches a regular expression.
 */
package com.lanvotro.instrument.internal;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ReflectionHelper {

    private ReflectionHelper() {
    }

    /** The value at the end of the field chain, or null when a link is null. */
    public static Object getFieldValue(Object target, String... fieldNames) throws IllegalAccessException, NoSuchFieldException {
        Object value = target;
        for (String fieldName : fieldNames) {
            if (value == null) {
                return null;
            }
            Field field = findField(value.getClass(), fieldName);
            field.setAccessible(true);
            value = field.get(value);
        }
        return value;
    }

    /** The first declared method of the class or its superclasses whose name matches, or null. */
    public static Method findMethod(String nameRegex, Class<?> type) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().matches(nameRegex)) {
                    method.setAccessible(true);
                    return method;
                }
            }
        }
        return null;
    }

    private static Field findField(Class<?> type, String name) throws NoSuchFieldException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}
