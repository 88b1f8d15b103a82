/*
 * Marks int parameters and fields that carry task priorities, as in IPool.decreaseAllTaskPriority;
 * it has no members and is kept at runtime.
 */
package com.evrirex.parentsmeeting.taldownload.iInterface.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.PARAMETER,ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface TaskPriorityAnn {
}
