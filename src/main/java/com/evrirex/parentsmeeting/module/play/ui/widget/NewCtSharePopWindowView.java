/*
 * Builds the share panel: it inflates one of two layouts depending on orientation and fills a
 * two-column RecyclerView grid with share targets. Targets are five fixed entries when no
 * ShareEntity is given, otherwise the defaults XesShareBll produces for it. Each tap is forwarded
 * to ShareClickListener with the entity and the entry's type. The caller attaches the root view
 * from mView/getmView; show and hide only toggle its visibility.
 */
package com.evrirex.parentsmeeting.module.play.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.framework.config.AppSDkInfo;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.lib.share.business.XesShareBll;
import com.evrirex.lib.share.entity.ShareEntity;
import com.evrirex.lib.share.entity.XesShareEntity;
import com.evrirex.parentsmeeting.module.player.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NewCtSharePopWindowView {
    public ViewGroup mView;
    private Context mContext;
    private ShareEntity shareEntity;
    private int leftPadding;
    private int rightPadding;
    private ShareClickListener clickListener;
    private List<DrawableHolder> shareList;
    RecyclerView recyclerView;

    static final String TAG = "ShareWindow";
    /**
     * Used by the adapter to tell the first grid row; the layout managers are built with a literal
     * 2, which must stay equal to this.
     */
    static final int SPAN_COUNT = 2;

    public View getmView() {
        return mView;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Returns true only in portrait; landscape and undefined orientations give false.
     */
    private boolean isLand() {
        int orientation = this.mContext.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return false;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return true;
        } else {
            return false;
        }
    }

    public NewCtSharePopWindowView(Context context, ShareEntity shareEntity, ShareClickListener shareClickListener) {
        mContext = context;
        this.shareEntity = shareEntity;
        leftPadding = XesDensityUtils.dp2px(20);
        rightPadding = XesDensityUtils.dp2px(20);
        // true selects ct_mediacontroller_tab_pop_window; any other orientation selects the _land
        // layout with its sized right background.
        if (isLand()) {
            mView = (ViewGroup) View.inflate(mContext, R.layout.ct_mediacontroller_tab_pop_window, null);
            recyclerView = mView.findViewById(R.id.recy_ct_mediacontroller_tab_pop_window);
            // Arrays.asList gives a fixed-size list; each entry's last argument is the type later
            // reported to the listener.
            if (shareEntity == null) {
                shareList = Arrays.asList(
                        new DrawableHolder(R.drawable.player_fenxiang_icon_weixin, "微信好友", 1),
                        new DrawableHolder(R.drawable.player_fenxiang_icon_pengyouquan, "微信朋友圈", 2),
                        new DrawableHolder(R.drawable.player_fenxiang_icon_qq, "QQ好友", 4),
                        new DrawableHolder(R.drawable.player_fenxiang_icon_kongjian, "QQ空间", 5),
                        new DrawableHolder(R.drawable.player_fenxiang_icon_lianjie, "复制连接", 3));
            } else {
                shareList = setDefaultData(shareEntity);
            }
            clickListener = shareClickListener;
            recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
            recyclerView.setAdapter(ShareAdapter.getInstance(mContext, shareEntity, shareList, shareClickListener, recyclerView));
        } else {
            mView = (ViewGroup) View.inflate(mContext, R.layout.ct_mediacontroller_tab_pop_window_land, null);
            View ivRightBg = mView.findViewById(R.id.iv_ct_mediacontroller_player_popwindow_right);
            // Writing the width into the existing params object is enough before the view is laid
            // out; with no params the XML width stays.
            if (ivRightBg.getLayoutParams() != null) {
                // 右侧背景宽度按屏幕宽高比设置
                ivRightBg.getLayoutParams().width = getLandBgWidth();
            }

            recyclerView = mView.findViewById(R.id.recy_ct_mediacontroller_tab_pop_window);
            if (shareEntity == null) {
                shareList = Arrays.asList(new DrawableHolder(R.drawable.player_fenxiang_icon_weixin, "微信好友", 1),
                        new DrawableHolder(R.drawable.player_fenxiang_icon_pengyouquan, "微信朋友圈", 2),
                        new DrawableHolder(R.drawable.player_fenxiang_icon_qq, "QQ好友", 4),
                        new DrawableHolder(R.drawable.player_fenxiang_icon_kongjian, "QQ空间", 5),
                        new DrawableHolder(R.drawable.player_fenxiang_icon_lianjie, "复制连接", 3));
            } else {
                shareList = setDefaultData(shareEntity);
            }
            clickListener = shareClickListener;
            recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
            recyclerView.setAdapter(ShareAdapter.getInstance(mContext, shareEntity, shareList, shareClickListener, recyclerView));


        }

    }

    /**
     * Requires mContext to be an Activity, or the cast throws. XesShareBll fills shareEntities,
     * and each item is copied into a DrawableHolder with its icon, title and type; an empty result
     * gives an empty grid.
     */
    private List<DrawableHolder> setDefaultData(ShareEntity shareEntity) {
        List<DrawableHolder> drawableHolders = new ArrayList<>();
        XesShareBll xesShareBll = new XesShareBll((Activity) mContext, AppSDkInfo.getWxAppId(), AppSDkInfo.getQQAppId());
        xesShareBll.setShareEntity(shareEntity);
        List<XesShareEntity> shareEntities = new ArrayList<>();
        xesShareBll.setDefaultData(shareEntity, shareEntities);
        for (int i = 0; i < shareEntities.size(); i++) {
            XesShareEntity shareItem = shareEntities.get(i);
            drawableHolders.add(new DrawableHolder(shareItem.getIcon(), shareItem.getTitle(), shareItem.getType()));
        }
        return drawableHolders;
    }

    public void setAdapter() {

    }

    /**
     * Repeated calls are harmless; nothing happens when already visible.
     */
    public void show() {
        if (mView != null) {
            if (mView.getVisibility() != View.VISIBLE) {
                mView.setVisibility(View.VISIBLE);
            }

        }
    }

    public boolean isShow() {
        if (mView != null) {
            return mView.getVisibility() == View.VISIBLE;
        } else {
            return false;
        }
    }

    public void hide() {
        if (mView != null) {
            if (mView.getVisibility() != View.GONE) {
                mView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Icon resource id, label text, and the type value passed to ShareClickListener.
     */
    private class DrawableHolder {
        int shareDrawable;
        String shareMsg;
        int type;

        public DrawableHolder(int shareDrawable, String shareMsg, int type) {
            this.shareDrawable = shareDrawable;
            this.shareMsg = shareMsg;
            this.type = type;

        }
    }

    public interface ShareClickListener {
        void click(ShareEntity shareEntity, View view, int type);
    }


    /**
     * Binds DrawableHolder entries to grid cells and stretches rows to fill the RecyclerView's
     * height.
     */
    static class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ShareHolder> {
        private Context mContext;
        private ViewGroup parentView;
        ShareEntity shareEntity;
        private ShareClickListener shareClickListener;
        List<DrawableHolder> listDrawable;
        Logger logger = LoggerFactory.getLogger(TAG);
        ViewGroup.LayoutParams layoutParams;

        private ShareAdapter(Context context, ShareEntity shareEntity, List<DrawableHolder> drawableHolders, ShareClickListener shareClickListener, ViewGroup parent) {
            mContext = context;
            this.shareEntity = shareEntity;
            this.shareClickListener = shareClickListener;
            this.listDrawable = drawableHolders;
            this.parentView = parent;


        }


        public static ShareAdapter getInstance(Context context, ShareEntity shareEntity, List<DrawableHolder> drawableHolders, ShareClickListener shareClickListener, ViewGroup parent) {
            return new ShareAdapter(context, shareEntity, drawableHolders, shareClickListener, parent);
        }

        @NonNull
        @Override
        public ShareHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new ShareHolder(LayoutInflater.from(mContext).inflate(R.layout.ct_mediacontroller_share_list_item, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ShareHolder shareHolder, int i) {
            DrawableHolder drawableHolder = listDrawable.get(i);
            shareHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (shareClickListener != null) {
                        // The listener is optional; without it taps are only tracked.
                        shareClickListener.click(shareEntity, v, drawableHolder.type);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            shareHolder.ivShareItem.setImageDrawable(mContext.getResources().getDrawable(listDrawable.get(i).shareDrawable));
            shareHolder.tvShareItem.setText(listDrawable.get(i).shareMsg);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) shareHolder.itemView.getLayoutParams();
            // Indices 0 and 1 form the first row and get no top margin; later rows get 28dp. Both
            // branches assign because recycled holders keep their previous margin.
            if (i >= SPAN_COUNT) {
                layoutParams.topMargin = XesDensityUtils.dp2px(28);
            } else {
                layoutParams.topMargin = 0;
            }
            shareHolder.itemView.setLayoutParams(layoutParams);
            // Divides the grid height by one plus the row count. Example: 5 items give 1 + 2 + 1 =
            // 4, so an 800px grid gives each cell at least 200px. Before layout the height is 0,
            // so no minimum applies.
            shareHolder.itemView.setMinimumHeight(parentView.getHeight() / (1 + getItemCount() / 2 + getItemCount() % 2));

        }

        @Override
        public int getItemCount() {

            // A null list shows an empty grid.
            return listDrawable != null ? listDrawable.size() : 0;
        }


        static class ShareHolder extends RecyclerView.ViewHolder {
            private ImageView ivShareItem;
            private TextView tvShareItem;

            public ShareHolder(@NonNull View itemView) {
                super(itemView);
                ivShareItem = itemView.findViewById(R.id.iv_ct_mediacontroller_share_list_item);
                tvShareItem = itemView.findViewById(R.id.tv_ct_mediacontroller_share_list_item);
            }
        }
    }


    /**
     * Example: a 2400×1080 screen has ratio about 2.22, above 16/9 ≈ 1.78, so the background is
     * 240dp; a 1920×1080 screen gives exactly 16/9 and 167dp.
     */
    private int getLandBgWidth() {
        return XesDensityUtils.dp2px(isFullScreen() ? 240 : 167);
    }

    private boolean isFullScreen() {
        float screenWidth = XesScreenUtils.getSuggestWidth(mContext);
        // Clamping to 1 keeps the ratio finite when the height reads 0.
        float h = Math.max(XesScreenUtils.getScreenHeight(), 1);
        float ratio = screenWidth / h;
        return ratio > 16 / 9f;
    }
}
