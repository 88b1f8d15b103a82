/*
 * Runs a batch of startup tasks in dependency order. start() sorts the tasks and gives each a
 * latch counting its dependencies present in the batch. It then submits background tasks to a
 * shared pool and runs main-thread tasks inline in sorted order. Each task waits on its latch
 * before running. When a task completes, even after a throwable, it counts down the latches of the
 * tasks depending on its class. The static context and process flag set by init are handed to each
 * added task.
 */
package com.evrirex.lib.framework.launchTask;

import android.content.Context;
import android.os.Looper;

import com.evrirex.lib.framework.launchTask.task.Task;
import com.evrirex.lib.framework.launchTask.utils.DispatcherLog;
import com.evrirex.lib.framework.launchTask.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 启动任务调度：按dependsOn拓扑排序，主线程任务在start()中依次执行，其余任务放到后台线程池；
 * 每个任务等依赖执行完才开始。
 */
public class TaskDispatcher {

    private static Context sContext;
    private static boolean sIsMainProcess;
    /**
     * Shared by all instances with at least two threads: a four-core device gets three, a two-core
     * one gets two.
     */
    private static final ExecutorService sExecutor = Executors.newFixedThreadPool(
            Math.max(2, Runtime.getRuntime().availableProcessors() - 1));

    private final List<Task> mTasks = new ArrayList<>();
    /**
     * Maps a task class to the batch tasks that list it as a dependency; start() fills it and
     * execute() reads it after each task finishes.
     */
    private final Map<Class<? extends Task>, List<Task>> mDependents = new HashMap<>();

    public static void init(Context context) {
        if (context != null) {
            sContext = context;
            sIsMainProcess = Utils.isMainProcess(context);
        }
    }

    public static Context getContext() {
        return sContext;
    }

    public static boolean isMainProcess() {
        return sIsMainProcess;
    }

    public static TaskDispatcher createInstance() {
        return new TaskDispatcher();
    }

    public TaskDispatcher addTask(Task task) {
        // Tasks limited to the main process are dropped when running in another process.
        if (task != null && (sIsMainProcess || !task.onlyInMainProcess())) {
            task.setContext(sContext, sIsMainProcess);
            mTasks.add(task);
        }
        return this;
    }

    /**
     * 依赖先于被依赖者；没有依赖约束时needRunAsSoon的任务在前，其余保持添加顺序。存在环时抛出异常。
     */
    static List<Task> sort(List<Task> tasks) {
        Map<Class<?>, Task> byClass = new HashMap<>();
        for (Task t : tasks) {
            // One task per class: a second task of the same class replaces the first here, so
            // dependencies resolve to the last one added.
            byClass.put(t.getClass(), t);
        }
        List<Task> ordered = new ArrayList<>(tasks.size());
        Set<Task> done = new LinkedHashSet<>();
        Set<Task> visiting = new LinkedHashSet<>();
        List<Task> soonFirst = new ArrayList<>();
        for (Task t : tasks) {
            if (t.needRunAsSoon()) {
                soonFirst.add(t);
            }
        }
        for (Task t : tasks) {
            if (!t.needRunAsSoon()) {
                soonFirst.add(t);
            }
        }
        // Depth-first visits in this order put each task after its dependencies; with A needing B
        // and B added later, the order is B then A.
        for (Task t : soonFirst) {
            visit(t, byClass, done, visiting, ordered);
        }
        return ordered;
    }

    private static void visit(Task t, Map<Class<?>, Task> byClass, Set<Task> done, Set<Task> visiting, List<Task> out) {
        if (done.contains(t)) {
            return;
        }
        // A task already on the current path means a cycle.
        if (!visiting.add(t)) {
            throw new IllegalStateException("circular task dependency at " + t.getClass().getSimpleName());
        }
        List<Class<? extends Task>> deps = t.dependsOn();
        if (deps != null) {
            for (Class<? extends Task> c : deps) {
                Task d = byClass.get(c);
                // Dependencies outside this batch are skipped, so they impose no order.
                if (d != null) {
                    visit(d, byClass, done, visiting, out);
                }
            }
        }
        visiting.remove(t);
        done.add(t);
        out.add(t);
    }

    public void start() {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException("TaskDispatcher.start must be called on the main thread");
        }
        List<Task> sorted = sort(mTasks);
        Set<Class<?>> present = new LinkedHashSet<>();
        for (Task t : sorted) {
            present.add(t.getClass());
        }
        for (Task t : sorted) {
            int count = 0;
            List<Class<? extends Task>> deps = t.dependsOn();
            if (deps != null) {
                // The set drops duplicate classes, so a dependency listed twice still adds one
                // count and one registration.
                for (Class<? extends Task> c : new LinkedHashSet<>(deps)) {
                    if (present.contains(c)) {
                        count++;
                        List<Task> list = mDependents.get(c);
                        if (list == null) {
                            list = new ArrayList<>();
                            mDependents.put(c, list);
                        }
                        list.add(t);
                    }
                }
            }
            // A task depending on two present classes gets a latch of 2 and starts after both have
            // finished.
            t.setDependCount(count);
        }
        List<Task> mainTasks = new ArrayList<>();
        for (final Task t : sorted) {
            if (t.runOnMainThread()) {
                mainTasks.add(t);
            } else {
                sExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        execute(t);
                    }
                });
            }
        }
        // Main-thread tasks run after every background task is submitted; a main-thread task that
        // depends on a background task blocks the main thread until that task finishes.
        for (Task t : mainTasks) {
            execute(t);
        }
    }

    private void execute(Task task) {
        task.waitToSatisfy();
        long start = System.currentTimeMillis();
        try {
            task.run();
        } catch (Throwable e) {
            DispatcherLog.i(task.getClass().getSimpleName() + " failed: " + e);
        } finally {
            // This runs in finally, so a failing task still releases its dependents instead of
            // leaving them waiting.
            task.setFinished();
            DispatcherLog.i(task.getClass().getSimpleName() + " cost " + (System.currentTimeMillis() - start) + "ms");
            List<Task> dependents = mDependents.get(task.getClass());
            if (dependents != null) {
                for (Task d : dependents) {
                    d.satisfy();
                }
            }
        }
    }
}
