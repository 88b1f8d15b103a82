/*
 * Shows a share panel fragment that lists share platforms. The static openXesShare entry points
 * pack a ShareEntity and the app IDs into the arguments and add the fragment to the activity; for
 * one-key shares they skip the panel and share directly through XesShareBll. When its view is
 * created, the fragment reads the entity, has XesShareBll fill the platform list, shows that list
 * in a RecyclerView, reports a show event and plays an enter animation. A platform click goes to
 * the click listener and, when a PreShareListener is set, is recorded and handed to that listener;
 * the share itself runs only when doNextShare() is called later. QQ results arrive through
 * onActivityResult into qqListener, which reports a result code to XesShareBll and closes the
 * panel with an exit animation before the fragment is removed.
 */
package com.evrirex.lib.share;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.evrirex.lib.framework.utils.AppMainHandler;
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

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 分享面板
 */
public class ResidentShareFragment extends Fragment {

    Logger logger = LoggerFactory.getLogger("ResidentShareFragment");
    GridView mShareGridView;
    SharePlatformAdapter mSharePlatformAdapter;
    /**
     * Platform list shown by both adapters. The adapters hold this same list object, so
     * updateShareIcon changes them through it. onShareRefresh replaces it and hands the new list
     * to each adapter.
     */
    List<XesShareEntity> lstXesShareEntity;
    ShareGridAdapter mAdapter;
    TextView tvCancel;
    ShareEntity mShareEntity;
    XesShareBll xesShareBll;
    FragmentActivity activity;
    /**
     * Passed to XesShareBll once in initData and used directly by the cancel button. It is cleared
     * in onDestroy.
     */
    private XesShareListener mXesShareListener;
    /**
     * When set, a platform click is only recorded and this listener's handleUIClick() is called.
     * The share then waits for doNextShare().
     */
    private PreShareListener mXesShareCreateListener;
    private XesShareClickListener xesShareClickListener;
    /**
     * Platform picked by the latest click while a PreShareListener is set. doNextShare() reads it
     * and never clears it.
     */
    XesShareEntity mXesShareEntity = null;
    private NavigationBarHelper navigationBarHelper;
    private AnimationHandler animationHandler;
    private ImageView businessImg;
    TextView tvTitle;
    /**
     * Receives the attach and detach events of the panel's root view. It must be set before the
     * view is attached, or the first attach is missed.
     */
    private XesShareShow xesShareShow;

    /**
     * The listener is copied into XesShareBll only during initData. A listener set after the view
     * is created reaches the cancel button but not XesShareBll.
     */
    public void setCallBack(final XesShareListener mXesShareListener) {
        this.mXesShareListener = mXesShareListener;
    }

    public void setXesShareClickListener(XesShareClickListener xesShareClickListener) {
        this.xesShareClickListener = xesShareClickListener;
    }

    /**
     * Setting this listener changes click handling: shares no longer start from onShareClick and
     * must be started with doNextShare().
     */
    public void setCreateImageListener(PreShareListener mXesShareListener) {
        mXesShareCreateListener = mXesShareListener;
    }

    public void setXesShareShow(XesShareShow xesShareShow) {
        this.xesShareShow = xesShareShow;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The captured activity is used later by XesShareBll, loadImage and realFinish. If no
        // activity is attached yet, the navigation bar colour is left unchanged.
        activity = getActivity();
        if (activity != null) {
            navigationBarHelper = new NavigationBarHelper();
            navigationBarHelper.attachAndChangeColor(this, activity.getColor(R.color.COLOR_F7F7F8));
        }
        // A non-null state means the panel is being recreated. The view has not been inflated at
        // this point, so finish() skips the exit animation and removes the fragment at once
        // through a transaction.
        if (null != savedInstanceState) {
            logger.d("onCreate:finish");
            finish();
        }
        // The handler is created even when the panel is finishing. onDestroy clears its messages.
        animationHandler = new AnimationHandler(this);
    }

