/*
 * Shows a bottom share panel as a fragment that the static openXesShare methods add over the
 * activity's content view, passing a ShareEntity and two app ids in its arguments; one-key shares
 * skip the panel and go straight to XesShareBll. When its view is created, the fragment reads
 * those arguments, has XesShareBll fill one list of platform entries, binds that single list to
 * its adapters, and for big-image shares loads, caches and previews the image. A tap hands the
 * tapped entry to XesShareBll and closes the panel through an exit animation, except for the
 * create-image entry (listener only) and the create-business-card entry, which downloads a card
 * image and swaps list items while the panel stays open. The three listeners sit in static fields
 * shared by every instance: the open methods set them and onDestroy nulls them. Tencent activity
 * results come back through qqListener, which also closes the panel.
 */
package com.evrirex.lib.share;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.evrirex.lib.share.listener.PreShareListener;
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

public class ShareFragment extends Fragment {

    Logger logger = LoggerFactory.getLogger("ShareFragment");
    /**
     * Captured in onCreate; the adapters, the image loader, XesShareBll and the removal
     * transaction in realFinish all use it, so it is null only if the fragment had no activity at
     * creation.
     */
    FragmentActivity activity;
    ShareGridAdapter mAdapter;
    // 分享平台列表
    List<XesShareEntity> lstXesShareEntity;
    /**
     * Read from the "shareEntity" argument and then changed in place: loadImage sets its local
     * image path after caching, the business-card flow switches its share type, and onShareRefresh
     * replaces it outright.
     */
    ShareEntity mShareEntity;
    /**
     * Stays hidden unless initGridView runs, which sets its columns and adapter.
     */
    GridView mShareGridView;
    SharePlatformAdapter mSharePlatformAdapter;
    TextView tvCancel;
    TextView tvTitle;
    RelativeLayout rlClose;
    XesShareBll xesShareBll;
    View view;
    private ScrollView previewGroup;
    private ImageView previewImage;
    private View shareContentGroup;
    private ImageView businessImg;
    private ScrollView businessCardSV;
    private DataLoadEntity dataLoadEntity;
    private View errorMainGroup;
    /**
     * These three are static, so they belong to the class rather than to one panel; each
     * openXesShare call that builds a panel overwrites them, passing null included.
     */
    private static XesShareListener mXesShareListener;
    private static XesShareClickListener xesShareClickListener;
    private static PreShareListener mXesShareCreateListener;
    private NavigationBarHelper navigationBarHelper;
    private XesShareShow xesShareShow;
    private DataLoadView dataLoadView;
    private View interactClickView;

    /**
     * Created in onCreate and set to null in onDestroy; getView checks it for null before queuing
     * a card animation.
     */
    private AnimationHandler animationHandler;

    /**
     * Every openXesShare overload that opens a panel calls this with its listener argument, so
     * opening a panel without a listener clears any listener set earlier.
     */
    public static void setCallBack(XesShareListener xesShareListener) {
        mXesShareListener = xesShareListener;
    }

    public static void setXesShareClickListener(XesShareClickListener ClickListener) {
        xesShareClickListener = ClickListener;
    }

    public static void setCreateImageListener(PreShareListener preShareListener) {
        mXesShareCreateListener = preShareListener;
    }

