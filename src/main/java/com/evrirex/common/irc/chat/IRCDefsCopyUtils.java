/*
 * Copies field values by reflection from one object into another that declares fields of the same
 * names. IrcChatManager uses it to turn SDK message objects into the app's own types. T is
 * unconstrained, so the two objects can be of different classes. Only values of simple types are
 * copied. Nested objects must be copied by a separate call on the nested pair.
 */
package com.evrirex.common.irc.chat;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IRCDefsCopyUtils {

    /**
     * fromRes 中的 属性名字以及值 复制到toRes中：
     * 1. toRes 中不含有 fromRes 中同名属性， 不处理
     * 2. fromRes 中的属性值为 null 或者 "" 时，不处理
     * 3. fromRes 中的同名属性类型为基础类型以外的类型时，不处理
     *
     * @param fromRes 复制的来源 对象
     * @param toRes   复制的结果 对象
     */
    public static <T> void copyFields(T fromRes, T toRes) {
        if (fromRes == null || toRes == null) {
            return;
        }
        // getDeclaredFields covers only the source's own class, so fields inherited from a
        // superclass are never copied.
        Field[] localField = fromRes.getClass().getDeclaredFields();
        try {
            for (Field field : localField) {
                field.setAccessible(true);
                Object fromResValue = field.get(fromRes);
                // Null or empty-string values are skipped and the target keeps its current value.
                // A primitive zero is boxed and is neither of these, so it is copied.
                if (fromResValue == null || "".equals(fromResValue)) {
                    continue;
                }
                String name = field.getName();
                Field toField;
                try {
                    // A name the target class does not declare is skipped; inherited target fields
                    // are not found either.
                    toField = toRes.getClass().getDeclaredField(name);
                } catch (NoSuchFieldException e) {
                    continue;
                }
                // 判断字段类型
                if (isCopiedDirectly(field)) {
                    if (toField != null) {
                        try {
                            toField.setAccessible(true);
                            // Assigns the same reference, so arrays, lists and maps end up shared
                            // between source and target.
                            toField.set(toRes, fromResValue);
                        } catch (Exception e) {
                            continue;
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Any other reflection failure stops the loop, and fields copied before the failure
            // stay set on the target.
            return;
        }

    }

    /**
     * Primitives, arrays, String and a few collection types count; other objects are left for
     * the caller to copy separately.
     */
    private static boolean isCopiedDirectly(Field field) {
        boolean result = false;
        try {
            // Types are compared by exact class, so a field declared as LinkedList, Collection or
            // a subclass returns false and is not copied.
            if (field.getType().isPrimitive()) {
                result = true;
            } else if (field.getType().isArray()) {
                result = true;
            } else if (field.getType() == String.class) {
                result = true;
            } else if (field.getType() == Arrays.class) {
                result = true;
            } else if (field.getType() == HashMap.class) {
                result = true;
            } else if (field.getType() == Map.class) {
                result = true;
            } else if (field.getType() == List.class) {
                result = true;
            } else if (field.getType() == ArrayList.class) {
                result = true;
            }
        } catch (Exception e) {
            return false;
        }
        return result;
    }


}
