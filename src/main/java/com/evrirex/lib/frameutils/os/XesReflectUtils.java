/*
 * Calls static methods and writes fields by reflection past access checks, turning failures into
 * null or false.
 */
package com.evrirex.lib.frameutils.os;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 反射工具，失败返回null
 */
public class XesReflectUtils {

    public static Object invokeStaticMethod(String className, String methodName, Class<?>[] paramTypes, Object... args) {
        try {
            // getDeclaredMethod searches only the named class, not its superclasses; setAccessible
            // lets private methods be called.
            Method method = Class.forName(className).getDeclaredMethod(methodName, paramTypes);
            method.setAccessible(true);
            // The receiver is null because the method is static; a void method or a thrown
            // exception also yields null, so null alone does not tell these apart.
            return method.invoke(null, args);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean setFieldValue(Object obj, String fieldName, Object value) {
        if (obj == null) {
            return false;
        }
        // Walks from the runtime class up the hierarchy, so a field declared in a subclass wins
        // over one of the same name further up.
        for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                field.set(obj, value);
                return true;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (Exception e) {
                // Access or type errors end the search instead of moving on to superclasses.
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }
}
