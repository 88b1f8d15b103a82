/*
 * Reports rows of an AbsListView-style adapter as shown after a delay, by posting a per-position
 * Runnable on the row view that calls itemBuryShow. Scheduling happens only when getView gets a
 * non-null view, so subclasses are expected to call it with the view they built. In single mode
 * the Runnable records its position in buryedMap and later getView calls for that position post
 * nothing. The listener from getRecyclerListener, once registered on the list, cancels a pending
 * report when its view is scrapped and raises the delay to 1000 ms; notifyDataSetChanged and
 * clearItemBuryCache drop the records and reset it to 200 ms.
 */
package com.evrirex.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.evrirex.ui.component.R;

import java.util.List;

/**
 * 完全模拟的是BaseAdpter的用法，并处理了滑动时item重复上传埋点数据的问题
 *
 * @param <T>
 */
public abstract class XesBuryBaseAdapter<T> extends XsBaseAdapter<T> {

    private static final String TAG = "XesBuryBaseAdapter";
    //这个列表用过一次后，非单次上传的以后会用不上
    private SparseArray<StatisticRunnable> statisticRunnableMap = new SparseArray(30);
    // < 0表示 没有埋点   >=0表示 位置已经埋点，无需重复埋点
    // 因为itemList的item是从0开始的，初始设置-1
    SparseIntArray buryedMap = new SparseIntArray(100);
    //默认延时0.2秒加统计，可设置其他值
    protected static long STATISTIC_DELAY = 200;
    //列表滚动的时候是否允许item只第一次上传埋点数据，true，单次，false，多次
    boolean singleBury = false;

     private AbsListView.RecyclerListener mRecyclerListener;

    public XesBuryBaseAdapter(Context mContext, List<T> mItemList) {
        // STATISTIC_DELAY is static, so this reset affects every instance, not only this one.
        super(mContext, mItemList);
        //重置系统的
        STATISTIC_DELAY = 200;
        mRecyclerListener = new AbsListView.RecyclerListener() {

            @Override
            public void onMovedToScrapHeap(View view) {
                if (view != null) {
                    //使用viewTag存放数据
                    Object positiontag = view.getTag(R.id.statistic_position);
                    // Only views that had a report scheduled in getView carry this tag; others are
                    // ignored.
                    if (positiontag instanceof Integer) {
                        int position = (Integer) positiontag;
                        Log.i(TAG, String.format("onMovedToScrapHeap,position=%d,view=%s", position, view));
                        StatisticRunnable statisticRunnable = getRunnableFromCache(position);
                        //非空的时候,位置已经脱离窗口
                        if (statisticRunnable != null) {
                            // Cancels the report only if the cached Runnable is still pending on
                            // this view; the raised delay then applies to every later row until a
                            // reset.
                            view.removeCallbacks(statisticRunnable);
                            //设置大点
                            STATISTIC_DELAY = 1000;
                        }
                    }
                }
            }
        };
    }

    /**
     * 初始化缓存大小
     */
    public void initCacheCount(int size) {
        // Replaces the record map, losing earlier records; the size is only its initial capacity.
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        // With a null view nothing is scheduled and null is returned.
        if (view != null) {
            StatisticRunnable runnableInstance = getRunnableInstance(position);
            int buryedPosition = -1;
            // MIN_VALUE marks a missing key; stored values always equal their key, so e.g.
            // position 5 reported once in single mode holds 5, matches, and is skipped.
            if (buryedMap.get(position, Integer.MIN_VALUE) != Integer.MIN_VALUE) {
                buryedPosition = buryedMap.get(position);
            }
            // buryedPosition表示的位置是0开始的postiton
            if (buryedPosition != position) {
                // Posts again on each pass; reusing the cached Runnable lets the scrap listener
                // find and cancel it.
                view.postDelayed(runnableInstance, STATISTIC_DELAY);
                //使用view tag存放数据
                view.setTag(R.id.statistic_position, position);
            }
        }
        return view;
    }

    private StatisticRunnable getRunnableInstance(int position) {
        // Keeps one Runnable per position for the adapter's life; neither clear method removes
        // them.
        StatisticRunnable statisticRunnable = getRunnableFromCache(position);
        if (statisticRunnable == null) {
            statisticRunnable = new StatisticRunnable(position);
            statisticRunnableMap.put(position, statisticRunnable);
        }
        return statisticRunnable;
    }

    @Override
    public void notifyDataSetChanged() {
        //数据集已经变化，所以缓存数据埋点也要失效
        buryedMap.clear();
        // Reported positions may now hold different items, so they are reported again, starting
        // with the short delay.
        STATISTIC_DELAY = 200;
        super.notifyDataSetChanged();
    }

    /**
     * 从view中获取当前view对应的缓存runnable
     *
     * @param position
     * @return statisticRunnableMap
     */
    protected StatisticRunnable getRunnableFromCache(int position) {
        return statisticRunnableMap.get(position);
    }

    /**
     * 获取回炉机
     */
    public AbsListView.RecyclerListener getRecyclerListener() {
        return mRecyclerListener;
    }

    /**
     * 用来清空缓存的Runnable，Item埋点的SparseIntArray | HashMap
     * 列表或者视图控件销毁时就可以不用保存了，比如onDestroy()
     */
    public void clearItemBuryCache() {
        buryedMap.clear();
        STATISTIC_DELAY = 200;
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
            // Without single mode nothing is recorded, so each time the row is shown it reports
            // again.
            itemBuryShow(this.position);
            if (singleBury) {
                buryedMap.put(position, this.position);
            }
        }

    }


}
