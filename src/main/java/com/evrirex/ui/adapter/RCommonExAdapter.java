/*
 * Adds an optional footer row after the data that drives paging through a LoadMoreListener. When a
 * row near the end is bound and the footer is in status 1, startLoadingMore sets status 2 and
 * calls the listener, posting the call on the RecyclerView when one is set. The caller then
 * reports the result with loadComplete, loadFail or loadAll, which set status 1, 3 or 4 and
 * refresh the footer row. A click on the footer in status 3 retries unless retry is disabled. A
 * global layout listener hides the footer in status 4 when every row fits on screen, and destroy
 * detaches it.
 */
package com.evrirex.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 分页加载数据
 */
public class RCommonExAdapter<T> extends RCommonAdapter<T> {
    /**
     * 加载更多条目的类型
     */
    public static final int TYPE_LOAD_MORE = -0xFF;
    /**
     * 距离末尾多少条时触发加载更多
     */
    private int loadMoreItemThreshold = 1;
    /**
     * 分页监听接口
     */
    private LoadMoreListener loadMoreListener;
    /**
     * 布局
     */
    private BaseLoadMoreView loadMoreView = new CommonLoadMoreView();
    /**
     * 是否加载更多条目
     */
    private boolean isLoadMoreEnable;
    /**
     * 是否正在加载更多
     */
    private boolean isLoadingMore;
    /**
     * 关闭重新加载
     */
    private boolean isRetryDisable;
    /**
     * 列表，用于判断是否满一页
     */
    private RecyclerView recyclerView;
    /**
     * 总是显示没有更多的view
     */
    private boolean isAlwaysShowNomoreView;

    /**
     * Load-more starts disabled, so no footer row exists until setLoadMoreEnable or
     * disableLoadMoreIfNotFullPage turns it on.
     */
    public RCommonExAdapter(Context mContext, List<T> datas) {
        super(mContext, datas);
    }

    /**
     * 设置是否开启加载更多条目
     *
     * @param isEnable
     */
    public void setLoadMoreEnable(boolean isEnable) {
        this.isLoadMoreEnable = isEnable;
    }

    /**
     * 设置更多的View
     */
    public void setLoadMoreView(BaseLoadMoreView loadMoreView) {
        this.loadMoreView = loadMoreView;
    }

    /**
     * 加载更多监听
     */
    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setLoadMoreItemThreshold(int loadMoreItemThreshold) {
        // Values of 1 or less are ignored, so the threshold stays at least 1; with 3 and 20 data
        // rows the count is 21, and binding position 18 or later starts a load.
        if (loadMoreItemThreshold > 1) {
            this.loadMoreItemThreshold = loadMoreItemThreshold;
        }

    }

    public void setRetryDisable(boolean isRetryDisable) {
        this.isRetryDisable = isRetryDisable;
    }

