/*
 * RecyclerView adapter that renders a data list through registered item delegates and can append
 * one footer view after the data. The footer takes the last position and a reserved view type of
 * -100, so type lookup and binding check for it before touching mDataList. Delegates chosen by
 * view type supply the layout and the binding; clicks on any row go to one OnItemClickListener.
 * setFooterView keeps the footer field and the change notifications in step.
 */
package com.evrirex.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evrirex.ui.component.R;

import java.util.List;

public class RCommonAdapter<T> extends XesBuryRecyclerViewAdapter<ViewHolder> {

    protected Context mContext;
    protected List<T> mDataList;
    protected OnItemClickListener mOnItemClickListener;
    protected ItemViewDelegateManager mItemViewDelegateManager;
    protected View mFooterView;
    /**
     * Must differ from every view type a delegate returns.
     */
    private final int TYPE_FOOTER_VIEW = -100;

    public RCommonAdapter(Context context, List<T> datas) {
        mContext = context;
        mDataList = datas;
        mItemViewDelegateManager = new ItemViewDelegateManager<T>();
    }


    @Override
    public int getItemViewType(int position) {
        // Example: with three items and a footer the count is 4, so position 3 is the footer and
        // never indexes mDataList.
        if (mFooterView != null && position == getItemCount() - 1) {
            return TYPE_FOOTER_VIEW;
        }
        // Without registered delegates the type comes from the parent adapter.
        if (!useItemViewDelegateManager())
            return super.getItemViewType(position);
        return mItemViewDelegateManager.getItemViewType(mDataList.get(position), position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER_VIEW) {
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The footer instance itself becomes the holder's view, stretched to the parent's
            // width.
            mFooterView.setLayoutParams(params);
            return ViewHolder.createViewHolder(mContext, mFooterView);
        }

        RItemViewInterface itemViewDelegate = mItemViewDelegateManager.getItemViewDelegate(viewType);
        int layoutId = itemViewDelegate.getItemLayoutId();
        ViewHolder holder = ViewHolder.createViewHolder(mContext, parent, layoutId);
        onViewHolderCreated(holder, holder.getConvertView());
        setListener(parent, holder, viewType);
        return holder;
    }

    public void convert(ViewHolder holder, T t) {
        // Passes the holder's current adapter position, not the position given to
        // onBindViewHolder.
        mItemViewDelegateManager.convert(holder, t, holder.getAdapterPosition());

    }

    protected void setListener(final ViewGroup parent, final ViewHolder viewHolder, int viewType) {
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener(v, viewHolder);
                // The click reaches the analytics helper after the listener has run.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        viewHolder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return onItemLongClickListener(v, viewHolder);
            }
        });
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_FOOTER_VIEW) return;
        convert(holder, mDataList.get(position));
    }

    @Override
    public void itemBuryShow(int position) {

    }

    public void onViewHolderCreated(ViewHolder holder, View itemView) {

    }


    @Override
    public int getItemCount() {
        // A null list counts as empty; the footer adds one.
        int count = mDataList != null ? mDataList.size() : 0;
        return mFooterView != null ? count += 1 : count;
    }

    public List<T> getDatas() {
        return mDataList;
    }


    public RCommonAdapter addItemViewDelegate(RItemViewInterface<T> ItemViewDelegate) {
        mItemViewDelegateManager.addDelegate(ItemViewDelegate);
        return this;
    }

    public RCommonAdapter addItemViewDelegate(int viewType, RItemViewInterface<T> ItemViewDelegate) {
        mItemViewDelegateManager.addDelegate(viewType, ItemViewDelegate);
        return this;
    }

    protected boolean useItemViewDelegateManager() {
        return mItemViewDelegateManager.getItemViewDelegateCount() > 0;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * 更新数据
     */
    public void updateData(List<T> dataList) {
        this.mDataList = dataList;
        notifyDataSetChanged();
        clearItemBuryCache();
    }


    protected void onItemClickListener(View view, ViewHolder viewHolder) {
        if (mOnItemClickListener != null) {
            // Clicks use the layout position and long clicks the adapter position; both skip -1,
            // RecyclerView's NO_POSITION.
            int position = viewHolder.getLayoutPosition();
            if (position >= 0) {
                mOnItemClickListener.onItemClick(view, viewHolder, position);
            }
        }

    }

    protected boolean onItemLongClickListener(View view, ViewHolder viewHolder) {
        int position = 0;
        if (mOnItemClickListener != null) {
            position = viewHolder.getAdapterPosition();
            if (position >= 0) {
                return mOnItemClickListener.onItemLongClick(view, viewHolder, position);
            }
        }
        // Without a listener or a valid position the long press is left unconsumed.
        return false;
    }

    /**
     * 设置是否加载完成
     */
    public void setFooterViewOnNoMore(RecyclerView recyclerViews) {
        // When the list cannot scroll either way, all content already fits, so the footer is
        // removed instead of shown.
        if (!recyclerViews.canScrollVertically(-1) &&
                !recyclerViews.canScrollVertically(1)) {
            setFooterView(null);
        } else {
            // A new footer view is inflated on each call.
            View footView = View.inflate(mContext, R.layout.layout_no_more_footer, null);
            // setFooterView compares against the current footer to pick insert or change.
            setFooterView(footView);
        }
    }


    public void setFooterView(View view) {
        int action = 0; //1 add, -1 remove, 0 nothing
        if (view != null && mFooterView == null) {
            action = 1;
        } else if (mFooterView != null && view == null) {
            action = -1;
        }
        mFooterView = view;
        // Example: with five items, adding a footer makes the count 6 and inserts position 5;
        // replacing one footer with another, or passing null with none set, refreshes the last
        // position.
        switch (action) {
            case -1:
                // After removal the count has already dropped, so the footer's old position is
                // the new count.
                notifyItemRemoved(getItemCount());
                break;
            case 0:
                notifyItemChanged(getItemCount() - 1);
                break;
            case 1:
                notifyItemInserted(getItemCount() - 1);
                break;
            default:
                notifyItemChanged(getItemCount() - 1);
        }
    }

}
