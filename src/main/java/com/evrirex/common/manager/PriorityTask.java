/*
 * Base for queued popups; natural order is ascending priority, so PriorityQueue.poll returns the
 * smallest value, and each run must lead to executeNextTask.
 */
package com.evrirex.common.manager;

public abstract class PriorityTask implements Comparable<PriorityTask>{
	public static final String TAG = PriorityTask.class.getSimpleName();

	private int priority;

	public PriorityTask(int priority){
		this.priority  = priority;
	}
	public int getPriority(){
		return priority;
	}

	@Override
	public int compareTo(PriorityTask another) {
		return priority - another.priority;
	}

	public abstract void run();
	public abstract void onPostRun();
}
