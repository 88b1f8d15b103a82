/*
 * Shows a dimmed, full-screen share sheet. A five-column grid lists share targets that XesShareBll
 * builds from the ShareEntity in the intent extras, and big-image shares get an optional image
 * preview. Callers launch it through intentTo. That method keeps over-long image URLs in a static
 * field and registers lifecycle callbacks so that destroying the calling activity broadcasts
 * XesShareBll.ACTION_ACTIVITY_FINISH. onCreate sets up the window, then runs initView,
 * initListener and initData in that order, because the later steps use the views found first. For
 * big-image shares, loadImage fetches the image, saves a JPEG copy when it came from a URL, and
 * switches between the content, preview and error views.
 */
package com.evrirex.lib.share;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.SingleConfig;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.lib.share.business.XesShareBll;
import com.evrirex.lib.share.entity.ShareEntity;
import com.evrirex.lib.share.entity.XesShareEntity;
import com.evrirex.lib.share.listener.XesLoadImageListener;
import com.evrirex.lib.share.listener.XesShareListener;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.dataload.DataLoadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分享弹框类
 * startActivity需携带ShareEntity
 */

public class XesShareActivity extends Activity {

    /**
     * Read from the "shareEntity" extra in initData; if it is missing, the sheet finishes at once.
     */
    ShareEntity mShareEntity;
    /**
     * Filled by XesShareBll.setDefaultData and shared with the adapter, so a grid position indexes
     * straight into this list.
     */
    List<XesShareEntity> lstXesShareEntity;
    ShareGridAdapter mAdapter;
    /**
     * Created in initData and set to null after release on close or back; a grid click with no
     * instance left only finishes.
     */
    XesShareBll xesShareBll;
    TextView tvCancel;
    RelativeLayout rlClose;
    GridView mShareGridView;
    TextView tvTitle;
    private ScrollView previewGroup;
    private ImageView previewImage;
    private View shareContentGroup;
    private DataLoadEntity dataLoadEntity;
    private View errorMainGroup;
    private NavigationBarHelper navigationBarHelper;
    /**
     * Set by the five-argument intentTo; being static, it keeps its last value for later launches
     * through the four-argument intentTo.
     */
    private static boolean isItemClickCallback;
    Logger logger = LoggerFactory.getLogger("XesShareActivity");

    /**
     * Static and cleared in onDestroy, so setCallBack has to be called again before each launch to
     * receive results.
     */
    private static XesShareListener mXesShareListener;
    /**
     * Holds an image URL longer than 200 characters that intentTo kept out of the intent; initData
     * moves it back into the entity and clears it.
     */
    private static String imgUrl;

    /**
     * Must run before the sheet's initData, which hands the current listener to XesShareBll.
     */
    public static void setCallBack(XesShareListener xesShareListener) {
        mXesShareListener = xesShareListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Dims whatever is behind the sheet to 40% darkness.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.dimAmount = 0.4f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(params);

        // Feature requests have to come before setContentView, which is why this precedes the
        // layout inflation.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xes_share);
        this.navigationBarHelper = new NavigationBarHelper();
        this.navigationBarHelper.attachAndChangeColor(this, getColor(R.color.COLOR_F7F7F8));//设置导航栏的颜色
        // With false, the status bar is transparent, the layout extends beneath it, and the
        // light-status-bar flag is not set.
        setSteep(this, false);
        // Stretches the window to the full screen so the sheet can sit at the bottom over the
        // dimmed area.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        initView();
        initListener();
        initData();
    }

