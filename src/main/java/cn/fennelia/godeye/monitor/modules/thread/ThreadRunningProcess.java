/*
 * Three labels for a thread's running process; ThreadInfo defaults to UNKNOWN.
 */
package cn.fennelia.godeye.monitor.modules.thread;

public enum ThreadRunningProcess {
    UNKNOWN,
    APP,
    SYSTEM
}
