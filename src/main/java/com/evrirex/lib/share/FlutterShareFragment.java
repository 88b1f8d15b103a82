/*
 * Shows a bottom share sheet as a fragment added over the host activity's content view, lists
 * share targets in a five-column grid and hands the chosen target and the share data to
 * XesShareBll. The static openXesShare methods parse or take a ShareEntity, then either run a
 * one-key share with no UI or pack the entity, app ids and optional origin into arguments and add
 * the fragment. In onCreateView the steps run in a fixed order: initView finds the views,
 * initListener wires clicks, initData builds the target list and adapter and may load a big image,
 * then the show event is reported. Closing always goes through finish, which plays the exit
 * animation and then removes the fragment. The share listener is kept in a static field, so it is
 * set before the fragment exists and cleared in onDestroy.
 */
package com.evrirex.lib.share;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.synevex.bury.xrsbury.XrsBury;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.SingleConfig;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.lib.share.business.XesShareBll;
import com.evrirex.lib.share.entity.ShareEntity;
import com.evrirex.lib.share.entity.XesShareEntity;
import com.evrirex.lib.share.listener.XesShareClickListener;
import com.evrirex.lib.share.listener.XesShareListener;
import com.evrirex.lib.share.listener.XesShareShow;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.dataload.DataLoadManager;
import com.evrirex.ui.dataload.DataLoadView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FlutterShareFragment extends Fragment {
    RelativeLayout rlClose;
    TextView tvCancel;
    GridView mShareGridView;
    View view;
    ShareGridAdapter mAdapter;
    XesShareBll xesShareBll;
    List<XesShareEntity> lstXesShareEntity;
    ShareEntity mShareEntity;
    /**
     * Logger tagged with the class name, used for lifecycle and animation-callback messages.
     */
    Logger logger = LoggerFactory.getLogger("FlutterShareFragment");
    /**
     * Static so openXesShare can store it before the fragment is created; initData passes it to
     * XesShareBll, the cancel button calls it directly, and onDestroy sets it back to null.
     */
    private static XesShareListener mXesShareListener;
    private XesShareShow xesShareShow;
    private XesShareClickListener xesShareClickListener;

    /**
     * Called by the openXesShare overloads just before the fragment is committed, so the value
     * seen in initData is whatever was set last.
     */
    public static void setCallBack(XesShareListener xesShareListener) {
        mXesShareListener = xesShareListener;
    }

    /**
     * Optional; notified on item clicks and on both close paths, after finish has been started.
     */
    public void setXesShareClickListener(XesShareClickListener xesShareClickListener) {
        this.xesShareClickListener = xesShareClickListener;
    }

    /**
     * Optional; receives the root view's window attach and detach events registered in
     * onCreateView.
     */
    public void setXesShareShow(XesShareShow xesShareShow) {
        this.xesShareShow = xesShareShow;
    }

    private ScrollView previewGroup;
    private ImageView previewImage;
    private View shareContentGroup;
    Activity activity;
    private DataLoadView dataLoadView;
    private DataLoadEntity dataLoadEntity;
    private View errorMainGroup;
    private ScrollView businessCardSV;
    private ImageView businessImg;
    private AnimationHandler animationHandler;
    private View interactClickView;
    TextView tvTitle;
    /**
     * Changes the navigation bar colour while the sheet is shown; created only when onCreate has
     * an activity and detached in onDestroy.
     */
    private NavigationBarHelper navigationBarHelper;
    /**
     * Set in onDestroy.
     */
    private boolean viewDestroy = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Captures the activity once here; realFinish and the big-image loader use this field, not
        // getActivity().
        super.onCreate(savedInstanceState);
        activity = getActivity();
        if (null != activity) {
            navigationBarHelper = new NavigationBarHelper();
            navigationBarHelper.attachAndChangeColor(activity, activity.getColor(R.color.COLOR_F7F7F8));
        }
        // A non-null saved state means the fragment is being recreated; it removes itself at once,
        // and since no view exists yet, finish skips the exit animation and calls realFinish
        // directly.
        if (savedInstanceState != null) {
            logger.d("onCreate:finish");
            finish();
        }
        // Holds a weak reference to this fragment, so delayed icon animations cannot keep it
        // alive.
        animationHandler = new AnimationHandler(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order below matters: listeners and data need the views from initView, and initData
        // reads arguments that openXesShare must have set.
        view = inflater.inflate(R.layout.activity_xes_share, container, false);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (null != xesShareShow) {
                    xesShareShow.onViewAttachedToWindow(v);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (null != xesShareShow) {
                    xesShareShow.onViewDetachedFromWindow(v);
                }
            }
        });
        // initView finds the views first, because initListener and initData use them.
        initView();
        initListener();
        initData();
        // Reports the show event once per created view, with the origin when the caller gave one.
        pushShowBury();
        return view;
    }

    /**
     * Reads origin from the arguments; only the six-argument openXesShare stores it, so for other
     * callers the map stays empty.
     */
    private void pushShowBury() {
        String origin;
        if (null != getArguments()) {
            origin = getArguments().getString("origin");
        } else {
            origin = "";
        }
        HashMap<String, String> busMap = new HashMap<>();
        if (!TextUtils.isEmpty(origin)) {
            busMap.put("origin", origin);
        }
        // Reports the sheet-shown event with the origin map, which may be empty.
        XrsBury.showBury4id("show_MBa9uNSu", busMap);
    }

    /**
     * Sends a click event whose id comes from the tapped entity, using the same origin rule as
     * pushShowBury.
     */
    private void pushClickBury(XesShareEntity xesShareEntity) {
        String origin;
        if (null != getArguments()) {
            origin = getArguments().getString("origin");
        } else {
            origin = "";
        }
        HashMap<String, String> busMap = new HashMap<>();
        if (!TextUtils.isEmpty(origin)) {
            busMap.put("origin", origin);
        }
        XrsBury.clickBury4id(xesShareEntity.getBuryId(), busMap);
    }

    /**
     * Looks up every view used later; findViewById returns null if called before onCreateView has
     * set the root view.
     */
    private void initView() {
        mShareGridView = findViewById(R.id.gv_xes_share_content);
        rlClose = findViewById(R.id.rl_xes_share_top);
        tvCancel = findViewById(R.id.tv_xes_share_cancel);
        previewGroup = findViewById(R.id.sv_xes_share_img_preview_group);
        previewImage = findViewById(R.id.iv_xes_share_img_preview);
        // The preview image takes the full screen width and keeps its height as wrap_content, so a
        // tall share image scrolls inside previewGroup.
        int screenWidth = XesScreenUtils.getScreenWidth();
        ViewGroup.LayoutParams layoutParams = previewImage.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        previewImage.setLayoutParams(layoutParams);
        shareContentGroup = findViewById(R.id.rl_xes_share_content_group);
        mShareGridView.setPadding(0, XesDensityUtils.dp2px(24), 0, 0);

        // The error group is shown when the big image cannot be loaded or cached; its refresh
        // button retries loadImage.
        errorMainGroup = findViewById(R.id.rl_error_main_refresh);
        errorMainGroup.findViewById(R.id.btn_error_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The refresh button only retries once initData has parsed a share entity; the
                // click is tracked on both paths.
                if (mShareEntity == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                loadImage();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dataLoadView = findViewById(R.id.dataloadview_xes_share);
        businessCardSV = findViewById(R.id.scrollview_share_businescard);
        businessImg = findViewById(R.id.iv_share_businesscard_scrollview);
        interactClickView = findViewById(R.id.share_view_interact_click);
        tvTitle = findViewById(R.id.tv_lib_share_title);
    }

    /**
     * Queues the Lottie play through the handler with a delay, rather than starting it at once
     * inside getView.
     */
    private void sendPerformBusinessCardAnimMsg(LottieAnimationView animView) {
        if (animationHandler != null) {
            animationHandler.sendPlayGenerateAnim(animView);
        }
    }

    /**
     * Runs from AnimationHandler after the delay; the isAdded check stops it from loading assets
     * once the fragment has been removed.
     */
    public void performBusinessCardAnim(LottieAnimationView animView) {
        if (!isAdded()) {
            return;
        }
        if (animView != null) {
            animView.setImageAssetsFolder("share_business_card/images");
            animView.setAnimation("share_business_card/data.json");
            // A repeat count of zero plays the icon animation once.
            animView.setRepeatCount(0);
            animView.playAnimation();
        }
    }

    /**
     * Called before each grid cell is rebound, so a recycled icon neither receives a delayed play
     * queued for its old item nor keeps a running animation.
     */
    void stopBusinessCardAnim(LottieAnimationView animView) {
        if (animationHandler != null) {
            animationHandler.removePlayGenerateAnimMsg(animView);
        }
        if (animView != null) {
            animView.cancelAnimation();
        }
    }

    /**
     * Result callback for QQ and QZone shares; each outcome reports its own code to
     * XesShareBll.onDestroy (1 complete, 2 cancel, 3 error) and then closes the sheet.
     */
    private IUiListener qqListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            if (null != xesShareBll) {
                xesShareBll.onDestroy(1);
            }
            finish();
        }

        @Override
        public void onError(UiError e) {
            if (null != xesShareBll) {
                xesShareBll.onDestroy(3);
            }
            finish();
        }

        @Override
        public void onCancel() {
            if (null != xesShareBll) {
                xesShareBll.onDestroy(2);
            }
            finish();
        }

        // Warnings are ignored and leave the sheet open.
        @Override
        public void onWarning(int code) {

        }
    };

    /**
     * Wires the close area, the click-absorbing view, the grid and the cancel button; needs the
     * views found by initView.
     */
    private void initListener() {
        rlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the top area closes the sheet without calling the static share listener;
                // only the click listener hears onCancel.
                finish();
                if (null != xesShareClickListener) {
                    xesShareClickListener.onCancel();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        if (null != interactClickView) {
            // The view is disabled and its listener only logs, so taps on it do nothing else.
            interactClickView.setEnabled(false);
            interactClickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logger.i("这里只是拦击作用，不往下分发");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        // Handles a tap on a share target: it runs the share, logs analytics, and then decides
        // whether the sheet stays open.
        mShareGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes lstXesShareEntity, the same list the adapter shows, so
                // adapter and list must stay in step.
                XesShareEntity xesShareEntity = lstXesShareEntity.get(position);
                xesShareBll.share(xesShareEntity, mShareEntity);
                xesShareBll.umsShareAgent(xesShareEntity, mShareEntity);
                pushClickBury(xesShareEntity);
                // popType records the sheet kind: 1 for a web-view share, 2 once the entity has
                // become a business-card share.
                if (mShareEntity.getShareType() == XesShareConfig.SHARE_WEBVIEW) {
                    xesShareEntity.setPopType(1);
                } else if (mShareEntity.getShareType() == XesShareConfig.SHARE_BUSINESS_CARD) {
                    xesShareEntity.setPopType(2);
                }
                // QQ and QZone keep the sheet open until qqListener closes it, and creating a
                // business card keeps it open to show the card; every other target closes at once.
                if (xesShareEntity.getType() != XesShareConfig.TYPE_QQ && xesShareEntity.getType() != XesShareConfig.TYPE_QZONE && xesShareEntity.getType() != XesShareConfig.TYPE_CREATE_BUSINESS_CARD) {
                    finish();
                }
                // Loads the business card from the share entity's own card URL.
                if (xesShareEntity.getType() == XesShareConfig.TYPE_CREATE_BUSINESS_CARD) {
                    clickCreateBusinessCard(mShareEntity.getBusinessCardUrl());
                }
                if (null != xesShareClickListener) {
                    xesShareClickListener.onItemClick(position, xesShareEntity);
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        // The cancel button reports its own click event, tells the static listener onCancel(0) and
        // the click listener onCancel, and then closes the sheet.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String origin;
                if (null != getArguments()) {
                    origin = getArguments().getString("origin");
                } else {
                    origin = "";
                }
                HashMap<String, String> busMap = new HashMap<>();
                if (!TextUtils.isEmpty(origin)) {
                    busMap.put("origin", origin);
                }
                XrsBury.clickBury4id("click_lhnyAzRk", busMap);
                if (null != mXesShareListener) {
                    mXesShareListener.onCancel(0);
                }
                if (null != xesShareClickListener) {
                    xesShareClickListener.onCancel();
                }
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Makes the loading view fill the display height minus the cancel button's current height,
     * e.g. a 1920 px display with a 150 px button gives 1770 px; it does nothing when either view
     * is missing.
     */
    void adjustDatLoadViewHeight() {
        if (dataLoadView == null || tvCancel == null) {
            return;
        }
        Point point = new Point();
        // Assumes the fragment's context is an Activity, which holds while it is attached.
        Display defaultDisplay = ((Activity) getContext()).getWindowManager().getDefaultDisplay();
        defaultDisplay.getSize(point);
        ViewGroup.LayoutParams layoutParams = dataLoadView.getLayoutParams();

        int navHeight = tvCancel.getHeight();
        layoutParams.height = point.y - navHeight;

        dataLoadView.setLayoutParams(layoutParams);
    }

    /**
     * Shows the business card from the share entity's card URL; with an empty URL it does nothing.
     */
    void clickCreateBusinessCard(String businessUrl) {
        if (!TextUtils.isEmpty(mShareEntity.getBusinessCardUrl())) {
            businessCardSV.setVisibility(View.VISIBLE);
            dataLoadView.showLoadingView();
            adjustDatLoadViewHeight();
            // The close area is disabled while the card loads, so a tap there cannot close the
            // sheet at that point.
            rlClose.setEnabled(false);
            ImageLoader.with(getContext()).load(mShareEntity.getBusinessCardUrl()).asBitmap(new SingleConfig.BitmapListener() {
                @Override
                public void onSuccess(Drawable image) {
                    // On success the target list swaps creation for saving: create-card and paste
                    // entries are removed through the iterator, which avoids a
                    // ConcurrentModificationException, and a save-card entry is appended.
                    dataLoadView.hideLoadingView();
                    if (lstXesShareEntity == null) {
                        return;
                    }
                    for (Iterator<XesShareEntity> iterator = lstXesShareEntity.iterator(); iterator != null && iterator.hasNext(); ) {
                        XesShareEntity next = iterator.next();
                        if (XesShareConfig.TYPE_CREATE_BUSINESS_CARD == next.getType() || XesShareConfig.TYPE_PASTE == next.getType()) {
                            iterator.remove();
                        }
                    }
                    lstXesShareEntity.add(createSaveBusinessCard());
                    // Hands the loaded drawable to XesShareBll for saving under the card URL.
                    xesShareBll.loadImageToFileAndSave(getContext(), mShareEntity.getBusinessCardUrl(), image);
                    // Switching the share type makes later grid taps treat this as a business-card
                    // share, so they get popType 2.
                    mShareEntity.setShareType(XesShareConfig.SHARE_BUSINESS_CARD);
                    businessImg.setImageDrawable(image);
                    if (mAdapter != null) {
                        // Refreshes the grid so it shows the rebuilt list.
                        mAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFail() {
                    // On failure the loading view is hidden and a toast is shown; the list stays
                    // as it was.
                    dataLoadView.hideLoadingView();
                    XesToastUtils.showToast("名片加载失败");
                }
            });

        }
    }

    /**
     * Builds the grid entry that replaces create-card once the card has loaded; its type is the
     * one XesShareBll receives when it is tapped.
     */
    XesShareEntity createSaveBusinessCard() {
        XesShareEntity saveBusinessCard = new XesShareEntity();
        saveBusinessCard.setTitle("下载名片");
        saveBusinessCard.setIcon(R.drawable.icon_share_download_business_card);
        saveBusinessCard.setType(XesShareConfig.TYPE_SAVE_BUSINESS_CARD);
        return saveBusinessCard;
    }

    /**
     * Requires arguments holding a ShareEntity under "shareEntity", as openXesShare puts them;
     * without them this throws a NullPointerException.
     */
    private void initData() {
        Bundle bundle = getArguments();
        mShareEntity = bundle.getParcelable("shareEntity");
        String wxAppID = bundle.getString("wxAppID");
        String qqAppID = bundle.getString("qqAppID");
        int shareType = mShareEntity.getShareType();
        // XesShareBll gets the activity captured in onCreate plus both app ids, and setDefaultData
        // fills lstXesShareEntity with the targets for this entity and those ids.
        xesShareBll = new XesShareBll(activity, wxAppID, qqAppID);
        xesShareBll.setXesShareListener(mXesShareListener);
        lstXesShareEntity = new ArrayList<>();
        xesShareBll.setDefaultData(mShareEntity, lstXesShareEntity, qqAppID, wxAppID);
        // Routes QQ results to qqListener; onActivityResult passes the same listener to the
        // Tencent SDK.
        xesShareBll.setIUiListener(qqListener);

        mShareGridView.setNumColumns(5);
        // The adapter holds this same list object, so later changes to lstXesShareEntity show
        // after notifyDataSetChanged.
        mAdapter = new ShareGridAdapter(activity, lstXesShareEntity);
        mShareGridView.setAdapter(mAdapter);

        // With a visible title, the title takes the rounded white background and the grid a plain
        // white one with 20dp top padding; without it the grid takes the rounded background and
        // the top padding from initView, 24dp.
        if (mShareEntity.isTitleVisibility()) {
            tvTitle.setBackgroundResource(R.drawable.shape_corners_8dp_solid_ffffff);
            mShareGridView.setPadding(0, XesDensityUtils.dp2px(20), 0, 0);
            mShareGridView.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            mShareGridView.setBackgroundResource(R.drawable.shape_corners_8dp_solid_ffffff);
            tvTitle.setVisibility(View.GONE);
            mShareGridView.setPadding(0, XesDensityUtils.dp2px(24), 0, 0);
        }
        // A big-image share hides the target group until the image loads; dataLoadEntity is
        // created only on this path, and loadImage needs it.
        if (shareType == XesShareConfig.SHARE_BIGIMAGE) {
            shareContentGroup.setVisibility(View.GONE);
            dataLoadEntity = new DataLoadEntity(R.id.rl_xes_share_content_group);
            loadImage();
        } else {
            // Any other share type shows the targets at once with the close area visible and no
            // preview.
            previewGroup.setVisibility(View.GONE);
            shareContentGroup.setVisibility(View.VISIBLE);
            rlClose.setVisibility(View.VISIBLE);
        }
        // scene bit 0x40 shows the bottom pop background
        if ((mShareEntity.getShareScene() & XesShareConfig.SHARESCENE_CREATE_BUSINESS_CARD) > 0) {
            View bottomView = findViewById(R.id.view_xes_share_bottom_pop_background);
            if (bottomView != null) {
                bottomView.setVisibility(View.VISIBLE);
            }
        }
        // Runs the entry animation once the views are set up.
        enterAnim();
    }

    /**
     * Scene 3 inserts the entity at position (appending when position is at or past the end) and
     * scene 2 removes the entry at position when it is in range; other scenes change nothing.
     */
    public void updateShareIcon(int shareScene, int position, XesShareEntity xesShareEntity) {
        if (shareScene == 3) {
            if (lstXesShareEntity == null) {
                return;
            }
            if (position < lstXesShareEntity.size()) {
                lstXesShareEntity.add(position, xesShareEntity);
                mAdapter.notifyDataSetChanged();
            } else {
                lstXesShareEntity.add(lstXesShareEntity.size(), xesShareEntity);
            }
        }
        if (shareScene == 2) {
            if (lstXesShareEntity == null) {
                return;
            }
            if (position < lstXesShareEntity.size()) {
                lstXesShareEntity.remove(position);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        logger.d("onSaveInstanceState");
    }

    /**
     * Picks the remote image URL first and falls back to the local path, e.g. an empty imgUrl with
     * a local path loads the local file; if both are empty it shows a toast and starts no load.
     */
    private void loadImage() {
        String loadImgUrl = null;
        if (!TextUtils.isEmpty(mShareEntity.getImgUrl())) {
            loadImgUrl = mShareEntity.getImgUrl();
        } else if (!TextUtils.isEmpty(mShareEntity.getImageLocalPath())) {
            loadImgUrl = mShareEntity.getImageLocalPath();
        }
        if (TextUtils.isEmpty(loadImgUrl)) {
            XesToastUtils.showToast(ContextManager.getContext(), "分享图失败");
            return;
        }
        final String finalImgPath = loadImgUrl;
        // Shows the loading state over the content group chosen in initData before the
        // asynchronous load starts.
        dataLoadEntity.beginLoading();
        DataLoadManager.newInstance().loadDataStyle(activity, dataLoadEntity);
        ImageLoader.with(activity).load(loadImgUrl).asBitmap(new SingleConfig.BitmapListener() {
            @Override
            public void onSuccess(Drawable drawable) {
                // Only a remote image is written to the cache; a local-path image is used as it
                // is.
                if (!TextUtils.isEmpty(mShareEntity.getImgUrl())) {
                    try {
                        File file = XesFileUtils.createOrExistsSDCardDirForFile("parentsmeeting" +
                                File.separator + "cache_images" + File.separator);
                        // If the cache directory cannot be made, the error is logged, the error
                        // group replaces the targets, and the preview is not shown.
                        if (file == null) {
                            Map<String, String> param = new HashMap<>();
                            param.put("default_key", "can not create save picture directory url " + finalImgPath);
                            UmsAgentManager.umsAgentDebug(ContextManager.getContext(), "XesShareError", param);
                            dataLoadEntity.webDataSuccess();
                            DataLoadManager.newInstance().loadDataStyle(activity, dataLoadEntity);
                            errorMainGroup.setVisibility(View.VISIBLE);
                            shareContentGroup.setVisibility(View.GONE);
                            XesToastUtils.showToast(ContextManager.getContext(), "缓存分享图失败");
                            return;
                        }
                        // The file name is the URL's hashCode plus ".jpg", so loading the same URL
                        // again writes to the same file.
                        file = new File(file, mShareEntity.getImgUrl().hashCode() + ".jpg");
                        FileOutputStream outputStream = new FileOutputStream(file);
                        try {
                            // JPEG at quality 100; the finally block closes the stream even if
                            // compressing fails.
                            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                            outputStream.flush();
                        } finally {
                            outputStream.close();
                        }
                        // From now on the entity points at the cached file.
                        mShareEntity.setImageLocalPath(file.getAbsolutePath());
                    } catch (Exception e) {
                        Map<String, String> param = new HashMap<>();
                        param.put("default_key", "save big pic fail url" + finalImgPath);
                        UmsAgentManager.umsAgentDebug(ContextManager.getContext(), "XesShareError", param);
                    }
                }
                // Ends the loading state and shows the share targets.
                dataLoadEntity.webDataSuccess();
                DataLoadManager.newInstance().loadDataStyle(activity, dataLoadEntity);
                errorMainGroup.setVisibility(View.GONE);
                shareContentGroup.setVisibility(View.VISIBLE);
                // A needPreView of 0 shows no preview and keeps the close area; any other value
                // shows the image and hides the close area.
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
            public void onFail() {
                Map<String, String> param = new HashMap<>();
                param.put("default_key", "load big image fail url=" + finalImgPath);
                UmsAgentManager.umsAgentDebug(ContextManager.getContext(), "XesShareError", param);
                dataLoadEntity.webDataSuccess();
                XesToastUtils.showToast(ContextManager.getContext(), "分享图失败");
                DataLoadManager.newInstance().loadDataStyle(activity, dataLoadEntity);
                errorMainGroup.setVisibility(View.VISIBLE);
                shareContentGroup.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Passes activity results to the Tencent SDK, which reports QQ share outcomes to qqListener.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        logger.d("onActivityResult:requestCode=" + requestCode + ",resultCode=" + resultCode + ",data" + data);
        Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
    }

    /**
     * Looks up views only inside this fragment's root view; before onCreateView it returns null.
     */
    public <T extends View> T findViewById(int id) {
        if (null != view) {
            return view.findViewById(id);
        }
        return null;
    }

    /**
     * With no view yet, as when finish is called from onCreate, it removes the fragment at once;
     * otherwise it removes it after the exit animation.
     */
    private void finish() {
        if (view == null) {
            realFinish();
            return;
        }
        exitAnim(new AnimatorListenerAdapter() {
            // Cancel, end and pause each lead to realFinish, so the fragment is removed however
            // the animation stops.
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                logger.e("onAnimationCancel");
                realFinish();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                logger.e("onAnimationEnd");
                realFinish();
            }

            @Override
            public void onAnimationPause(Animator animation) {
                super.onAnimationPause(animation);
                logger.e("onAnimationPause");
                realFinish();
            }
        });
    }

    /**
     * Removes the fragment through the activity captured in onCreate; the early return needs both
     * no longer added and no activity.
     */
    private void realFinish() {
        if (!isAdded() && activity == null) {
            return;
        }
        FragmentManager fragmentManager = activity.getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(this);
        // commitAllowingStateLoss lets the removal go through even after the host has saved its
        // state.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Parses the JSON into a ShareEntity. Missing fields fall back to these defaults: shareType 1,
     * needPreView 1, wxMiniProgramType 0, and scene 0x1F. A scene of 0 is also treated as 0x1F.
     * Empty or invalid JSON reports failure code 3 to the listener, so the listener must not be
     * null for invalid JSON.
     */
    public static FlutterShareFragment openXesShare(Activity activity, String shareDataJson, String wxAppId, String qqAppId,
                                                    XesShareListener listener) {
        // An empty JSON string reports code 3 to a non-null listener and opens nothing.
        if (TextUtils.isEmpty(shareDataJson)) {
            if (listener != null) {
                listener.onFailed(3);
            }
            return null;
        }
        ShareEntity shareEntity = new ShareEntity();
        try {
            JSONObject shareObject = new JSONObject(shareDataJson);
            // Keys map to fields as named, except actionUrl goes to url and imagePath goes to
            // imgUrl; a missing string key gives an empty string from optString.
            shareEntity.setShareType(shareObject.optInt("shareType", XesShareConfig.SHARE_WEBVIEW));
            shareEntity.setTitle(shareObject.optString("title"));
            shareEntity.setDescription(shareObject.optString("description"));
            shareEntity.setUrl(shareObject.optString("actionUrl"));
            shareEntity.setImgUrl(shareObject.optString("imagePath"));
            shareEntity.setIsNeedPreView(shareObject.optInt("needPreView", 1));
            shareEntity.setImageLocalPath(shareObject.optString("imageLocalPath"));
            shareEntity.setIconUrl(shareObject.optString("iconUrl"));
            // The scene is read from the key "shareScence" as spelled.
            int shareScene = shareObject.optInt("shareScence", 0x1F);
            if (shareScene == 0) {
                shareScene = 0x1F;
            }
            shareEntity.setShareScene(shareScene);
            shareEntity.setBusinessId(shareObject.optInt("businessId"));
            shareEntity.setOneKeyShare(shareObject.optBoolean("isOneKeyShare"));
            shareEntity.setWxMiniId(shareObject.optString("wxMiniId"));
            shareEntity.setWxMiniPath(shareObject.optString("wxMiniPath"));
            shareEntity.setAgentKey(shareObject.optString("agentKey"));
            shareEntity.setWxMiniProgramType(shareObject.optInt("wxMiniProgramType", 0));
        } catch (Exception e) {
            listener.onFailed(3);
            e.printStackTrace();
            return null;
        }
        // Parsed entities go on to the five-argument overload, so they carry no origin.
        return openXesShare(activity, shareEntity, wxAppId, qqAppId, listener);
    }

    /**
     * Opens the sheet with no share listener, so the static listener is set to null.
     */
    public static FlutterShareFragment openXesShare(Activity activity, ShareEntity shareEntity, String wxAppId, String qqAppId) {
        return openXesShare(activity, shareEntity, wxAppId, qqAppId, null);
    }

    /**
     * Returns the added fragment, or null when the activity or entity is null or when the one-key
     * path runs.
     */
    public static FlutterShareFragment openXesShare(Activity activity, ShareEntity shareEntity, String wxAppId, String qqAppId,
                                                    XesShareListener listener) {
        FlutterShareFragment fragment;
        // Logs the whole entity as JSON before the null checks.
        Loger.d(activity, "openXesShare_data", com.alibaba.fastjson.JSONObject.toJSONString(shareEntity), true);
        if (null != activity) {
            if (null != shareEntity) {
                // A one-key share skips the sheet: a separate XesShareBll shares the entity
                // directly and gets the listener.
                if (shareEntity.isOneKeyShare()) {
                    XesShareBll xesShareBll = new XesShareBll(activity, wxAppId, qqAppId);
                    xesShareBll.setXesShareListener(listener);
                    xesShareBll.oneKeyShare(shareEntity);
                    return null;
                } else {
                    fragment = new FlutterShareFragment();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("shareEntity", shareEntity);
                    bundle.putString("wxAppID", wxAppId);
                    bundle.putString("qqAppID", qqAppId);
                    fragment.setArguments(bundle);
                    // Sets the static listener before the commit, since initData reads it when the
                    // fragment's view is created.
                    setCallBack(listener);
                    FragmentManager fragmentManager = activity.getFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    // Adds over the activity's content view with the tag "share";
                    // commitAllowingStateLoss lets the add run even after state was saved.
                    transaction.add(android.R.id.content, fragment, "share");
                    transaction.commitAllowingStateLoss();
                    return fragment;
                }
            }
        }
        return null;
    }

    /**
     * Same as the five-argument overload but also stores origin in the arguments, which the show
     * and click events then report.
     */
    public static FlutterShareFragment openXesShare(Activity activity, ShareEntity shareEntity, String wxAppId, String qqAppId,
                                                    XesShareListener listener, String origin) {
        FlutterShareFragment fragment;
        Loger.d(activity, "openXesShare_data", com.alibaba.fastjson.JSONObject.toJSONString(shareEntity), true);
        if (null != activity) {
            if (null != shareEntity) {
                if (shareEntity.isOneKeyShare()) {
                    XesShareBll xesShareBll = new XesShareBll(activity, wxAppId, qqAppId);
                    xesShareBll.setXesShareListener(listener);
                    xesShareBll.oneKeyShare(shareEntity);
                    return null;
                } else {
                    fragment = new FlutterShareFragment();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("shareEntity", shareEntity);
                    bundle.putString("wxAppID", wxAppId);
                    bundle.putString("qqAppID", qqAppId);
                    bundle.putString("origin", origin);
                    fragment.setArguments(bundle);
                    setCallBack(listener);
                    FragmentManager fragmentManager = activity.getFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.add(android.R.id.content, fragment, "share");
                    transaction.commitAllowingStateLoss();
                    return fragment;
                }
            }
        }
        return null;
    }

    /**
     * Slides the content up by 200 px and fades it in together with the top area over 150 ms; if
     * either view is missing it does nothing.
     */
    private void enterAnim() {
        View rl = findViewById(R.id.rl_xes_share_top);
        View ll = findViewById(R.id.ll_xes_share_content);
        if (null == ll) {
            return;
        }
        if (null == rl) {
            return;
        }
        AnimatorSet set = new AnimatorSet();
        set.play(ObjectAnimator.ofFloat(ll, "translationY", 200.0f, 0f)).
                with(ObjectAnimator.ofFloat(ll, "alpha", 0f, 1.0f)).
                with(ObjectAnimator.ofFloat(rl, "alpha", 0f, 1.0f));
        set.setDuration(150).start();
    }

    /**
     * Reverse of enterAnim over the same 150 ms; the listener from finish removes the fragment
     * when the set stops, and if either view is missing no animation starts.
     */
    private void exitAnim(AnimatorListenerAdapter listenerAdapter) {
        View rl = findViewById(R.id.rl_xes_share_top);
        View ll = findViewById(R.id.ll_xes_share_content);
        if (null == ll) {
            return;
        }
        if (null == rl) {
            return;
        }
        AnimatorSet set = new AnimatorSet();
        set.play(ObjectAnimator.ofFloat(ll, "translationY", 0f, 200f)).
                with(ObjectAnimator.ofFloat(ll, "alpha", 1.0f, 0f)).
                with(ObjectAnimator.ofFloat(rl, "alpha", 1.0f, 0f));
        set.addListener(listenerAdapter);
        set.setDuration(150).start();
    }

    @Override
    public void onDestroy() {
        // Restores the navigation bar before the fragment is torn down.
        if (null != navigationBarHelper) {
            navigationBarHelper.detach();
        }
        super.onDestroy();
        if (animationHandler != null) {
            // Drops any queued icon animations so none fire after destruction.
            animationHandler.removeCallbacksAndMessages(null);
            animationHandler = null;
        }
        if (null != xesShareBll) {
            // Unhooks qqListener so later QQ results do not reach this fragment.
            xesShareBll.setIUiListener(null);
        }
        // Clears the shared static listener.
        mXesShareListener = null;
        viewDestroy = true;
    }

    /**
     * Binds lstXesShareEntity to grid cells; getItem and getItemId both return the position, and
     * lookups go through the list.
     */
    private class ShareGridAdapter extends BaseAdapter {

        public List<XesShareEntity> getLstShare() {
            return lstShare;
        }

        public void setLstShare(List<XesShareEntity> lstShare) {
            this.lstShare = lstShare;
        }

        List<XesShareEntity> lstShare = null;

        public ShareGridAdapter(Context context, List<XesShareEntity> lstShare) {
            this.lstShare = lstShare;
        }

        @Override
        public int getCount() {
            return lstShare.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses a cell's Holder through its tag; each bind stops any pending or running icon
         * animation first, then sets the title and icon.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (null == convertView) {
                holder = new Holder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_xes_share, parent, false);
                holder.tvShareTitle = convertView.findViewById(R.id.tv_item_share_title);
                holder.ivShareIcon = convertView.findViewById(R.id.iv_item_share_ic);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.tvShareTitle.setText(lstShare.get(position).getTitle());
            stopBusinessCardAnim(holder.ivShareIcon);
            holder.ivShareIcon.setImageResource(lstShare.get(position).getIcon());
            // Only the create-card entry gets the delayed Lottie animation, and only while the
            // handler still exists.
            if (lstShare.get(position).getType() == XesShareConfig.TYPE_CREATE_BUSINESS_CARD && animationHandler != null) {
                sendPerformBusinessCardAnimMsg(holder.ivShareIcon);
            }
            return convertView;
        }

        class Holder {
            private TextView tvShareTitle;
            private LottieAnimationView ivShareIcon;
        }

    }

    /**
     * Plays icon animations on the main thread through delayed messages; the weak reference keeps
     * a pending message from holding the fragment.
     */
    private static class AnimationHandler extends Handler {
        private final WeakReference<FlutterShareFragment> reference;

        public AnimationHandler(FlutterShareFragment fragment) {
            reference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // Skips the message once the fragment has been garbage collected.
            if (reference == null || reference.get() == null) {
                return;
            }
            reference.get().performBusinessCardAnim((LottieAnimationView) msg.obj);
        }

        public void sendPlayGenerateAnim(View animView) {
            // The message's what is the view's hashCode, so each icon view has one key, and the
            // play starts after a 300 ms delay.
            sendMessageDelayed(obtainMessage(animView.hashCode(), animView), 300);
        }

        public void removePlayGenerateAnimMsg(View animView) {
            // Removes only messages queued for that view's hashCode, leaving other icons'
            // animations queued.
            removeMessages(animView.hashCode());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Passes the hidden state to the analytics fragment tracker.
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports the pause to the analytics fragment tracker.
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the resume to the analytics fragment tracker.
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Gives the created view to the analytics tracker after the super call.
        FragmentTrackHelper.onFragmentViewCreated(this, view, bundle);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Passes the visibility hint to the analytics tracker.
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