    /**
     * Root of the inflated layout. The findViewById override below searches it and returns null
     * while it is unset.
     */
    View view;

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_resident_share, container, false);
        // Forwards attach and detach of the root view to xesShareShow, checking it for null on
        // each call so it can be set or changed at any time.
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
        // Order matters here. initParams sets mShareEntity, which initListener and initData read.
        // initView finds tvCancel and tvTitle, which initListener and initRecycleView use.
        initParams();
        initView();
        initListener();
        initData();
        pushShowBury();

        return view;
    }

    /**
     * 分享面板展示--埋点
     */
    private void pushShowBury() {
        // Only the openXesShare overload that takes an origin writes this argument. With the other
        // overloads getString returns null, TextUtils.isEmpty treats that as empty, and the event
        // is sent with an empty map.
        String origin = "";
        if (getArguments() != null) {
            origin = getArguments().getString("origin");
        }
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(origin)) {
            map.put("origin", origin);
        }
        XrsBury.showBury4id("show_MBa9uNSu", map);
    }

    /**
     * 分享面板点击--埋点
     */
    private void pushClickBury(XesShareEntity entity) {
        String origin = "";
        if (getArguments() != null) {
            origin = getArguments().getString("origin");
        }
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(origin)) {
            map.put("origin", origin);
        }
        // The click event id comes from the chosen platform entity. The origin is attached the
        // same way as for the show event.
        XrsBury.clickBury4id(entity.getBuryId(), map);
    }

    private void initView() {
        mShareGridView = (GridView) findViewById(R.id.gv_xes_share_content);
        // The GridView starts hidden because the platforms are shown in the RecyclerView built by
        // initRecycleView.
        mShareGridView.setVisibility(View.GONE);
        tvCancel = (TextView) findViewById(R.id.tv_xes_share_cancel);
        XesScreenUtils.getScreenWidth();
        mShareGridView.setPadding(0, XesDensityUtils.dp2px(24), 0, 0);
        businessImg = findViewById(R.id.iv_share_businesscard_scrollview);
        tvTitle = (TextView) findViewById(R.id.tv_lib_share_title);
    }

    /**
     * The animation is not played at once. It is queued on the handler with a 300 ms delay, under
     * a message code derived from the view.
     */
    private void sendPerformBusinessCardAnimMsg(LottieAnimationView view) {
        if (animationHandler != null) {
            animationHandler.sendPlayGenerateAnim(view);
        }
    }

    public void performBusinessCardAnim(LottieAnimationView view) {
        // The message can arrive after the fragment has been removed, so the animation starts only
        // while the fragment is still added and a view was passed.
        if (isAdded() && view != null) {
            view.setImageAssetsFolder("share_business_card/images");
            view.setAnimation("share_business_card/data.json");
            // A repeat count of 0 plays the Lottie animation once.
            view.setRepeatCount(0);
            view.playAnimation();
        }
    }

    /**
     * Drops any queued play message for this view and then cancels a running animation. A recycled
     * item view therefore does not go on to play the business card animation for a different
     * platform.
     */
    void stopBusinessCardAnim(LottieAnimationView view) {
        if (animationHandler != null) {
            animationHandler.removePlayGenerateAnimMsg(view);
        }
        if (view != null) {
            view.cancelAnimation();
        }
    }

    private void initListener() {
        // The cancel button shows only when the entity asks for it. The same flag chooses the
        // layout in initRecycleView.
        tvCancel.setVisibility(mShareEntity.isNeedShowCancelButton() ? View.VISIBLE : View.GONE);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mXesShareListener != null) {
                    // The cancel is reported with code 0 to the share listener, and to the click
                    // listener through its own onCancel(). The panel then closes.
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

    private void initParams() {
        //获取分享入参
        Bundle arguments = getArguments();
        // Every openXesShare overload sets arguments, so getArguments() is non-null here. The
        // entity read here is used by everything that follows in onCreateView.
        mShareEntity = arguments.getParcelable("shareEntity");
    }

    private void initData() {
        Bundle arguments = getArguments();
        String wxAppID = arguments.getString("wxAppID");
        String qqAppID = arguments.getString("qqAppID");
        mShareEntity.getShareType();
        // XesShareBll is built with the activity and both app IDs. It gets the share listener as
        // it stands at this moment.
        xesShareBll = new XesShareBll(activity, wxAppID, qqAppID);
        xesShareBll.setXesShareListener(mXesShareListener);
        lstXesShareEntity = new ArrayList<>();
        // A new empty list is passed to setDefaultData with the entity and app IDs. The adapter
        // created next in initRecycleView shows whatever the list then holds.
        xesShareBll.setDefaultData(mShareEntity, (ArrayList<XesShareEntity>) lstXesShareEntity, qqAppID, wxAppID); // 设置默认的平台
        // XesShareBll is given the same qqListener that onActivityResult passes to the Tencent
        // SDK. onDestroy removes it again.
        xesShareBll.setIUiListener(qqListener);
        initRecycleView();
        // 0x40: 底部弹出透明背景
        if ((mShareEntity.getShareScene() & XesShareConfig.SHARESCENE_CREATE_BUSINESS_CARD) > 0) {
            View bottomTransparentBackground = findViewById(R.id.view_xes_share_bottom_pop_background);
            if(bottomTransparentBackground!=null){
                bottomTransparentBackground.setVisibility(View.VISIBLE);
            }
        }
        // The enter animation runs last, after the list and background are in place.
        enterAnim();
    }


    /**
     * Sets up the GridView path: five columns, the shared list, and clicks routed to onShareClick
     * the same way as in the RecyclerView.
     */
    private void initGridView() {
        mShareGridView.setNumColumns(5);
        mShareGridView.setVisibility(View.VISIBLE);
        mAdapter = new ShareGridAdapter(activity, lstXesShareEntity);
        mShareGridView.setAdapter(mAdapter);
        mShareGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                onShareClick(position);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }

        });
        // With a title the grid gets 20 dp top padding and a white background. Without one it
        // keeps the 24 dp padding set in initView.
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


        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_xes_share_content);
        recyclerView.setVisibility(View.VISIBLE);

        // With a cancel button the platforms sit in a single horizontal row. Without one they wrap
        // in a grid.
        if (mShareEntity.isNeedShowCancelButton()) {
            mSharePlatformAdapter = new SharePlatformAdapter(lstXesShareEntity);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        } else {
            View viewById = findViewById(R.id.ll_xes_share_content);
            // In the grid layout the container loses its background. The list is stretched to full
            // width with 24 dp margins on each side.
            viewById.setBackground(null);
            mSharePlatformAdapter = new SharePlatformAdapter(lstXesShareEntity, false);
            // Four items per row. For example, six platforms take two rows, four and then two.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));//4个一行
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            layoutParams.setMarginStart(XesDensityUtils.dp2px(24));
            layoutParams.setMarginEnd(XesDensityUtils.dp2px(24));
            recyclerView.setLayoutParams(layoutParams);
        }
        // A 9 dp gap is applied between items through ShareSpaceItemDecoration, in both layouts.
        int spaceDimension = XesDensityUtils.dp2px(9);
        recyclerView.addItemDecoration(new ShareSpaceItemDecoration(spaceDimension));
        recyclerView.setAdapter(mSharePlatformAdapter);
        // The adapter position indexes lstXesShareEntity directly. The adapter must therefore show
        // exactly that list in the same order.
        mSharePlatformAdapter.setOnItemClickListener((adapter, view, position) -> {
            onShareClick(position);
        });

        if (mShareEntity.isTitleVisibility()) {
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
        }

    }

    private void onShareClick(int position) {
        // The position must be within the current list. A stale position after updateShareIcon or
        // onShareRefresh throws IndexOutOfBoundsException.
        XesShareEntity shareBean = lstXesShareEntity.get(position);
        // The click listener is told first, synchronously and on every click, whether or not a
        // share follows.
        if (xesShareClickListener != null) {
            xesShareClickListener.onItemClick(position, shareBean);
        }
        if (mXesShareCreateListener != null) {
            // The record-and-notify step is posted to the main handler, so it runs after the
            // current click dispatch finishes. The listener is checked again when the posted task
            // runs.
            AppMainHandler.post(() -> {
                if (mXesShareCreateListener != null) {
                    // 先记录下平台，之后由 doNextShare() 分享
                    mXesShareEntity = shareBean;
                    mXesShareCreateListener.handleUIClick();
                }
            });
        }
    }

    /**
     * Does nothing until a platform has been recorded by onShareClick. The recorded entity is
     * kept, so repeated calls share to the same platform again.
     */
    public void doNextShare() {
        XesShareEntity cancelBean = mXesShareEntity;
        if (cancelBean != null) {
            doNextShare(cancelBean);
        }
    }

    private void doNextShare(XesShareEntity xesShareEntity) {
        // The share is started first, then the click event is sent. The pop type is written to the
        // platform entity only after share() has been called.
        xesShareBll.share(xesShareEntity, mShareEntity);
        pushClickBury(xesShareEntity);
        // Web page shares mark the entity with pop type 1, business card shares with 2. Other
        // share types leave it unchanged.
        if (mShareEntity.getShareType() == XesShareConfig.SHARE_WEBVIEW) {
            xesShareEntity.setPopType(1);
        } else if (mShareEntity.getShareType() == XesShareConfig.SHARE_BUSINESS_CARD) {
            xesShareEntity.setPopType(2);
        }
    }


    /**
     * Type 3 inserts at position, or appends when position is past the end; type 2 removes at
     * position and ignores out-of-range positions. A negative position throws. The platform
     * adapter is notified on every change; the grid adapter is not notified on append.
     */
    public void updateShareIcon(int shareType, int position, XesShareEntity xesShareEntity) {
        // 3: 添加, 2: 移除
        if (shareType == 3) {
            if (lstXesShareEntity != null) {
                // For example, with four items, type 3 at position 1 puts the new item second and
                // shifts the rest right. At position 6 it is added as the fifth item.
                if (position < lstXesShareEntity.size()) {
                    lstXesShareEntity.add(position, xesShareEntity);
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    lstXesShareEntity.add(lstXesShareEntity.size(), xesShareEntity);
                }
                if (mSharePlatformAdapter != null) {
                    mSharePlatformAdapter.notifyDataSetChanged();
                }
            }

        }
        // Any shareType other than 2 or 3 changes nothing.
        if (shareType == 2) {
            if (lstXesShareEntity != null) {
                // With four items, position 3 removes the last item. Position 4 leaves the list as
                // it is and sends no notification.
                if (position < lstXesShareEntity.size()) {
                    lstXesShareEntity.remove(position);
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    if (mSharePlatformAdapter != null) {
                        mSharePlatformAdapter.notifyDataSetChanged();
                    }
                }
            }

        }
    }

    /**
     * BaseAdapter for the GridView path. It reads whatever list it currently holds, so it reflects
     * both in-place edits and a list swapped in through setLstShare.
     */
    private class ShareGridAdapter extends BaseAdapter {

        List<XesShareEntity> lstShare = null;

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
            // Fails if the list is null. The constructor and setLstShare are the only places that
            // set it.
            return lstShare.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, boxed, not the platform entity. Read entities from the
            // list instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                holder = new Holder();
                // New rows are inflated from item_xes_share, and their views are cached in a
                // Holder stored as the view's tag. Recycled rows reuse that Holder.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_xes_share, parent, false);
                holder.tvShareTitle = convertView.findViewById(R.id.tv_item_share_title);
                holder.ivShareIcon = convertView.findViewById(R.id.iv_item_share_ic);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.tvShareTitle.setText(lstShare.get(position).getTitle());
            // A recycled row may still have a queued or running business card animation from its
            // previous item. That is cleared before the static icon is set.
            stopBusinessCardAnim(holder.ivShareIcon);
            holder.ivShareIcon.setImageResource(lstShare.get(position).getIcon());
            // 7: 名片类型
            if (lstShare.get(position).getType() == XesShareConfig.TYPE_CREATE_BUSINESS_CARD && animationHandler != null) {
                sendPerformBusinessCardAnimMsg(holder.ivShareIcon);
            }

            return convertView;
        }

        class Holder {
            /**
             * The icon is a LottieAnimationView, so it can show a plain resource image and also
             * play the business card animation.
             */
            private LottieAnimationView ivShareIcon;
            private TextView tvShareTitle;

        }
    }

    /**
     * Caches the share image from its URL to a local JPEG and stores that file's path back into
     * the entity. It is called only from onShareRefresh, for big image shares.
     */
    private void loadImage() {
        String imgPath = null;
        // A remote URL wins over a local path. With only a local path the image is loaded, but
        // nothing is saved.
        if (!TextUtils.isEmpty(mShareEntity.getImgUrl())) {
            imgPath = mShareEntity.getImgUrl();
        } else if (!TextUtils.isEmpty(mShareEntity.getImageLocalPath())) {
            imgPath = mShareEntity.getImageLocalPath();
        }
        // With neither a URL nor a local path, only a toast is shown and nothing is loaded.
        if (TextUtils.isEmpty(imgPath)) {
            XesToastUtils.showToast(ContextManager.getContext(), "分享图失败");
            return;
        }
        String finalImgPath = imgPath;
        // The image is loaded through the activity as a bitmap with 10-unit rounded corners. The
        // result arrives in the listener below.
        ImageLoader.with(activity)
                .load(imgPath).rectRoundCorner(10)
                .asBitmap(new SingleConfig.BitmapListener() {
                    @Override
                    public void onSuccess(Drawable drawable) {//大图
                        if (!TextUtils.isEmpty(mShareEntity.getImgUrl())) {
                            try {
                                // A null directory means the cache folder could not be created.
                                // This is reported to analytics and shown as a toast, and the
                                // entity keeps its old local path.
                                File file = XesFileUtils.createOrExistsSDCardDirForFile("parentsmeeting" + File.separator + "cache_images" + File.separator);
                                if (null == file) {
                                    Map<String, String> attr = new HashMap<>();
                                    attr.put("default_key", "can not create save picture directory url " + finalImgPath);
                                    UmsAgentManager.umsAgentDebug(ContextManager.getContext(), "XesShareError", attr);
                                    XesToastUtils.showToast(ContextManager.getContext(), "缓存分享图失败");
                                    return;
                                }
                                // The file name is the URL's hashCode plus ".jpg", for example
                                // "-1482960211.jpg". The same URL always maps to the same file,
                                // which is overwritten on each load.
                                File saveFile = new File(file, mShareEntity.getImgUrl().hashCode() + ".jpg");
                                try (FileOutputStream fileOutputStream = new FileOutputStream(saveFile)) {
                                    ((BitmapDrawable) drawable).getBitmap().compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                                    fileOutputStream.flush();
                                }
                                // The local path is set only after the file has been fully
                                // written. A failed write leaves the previous path in place.
                                mShareEntity.setImageLocalPath(saveFile.getAbsolutePath());
                            } catch (Exception e) {
                                Map<String, String> attr = new HashMap<>();
                                attr.put("default_key", "save big pic fail url" + finalImgPath);
                                UmsAgentManager.umsAgentDebug(ContextManager.getContext(), "XesShareError", attr);
                            }
                        }
                    }

                    @Override
                    public void onFail() {
                        //加载图片失败
                        Map<String, String> attr = new HashMap<>();
                        attr.put("default_key", "load big image fail url=" + finalImgPath);
                        UmsAgentManager.umsAgentDebug(ContextManager.getContext(), "XesShareError", attr);
                        XesToastUtils.showToast(ContextManager.getContext(), "分享图失败");
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        logger.d("onActivityResult:requestCode=" + requestCode + ",resultCode=" + resultCode + ",data" + data);
        // Hands QQ activity results to the Tencent SDK, which reports them to qqListener. Results
        // that reach this fragment therefore close the panel through that listener.
        Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        // Nothing extra is saved. When the fragment is recreated from this state, onCreate closes
        // the panel.
        super.onSaveInstanceState(outState);
        logger.d("onSaveInstanceState");
    }

    /**
     * Each QQ outcome shows a toast, passes a result code to XesShareBll (1 success, 2 cancel, 3
     * error) and closes the panel. The null checks cover results that arrive before initData has
     * run.
     */
    private IUiListener qqListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            XesToastUtils.showToast("分享成功");
            if (xesShareBll != null) {
                xesShareBll.onDestroy(1);
            }
            finish();

        }

        @Override
        public void onError(UiError uiError) {
            XesToastUtils.showToast("分享失败");
            if (xesShareBll != null) {
                xesShareBll.onDestroy(3);
            }
            finish();

        }

        @Override
        public void onCancel() {
            XesToastUtils.showToast("分享取消");
            if (xesShareBll != null) {
                xesShareBll.onDestroy(2);
            }
            finish();
        }

        @Override
        public void onWarning(int code) {

        }
    };

    /**
     * Returns the same listener instance that XesShareBll and onActivityResult use. Code outside
     * the fragment can route QQ results to it.
     */
    public IUiListener getQqListener() {
        return qqListener;
    }

    /**
     * Searches only the panel's own root view, not the activity. It returns null before
     * onCreateView, which callers such as enterAnim check for.
     */
    public <T extends View> T findViewById(int id) {
        if (view != null) {
            return view.findViewById(id);
        }
        return null;
    }

    /**
     * Without a view there is nothing to animate, so the fragment is removed at once. Otherwise it
     * is removed once the exit animation ends, is cancelled or is paused.
     */
    private void finish() {
        if (view == null) {
            realFinish();
            return;
        }
        exitAnim(new AnimatorListenerAdapter() {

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
     * Returns early only when the fragment is not added and no activity was captured. Otherwise
     * the captured activity's manager removes it, and allowing state loss lets this run after the
     * activity has saved its state.
     */
    private void realFinish() {
        if (!isAdded() && activity == null) {
            return;
        }

        // The transaction is committed asynchronously, so the fragment remains attached until the
        // manager runs it.
        final FragmentTransaction beginTrans = activity.getSupportFragmentManager().beginTransaction();
        beginTrans.remove(this);
        beginTrans.commitAllowingStateLoss();
    }

    public static ResidentShareFragment openXesShare(@NonNull final FragmentActivity activity,
                                                     String shareListFaceJsonObjectStr,
                                                     final String wxAppID,
                                                     final String qqAppID,
                                                     final XesShareListener xesShareListener) {

        // An empty JSON string or one that fails to parse reports failure code 3 and opens
        // nothing. xesShareListener must not be null when parsing fails.
        if (TextUtils.isEmpty(shareListFaceJsonObjectStr)) {
            if (xesShareListener != null) {
                xesShareListener.onFailed(3);
            }
            return null;
        }

        ShareEntity shareEntity = new ShareEntity();
        try {
            String shareInfoJson = shareListFaceJsonObjectStr;
            JSONObject contentInfo = new JSONObject(shareInfoJson);
            // A missing shareType defaults to a web page share, and a missing needPreView defaults
            // to 1. org.json's optString returns "" for absent keys.
            shareEntity.setShareType(contentInfo.optInt("shareType", XesShareConfig.SHARE_WEBVIEW));
            shareEntity.setTitle(contentInfo.optString("title"));
            shareEntity.setDescription(contentInfo.optString("description"));
            // The JSON keys differ from the entity fields: "actionUrl" fills the URL and
            // "imagePath" fills the image URL.
            shareEntity.setUrl(contentInfo.optString("actionUrl"));
            shareEntity.setImgUrl(contentInfo.optString("imagePath"));
            shareEntity.setIsNeedPreView(contentInfo.optInt("needPreView", 1));
            shareEntity.setImageLocalPath(contentInfo.optString("imageLocalPath"));
            shareEntity.setIconUrl(contentInfo.optString("iconUrl"));
            // Both a missing key and an explicit 0 give scene 31. For example, {"shareScence":0}
            // and {} both end with 31, while {"shareScence":64} keeps 64.
            int shareScence = contentInfo.optInt("shareScence", 31);
            if (shareScence == 0) {
                shareScence = 31;
            }
            shareEntity.setShareScene(shareScence);
            shareEntity.setBusinessId(contentInfo.optInt("businessId"));
            // A missing "isOneKeyShare" reads as false, so the panel opens unless the JSON asks
            // for a one-key share.
            shareEntity.setOneKeyShare(contentInfo.optBoolean("isOneKeyShare"));
            shareEntity.setWxMiniId(contentInfo.optString("wxMiniId"));
            shareEntity.setWxMiniPath(contentInfo.optString("wxMiniPath"));
            shareEntity.setAgentKey(contentInfo.optString("agentKey"));
            shareEntity.setWxMiniProgramType(contentInfo.optInt("wxMiniProgramType", 0));

        } catch (Exception ex) {
            xesShareListener.onFailed(3);
            ex.printStackTrace();
            return null;
        }

        // The parsed entity goes to the overload that adds the panel to android.R.id.content.
        return openXesShare(activity, shareEntity, wxAppID, qqAppID, xesShareListener);

    }


    /**
     * Adds the panel to the given container with no share listener.
     */
    public static ResidentShareFragment openXesShare(@NonNull final FragmentActivity activity, @IdRes final int containerId, ShareEntity shareEntity, final String wxAppId, final String qqAppId) {
        return openXesShare(activity, containerId, shareEntity, wxAppId, qqAppId, null);
    }

    /**
     * Adds the panel to android.R.id.content with no share listener.
     */
    public static ResidentShareFragment openXesShare(FragmentActivity activity, ShareEntity shareEntity, String wxAppId, String qqAppId) {
        return openXesShare(activity, android.R.id.content, shareEntity, wxAppId, qqAppId, null);
    }

    /**
     * Adds the panel to android.R.id.content with the given share listener.
     */
    public static ResidentShareFragment openXesShare(FragmentActivity activity, ShareEntity shareEntity, final String wxAppId, final String qqAppId, XesShareListener mXesShareListener) {
        return openXesShare(activity, android.R.id.content, shareEntity, wxAppId, qqAppId, mXesShareListener);
    }

    /**
     * The entity is logged as JSON before the null checks. A null activity or entity returns null
     * and does nothing.
     */
    public static ResidentShareFragment openXesShare(@NonNull final FragmentActivity activity, @IdRes final int containerId,
                                                     ShareEntity shareEntity,
                                                     final String wxAppId, final String qqAppId, final XesShareListener mXesShareListener) {
        Loger.d(activity, "openXesShare_data", com.alibaba.fastjson.JSONObject.toJSONString(shareEntity), true);
        if (activity == null || shareEntity == null) {
            return null;
        }
        // A one-key share skips the panel entirely: a separate XesShareBll shares straight away,
        // and the method returns null.
        if (!shareEntity.isOneKeyShare()) {
            ResidentShareFragment fragment = new ResidentShareFragment();
            Bundle args = new Bundle();
            args.putParcelable("shareEntity", shareEntity);
            args.putString("wxAppID", wxAppId);
            args.putString("qqAppID", qqAppId);
            fragment.setArguments(args);
            fragment.setCallBack(mXesShareListener);
            // The commit is asynchronous, so the returned fragment has no view yet. Setters such
            // as setXesShareShow called on it right after return still take effect in
            // onCreateView.
            final FragmentTransaction beginTrans = activity.getSupportFragmentManager().beginTransaction();
            beginTrans.add(containerId, fragment, "share");
            beginTrans.commitAllowingStateLoss();
            return fragment;
        } else {
            XesShareBll shareBll = new XesShareBll(activity, wxAppId, qqAppId);
            shareBll.setXesShareListener(mXesShareListener);
            shareBll.oneKeyShare(shareEntity);
        }
        return null;
    }

    /**
     * Same as the main overload, but it always uses android.R.id.content and also stores the
     * origin argument read by both analytics events.
     */
    public static ResidentShareFragment openXesShare(FragmentActivity activity, ShareEntity shareEntity, String wxAppId, String qqAppId, XesShareListener mXesShareListener, String origin) {
        Loger.d(activity, "openXesShare_data", com.alibaba.fastjson.JSONObject.toJSONString(shareEntity), true);
        if (activity == null || shareEntity == null) {
            return null;
        }
        if (!shareEntity.isOneKeyShare()) {
            ResidentShareFragment fragment = new ResidentShareFragment();
            Bundle args = new Bundle();
            args.putParcelable("shareEntity", shareEntity);
            args.putString("wxAppID", wxAppId);
            args.putString("qqAppID", qqAppId);
            // 埋点参数--origin
            args.putString("origin", origin);
            fragment.setArguments(args);
            fragment.setCallBack(mXesShareListener);
            final FragmentTransaction beginTrans = activity.getSupportFragmentManager().beginTransaction();
            beginTrans.add(android.R.id.content, fragment, "share");
            beginTrans.commitAllowingStateLoss();
            return fragment;
        } else {
            XesShareBll shareBll = new XesShareBll(activity, wxAppId, qqAppId);
            shareBll.setXesShareListener(mXesShareListener);
            shareBll.oneKeyShare(shareEntity);
        }
        return null;
    }

    /**
     * Swaps in a new entity and rebuilds the platform list with the stored app IDs. It needs
     * xesShareBll, so it only works after the view has been created; the adapters get the new list
     * before they are notified.
     */
    public void onShareRefresh(ShareEntity shareEntity) {
        mShareEntity = shareEntity;
        Bundle arguments = getArguments();
        String wxAppID = arguments.getString("wxAppID");
        String qqAppID = arguments.getString("qqAppID");
        // A new list replaces the old one, so entities recorded from the old list stay valid.
        // Positions shown before the refresh, however, no longer match.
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
        // Only big image shares cache their image. The panel keeps showing while loadImage works
        // in the background.
        if (mShareEntity.getShareType() == XesShareConfig.SHARE_BIGIMAGE) {
            loadImage();
        }
    }

    /**
     * The only overload that sets the PreShareListener and the click listener. That switches
     * clicks to the record-then-doNextShare() flow.
     */
    public static ResidentShareFragment openXesShare(FragmentActivity activity, ShareEntity shareEntity, String wxAppId, String qqAppId, XesShareListener mXesShareListener, PreShareListener createImageListener, final XesShareClickListener xesShareClickListener) {
        Loger.d(activity, "openXesShare_data", com.alibaba.fastjson.JSONObject.toJSONString(shareEntity), true);
        if (activity == null || shareEntity == null) {
            return null;
        }
        if (!shareEntity.isOneKeyShare()) {

            ResidentShareFragment fragment = new ResidentShareFragment();
            Bundle args = new Bundle();
            args.putParcelable("shareEntity", shareEntity);
            args.putString("wxAppID", wxAppId);
            args.putString("qqAppID", qqAppId);
            fragment.setArguments(args);
            fragment.setCallBack(mXesShareListener);
            fragment.setCreateImageListener(createImageListener);
            fragment.setXesShareClickListener(xesShareClickListener);
            final FragmentTransaction beginTrans = activity.getSupportFragmentManager().beginTransaction();
            beginTrans.add(android.R.id.content, fragment, "share");
            beginTrans.commitAllowingStateLoss();
            return fragment;
        } else {
            XesShareBll shareBll = new XesShareBll(activity, wxAppId, qqAppId);
            shareBll.setXesShareListener(mXesShareListener);
            shareBll.oneKeyShare(shareEntity);
        }
        return null;

    }


    /**
     * Over 150 ms, the bottom block slides up 200 px into place while fading in, and the top area
     * fades in. If either view is missing, nothing animates.
     */
    private void enterAnim() {
        View topView = findViewById(R.id.rl_xes_share_top);
        View bottomView = findViewById(R.id.ll_xes_share_content);
        if (bottomView == null || topView == null) {
            return;
        }
        AnimatorSet set = new AnimatorSet();
        set.play(ObjectAnimator.ofFloat(bottomView, "translationY", 200, 0))
                .with(ObjectAnimator.ofFloat(bottomView, "alpha", 0f, 1f))
                .with(ObjectAnimator.ofFloat(topView, "alpha", 0f, 1f));
        set.setDuration(150).start();
    }

    /**
     * Mirrors enterAnim: the bottom block slides down 200 px and fades, and the top area fades,
     * over 150 ms. The listener is attached before the animation starts.
     */
    private void exitAnim(AnimatorListenerAdapter animatorListenerAdapter) {
        View topView = findViewById(R.id.rl_xes_share_top);
        View bottomView = findViewById(R.id.ll_xes_share_content);
        if (bottomView == null || topView == null) {
            return;
        }
        AnimatorSet set = new AnimatorSet();
        set.play(ObjectAnimator.ofFloat(bottomView, "translationY", 0, 200))
                .with(ObjectAnimator.ofFloat(bottomView, "alpha", 1f, 0f))
                .with(ObjectAnimator.ofFloat(topView, "alpha", 1f, 0f));
        set.addListener(animatorListenerAdapter);
        set.setDuration(150).start();
    }

    /**
     * The navigation bar helper is detached before super.onDestroy(). Clearing all handler
     * messages stops queued Lottie plays from reaching a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        if (navigationBarHelper != null) {
            navigationBarHelper.detach();
        }
        super.onDestroy();

        if (animationHandler != null) {
            animationHandler.removeCallbacksAndMessages(null);
            animationHandler = null;
        }
        if (xesShareBll != null) {
            // Detaches qqListener from XesShareBll, so late QQ callbacks through XesShareBll no
            // longer reach this fragment.
            xesShareBll.setIUiListener(null);
        }
        mXesShareListener = null;
    }

    /**
     * This and the lifecycle overrides below only call super and forward the same event to the
     * Sensors Data fragment tracker.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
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
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * 执行动画
     */
    private static class AnimationHandler extends Handler {

        /**
         * A weak reference, so messages still waiting out their delay do not keep a removed
         * fragment in memory. If the fragment has been collected, handleMessage does nothing.
         */
        private final WeakReference<ResidentShareFragment> reference;

        /**
         * Handler's no-argument constructor uses the creating thread's Looper. Created in
         * onCreate, messages therefore run on the main thread.
         */
        public AnimationHandler(ResidentShareFragment shareFragment) {
            reference = new WeakReference<>(shareFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // msg.obj is cast to LottieAnimationView. Only pass such views to
            // sendPlayGenerateAnim, or this cast throws.
            if (reference != null && reference.get() != null) {
                reference.get().performBusinessCardAnim((LottieAnimationView) msg.obj);
            }
        }

        /**
         * 发送执行生成动画
         */
        public void sendPlayGenerateAnim(View view) {
            // The view's hashCode serves as the message code, and the message runs after 300 ms.
            // removePlayGenerateAnimMsg uses the same code to cancel just that view's pending
            // play.
            sendMessageDelayed(obtainMessage(view.hashCode(), view), 300);
        }

        /**
         * 移除生成动画消息
         */
        public void removePlayGenerateAnimMsg(View view) {
            // Removes only messages queued under this view's code. An animation already playing is
            // stopped by the caller through cancelAnimation().
            removeMessages(view.hashCode());
        }

    }
}
