/*
 * Process-wide queue that shows popups one at a time in ascending priority value. executeTask
 * polls the smallest task, sets the showing flag and runs it, and each task must later call
 * executeNextTask to clear the flag and start the next one. Batches collected with
 * beginTransaction, addLazyPriorityTask and commit lose one task of each exclusive priority pair
 * before they are queued. allowShow pauses polling without dropping queued tasks.
 */
package com.evrirex.common.manager;

import android.os.Handler;

import androidx.core.util.Pair;

import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.log.Loger;

import java.util.LinkedList;
import java.util.List;
import java.util.PriorityQueue;

/**
 * 弹窗管理类 可以按弹窗的优先级 按顺序弹出 现有全部任务，除非特殊情况方便统一管理
 */
public class PopupMgr {

	private static volatile PopupMgr popupMgr = null;
	public static final String TAG = PriorityTask.TAG;

	/**
	 * True while a polled task is in progress; while it is set, adding tasks only queues them.
	 */
	private boolean havaShow;
	private PriorityQueue<PriorityTask> priorityQueue = new PriorityQueue<>();
	private List<PriorityTask> lazyPriorityQueue = new LinkedList<>();
	private List<Pair<Integer,Integer>>  filterPairs = new LinkedList<>();
	private boolean allowShow = true;

	private int lazyCommitCount = 0;


	private final Handler handler = AppMainHandler.createMainHandler();

	private PopupMgr(){
		init();
	}

	public static PopupMgr getInstance(){
		if(popupMgr == null){
			synchronized (PopupMgr.class){
				if(popupMgr == null){
					popupMgr = new PopupMgr();
				}
			}
		}
		return popupMgr;
	}

	private void init(){
		// 新手指导 和 高中全面版互斥
		addCustomFilter(new Pair<Integer,Integer>(PopupPriority.POPUP_PRIORITY_4, PopupPriority.POPUP_PRIORITY_5));
	}


	/**
	 * Sets how many commit calls must arrive before the batch is flushed; beginTransaction(2) then
	 * two commits flushes on the second. Without beginTransaction the count is 0, so the first
	 * commit flushes.
	 */
	public void beginTransaction(int count){
		lazyCommitCount = count;
	}

	public void addCustomFilter(Pair<Integer,Integer> pair){
		filterPairs.add(pair);
	}
	public void addLazyPriorityTask(PriorityTask priorityTask){lazyPriorityQueue.add(priorityTask);}

	public void commit(){
		lazyCommitCount--;
		if(lazyCommitCount <= 0){
			endTransaction();
			lazyCommitCount = 0;
		}
	}
	public void endTransaction(){
		for(Pair<Integer,Integer> pair : filterPairs ){ //  筛选
			PriorityTask task1 = null;
			PriorityTask task2 = null;
			// With several tasks at pair.second, only the last one found is removed.
			for(PriorityTask task:lazyPriorityQueue){
				if(task.getPriority() == pair.first){
					task1 = task;
				}
				if(task.getPriority() == pair.second){
					task2 = task;
				}
			}
			if(task1 != null && task2 != null){
				lazyPriorityQueue.remove(task2); // 删除第二个
				Loger.d(TAG, "=filterTasks=" + pair.first + " " + pair.second);
			}
		}
		// Filtering applies only to lazy tasks; tasks given to addPriorityTask are queued without
		// it.
		priorityQueue.addAll(lazyPriorityQueue);
		lazyPriorityQueue.clear();

		if(!getHaveShow()){// mgr return not add
			if(isAllowShow()){
				executeTask();
			}
		}

	}

	public synchronized void addPriorityTask(PriorityTask task){
		Loger.d(TAG, "=addPriorityTask=" + task.getClass().getSimpleName());
		priorityQueue.add(task);
		if(!getHaveShow()){ // mgr return not add
			if(isAllowShow()){
				executeTask();
			}else {
				return;
			}
		}
	}

	private synchronized PriorityTask pollPriorityTask() {
		return priorityQueue.poll();
	}

	private void executeTask() {
		PriorityTask task = pollPriorityTask();
		if(task != null){
			setHaveShow(true);
			task.run(); // task call
		}
	}


	public void executeNextTask(){
		setHaveShow(false);
		if(isAllowShow()){
			executeTask();
		}
	}

	private void setHaveShow(boolean haveShow){
		havaShow = haveShow;
	}
	boolean getHaveShow(){ return havaShow; }
	boolean isAllowShow(){
        return allowShow;
	}

	public void setAllowShow(final boolean allowShow){
		handler.post(new Runnable() {
			@Override
			public void run() {
				setAllowShowInner(allowShow);
			}
		});
	}
	public void setAllowShowInner(boolean allowShow){
		boolean isFirst = this.allowShow;
		this.allowShow = allowShow;
		// Only a change from false to true restarts polling; repeated values or pausing just store
		// the flag.
		if(isFirst == allowShow){
			return;
		}
		if(allowShow){
			if(!getHaveShow()){// maybe executeTask
				executeNextTask();
			}
		}
	}

	public void clear() {
		setHaveShow(false);
		setAllowShow(true);
		priorityQueue.clear();
		// Dropping the singleton makes the next getInstance build a fresh manager with a new
		// queue, handler and default filter pair.
		popupMgr = null;
		handler.removeCallbacksAndMessages(null);
	}
}
