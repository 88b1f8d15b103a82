/*
 * Provides a panel, hidden at first, that shows the platforms from ShareConfigs in a horizontal
 * RecyclerView and passes a tapped platform's code to an OnShareListener. showShareView makes the
 * panel visible, sets whether items are enabled and reports onShareShow; hideShareView hides it
 * and reports onShareHide. A tap reaches the listener only while the panel's enable flag is true,
 * while the adapter's own flag only changes how rows look. Tapping the title hides the panel.
 */
package com.evrirex.common.share.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.base.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享平台布局
 */
public class ShareLayoutView extends LinearLayout {
    private RecyclerView mRvShareView;
    private TextView tvShareTitle;
    /**
     * Replaced in initRecycleView by the ShareConfigs list, which is also handed to the adapter;
     * tap positions index into it.
     */
    private List<SharePlatform> platformLists = new ArrayList<>();
    private SharePlatformAdapter mAdapter;
    private OnShareListener mShareListener;
    private Context mContext;
    /**
     * 初始状态为不可用
     */
    private boolean isShareEnable = false;
    /**
     * inflate with this as the root returns this view, so hiding mRootView hides the whole widget.
     */
    private View mRootView;

    public ShareLayoutView(Context context) {
        this(context, null);
    }

    public ShareLayoutView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareLayoutView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mRootView = LayoutInflater.from(context).inflate(R.layout.widget_share_view, this);
        initView();
        // initView must run first, because initRecycleView uses the RecyclerView that initView
        // looks up.
        initRecycleView();
    }

    private void initView() {
        mRvShareView = mRootView.findViewById(R.id.rv_share_platform);
        tvShareTitle = mRootView.findViewById(R.id.tv_share_title);
        mRootView.setVisibility(GONE);
        tvShareTitle.setOnClickListener(v -> {
            hideShareView();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Setting a click listener makes the background clickable, so taps on the open panel do
        // not reach views beneath it.
        mRootView.setOnClickListener(v -> {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public void showShareView() {
        showShareView(true);
    }

    /**
     * enable is applied on every show, so passing false shows the rows disabled and ignores taps
     * on them.
     */
    public void showShareView(boolean enable) {
        if (mRootView != null) {
            mRootView.setVisibility(VISIBLE);
        }
        //初始设置是false，通过enableShareView方法可以设置为true
        this.enableShareView(enable);
        if (mShareListener != null) {
            mShareListener.onShareShow();
        }
    }

    public void hideShareView() {
        if (mRootView != null) {
            mRootView.setVisibility(GONE);
        }
        if (mShareListener != null) {
            mShareListener.onShareHide();
        }
    }

    /**
     * Updates the tap gate and the adapter flag together, then rebinds every row so setEnabled is
     * applied again; mAdapter already exists because the constructor creates it.
     */
    public void enableShareView(boolean isShareEnable) {
        this.isShareEnable = isShareEnable;
        mAdapter.setEnable(isShareEnable);
        mAdapter.notifyDataSetChanged();
    }

    private void initRecycleView() {
        platformLists = ShareConfigs.getSharePlatforms();
        mAdapter = new SharePlatformAdapter(platformLists);
        mRvShareView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        // 9 dp in pixels becomes the gap before the first item and after the last.
        int margin = XesDensityUtils.dp2px(9);
        mRvShareView.addItemDecoration(new ShareSpaceItemDecoration(margin));
        mRvShareView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            onShareClick(position);
        });
    }

    /**
     * 点击分享平台
     *
     * @param position
     */
    private void onShareClick(int position) {
        // Taps while disabled are dropped here even though the adapter still delivers them.
        if (!isShareEnable) {
            return;
        }
        if (platformLists == null || platformLists.size() <= 0) {
            return;
        }
        // Ignores a position past the end of the list.
        if (position >= platformLists.size()) {
            return;
        }
        SharePlatform platform = platformLists.get(position);
        if (platform == null) {
            return;
        }
        int platformCode = platform.getPlatform();
        // A toast with the raw code shows on each accepted tap, before the listener runs.
        XesToastUtils.showToast("分享平台：" + platformCode);
        if (mShareListener != null) {
            //打开分享
            mShareListener.onShareClick(platformCode);
        }
    }

    public interface OnShareListener {
        void onShareShow();

        void onShareHide();

        /**
         * platform is the SharePlatform code, e.g. 4 for the QQ entry, not the list position.
         */
        void onShareClick(int platform);
    }

    public void setOnShareListener(OnShareListener listener) {
        mShareListener = listener;
    }

    public static class SharePlatformAdapter extends BaseQuickAdapter<SharePlatform, BaseViewHolder> {
        /**
         * Starts true while the panel's gate starts false; the two agree only after
         * enableShareView, which showShareView always calls.
         */
        private boolean enable = true;

        public SharePlatformAdapter(List<SharePlatform> data) {
            super(R.layout.item_share_view, data);
        }

        /**
         * Binds label and icon and enables both views from the shared flag, so a flag change shows
         * only once rows are rebound.
         */
        @Override
        protected void convert(@NonNull BaseViewHolder helper, SharePlatform item) {
            helper.setText(R.id.tv_share_name, item.getName());
            helper.setImageResource(R.id.iv_share_image, item.getImage());
            helper.setEnabled(R.id.iv_share_image, enable);
            helper.setEnabled(R.id.tv_share_name, enable);
        }

        /**
         * 设置是否可用
         */
        public void setEnable(boolean enable) {
            // Does not rebind rows; the caller must notify the adapter, as enableShareView does.
            this.enable = enable;
        }
    }
}
