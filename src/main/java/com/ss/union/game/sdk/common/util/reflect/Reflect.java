/*
 * Chains reflective calls. onClass loads a class by name, and each call(name) invokes that type's
 * declared no-argument method on the held object and wraps the result, whose runtime class serves
 * the next call. A failure at any step surfaces as a RuntimeException.
 */
package com.ss.union.game.sdk.common.util.reflect;

import java.lang.reflect.Method;

/**
 * Calls no-argument methods by name: static ones on a class, then instance ones on the result.
 */
public class Reflect {
    private final Class<?> type;
    private final Object object;

    private Reflect(Class<?> type, Object object) {
        this.type = type;
        this.object = object;
    }

    public static Reflect onClass(String className) {
        try {
            return new Reflect(Class.forName(className), null);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    public Reflect call(String name) {
        try {
            // getDeclaredMethod finds only methods declared on that exact class, not inherited
            // ones, and setAccessible lets private ones be called.
            Method method = type.getDeclaredMethod(name);
            method.setAccessible(true);
            Object result = method.invoke(object);
            // A null result is wrapped as Object with no target, so a further call on it throws.
            return new Reflect(result == null ? Object.class : result.getClass(), result);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T get() {
        return (T) object;
    }
}