    /**
     * The attach-state listener in onCreateView reads this field when each callback fires, so it
     * can be set any time before the view attaches or detaches.
     */
    public void setXesShareShow(XesShareShow xesShareShow) {
        this.xesShareShow = xesShareShow;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // No navigation bar helper is made when the fragment has no activity, and onDestroy checks
        // for that null.
        if (activity != null) {
            navigationBarHelper = new NavigationBarHelper();
            navigationBarHelper.attachAndChangeColor(this, getActivity().getColor(R.color.COLOR_F7F7F8));
        }
        // 从保存的状态恢复时直接关闭
        if (savedInstanceState != null) {
            logger.d("onCreate:finish");
            // The view does not exist yet in onCreate, so finish takes its no-view path and
            // removes the fragment at once, without the exit animation.
            finish();
        }

        // Handler's no-argument constructor binds to the current thread's looper; onCreate runs on
        // the main thread, so the delayed Lottie messages are handled there.
        animationHandler = new AnimationHandler(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in the view field because this class's own findViewById searches inside it, so
        // every lookup below depends on this assignment.
        view = inflater.inflate(R.layout.activity_xes_share, container, false);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (xesShareShow != null) {
                    xesShareShow.onViewAttachedToWindow(v);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (xesShareShow != null) {
                    xesShareShow.onViewDetachedFromWindow(v);
                }
            }
        });
        // Order matters: initView looks up the views that initListener and initData use, and
        // initData needs mShareEntity before the adapters and the big-image load.
        initView();
        initListener();
        initData();
        // Reports the show event once per created view, tagged with the origin argument when one
        // was given.
        pushShowBury();
        return view;
    }

    private void pushShowBury() {
        // The "origin" key is only put in by the origin overload of openXesShare; getString
        // returns null for a missing key, and TextUtils.isEmpty treats null and "" alike, so the
        // map stays empty then.
        String oringin = "";
        if (getArguments() != null) {
            oringin = getArguments().getString("origin");
        }
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(oringin))
            map.put("origin", oringin);
        XrsBury.showBury4id("show_MBa9uNSu", map);
    }

    /**
     * Uses the same origin rules as pushShowBury, but the event id comes from the tapped entry's
     * own bury id.
     */
    private void pushClickBury(XesShareEntity xesShareEntity) {
        String oringin = "";
        if (getArguments() != null) {
            oringin = getArguments().getString("origin");
        }
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(oringin))
            map.put("origin", oringin);

        XrsBury.clickBury4id(xesShareEntity.getBuryId(), map);
    }

    private void initView() {
        mShareGridView = findViewById(R.id.gv_xes_share_content);
        // Hidden here; only initGridView makes the grid visible.
        mShareGridView.setVisibility(View.GONE);
        rlClose = findViewById(R.id.rl_xes_share_top);
        tvCancel = findViewById(R.id.tv_xes_share_cancel);
        previewGroup = findViewById(R.id.sv_xes_share_img_preview_group);
        previewImage = findViewById(R.id.iv_xes_share_img_preview);
        int screenWidth = XesScreenUtils.getScreenWidth();
        ViewGroup.LayoutParams layoutParams = previewImage.getLayoutParams();
        // Preview width is the screen width minus 76dp. For example, on a 1080-pixel-wide screen
        // where dp2px(76) gives 228, the image is 852 pixels wide and its height follows the
        // content.
        layoutParams.width = screenWidth - XesDensityUtils.dp2px(76);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        previewImage.setLayoutParams(layoutParams);
        shareContentGroup = findViewById(R.id.rl_xes_share_content_group);
        mShareGridView.setPadding(0, XesDensityUtils.dp2px(24), 0, 0);
        errorMainGroup = findViewById(R.id.rl_error_main_refresh);
        View btnError = errorMainGroup.findViewById(R.id.btn_error_refresh);
        btnError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a share entity there is nothing to reload, so only the click tracking
                // runs. Otherwise the click retries the big-image load, which hides this error
                // group on success.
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
     * 发送执行名片动画消息
     * <p>
     * 用来发送animationHandler动画执行消息
     * <p>
     * 延迟300毫秒
     */
    private void sendPerformBusinessCardAnimMsg(LottieAnimationView animView) {
        // The handler is null after onDestroy, so no message is queued for a destroyed panel.
        if (animationHandler != null) {
            animationHandler.sendPlayGenerateAnim(animView);
        }
    }

    public void performBusinessCardAnim(LottieAnimationView animView) {
        // The message arrives 300 ms after it is queued, when the fragment may already be
        // detached; isAdded guards that case. The animation is loaded from the share_business_card
        // assets and plays once, because repeat count 0 means no repeats.
        if (isAdded() && animView != null) {
            animView.setImageAssetsFolder("share_business_card/images");
            animView.setAnimation("share_business_card/data.json");
            animView.setRepeatCount(0);
            animView.playAnimation();
        }
    }

    /**
     * Pending messages are keyed by the view's hashCode, so this drops only that view's queued
     * start and then cancels any animation already playing on it.
     */
    void stopBusinessCardAnim(LottieAnimationView animView) {
        if (animationHandler != null) {
            animationHandler.removePlayGenerateAnimMsg(animView);
        }
        if (animView != null) {
            animView.cancelAnimation();
        }
    }

    private void initListener() {
        // Unlike tvCancel, this notifies only the click listener and not the share listener.
        // Because finish removes the fragment only after the exit animation ends, the listener
        // still runs while the panel is on screen.
        rlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                if (xesShareClickListener != null) {
                    xesShareClickListener.onCancel();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        if (null != interactClickView) {
            // Disabled, and its click handler only logs and tracks, so it never starts a share or
            // closes the panel.
            interactClickView.setEnabled(false);
            interactClickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logger.i("这里只是拦击作用，不往下分发");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the cancel click with the origin, notifies the share listener with
                // onCancel(0) and then the click listener, and only then starts the animated
                // close.
                String oringin = "";
                if (getArguments() != null) {
                    oringin = getArguments().getString("origin");
                }
                HashMap<String, String> map = new HashMap<>();
                if (!TextUtils.isEmpty(oringin))
                    map.put("origin", oringin);
                XrsBury.clickBury4id("click_lhnyAzRk", map);
                if (mXesShareListener != null) {
                    mXesShareListener.onCancel(0);
                }
                if (xesShareClickListener != null) {
                    xesShareClickListener.onCancel();
                }
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    void adjustDatLoadViewHeight() {
        // The view's height becomes the display height minus the cancel button's measured height.
        // For example, a 2340-pixel display and a 150-pixel button give 2190. getHeight is 0
        // before layout, and getContext must be an Activity for the cast to work.
        if (dataLoadView != null && tvCancel != null) {
            Point size = new Point();
            ((Activity) getContext()).getWindowManager().getDefaultDisplay().getSize(size);
            ViewGroup.LayoutParams params = dataLoadView.getLayoutParams();
            params.height = size.y - tvCancel.getHeight();
            dataLoadView.setLayoutParams(params);
        }
    }

    void clickCreateBusinessCard(String businessCardUrl) {
        // Does all its work from mShareEntity's business card URL and returns without any change
        // when that URL is empty.
        if (!TextUtils.isEmpty(mShareEntity.getBusinessCardUrl())) {
            businessCardSV.setVisibility(View.VISIBLE);
            dataLoadView.showLoadingView();
            adjustDatLoadViewHeight();
            // Disables the top close area while the card downloads, so that tap cannot dismiss the
            // panel during the load.
            rlClose.setEnabled(false);
            // 下载名片图片
            ImageLoader.with(this.getContext())
                    .load(mShareEntity.getBusinessCardUrl())
                    .asBitmap(new SingleConfig.BitmapListener() {
                        @Override
                        public void onSuccess(Drawable drawable) {
                            // The loading view is hidden before the null-list check, so the
                            // spinner goes away even when there is no list to update.
                            dataLoadView.hideLoadingView();
                            if (lstXesShareEntity == null) {
                                return;
                            }
                            // 移除类型为7和3的分享项
                            Iterator<XesShareEntity> it = lstXesShareEntity.iterator();
                            // Removing through the iterator edits the list during the walk without
                            // the ConcurrentModificationException that list.remove inside a
                            // for-each loop would throw.
                            while (it != null && it.hasNext()) {
                                XesShareEntity businessCard = it.next();
                                if (7 == businessCard.getType()
                                        || 3 == businessCard.getType()) {
                                    it.remove();
                                }
                            }
                            // 添加保存名片
                            lstXesShareEntity.add(createSaveBusinessCard());
                            // Hands the downloaded drawable and its URL to XesShareBll to write to
                            // storage before the share type changes.
                            xesShareBll.loadImageToFileAndSave(getContext(), mShareEntity.getBusinessCardUrl(), drawable);
                            // After this, onShareClick tags each tapped entry with pop type 2
                            // instead of the web-view pop type.
                            mShareEntity.setShareType(XesShareConfig.SHARE_BUSINESS_CARD);
                            businessImg.setImageDrawable(drawable);
                            // Both adapters were given the same list, so both are told about the
                            // change.
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                            if (mSharePlatformAdapter != null) {
                                mSharePlatformAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFail() {
                            // On failure the list and share type stay unchanged, so the create
                            // entry can be tapped again.
                            dataLoadView.hideLoadingView();
                            XesToastUtils.showToast("名片加载失败");
                        }
                    });
        }
    }

    XesShareEntity createSaveBusinessCard() {
        // Added by the business-card flow at the end of the list, after the entries of types 7 and
        // 3 are removed.
        XesShareEntity saveBusinessCard = new XesShareEntity();
        saveBusinessCard.setTitle("下载名片");
        saveBusinessCard.setIcon(R.drawable.icon_share_download_business_card);
        saveBusinessCard.setType(XesShareConfig.TYPE_SAVE_BUSINESS_CARD);
        return saveBusinessCard;
    }

    private void initData() {
        // Needs arguments holding a ShareEntity under "shareEntity"; each openXesShare overload
        // that builds a panel puts one there.
        Bundle bundle = getArguments();
        mShareEntity = (ShareEntity) bundle.getParcelable("shareEntity");
        String wxAppID = bundle.getString("wxAppID");
        String qqAppID = bundle.getString("qqAppID");
        // Read before XesShareBll.setDefaultData runs, so the branch below uses the share type as
        // passed in.
        int trueShareType = mShareEntity.getShareType();
        xesShareBll = new XesShareBll(activity, wxAppID, qqAppID);
        // Takes the static listener as it stands now, so a later setCallBack does not reach this
        // XesShareBll.
        xesShareBll.setXesShareListener(mXesShareListener);
        lstXesShareEntity = new ArrayList<>();
        // XesShareBll fills this list in place. The cast holds because the list was just made as
        // an ArrayList, and the adapter in initRecycleView is built on this same instance.
        xesShareBll.setDefaultData(mShareEntity, (ArrayList<XesShareEntity>) lstXesShareEntity, qqAppID, wxAppID);
        xesShareBll.setIUiListener(qqListener);
        initRecycleView();
        // For big-image shares the content stays hidden until loadImage succeeds. The
        // DataLoadEntity points at the content group for the failure styling in loadImage.
        if (trueShareType == XesShareConfig.SHARE_BIGIMAGE) {
            shareContentGroup.setVisibility(View.GONE);
            dataLoadEntity = new DataLoadEntity(R.id.rl_xes_share_content_group);
            loadImage();
        } else {
            previewGroup.setVisibility(View.GONE);
            shareContentGroup.setVisibility(View.VISIBLE);
            rlClose.setVisibility(View.VISIBLE);
        }

        // A bit test on the scene mask: any scene value with this flag set shows the bottom
        // background, whatever its other bits are.
        if ((mShareEntity.getShareScene() & XesShareConfig.SHARESCENE_CREATE_BUSINESS_CARD) > 0) {
            View launch_homebg = findViewById(R.id.view_xes_share_bottom_pop_background);
            if (launch_homebg != null) {
                launch_homebg.setVisibility(View.VISIBLE);
            }
        }
        enterAnim();
    }

    private void initGridView() {
        // Five columns. The grid adapter wraps the same list instance as the platform adapter, so
        // position i means the same entry in both.
        mShareGridView.setNumColumns(5);
        mShareGridView.setVisibility(View.VISIBLE);
        mAdapter = new ShareGridAdapter(activity, lstXesShareEntity);
        mShareGridView.setAdapter(mAdapter);
        mShareGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                onShareClick(i);
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
            }
        });

        // With a title, the grid gets 20dp top padding and a white background; without one it gets
        // the 24dp padding that initView also sets.
        if (mShareEntity.isTitleVisibility()) {
            tvTitle.setVisibility(View.VISIBLE);
            mShareGridView.setPadding(0, XesDensityUtils.dp2px(20), 0, 0);
            mShareGridView.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            tvTitle.setVisibility(View.GONE);
            mShareGridView.setPadding(0, XesDensityUtils.dp2px(24), 0, 0);
        }

    }

    private void initRecycleView() {
        RecyclerView mRecyclerView = findViewById(R.id.rv_xes_share_content);
        mRecyclerView.setVisibility(View.VISIBLE);
        // The items scroll horizontally, with 9dp spacing added by ShareSpaceItemDecoration. A
        // click passes its adapter position to onShareClick, which looks the entry up in
        // lstXesShareEntity.
        mSharePlatformAdapter = new SharePlatformAdapter(lstXesShareEntity);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        int marge = XesDensityUtils.dp2px(9);
        mRecyclerView.addItemDecoration(new ShareSpaceItemDecoration(marge));
        mRecyclerView.setAdapter(mSharePlatformAdapter);
        mSharePlatformAdapter.setOnItemClickListener((adapter, view, position) -> onShareClick(position));
        if (mShareEntity.isTitleVisibility()) {
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
    }

    private void onShareClick(int position) {
        // The position indexes lstXesShareEntity directly, so every adapter must be notified
        // whenever that list changes, or a tap can pick the wrong entry.
        XesShareEntity shareEntity = lstXesShareEntity.get(position);
        // The click listener hears about every tap first. For a create-image entry that is all
        // that happens: no share, no report and no close.
        if (xesShareClickListener != null) {
            xesShareClickListener.onItemClick(position, shareEntity);
        }
        if (shareEntity.getType() == XesShareConfig.TYPE_CREATE_IMAGE) {
            return;
        }
        xesShareBll.share(shareEntity, mShareEntity);
        xesShareBll.umsShareAgent(shareEntity, mShareEntity);
        pushClickBury(shareEntity);
        // The pop type is set after share and umsShareAgent have run, so those calls see the pop
        // type the entry had before the tap.
        if (mShareEntity.getShareType() == XesShareConfig.SHARE_WEBVIEW) {
            shareEntity.setPopType(1);
        } else if (mShareEntity.getShareType() == XesShareConfig.SHARE_BUSINESS_CARD) {
            shareEntity.setPopType(2);
        }
        // A create-business-card tap keeps the panel open and starts the card download. Every
        // other entry that reaches this point closes the panel.
        if (shareEntity.getType() != XesShareConfig.TYPE_CREATE_BUSINESS_CARD) {
            finish();
        }
        if (shareEntity.getType() == XesShareConfig.TYPE_CREATE_BUSINESS_CARD) {
            clickCreateBusinessCard(mShareEntity.getBusinessCardUrl());
        }

    }

    /**
     * Type 3 inserts and type 2 removes; any other type does nothing. Insert example: with 4
     * entries, index 2 puts the new entry at 2 and shifts the old one to 3, while index 4 or more
     * appends it at the end.
     */
    public void updateShareIcon(int type, int index, XesShareEntity shareEntity) {
        if (type == 3) {
            if (lstXesShareEntity != null) {
                if (index < lstXesShareEntity.size()) {
                    lstXesShareEntity.add(index, shareEntity);
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    // The append path does not notify the grid adapter, so the new item shows
                    // there only after the next refresh.
                    lstXesShareEntity.add(lstXesShareEntity.size(), shareEntity);
                }
                if (mSharePlatformAdapter != null) {
                    mSharePlatformAdapter.notifyDataSetChanged();
                }
            }
        }
        if (type == 2) {
            // A removal index at or past the list size is ignored, and so is a null list.
            if (lstXesShareEntity != null && (index < lstXesShareEntity.size())) {
                lstXesShareEntity.remove(index);
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                if (mSharePlatformAdapter != null) {
                    mSharePlatformAdapter.notifyDataSetChanged();
                }
            }
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only logs here; onCreate closes the panel whenever it is recreated from a saved state.
        logger.d("onSaveInstanceState");
    }

    private void loadImage() {
        // A remote URL is preferred over a local path. If neither is set, a toast appears and the
        // error group is not shown.
        String imgPath = null;
        if (!TextUtils.isEmpty(mShareEntity.getImgUrl())) {
            imgPath = mShareEntity.getImgUrl();
        } else if (!TextUtils.isEmpty(mShareEntity.getImageLocalPath())) {
            imgPath = mShareEntity.getImageLocalPath();
        }
        if (TextUtils.isEmpty(imgPath)) {
            XesToastUtils.showToast(ContextManager.getContext(), "分享图失败");
            return;
        }

        final String finalImgPath = imgPath;
        ImageLoader.with(activity).load(imgPath).rectRoundCorner(10).asBitmap(new SingleConfig.BitmapListener() {
            @Override
            public void onSuccess(Drawable drawable) {
                // Only a remote image is cached, and only after it has loaded; an image that came
                // from a local path keeps that path.
                if (!TextUtils.isEmpty(mShareEntity.getImgUrl())) {
                    try {
                        File file = XesFileUtils.createOrExistsSDCardDirForFile(
                                "parentsmeeting" + File.separator + "cache_images" + File.separator);
                        // If the cache directory cannot be made, the error is reported, the error
                        // group replaces the content, and the preview is not shown.
                        if (file == null) {
                            Map umengData = new HashMap();
                            umengData.put("default_key", "can not create save picture directory url " + finalImgPath);
                            UmsAgentManager.umsAgentDebug(ContextManager.getContext(), "XesShareError", umengData);
                            errorMainGroup.setVisibility(View.VISIBLE);
                            shareContentGroup.setVisibility(View.GONE);
                            XesToastUtils.showToast(ContextManager.getContext(), "缓存分享图失败");
                            return;
                        }

                        // The file name comes from the URL's hashCode, so the same URL reuses and
                        // overwrites one file on each load. A negative hash gives a name such as
                        // "-12345.jpg".
                        File fileImg = new File(file, mShareEntity.getImgUrl().hashCode() + ".jpg");
                        // try-with-resources closes the stream even when compress throws. The cast
                        // expects the loader to give a BitmapDrawable; any other drawable throws
                        // here and lands in the catch below.
                        try (FileOutputStream out = new FileOutputStream(fileImg)) {
                            ((BitmapDrawable) drawable).getBitmap().compress(Bitmap.CompressFormat.JPEG, 100, out);
                            out.flush();
                        }

                        // Later shares of this entity use the cached file through its local path.
                        mShareEntity.setImageLocalPath(fileImg.getAbsolutePath());
                    } catch (Exception e) {
                        Map umengData = new HashMap();
                        umengData.put("default_key", "save big pic fail url" + finalImgPath);
                        UmsAgentManager.umsAgentDebug(ContextManager.getContext(), "XesShareError", umengData);
                    }

                }

                errorMainGroup.setVisibility(View.GONE);
                shareContentGroup.setVisibility(View.VISIBLE);
                // Only 0 turns the preview off; parsed JSON defaults to 1.
                if (mShareEntity.getIsNeedPreView() == 0) {
                    previewGroup.setVisibility(View.GONE);
                    return;
                }
                previewImage.setImageDrawable(drawable);
                previewGroup.setVisibility(View.VISIBLE);
                // The preview fades from fully transparent to opaque over 300 ms.
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(ObjectAnimator.ofFloat(previewGroup, "alpha", 0, 1f));
                animatorSet.setDuration(300).start();

            }

            @Override
            public void onFail() {
                // On load failure the error is reported, the data-load styling is applied to the
                // content group, and the error group with its retry button replaces the content.
                Map umengData = new HashMap();
                umengData.put("default_key", "load big image fail url=" + finalImgPath);
                UmsAgentManager.umsAgentDebug(ContextManager.getContext(), "XesShareError", umengData);
                dataLoadEntity.webDataSuccess();
                XesToastUtils.showToast(ContextManager.getContext(), "分享图失败");
                DataLoadManager.newInstance().loadDataStyle(activity, dataLoadEntity);
                errorMainGroup.setVisibility(View.VISIBLE);
                shareContentGroup.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Complete, cancel and error call XesShareBll.onDestroy with 1, 2 and 3 respectively and then
     * close the panel. A warning does neither, so the panel stays open.
     */
    private IUiListener qqListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            if (xesShareBll != null) {
                xesShareBll.onDestroy(1);
            }
            finish();
        }

        @Override
        public void onError(UiError uiError) {
            if (xesShareBll != null) {
                xesShareBll.onDestroy(3);
            }
            finish();
        }

        @Override
        public void onCancel() {
            if (xesShareBll != null) {
                xesShareBll.onDestroy(2);
            }
            finish();
        }

        @Override
        public void onWarning(int code) {

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        logger.d("onActivityResult:requestCode=" + requestCode + ",resultCode=" + resultCode + ",data" + data);
        // Passes the activity result to the Tencent SDK with qqListener, so a result that reaches
        // this fragment ends up in the callbacks above.
        Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
    }

    public <T extends View> T findViewById(int id) {
        // Searches only inside this fragment's inflated view, so it returns null before
        // onCreateView has run.
        if (view != null) {
            return view.findViewById(id);
        }
        return null;
    }

    private void finish() {
        // With no view there is nothing to animate, so the fragment is removed at once.
        if (view == null) {
            realFinish();
            return;
        }
        // The fragment is removed when the exit animation ends, pauses or is cancelled.
        exitAnim(new AnimatorListenerAdapter() {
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

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                logger.e("onAnimationCancel");
                realFinish();
            }
        });
    }

    private void realFinish() {
        if (!isAdded() && activity == null) {
            return;
        }
        // commitAllowingStateLoss lets the removal go through even after the activity has saved
        // its state.
        activity.getSupportFragmentManager()
                .beginTransaction().remove(this)
                .commitAllowingStateLoss();
    }

    public static ShareFragment openXesShare(FragmentActivity activity, ShareEntity shareEntity, String wxAppID,
                                             String qqAppID) {
        // Passes a null listener, which clears any share listener left by an earlier panel.
        return openXesShare(activity, shareEntity, wxAppID, qqAppID, null);
    }

    /**
     * Missing fields fall back to these defaults: share type 1, preview on, mini program type 0. A
     * listener is required here, because bad JSON calls onFailed(3) on it.
     */
    public static ShareFragment openXesShare(FragmentActivity activity, String shareParam, String wxAppID, String qqAppID, XesShareListener xesShareListener) {
        // A null or empty parameter string reports failure code 3 to the listener, if there is
        // one, and opens nothing.
        if (TextUtils.isEmpty(shareParam)) {
            if (xesShareListener != null) {
                xesShareListener.onFailed(3);
            }
            return null;
        }
        ShareEntity shareEntity = null;
        try {
            shareEntity = new ShareEntity();
            // JSONObject throws on malformed text, which sends control to the catch below. The
            // optX calls fill in defaults for absent keys instead of throwing.
            JSONObject jsonObject = new JSONObject(shareParam);
            shareEntity.setShareType(jsonObject.optInt("shareType", XesShareConfig.SHARE_WEBVIEW));
            shareEntity.setTitle(jsonObject.optString("title"));
            shareEntity.setDescription(jsonObject.optString("description"));
            shareEntity.setUrl(jsonObject.optString("actionUrl"));
            shareEntity.setImgUrl(jsonObject.optString("imagePath"));
            shareEntity.setIsNeedPreView(jsonObject.optInt("needPreView", 1));
            shareEntity.setImageLocalPath(jsonObject.optString("imageLocalPath"));
            shareEntity.setIconUrl(jsonObject.optString("iconUrl"));
            // Read from the "shareScence" key, spelled exactly so. A missing key or 0 becomes 31;
            // for example, 0 gives 31 and 4 stays 4.
            int shareScene = jsonObject.optInt("shareScence", 31);
            if (shareScene == 0) {
                shareScene = 31;
            }
            shareEntity.setShareScene(shareScene);
            shareEntity.setBusinessId(jsonObject.optInt("businessId"));
            // A missing key gives false, so the panel opens instead of a one-key share.
            shareEntity.setOneKeyShare(jsonObject.optBoolean("isOneKeyShare"));
            //小程序相关数据
            shareEntity.setWxMiniId(jsonObject.optString("wxMiniId"));
            shareEntity.setWxMiniPath(jsonObject.optString("wxMiniPath"));
            shareEntity.setAgentKey(jsonObject.optString("agentKey"));
            //小程序打开版本 0:正式版；1：开发版；2：体验版
            shareEntity.setWxMiniProgramType(jsonObject.optInt("wxMiniProgramType", 0));
        } catch (Exception e) {
            xesShareListener.onFailed(3);
            e.printStackTrace();
            return null;
        }

        return openXesShare(activity, shareEntity, wxAppID, qqAppID, xesShareListener);
    }

    /**
     * Logs the serialized entity before the null check. A null activity or entity returns null
     * with nothing opened.
     */
    public static ShareFragment openXesShare(FragmentActivity activity, ShareEntity shareEntity, String wxAppID, String qqAppID, XesShareListener xesShareListener) {
        Loger.d(activity, "openXesShare_data", com.alibaba.fastjson.JSONObject.toJSONString(shareEntity), true);
        if (activity == null || shareEntity == null) {
            return null;
        }
        // One-key share runs through a new XesShareBll and shows no panel, so callers get null and
        // the static listeners are left as they were.
        if (shareEntity.isOneKeyShare()) {
            XesShareBll xesShareBll = new XesShareBll(activity, wxAppID, qqAppID);
            xesShareBll.setXesShareListener(xesShareListener);
            xesShareBll.oneKeyShare(shareEntity);
            return null;
        }
        ShareFragment shareFragment = new ShareFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("shareEntity", shareEntity);
        bundle.putString("wxAppID", wxAppID);
        bundle.putString("qqAppID", qqAppID);
        shareFragment.setArguments(bundle);
        setCallBack(xesShareListener);
        // commitAllowingStateLoss runs the add later, so the returned fragment has no view, list
        // or XesShareBll yet. Until then updateShareIcon does nothing, and onShareRefresh needs
        // the XesShareBll that onCreateView builds.
        FragmentTransaction cut = activity.getSupportFragmentManager()
                .beginTransaction();
        cut.add(android.R.id.content, shareFragment, "share");
        cut.commitAllowingStateLoss();
        return shareFragment;
    }

    /**
     * 带来源origin参数的分享入口
     */
    public static ShareFragment openXesShare(FragmentActivity activity, ShareEntity shareEntity, String wxAppID,
                                             String qqAppID, XesShareListener xesShareListener, String origin) {
        Loger.d(activity, "openXesShare_data", com.alibaba.fastjson.JSONObject.toJSONString(shareEntity), true);
        if (activity == null || shareEntity == null) {
            return null;
        }
        //一键分享
        if (shareEntity.isOneKeyShare()) {
            XesShareBll xesShareBll = new XesShareBll(activity, wxAppID, qqAppID);
            xesShareBll.setXesShareListener(xesShareListener);
            xesShareBll.oneKeyShare(shareEntity);
            return null;
        }

        ShareFragment shareFragment = new ShareFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("shareEntity", shareEntity);
        bundle.putString("wxAppID", wxAppID);
        bundle.putString("qqAppID", qqAppID);
        bundle.putString("origin", origin);
        shareFragment.setArguments(bundle);
        setCallBack(xesShareListener);
        FragmentTransaction cut = activity.getSupportFragmentManager()
                .beginTransaction();
        cut.add(android.R.id.content, shareFragment, "share");
        cut.commitAllowingStateLoss();
        return shareFragment;
    }

    /**
     * Sets all three static listeners, so passing null for any of them clears that listener for
     * every panel.
     */
    public static ShareFragment openXesShare(FragmentActivity activity, ShareEntity shareEntity, String wxAppID,
                                             String qqAppID, XesShareListener xesShareListener,
                                             PreShareListener createShareListener, XesShareClickListener ClickListener) {
        Loger.d(activity, "openXesShare_data", com.alibaba.fastjson.JSONObject.toJSONString(shareEntity), true);
        if (activity == null || shareEntity == null) {
            return null;
        }
        //一键分享
        if (shareEntity.isOneKeyShare()) {
            XesShareBll xesShareBll = new XesShareBll(activity, wxAppID, qqAppID);
            xesShareBll.setXesShareListener(xesShareListener);
            xesShareBll.oneKeyShare(shareEntity);
            return null;
        }
        ShareFragment shareFragment = new ShareFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("shareEntity", shareEntity);
        bundle.putString("wxAppID", wxAppID);
        bundle.putString("qqAppID", qqAppID);
        shareFragment.setArguments(bundle);
        setCallBack(xesShareListener);
        setCreateImageListener(createShareListener);
        setXesShareClickListener(ClickListener);
        FragmentTransaction cut = activity.getSupportFragmentManager()
                .beginTransaction();
        cut.add(android.R.id.content, shareFragment, "share");
        cut.commitAllowingStateLoss();
        return shareFragment;
    }

    /**
     * 刷新分享数据
     */
    public void onShareRefresh(ShareEntity shareEntity) {
        // Reuses this panel's XesShareBll and the app ids saved in the arguments. The list is
        // replaced by a new instance that both adapters are pointed at, so positions in
        // onShareClick still match what is shown.
        mShareEntity = shareEntity;
        Bundle bundle = getArguments();
        String wxAppID = bundle.getString("wxAppID");
        String qqAppID = bundle.getString("qqAppID");
        lstXesShareEntity = new ArrayList<>();
        xesShareBll.setDefaultData(mShareEntity, (ArrayList<XesShareEntity>) lstXesShareEntity, qqAppID, wxAppID);
        if (mAdapter != null) {
            mAdapter.setLstShare(lstXesShareEntity);
            mAdapter.notifyDataSetChanged();
        }
        if (mSharePlatformAdapter != null) {
            mSharePlatformAdapter.setNewData(lstXesShareEntity);
            mSharePlatformAdapter.notifyDataSetChanged();
        }
        // Only a big-image entity reloads its image. Other types leave the preview and content
        // visibility as they were.
        if (mShareEntity.getShareType() == XesShareConfig.SHARE_BIGIMAGE) {
            dataLoadEntity = new DataLoadEntity(R.id.rl_xes_share_content_group);
            loadImage();
        }
    }

    private void enterAnim() {
        View topView = findViewById(R.id.rl_xes_share_top);
        View mainContentView = findViewById(R.id.ll_xes_share_content);

        // Both views are needed. The content slides up 200 pixels while it and the top area fade
        // in, all over 150 ms.
        if (null != mainContentView && null != topView) {
            AnimatorSet animatorSet = new AnimatorSet();

            animatorSet.play(ObjectAnimator.ofFloat(mainContentView,
                    "translationY", 200f, 0))
                    .with(ObjectAnimator.ofFloat(mainContentView, "alpha", 0f, 1f))
                    .with(ObjectAnimator.ofFloat(topView, "alpha", 0f, 1f));


            animatorSet.setDuration(150).start();
        }
    }

    private void exitAnim(AnimatorListenerAdapter animatorListenerAdapter) {

        View topView = findViewById(R.id.rl_xes_share_top);
        View mainContentView = findViewById(R.id.ll_xes_share_content);

        // This mirrors enterAnim. The listener is added before start, so finish's callbacks fire
        // when this 150 ms animation ends.
        if (null != mainContentView && null != topView) {
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(ObjectAnimator.ofFloat(mainContentView,
                    "translationY", 0, 200f))
                    .with(ObjectAnimator.ofFloat(mainContentView, "alpha", 1f, 0))
                    .with(ObjectAnimator.ofFloat(topView, "alpha", 1f, 0));
            animatorSet.addListener(animatorListenerAdapter);
            animatorSet.setDuration(150).start();
        }

    }

    @Override
    public void onDestroy() {
        // The navigation bar helper is detached before super.onDestroy, while the fragment is
        // still attached to its activity.
        if (navigationBarHelper != null) {
            navigationBarHelper.detach();
        }
        super.onDestroy();

        // 关闭animationHandler
        if (animationHandler != null) {
            // Passing null removes every pending message, so no queued card animation runs after
            // destruction.
            animationHandler.removeCallbacksAndMessages(null);
            animationHandler = null;
        }

        if (xesShareBll != null) {
            // Detaches qqListener from XesShareBll so SDK callbacks no longer close this fragment.
            xesShareBll.setIUiListener(null);
        }
        // Clearing the static listener stops callbacks from going to a destroyed panel, but it
        // also clears a listener set by any newer panel. The click and create listeners are
        // cleared the same way.
        mXesShareListener = null;
        xesShareClickListener = null;
        mXesShareCreateListener = null;
        viewDestroy = true;
    }

    private boolean viewDestroy = false;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The Sensors Data FragmentTrackHelper hooks in these overrides only forward each
        // lifecycle change to its tracker.
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * 延迟执行动画的Handler
     */
    private static class AnimationHandler extends Handler {

        /**
         * The weak reference lets a queued delayed message run without keeping a destroyed
         * fragment alive; handleMessage skips the message once the fragment is gone.
         */
        private final WeakReference<ShareFragment> reference;

        public AnimationHandler(ShareFragment fragment) {
            reference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (reference != null && reference.get() != null) {
                // The message object is cast back to LottieAnimationView; the card animation
                // messages in this file are sent with LottieAnimationView icons.
                reference.get().performBusinessCardAnim((LottieAnimationView) msg.obj);
            }
        }

        /**
         * 发送并执行动画
         *
         * @param animView
         */
        public void sendPlayGenerateAnim(View animView) {
            // The message id is the view's hashCode, so each icon has its own id and
            // removePlayGenerateAnimMsg can drop that icon's message without touching the others.
            Message msg = obtainMessage(animView.hashCode(), animView);
            sendMessageDelayed(msg, 300);
        }

        /**
         * 取消animView执行
         *
         * @param animView
         */
        public void removePlayGenerateAnimMsg(View animView) {
            removeMessages(animView.hashCode());
        }
    }


    /**
     * An inner class, so getView can reach the fragment's context, animationHandler and the card
     * animation helpers.
     */
    private class ShareGridAdapter extends BaseAdapter {
        List<XesShareEntity> lstShare;

        public List<XesShareEntity> getLstShare() {
            return lstShare;
        }

        public void setLstShare(List<XesShareEntity> lstShare) {
            this.lstShare = lstShare;
        }

        public ShareGridAdapter(Context context, List<XesShareEntity> lstShare) {
            this.lstShare = lstShare;
        }

        @Override
        public int getCount() {
            // lstShare must not be null. onShareRefresh swaps it through setLstShare.
            return lstShare.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the entry; the click path looks entries up in
            // lstXesShareEntity by position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            // A recycled row reuses the holder in its tag instead of inflating and looking up
            // views again.
            if (convertView == null) {
                holder = new Holder();
                convertView = LayoutInflater.from(ShareFragment.this.getContext()).inflate(R.layout.item_xes_share, parent, false);
                holder.tvShareTitle = convertView.findViewById(R.id.tv_item_share_title);
                holder.ivShareIcon = convertView.findViewById(R.id.iv_item_share_ic);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.tvShareTitle.setText(lstShare.get(position).getTitle());
            // 停止动画，避免动画复用
            stopBusinessCardAnim(holder.ivShareIcon);
            // The static icon is set after any pending or running animation on this reused view is
            // stopped, so a recycled row never keeps the card animation meant for another entry.
            holder.ivShareIcon.setImageResource(lstShare.get(position).getIcon());
            // Only the create-business-card entry queues its Lottie animation, which starts 300 ms
            // later unless the row is rebound first.
            if (lstShare.get(position).getType() == XesShareConfig.TYPE_CREATE_BUSINESS_CARD && animationHandler != null) {
                // 播放创建名片动画
                sendPerformBusinessCardAnimMsg(holder.ivShareIcon);
            }
            return convertView;
        }

        class Holder {
            private TextView tvShareTitle;
            private LottieAnimationView ivShareIcon;

        }

    }

}
