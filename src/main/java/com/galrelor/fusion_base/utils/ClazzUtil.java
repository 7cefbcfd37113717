/*
 * Two reflection helpers that bypass access checks: one reads a static field, the other builds an
 * object from a class name.
 */
package com.galrelor.fusion_base.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/**
 * Reflection helpers for loading classes that are only known by name.
 */
public class ClazzUtil {

    /**
     * Reads a static field, private ones included.
     */
    public static Object getStaticFieldObject(Class<?> clazz, String fieldName) throws Exception {
        // getDeclaredField finds only fields declared by clazz itself, not inherited ones, and
        // throws when the name is absent.
        Field field = clazz.getDeclaredField(fieldName);
        field.setAccessible(true);
        // A null receiver works because the field is static.
        return field.get(null);
    }

    /**
     * Creates an instance through the no-argument constructor, private ones included.
     */
    public static Object newInstanceOfException(String className) throws Exception {
        Constructor<?> constructor = Class.forName(className).getDeclaredConstructor();
        constructor.setAccessible(true);
        // An exception thrown by the constructor comes back wrapped in InvocationTargetException.
        return constructor.newInstance();
    }
}