    /**
     * Clears the translucent-status flag so setStatusBarColor takes effect; the layout flags let
     * content draw under the status bar, and true adds the light-status-bar flag.
     */
    public void setSteep(Activity activity, boolean isTransparent) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_VISIBLE | (isTransparent ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0) | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    private void initView() {
        mShareGridView = (GridView) findViewById(R.id.gv_xes_share_content);
        mShareGridView.setVisibility(View.VISIBLE);
        rlClose = (RelativeLayout) findViewById(R.id.rl_xes_share_top);
        tvCancel = (TextView) findViewById(R.id.tv_xes_share_cancel);
        previewGroup = findViewById(R.id.sv_xes_share_img_preview_group);
        previewImage = findViewById(R.id.iv_xes_share_img_preview);
        shareContentGroup = findViewById(R.id.rl_xes_share_content_group);
        errorMainGroup = findViewById(R.id.rl_error_main_refresh);
        // The refresh button on the error view retries loadImage; without an entity it only
        // records the click.
        errorMainGroup.findViewById(R.id.btn_error_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mShareEntity == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                loadImage();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        rlClose.setBackgroundResource(R.color.transparent);
        tvTitle = findViewById(R.id.tv_lib_share_title);
    }

    private void initListener() {
        // Finishes first, then releases XesShareBll so later callbacks find it null.
        rlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                if (xesShareBll != null) {
                    xesShareBll.release();
                    xesShareBll = null;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // If isItemClickCallback is set, it shares and closes at once with no statistics call.
        // Otherwise it shares and records the share, and it stays open for QQ and QZone because
        // qqListener finishes the sheet when the SDK reports back.
        mShareGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int positon, long l) {
                if (xesShareBll == null) {
                    finish();
                } else {
                    if (isItemClickCallback) {
                        xesShareBll.share(lstXesShareEntity.get(positon), mShareEntity);
                        finish();
                    } else {
                        xesShareBll.share(lstXesShareEntity.get(positon), mShareEntity);
                        xesShareBll.umsShareAgent(lstXesShareEntity.get(positon), mShareEntity);
                        if (lstXesShareEntity.get(positon).getType() != XesShareConfig.TYPE_QQ &&
                                lstXesShareEntity.get(positon).getType() != XesShareConfig.TYPE_QZONE) {
                            finish();
                        }
                    }
                }
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, positon);
            }
        });
        // Cancel reports code 0 to the listener before closing; the close area above reports
        // nothing.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mXesShareListener != null) {
                    mXesShareListener.onCancel(0);
                }
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // With no extras the entity stays null and the sheet finishes, so bundle is never null
        // below that check.
        if (bundle != null) {
            mShareEntity = bundle.getParcelable("shareEntity");
        }
        if (mShareEntity == null) {
            finish();
            return;
        }
        // Restores a long URL that intentTo kept out of the parcel; the static is cleared so a
        // later launch cannot reuse it.
        if (TextUtils.isEmpty(mShareEntity.getImgUrl())) {
            mShareEntity.setImgUrl(imgUrl);
            imgUrl = null;
        }

        // A local image whose path contains the package name is copied to the public Documents
        // folder, for example a.png becomes next_<millis>_a.png. The new path is used only when
        // the copy succeeds.
        if (!TextUtils.isEmpty(mShareEntity.getImageLocalPath()) && mShareEntity.getImageLocalPath() != null && mShareEntity.getImageLocalPath().contains(this.getPackageName())) {
            File oldFile = new File(mShareEntity.getImageLocalPath());
            if (oldFile.exists()) {
                File newFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
                        , "next_" + System.currentTimeMillis() + "_" + oldFile.getName());
                if (XesFileUtils.copyFile(oldFile, newFile)) {
                    mShareEntity.setImageLocalPath(newFile.getAbsolutePath());
                }
                // Marks the copy for deletion when the VM exits, whether or not the copy
                // succeeded.
                newFile.deleteOnExit();
            }
        }

        // An ID that intentTo left out because it was empty comes back as null here.
        String wxAppId = bundle.getString("wxAppID");
        String qqAppId = bundle.getString("qqAppID");
        int shareType = mShareEntity.getShareType();
        xesShareBll = new XesShareBll(XesShareActivity.this, wxAppId, qqAppId);
        xesShareBll.setXesShareListener(mXesShareListener);
        // setDefaultData fills this list with the share targets allowed for the entity, and the
        // grid shows them in that order.
        lstXesShareEntity = new ArrayList<>();
        //设置允许的分享方式
        xesShareBll.setDefaultData(mShareEntity, lstXesShareEntity);
        //QQ分享listener
        xesShareBll.setIUiListener(qqListener);

        // Five columns per row; the padding gives 20dp above the first row of icons.
        mShareGridView.setNumColumns(5);//列数
        //设置大小
        tvTitle.setBackgroundResource(R.drawable.shape_corners_8dp_solid_ffffff);
        mShareGridView.setPadding(0, XesDensityUtils.dp2px(20), 0, 0);
        mShareGridView.setBackgroundColor(getResources().getColor(R.color.white));

        mAdapter = new ShareGridAdapter(XesShareActivity.this, lstXesShareEntity);
        mShareGridView.setAdapter(mAdapter);

        //需要转成本地图片之后再显示
        if (shareType == XesShareConfig.SHARE_BIGIMAGE) {
            //大图分享
            shareContentGroup.setVisibility(View.GONE);
            // Must exist before loadImage, which starts its loading state; it is bound to the
            // content group, which stays hidden until the image arrives.
            dataLoadEntity = new DataLoadEntity(R.id.rl_xes_share_content_group);
            loadImage();
        } else {
            //普通分享
            previewGroup.setVisibility(View.GONE);
            // Non-big-image shares show the grid immediately, with no preview and no loading step.
            shareContentGroup.setVisibility(View.VISIBLE);
            rlClose.setVisibility(View.VISIBLE);
        }
    }

    XesLoadImageListener loadImageListener = new XesLoadImageListener() {
        @Override
        public void onSuccess(Drawable drawable) {
            errorMainGroup.setVisibility(View.GONE);
            shareContentGroup.setVisibility(View.VISIBLE);
            // A preview flag of 0 shows only the grid and the close area; any other value shows
            // the drawable and hides the close area.
            if (mShareEntity.getIsNeedPreView() == 0) {
                previewGroup.setVisibility(View.GONE);
                rlClose.setVisibility(View.VISIBLE);
            } else {
                previewGroup.setVisibility(View.VISIBLE);
                previewImage.setImageDrawable(drawable);
                rlClose.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFailed(int errorCode) {
            // On failure the grid is hidden and the refresh view is shown instead.
            errorMainGroup.setVisibility(View.VISIBLE);
            shareContentGroup.setVisibility(View.GONE);
        }
    };

    /**
     * Prefers the remote URL over the local path; with neither, it shows a toast and returns
     * before any loading state starts.
     */
    private void loadImage() {
        final String finalImgPath;
        if (!TextUtils.isEmpty(mShareEntity.getImgUrl())) {
            finalImgPath = mShareEntity.getImgUrl();
        } else if (!TextUtils.isEmpty(mShareEntity.getImageLocalPath())) {
            finalImgPath = mShareEntity.getImageLocalPath();
        } else {
            finalImgPath = null;
        }

        if (TextUtils.isEmpty(finalImgPath)) {
            XesToastUtils.showToast(ContextManager.getContext(), "分享图失败");
            return;
        }
        // The value must match an ImageView.ScaleType constant name such as "CENTER_CROP"; an
        // unknown name throws, is printed, and the current scale type stays.
        if (!TextUtils.isEmpty(mShareEntity.getImageScaleType())) {
            try {
                previewImage.setScaleType(ImageView.ScaleType.valueOf(mShareEntity.getImageScaleType()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Shows the loading style over the content group before the asynchronous load begins.
        dataLoadEntity.beginLoading();
        DataLoadManager.newInstance().loadDataStyle(this, dataLoadEntity);
        ImageLoader.with(this).load(finalImgPath).asBitmap(new SingleConfig.BitmapListener() {
            @Override
            public void onSuccess(final Drawable drawable) {

                // Only URL-sourced images are written to disk, so that sharing works from a local
                // file; a local-path image is left as is.
                if (!TextUtils.isEmpty(mShareEntity.getImgUrl())) {
                    try {
                        File shareSavePath = XesFileUtils.createOrExistsSDCardDirForFile(XesShareConfig.IMAGE_SAVE_DIR);
                        // If the directory cannot be created, it reports the problem, ends
                        // loading, shows the error view and returns without setting a local path.
                        if (shareSavePath == null) {
                            Map<String, String> map = new HashMap<>();
                            map.put("default_key", "can not create save picture directory url "
                                    + finalImgPath);
                            UmsAgentManager.umsAgentDebug(ContextManager.getContext(), "XesShareError", map);
                            dataLoadEntity.webDataSuccess();
                            DataLoadManager.newInstance().loadDataStyle(XesShareActivity.this, dataLoadEntity);
                            errorMainGroup.setVisibility(View.VISIBLE);
                            shareContentGroup.setVisibility(View.GONE);
                            XesToastUtils.showToast(ContextManager.getContext(), "缓存分享图失败");
                            return;
                        }

                        // The name comes from the URL's hashCode, so the same URL overwrites the
                        // same file; a negative hash gives names like "-123.jpg".
                        final File savebitmap = new File(shareSavePath, mShareEntity.getImgUrl().hashCode() + ".jpg");
                        // JPEG at quality 100; try-with-resources closes the stream even when
                        // compress or flush fails.
                        try (FileOutputStream fos = new FileOutputStream(savebitmap)) {
                            ((BitmapDrawable) drawable).getBitmap().compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.flush();
                        }
                        // From here on the share uses the saved file instead of the URL.
                        mShareEntity.setImageLocalPath(savebitmap.getAbsolutePath());
                    } catch (Exception e) {
                        Map<String, String> map = new HashMap<>();
                        map.put("default_key", "save big pic fail url" + finalImgPath);
                        UmsAgentManager.umsAgentDebug(ContextManager.getContext(), "XesShareError", map);
                    }
                }

                // Ends the loading style and shows the grid, mirroring the success path of
                // loadImageListener.
                dataLoadEntity.webDataSuccess();
                DataLoadManager.newInstance().loadDataStyle(XesShareActivity.this, dataLoadEntity);
                errorMainGroup.setVisibility(View.GONE);
                shareContentGroup.setVisibility(View.VISIBLE);
                if (mShareEntity.getIsNeedPreView() == 0) {
                    previewGroup.setVisibility(View.GONE);
                    rlClose.setVisibility(View.VISIBLE);
                } else {
                    previewGroup.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams params = previewImage.getLayoutParams();
                    // Keeps the image's aspect ratio at the view's width: width 1080 with a
                    // 750x1500 image gives a height of 1080*1500/750 = 2160.
                    params.height = params.width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
                    previewImage.setLayoutParams(params);
                    previewImage.setImageDrawable(drawable);
                    rlClose.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail() {
                // Reports the failed URL, ends loading and leaves only the refresh view, whose
                // button calls loadImage again.
                Map<String, String> map = new HashMap<>();
                map.put("default_key", "load big image fail url=" + finalImgPath);
                UmsAgentManager.umsAgentDebug(ContextManager.getContext(), "XesShareError", map);
                dataLoadEntity.webDataSuccess();
                XesToastUtils.showToast(ContextManager.getContext(), "分享图失败");
                DataLoadManager.newInstance().loadDataStyle(XesShareActivity.this, dataLoadEntity);
                errorMainGroup.setVisibility(View.VISIBLE);
                shareContentGroup.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Each QQ SDK outcome passes its SHARE_* code to XesShareBll.onDestroy and then closes the
     * sheet, which ends the QQ and QZone shares left open by the grid click.
     */
    private IUiListener qqListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            if (xesShareBll != null) {
                xesShareBll.onDestroy(XesShareConfig.SHARE_SUCCESS);
            }
            finish();
        }

        @Override
        public void onError(UiError uiError) {
            if (xesShareBll != null) {
                xesShareBll.onDestroy(XesShareConfig.SHARE_ERROR);
            }
            finish();
        }

        @Override
        public void onCancel() {
            if (xesShareBll != null) {
                xesShareBll.onDestroy(XesShareConfig.SHARE_CANCEL);
            }
            finish();
        }

        // Warnings are ignored and leave the sheet open.
        @Override
        public void onWarning(int code) {

        }
    };

    /**
     * The four-argument entry point; callers who need results call setCallBack before it.
     */
    public static void intentTo(Context context, ShareEntity entity, String wxAppID, String qqAppId) {
        Intent intent = new Intent(context, XesShareActivity.class);
        Bundle bundle = new Bundle();
        // URLs over 200 characters are kept out of the parcel: a 300-character URL goes to the
        // static imgUrl, and the entity carries "" until initData restores it.
        if (entity.getImgUrl() != null && entity.getImgUrl().length() > 200) {
            imgUrl = entity.getImgUrl();
            entity.setImgUrl("");
        }
        bundle.putParcelable("shareEntity", entity);
        // Empty IDs are left out rather than stored as empty strings.
        if (!TextUtils.isEmpty(wxAppID)) bundle.putString("wxAppID", wxAppID);
        if (!TextUtils.isEmpty(qqAppId)) bundle.putString("qqAppID", qqAppId);
        intent.putExtras(bundle);
        context.startActivity(intent);
        // The slide-in animation needs an Activity; other contexts start the sheet without it.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_bottom_short, 0);
        }
        // Registers one lifecycle callback per caller, keyed by its hashCode in sparseArray, so
        // repeated launches from the same activity reuse the existing one.
        final Context applicationContext = context.getApplicationContext();
        if (applicationContext instanceof Application) {
            final Application application = (Application) applicationContext;
            final int contexthashCode = context.hashCode();
            Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = sparseArray.get(contexthashCode);
            if (activityLifecycleCallbacks == null) {
                activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                    }

                    @Override
                    public void onActivityStarted(Activity activity) {

                    }

                    @Override
                    public void onActivityResumed(Activity activity) {

                    }

                    @Override
                    public void onActivityPaused(Activity activity) {

                    }

                    @Override
                    public void onActivityStopped(Activity activity) {

                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        // Only the calling activity matches. Its destruction broadcasts the finish
                        // action, then the callback removes itself from the map and from the
                        // application.
                        if (activity.hashCode() == contexthashCode) {
                            activity.sendBroadcast(new Intent(XesShareBll.ACTION_ACTIVITY_FINISH));
                            sparseArray.remove(contexthashCode);
                            application.unregisterActivityLifecycleCallbacks(this);
                        }
                    }
                };
                application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
                sparseArray.put(contexthashCode, activityLifecycleCallbacks);
            }
        }
    }

    public static void intentTo(Context context, ShareEntity entity, String wxAppID, String qqAppId, boolean isItemClickCallback) {
        intentTo(context, entity, wxAppID, qqAppId);
        // Set after startActivity; the flag is read later in the grid click handler, not during
        // the launch.
        XesShareActivity.isItemClickCallback = isItemClickCallback;
    }

    /**
     * Static map from a caller's hashCode to its registered callback; entries are removed when
     * that caller is destroyed.
     */
    static SparseArray<Application.ActivityLifecycleCallbacks> sparseArray = new SparseArray<>();

    /**
     * Back closes the sheet like the close area and releases XesShareBll without reporting a
     * cancel.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (xesShareBll != null) {
            xesShareBll.release();
            xesShareBll = null;
        }
    }

    @Override
    protected void onDestroy() {
        if (this.navigationBarHelper != null) {
            this.navigationBarHelper.detach();
        }
        super.onDestroy();
        // Clears the static listener so it is not held past this sheet; the next launch needs a
        // new setCallBack.
        if (mXesShareListener != null) {
            mXesShareListener = null;
        }
    }

    /**
     * Every finish, including the ones from grid clicks and qqListener, slides the sheet out
     * downward.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.slide_out_to_bottom_short);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Forwards new intents to push tracking; the sheet's content is not reloaded.
        PushAutoTrackHelper.onNewIntent(this, intent);

    }

    /**
     * Binds each XesShareEntity to a title and an icon in one grid cell.
     */
    private class ShareGridAdapter extends BaseAdapter {
        List<XesShareEntity> lstShare;

        public List<XesShareEntity> getLstShare() {
            return lstShare;
        }

        public void setLstShare(List<XesShareEntity> lstShare) {
            this.lstShare = lstShare;
        }

        public ShareGridAdapter(Context mContext, List<XesShareEntity> lstShare) {
            this.lstShare = lstShare;

        }

        @Override
        public int getCount() {
            return lstShare.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the entity; the click handler reads
            // lstXesShareEntity directly.
            return position;
        }

        @Override
        public View getView(final int position, View conView, ViewGroup parent) {
            Holder holder = null;

            // Inflates and caches child views only for new cells; recycled cells reuse the Holder
            // stored in the tag.
            if (conView == null) {
                holder = new Holder();
                conView = View.inflate(XesShareActivity.this, R.layout.item_xes_share, null);
                holder.tvShareTitle = (TextView) conView.findViewById(R.id.tv_item_share_title);
                holder.ivShareIcon = (LottieAnimationView) conView.findViewById(R.id.iv_item_share_ic);
                conView.setTag(holder);
            } else {
                holder = (Holder) conView.getTag();
            }
            holder.tvShareTitle.setText(lstShare.get(position).getTitle());

            // The icon resource is set as the view's background, not as its image or animation.
            holder.ivShareIcon.setBackgroundResource(lstShare.get(position).getIcon());

            return conView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class Holder {
            private TextView tvShareTitle;
            private LottieAnimationView ivShareIcon;
        }
    }
}