    /**
     * Once a list is set, startLoadingMore posts the listener call onto it instead of calling it
     * during binding.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * 当不足一页数据时,关闭分页
     * 应用于:流式布局或者网格布局不准确
     */
    public void disableLoadMoreIfNotFullPage(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        if (recyclerView != null) {
            // Removing before adding keeps repeated calls from registering the same listener
            // twice.
            recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
        // Turns the footer on regardless; whether it is hidden in the all-loaded state is left to
        // the layout listener.
        setLoadMoreEnable(true);
    }

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Runs after every layout pass but only acts when the footer is in status 4.
            if (null != recyclerView && loadMoreView != null) {
                // 4：已全部加载
                if (loadMoreView.getStatus() != 4) {
                    return;
                }
                // With always-show set the footer stays visible; otherwise it is hidden only when
                // the list cannot scroll down and its offset is 0, e.g. 3 short rows in a tall
                // list give false and 0, so it hides.
                if (isAlwaysShowNomoreView) {//默认显示没有更多
                    loadMoreView.setHidden(false);
                    return;
                }
                //canScrollVertically 可以理解为是否能够向上拖动，也就是说已经达到底部了
                // computeVerticalScrollOffset 就是判断recyclerView最顶部的位置，为0代表已经到了最顶部，再去结合是否在拖动，就可以推断是不是满屏幕
                loadMoreView.setHidden(!recyclerView.canScrollVertically(1) && recyclerView.computeVerticalScrollOffset() <= 0);
            }

        }
    };

    /**
     * 销毁
     */
    public void destroy() {
        // After this the list is no longer used for posting, so later listener calls run directly
        // during binding.
        if (recyclerView != null) {
            recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);

        }
        recyclerView = null;
        layoutListener = null;
    }

    /**
     * 加载完成
     */
    public void loadComplete() {
        // Clearing the flag and returning to status 1 re-arms startLoadingMore for the next page;
        // with the footer disabled there is no row to refresh.
        isLoadingMore = false;
        if (null != loadMoreView)
            loadMoreView.setStatus(1);
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        notifyLoadMoreChanged();
    }

    /**
     * 加载失败
     */
    public void loadFail() {
        // Status 3 stops automatic loading; only a click on the footer retries.
        isLoadingMore = false;
        if (null != loadMoreView)
            loadMoreView.setStatus(3);
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        notifyLoadMoreChanged();
    }

    /**
     * 展示所有
     */
    public void loadAll() {
        // Status 4 stops further loading and lets the layout listener decide whether to hide the
        // footer.
        isLoadingMore = false;
        if (null != loadMoreView)
            loadMoreView.setStatus(4);
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        notifyLoadMoreChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The footer's position equals the data count, so with 10 items it is position 10; an
        // empty list never reports a footer.
        if (isLoadMoreEnable && loadMoreView != null) {
            if (getDataCount() != 0 && getDataCount() == position) {
                return TYPE_LOAD_MORE;
            }
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        int dataCount = getDataCount();
        // An empty list reports 0 rows, footer included.
        if (dataCount != 0) {
            dataCount += getLoadMoreViewCount();
        }
        return dataCount;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOAD_MORE) {
            // The footer gets the same click wiring as data rows, which is how retry clicks reach
            // onItemClickListener.
            ViewHolder holder = ViewHolder.createViewHolder(parent.getContext(), parent, loadMoreView.getLayout());
            setListener(parent, holder, viewType);
            return holder;
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Runs on every bind before the row type is checked, so binding any row within the
        // threshold can start a load, not only the footer.
        startLoadingMore(position);
        if (getItemViewType(position) == TYPE_LOAD_MORE) {
            loadMoreView.convert(holder);
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    @Override
    protected void onItemClickListener(View v, ViewHolder viewHolder) {
        if (!isRetryDisable) {
            if (viewHolder != null && viewHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                int viewType = getItemViewType(viewHolder.getAdapterPosition());
                // 3：加载失败，点击重试
                if (viewType == TYPE_LOAD_MORE && loadMoreView != null && loadMoreView.getStatus() == 3) {
                    callLoadMoreListener();
                    return;
                }
            }
        }
        super.onItemClickListener(v, viewHolder);
    }

    /**
     * 检查是否需要加载更多
     *
     * @param position
     */
    private void startLoadingMore(int position) {
        // Checks in order: footer enabled, position within the threshold of the end, status 1.
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        if (position < getItemCount() - loadMoreItemThreshold) {
            return;
        }
        if (loadMoreView.getStatus() != 1) {
            return;
        }
        // Status 2 is set before the call so other binds in the same pass stop at the status
        // check; isLoadingMore also blocks a second call until a load method clears it.
        loadMoreView.setStatus(2);
        if (!isLoadingMore) {
            isLoadingMore = true;
            if (recyclerView != null) {
                // Posting moves the listener call out of the bind pass, so it runs after the
                // RecyclerView finishes the current layout.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        callLoadMoreListener();
                    }
                });
            } else {
                callLoadMoreListener();
            }
        }
    }


    private void callLoadMoreListener() {
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    private int getLoadMoreViewCount() {
        if (!isLoadMoreEnable || loadMoreView == null) {
            return 0;
        }

        // Counts 1 only when load-more is enabled and a footer view exists.
        return 1;
    }

    private int getDataCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * 获取加载更多的位置
     *
     * @return
     */
    private int getLoadMorePosition() {
        // Matches the position that getItemViewType reports as the footer.
        return getDataCount();
    }

    /**
     * 刷新加载更多的条目
     */
    private void notifyLoadMoreChanged() {
        notifyItemChanged(getLoadMorePosition());
    }

    /**
     * 总是显示没有更多的View
     *
     * @param isAlwaysShowNomoreView true，默认显示
     */
    public void setAlwaysShowNomoreView(boolean isAlwaysShowNomoreView) {
        this.isAlwaysShowNomoreView = isAlwaysShowNomoreView;
    }

    public interface LoadMoreListener {
        /**
         * 加载更多接口
         */
        void onLoadMore();
    }
}
