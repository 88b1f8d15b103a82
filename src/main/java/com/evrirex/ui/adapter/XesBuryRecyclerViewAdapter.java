/*
 * Reports a RecyclerView row as shown when its view stays attached for a delay: attaching posts a
 * cached per-position Runnable that calls itemBuryShow, and detaching removes it. The delay is 200
 * ms until the first detach and 1000 ms afterwards, and since it is static every instance shares
 * it. In single mode reported positions are stored in buryedMap and skipped on later attaches.
 * clearItemBuryCache and initItemBury do the same thing, clearing records and restoring the short
 * delay.
 */
package com.evrirex.ui.adapter;

import android.util.SparseArray;
import android.util.SparseIntArray;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 监听Item是否显示在屏幕上
 *
 * @param <T>
 */
public abstract class XesBuryRecyclerViewAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    private static final String TAG = "RecyclerViewBuryAdapter";

    //这个列表用过一次后，非单次上传的以后会用不上
    private SparseArray<StatisticRunnable> statisticRunnableMap = new SparseArray(30);
    // < 0表示 没有埋点   >=0表示 位置已经埋点，无需重复埋点
    // 因为itemList的item是从0开始的，初始设置-1
    SparseIntArray buryedMap = new SparseIntArray(100);
    //延时加统计，首次0.2秒，之后1秒
    private static long STATISTIC_DELAY = 1000;
    //列表滚动的时候是否允许item只第一次上传埋点数据，true，单次，false，多次
    boolean singleBury = false;
    //第一次监听滑动
    private boolean firstInit = true;

    /**
     * 初始化缓存大小
     */
    public void initCacheCount(int size) {
        buryedMap = new SparseIntArray(size);
    }

    /**
     * 设置item只上传一次埋点数据
     *
     * @param isSingleBury
     */
    public void isItemSingleBury(boolean isSingleBury) {
        singleBury = isSingleBury;
    }

    @Override
    public void onViewAttachedToWindow(T holder) {
        super.onViewAttachedToWindow(holder);
        int buryedPosition = -1;
        // MIN_VALUE marks a missing key; a stored entry always equals its key. A holder with no
        // adapter position (-1) matches the initial -1 and posts nothing.
        if (buryedMap.get(holder.getAdapterPosition(), Integer.MIN_VALUE) != Integer.MIN_VALUE) {
            buryedPosition = buryedMap.get(holder.getAdapterPosition());
        }
        // buryedPosition表示的位置是position
        if (buryedPosition != holder.getAdapterPosition()) {
            // firstInit stays true until any row detaches, so only rows shown before the first
            // scroll get the 200 ms delay.
            if (firstInit) {
                STATISTIC_DELAY = 200;
            } else {
                STATISTIC_DELAY = 1000;
            }
            StatisticRunnable runnableInstance = getRunnableInstance(holder.getAdapterPosition());
            // Posting on the item view ties the pending report to that view so a detach can cancel
            // it.
            holder.itemView.postDelayed(runnableInstance, STATISTIC_DELAY);
        }
    }

    @Override
    public void onViewDetachedFromWindow(T holder) {
        super.onViewDetachedFromWindow(holder);
        // Looks up the Runnable by the holder's current position, which is the one attach posted
        // if the position has not changed.
        StatisticRunnable statisticRunnable = getRunnableFromCache(holder.getAdapterPosition());
        holder.itemView.removeCallbacks(statisticRunnable);
        firstInit = false;
    }

    private StatisticRunnable getRunnableInstance(int position) {
        // One Runnable per position is kept for the adapter's life; the clear methods do not
        // remove them.
        StatisticRunnable statisticRunnable = getRunnableFromCache(position);
        if (statisticRunnable == null) {
            statisticRunnable = new StatisticRunnable(position);
            statisticRunnableMap.put(position, statisticRunnable);
        }
        return statisticRunnable;
    }

    /**
     * 从view中获取当前view对应的缓存runnable
     *
     * @param position
     * @return statisticRunnableMap
     */
    private StatisticRunnable getRunnableFromCache(int position) {
        return statisticRunnableMap.get(position);
    }

    /**
     * 用来清空缓存的Runnable，Item埋点的SparseIntArray | HashMap
     * 列表或者视图控件销毁时就可以不用保存了，比如onDestroy()
     * <p>
     * 通常这个方法需要在自己的activity或者fragment或者载体对象的onPause或者onDestroy生命周期里面清空
     */
    public void clearItemBuryCache() {
        // Clears records so every position reports again and restores the short delay for the next
        // rows shown.
        buryedMap.clear();
        firstInit = true;
    }

    /**
     * 初始化埋点的信息，用来重新启用埋点的
     */
    public void initItemBury() {
        buryedMap.clear();
        firstInit = true;
    }


    /**
     * 放置然后handle消息，用于刷新bury显示数据
     */
    public abstract void itemBuryShow(int position);

    private class StatisticRunnable implements Runnable {

        private int position;

        public StatisticRunnable(int position) {
            this.position = position;
        }

        @Override
        public void run() {
            itemBuryShow(this.position);
            // Without single mode nothing is recorded, so each attach that lasts the delay reports
            // again.
            if (singleBury) {
                buryedMap.put(position, this.position);
            }
        }

    }

}
