/*
 * Builds and immediately shows a full-screen bottom popup that lists share targets in a grid, and
 * in big-image mode also shows a preview of the picture being shared. Each constructor stores its
 * arguments and then runs init, initView, initListener, initData and show in that order. The popup
 * and its inflated layout must exist before views are looked up, and views must exist before
 * listeners are attached. The click handlers use xesShareBll, which initData creates and which
 * also fills the target list that the grid adapter reads. In big-image mode, loadImage fetches the
 * picture, caches a remote image as a local JPEG, and switches between the loading, error and
 * content views.
 */
package com.evrirex.lib.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.SingleConfig;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.lib.share.business.XesShareBll;
import com.evrirex.lib.share.entity.ShareEntity;
import com.evrirex.lib.share.entity.XesShareEntity;
import com.evrirex.lib.share.listener.XesShareListener;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.dataload.DataLoadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XesShareView {
    private Logger logger = LoggerFactory.getLogger("XesShareView");

    private PopupWindow popupWindow;
    private View mView;
    private Activity mContext;
    private GridView mShareGridView;
    private RelativeLayout rlClose;
    private TextView tvCancel;
    private ImageView previewImage;
    private ScrollView previewGroup;
    private View errorMainGroup;
    private View shareContentGroup;
    private DataLoadEntity dataLoadEntity;
    private ShareEntity mShareEntity;
    private XesShareBll xesShareBll;
    private ShareGridAdapter mAdapter;
    private List<XesShareEntity> lstXesShareEntity;
    private String wxAppID;
    private String qqAppID;
    /**
     * Null means the preview image is sized to the screen width. A width of WRAP_CONTENT with a
     * height of MATCH_PARENT makes this object get resized in place to fit the preview group's
     * height.
     */
    private FrameLayout.LayoutParams previewLayout;
    /**
     * Zero means the column count is picked from the number of share entries; any other value
     * overrides that choice.
     */
    private int columns;
    /**
     * 分享回调对象
     */
    XesShareListener xesShareListener;

    /**
     * @param context       上下文
     * @param mShareEntity  分享参数
     * @param wXAppID       微信分享的APPID
     * @param qqAppID       qq分享的AppId
     * @param previewLayout 分享预览图的布局参数
     * @param xesShareListener 分享的回调
     */
    public XesShareView(Activity context, ShareEntity mShareEntity, String wXAppID, String qqAppID, FrameLayout.LayoutParams previewLayout, int columns, XesShareListener xesShareListener) {
        this.mContext = context;
        this.mShareEntity = mShareEntity;
        this.wxAppID = wXAppID;
        this.qqAppID = qqAppID;
        this.previewLayout = previewLayout;
        this.columns = columns;
        this.xesShareListener = xesShareListener;
        init();
        initView();
        initListener();
        initData();
        show();
    }

    /**
     * @param context       上下文
     * @param mShareEntity  分享参数
     * @param wXAppID       微信分享的APPID
     * @param qqAppID       qq分享的AppId
     * @param xesShareListener 分享的回调
     */
    public XesShareView(Activity context, ShareEntity mShareEntity, String wXAppID, String qqAppID, XesShareListener xesShareListener) {
        // Leaves previewLayout null and columns at zero, so the preview uses the screen width and
        // the grid columns follow the entry count.
        this.mContext = context;
        this.mShareEntity = mShareEntity;
        this.wxAppID = wXAppID;
        this.qqAppID = qqAppID;
        this.xesShareListener = xesShareListener;
        init();
        initView();
        initListener();
        initData();
        show();
    }

    /**
     * @param context      上下文
     * @param mShareEntity 分享参数
     * @param wXAppID      微信分享的APPID
     * @param qqAppID      qq分享的AppId
     */
    public XesShareView(Activity context, ShareEntity mShareEntity, String wXAppID, String qqAppID) {
        // No listener is set here, so xesShareBll receives a null xesShareListener.
        this.mContext = context;
        this.mShareEntity = mShareEntity;
        this.wxAppID = wXAppID;
        this.qqAppID = qqAppID;
        init();
        initView();
        initListener();
        initData();
        show();
    }

    public void show() {
        // Shows the popup pinned to the bottom with zero x and y offsets.
        popupWindow.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
    }

    private void init() {
        // Inflated with a null root because the PopupWindow supplies its own MATCH_PARENT size.
        mView = LayoutInflater.from(mContext).inflate(R.layout.pop_xes_share, null);
        addPopupWindow();
    }

    private void addPopupWindow() {
        popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setContentView(mView);
        popupWindow.setAnimationStyle(R.style.pop_win_share_anim_style);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A non-null background is what makes the outside-touchable setting take effect, so a tap
        // outside the content dismisses the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //用户处理窗口关闭后的事情
            }
        });
    }

    private void initView() {
        mShareGridView = mView.findViewById(R.id.gv_xes_share_content);
        rlClose = mView.findViewById(R.id.rl_xes_share_top);
        tvCancel = mView.findViewById(R.id.tv_xes_share_cancel);
        previewGroup = mView.findViewById(R.id.sv_xes_share_img_preview_group);
        previewImage = mView.findViewById(R.id.iv_xes_share_img_preview);
        // With no custom layout, the preview spans the full screen width and its height follows
        // the image.
        if (previewLayout == null) {
            int screenWidth = XesScreenUtils.getScreenWidth();
            ViewGroup.LayoutParams layoutParams = previewImage.getLayoutParams();
            layoutParams.width = screenWidth;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            previewImage.setLayoutParams(layoutParams);
        } else {
            previewImage.setLayoutParams(previewLayout);
        }
        shareContentGroup = mView.findViewById(R.id.rl_xes_share_content_group);
        errorMainGroup = mView.findViewById(R.id.rl_error_main_refresh);
        // The retry button on the error view reruns loadImage, but only when a share entity
        // exists. The click is tracked in both branches.
        View tv = errorMainGroup.findViewById(R.id.btn_error_refresh);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShareEntity == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                loadImage();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initListener() {
        rlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Closing from the top area dismisses the popup and calls onDestroy on the
                // business object, with the same argument the cancel button uses.
                xesShareBll.onDestroy(2);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mShareGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Tapping a target shares and records statistics for the entry at that position,
                // then dismisses the popup. Unlike close and cancel, it does not call onDestroy.
                xesShareBll.share(lstXesShareEntity.get(position), mShareEntity);
                xesShareBll.umsShareAgent(lstXesShareEntity.get(position), mShareEntity);
                popupWindow.dismiss();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                xesShareBll.onDestroy(2);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initData() {
        int shareType = mShareEntity.getShareType();
        xesShareBll = new XesShareBll(mContext, wxAppID, qqAppID);
        xesShareBll.setShareEntity(mShareEntity);
        lstXesShareEntity = new ArrayList<>();
        xesShareBll.setXesShareListener(xesShareListener);
        // The list is passed in empty, and the column choice below reads its size after this call.
        xesShareBll.setDefaultData(mShareEntity, lstXesShareEntity,
                qqAppID, wxAppID);
        // One entry gives one column and two give two. Any other count, including zero, gives
        // three; for example, five entries make two rows of three cells.
        if (lstXesShareEntity.size() == 1) {
            mShareGridView.setNumColumns(1);
        } else if (lstXesShareEntity.size() == 2) {
            mShareGridView.setNumColumns(2);
        } else {
            mShareGridView.setNumColumns(3);
        }
        // A nonzero columns value from the constructor replaces the count chosen above.
        if (columns != 0) {
            mShareGridView.setNumColumns(columns);
        }
        mAdapter = new ShareGridAdapter(lstXesShareEntity);
        mShareGridView.setAdapter(mAdapter);

        // dataLoadEntity is created only in this branch, and loadImage depends on it. The share
        // grid stays hidden until the image load finishes.
        if (shareType == XesShareConfig.SHARE_BIGIMAGE) {
            shareContentGroup.setVisibility(View.GONE);
            dataLoadEntity = new DataLoadEntity(R.id.rl_xes_share_content_group);
            //分享大图
            loadImage();
        } else {
            previewGroup.setVisibility(View.GONE);
            shareContentGroup.setVisibility(View.VISIBLE);
            rlClose.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载分享的大图
     */
    private void loadImage() {
        // Runs on every layout pass until the preview group has a nonzero size and the image has a
        // drawable, and only then removes itself. For the WRAP_CONTENT/MATCH_PARENT layout it sets
        // h to the group height minus the top margin and scales the width by the image's aspect
        // ratio. For example, a group height of 1200 and a margin of 100 give h = 1100, and a
        // 750x1334 image gives w = 1100*750/1334 = 618. Multiplying before dividing keeps the
        // integer result precise.
        previewGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 查看ScrollView是否已经绘制好
                if (previewGroup.getWidth() == 0 || previewGroup.getHeight() == 0) {
                    return;
                }
                // 再运行ScrollView绘制完成的部分
                if (previewImage.getDrawable() == null)
                    return;
                if (previewLayout != null && previewLayout.width == ViewGroup.LayoutParams.WRAP_CONTENT && previewLayout.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                    int h = previewGroup.getHeight() - previewLayout.topMargin;
                    int w = h * previewImage.getDrawable().getIntrinsicWidth() / previewImage.getDrawable().getIntrinsicHeight();
                    previewLayout.width = w;
                    previewLayout.height = h;
                    previewImage.setLayoutParams(previewLayout);
                }
                previewGroup.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            }
        });
        String finalImgPath = null;
        String imgPath = null;
        // A remote URL takes priority over a local path when both are set.
        if (!TextUtils.isEmpty(mShareEntity.getImgUrl())) {
            imgPath = mShareEntity.getImgUrl();
        } else if (!TextUtils.isEmpty(mShareEntity.getImageLocalPath())) {
            imgPath = mShareEntity.getImageLocalPath();
        }

        // With neither source set, a toast is shown and loading never starts, so the loading state
        // is not entered.
        if (TextUtils.isEmpty(imgPath)) {
            XesToastUtils.showToast(ContextManager.getContext(), "分享图失败");
            return;
        }
        finalImgPath = imgPath;
        // The string must match an ImageView.ScaleType constant name exactly, such as
        // "CENTER_CROP". An unknown name throws inside valueOf, the exception is caught, and the
        // current scale type stays.
        if (!TextUtils.isEmpty(mShareEntity.getImageScaleType())) {
            try {
                previewImage.setScaleType(ImageView.ScaleType.valueOf(mShareEntity.getImageScaleType()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Switches the content area into its loading style until onSuccess or onFail resets it.
        dataLoadEntity.beginLoading();
        DataLoadManager.newInstance().loadDataStyle(mContext, dataLoadEntity);
        // finalImgPath is assigned twice, so it is not effectively final; this single-assignment
        // copy lets the anonymous listener capture it.
        String finalImgPath1 = finalImgPath;
        ImageLoader.with(mContext).load(imgPath).asBitmap(new SingleConfig.BitmapListener() {

            @Override
            public void onSuccess(Drawable drawable) {
                //缓存到本地
                if (!TextUtils.isEmpty(mShareEntity.getImgUrl())) {
                    try {
                        // If the cache directory cannot be created, the error is logged, the error
                        // view is shown, and the method returns before the preview or the share
                        // grid appears.
                        File saveBitmapDir = XesFileUtils.createOrExistsSDCardDirForFile("parentsmeeting" +
                                File.separator + "cache_images" + File.separator);
                        if (saveBitmapDir == null) {
                            Map<String, String> logs = new HashMap<>();
                            logs.put("default_key", "can not create save picture directory url " + finalImgPath1);
                            UmsAgentManager.umsAgentDebug(ContextManager.getContext(), "XesShareError", logs);
                            dataLoadEntity.webDataSuccess();
                            DataLoadManager.newInstance().loadDataStyle(mContext, dataLoadEntity);
                            errorMainGroup.setVisibility(View.VISIBLE);
                            shareContentGroup.setVisibility(View.GONE);
                            XesToastUtils.showToast(ContextManager.getContext(), "缓存分享图失败");
                            return;
                        }
                        // The file name comes from the URL's hashCode, so the same URL always
                        // overwrites the same file. A negative hash gives a name like
                        // "-12345.jpg".
                        File saveBitmap = new File(saveBitmapDir, mShareEntity.getImgUrl().hashCode() + ".jpg");
                        try (FileOutputStream fos = new FileOutputStream(saveBitmap)) {
                            // The cast expects a BitmapDrawable. Any other drawable type throws,
                            // which the outer catch only logs.
                            BitmapDrawable bd = (BitmapDrawable) drawable;
                            bd.getBitmap().compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.flush();
                        }
                        // Records the cached file path on the shared entity, which the share calls
                        // receive when an item is tapped.
                        mShareEntity.setImageLocalPath(saveBitmap.getAbsolutePath());
                    } catch (Exception e) {
                        Map<String, String> logs = new HashMap<>();
                        logs.put("default_key", "save big pic fail url" + finalImgPath1);
                        UmsAgentManager.umsAgentDebug(ContextManager.getContext(), "XesShareError", logs);
                    }
                }
                dataLoadEntity.webDataSuccess();
                DataLoadManager.newInstance().loadDataStyle(mContext, dataLoadEntity);
                errorMainGroup.setVisibility(View.GONE);
                shareContentGroup.setVisibility(View.VISIBLE);
                // When no preview is wanted, the close area is shown instead. When a preview is
                // shown, the close area is hidden.
                if (mShareEntity.getIsNeedPreView() == 0) { //判断是否需要显示预览图
                    previewGroup.setVisibility(View.GONE);
                    rlClose.setVisibility(View.VISIBLE);
                } else {
                    // Applies the same aspect-ratio sizing as the layout listener right away if
                    // the group is already measured. Otherwise the listener does it on a later
                    // layout pass, once the drawable set below is present.
                    if (previewGroup.getHeight() != 0 && previewGroup.getWidth() != 0 && previewLayout != null && previewLayout.width == ViewGroup.LayoutParams.WRAP_CONTENT && previewLayout.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                        int h = previewGroup.getHeight() - previewLayout.topMargin;
                        int w = h * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
                        previewLayout.width = w;
                        previewLayout.height = h;
                        previewImage.setLayoutParams(previewLayout);
                    }
                    previewGroup.setVisibility(View.VISIBLE);
                    previewImage.setImageDrawable(drawable);
                    rlClose.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail() {
                // On failure, the error view with its retry button replaces the share grid.
                Map<String, String> logs = new HashMap<>();
                logs.put("default_key", "load big image fail url=" + finalImgPath1);
                UmsAgentManager.umsAgentDebug(ContextManager.getContext(), "XesShareError", logs);
                dataLoadEntity.webDataSuccess();
                XesToastUtils.showToast(ContextManager.getContext(), "分享图失败");
                DataLoadManager.newInstance().loadDataStyle(mContext, dataLoadEntity);
                errorMainGroup.setVisibility(View.VISIBLE);
                shareContentGroup.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 分享弹窗适配器
     */
    private class ShareGridAdapter extends BaseAdapter {

        /**
         * Holds the same list instance that setDefaultData filled, not a copy.
         */
        List<XesShareEntity> lstShare;

        public ShareGridAdapter(List<XesShareEntity> lstShareEntity) {
            this.lstShare = lstShareEntity;
        }

        @Override
        public int getCount() {
            return lstShare.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the entry; the item click handler reads the entries
            // from lstXesShareEntity directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Inflates a new row only when none can be reused, and keeps its child views in a
            // Holder stored as the view's tag.
            if (convertView == null) {
                holder = new Holder();
                convertView = View.inflate(mContext, R.layout.item_xes_share, null);
                holder.tvShareTitle = convertView.findViewById(R.id.tv_item_share_title);
                holder.ivShareIcon = convertView.findViewById(R.id.iv_item_share_ic);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.tvShareTitle.setText(lstShare.get(position).getTitle());
            // The icon is applied as a background resource on a LottieAnimationView, not as an
            // animation.
            holder.ivShareIcon.setBackgroundResource(lstShare.get(position).getIcon());
            return convertView;
        }

        class Holder {
            private TextView tvShareTitle;
            private LottieAnimationView ivShareIcon;
        }
    }
}
