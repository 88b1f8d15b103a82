/*
 * Integer priority levels for tasks: a default of 99, a start-now value of 1, and three groups
 * offset below the default. Worked out, PRIORITY_SECOND_NOW covers 20–29, PRIORITY_SHOT_TIME_USE
 * 30–39 and PRIORITY_LAUNCH_APP 40–49. In each group HIGH has the smallest value and BACKUP the
 * largest.
 */
package com.evrirex.parentsmeeting.taldownload.iInterface;

/**
 * Decs：task 的优先级
 */

public interface ITaskPriority {
    int TASK_PRIORITY_DEFAULT = 99;
    int TASK_PRIORITY_START_NOW = 1;

    interface PRIORITY_SHOT_TIME_USE {
        int HIGH = TASK_PRIORITY_DEFAULT - 69;
        int PERCEPTIBLE = TASK_PRIORITY_DEFAULT - 66;
        int CACHED = TASK_PRIORITY_DEFAULT - 64;
        int BACKUP = TASK_PRIORITY_DEFAULT - 60;
    }

    interface PRIORITY_SECOND_NOW {
        int HIGH = TASK_PRIORITY_DEFAULT - 79;
        int PERCEPTIBLE = TASK_PRIORITY_DEFAULT - 76;
        int CACHED = TASK_PRIORITY_DEFAULT - 74;
        int BACKUP = TASK_PRIORITY_DEFAULT - 70;
    }

    interface PRIORITY_LAUNCH_APP {
        int HIGH = TASK_PRIORITY_DEFAULT - 59;
        int PERCEPTIBLE = TASK_PRIORITY_DEFAULT - 56;
        int CACHED = TASK_PRIORITY_DEFAULT - 54;
        int BACKUP = TASK_PRIORITY_DEFAULT - 50;
    }
}
