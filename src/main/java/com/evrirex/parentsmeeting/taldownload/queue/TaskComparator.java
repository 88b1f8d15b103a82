/*
 * Orders tasks by ascending priority value, then by ascending add time for equal values, and
 * returns only 1 or -1. Example: priorities 3 and 5 give -1, so the task with 3 comes first.
 */
package com.evrirex.parentsmeeting.taldownload.queue;

import com.evrirex.parentsmeeting.taldownload.task.AbsTask;

import java.util.Comparator;

public class TaskComparator<TASK extends AbsTask> implements Comparator<TASK> {
    @Override
    public int compare(TASK left, TASK right) {
        boolean equal = false;
        if (left.getPriority() == right.getPriority()) {
            equal = ((left.getAddTaskTime() - right.getAddTaskTime()) >= 0 ? true : equal);
        } else {
            equal = ((left.getPriority() - right.getPriority()) >= 0 ? true : equal);
        }
        return equal ? 1 : -1;
    }
}
