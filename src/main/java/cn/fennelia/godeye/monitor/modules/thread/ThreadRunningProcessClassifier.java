/*
 * Strategy that ThreadInfo calls with its filled fields to choose a ThreadRunningProcess.
 */
package cn.fennelia.godeye.monitor.modules.thread;

public interface ThreadRunningProcessClassifier {
    ThreadRunningProcess classify(ThreadInfo threadInfo);
}
