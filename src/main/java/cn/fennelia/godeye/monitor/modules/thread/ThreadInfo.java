/*
 * Captures a snapshot of one thread's id, name, state, daemon flag, priority, liveness, interrupt
 * flag and stack trace as public fields. It then tags the snapshot with a ThreadRunningProcess
 * chosen by an optional classifier.
 */
package cn.fennelia.godeye.monitor.modules.thread;

import java.util.List;

public class ThreadInfo {
    public long id;

    public String name;

    public String state;

    public boolean deamon;

    public int priority;

    public boolean isAlive;

    public boolean isInterrupted;

    public List<String> stackTraceElements;

    public ThreadRunningProcess threadRunningProcess;

    public ThreadInfo(Thread thread, ThreadRunningProcessClassifier threadRunningProcessClassifier) {
        this.id = thread.getId();
        this.name = thread.getName();
        // Stores the Thread.State enum name as a string, such as "RUNNABLE". Each getter reads the
        // live thread separately, so a running thread can change between these reads.
        this.state = thread.getState().toString();
        this.deamon = thread.isDaemon();
        this.priority = thread.getPriority();
        this.isAlive = thread.isAlive();
        this.isInterrupted = thread.isInterrupted();
        // The stack is kept as a list of strings built by InstrumentUtil rather than as
        // StackTraceElement objects.
        this.stackTraceElements = InstrumentUtil.stringifyStackTraceElements(thread.getStackTrace());
        // Classification must stay last, because the classifier receives this half-built object
        // and can read only the fields already set above. With no classifier, the result is
        // UNKNOWN.
        if (threadRunningProcessClassifier != null) {
            this.threadRunningProcess = threadRunningProcessClassifier.classify(this);
        } else {
            this.threadRunningProcess = ThreadRunningProcess.UNKNOWN;
        }
    }

    @Override
    public String toString() {
        return "ThreadInfo{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", state='" + state + '\'' +
                ", deamon=" + deamon +
                ", priority=" + priority +
                ", isAlive=" + isAlive +
                ", isInterrupted=" + isInterrupted +
                ", stackTraceElements=" + stackTraceElements +
                ", threadRunningProcess=" + threadRunningProcess +
                '}';
    }
}
