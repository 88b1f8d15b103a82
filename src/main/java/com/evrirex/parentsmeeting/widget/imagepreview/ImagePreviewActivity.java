/*
 * Shows a swipeable gallery of the images in an ImageGalleryEntity passed through the launching
 * Intent, with an optional page counter, the poster's avatar, name and comment, and an optional
 * share bar. The static start methods put the entity and two flags into extras. onCreate reads
 * them first, because the share flag picks the window mode before the layout is set. initGallery
 * then wires the pager, counter and views; page changes update the counter, and the close button
 * or the adapter's callback finishes the activity with custom animations.
 */
package com.evrirex.parentsmeeting.widget.imagepreview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.XrsBaseFragmentActivity;
import com.evrirex.common.base.XrsUiManagerInterface;
import com.evrirex.common.entity.ImageGalleryEntity;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.framework.UIData;
import com.evrirex.lib.framework.config.AppSDkInfo;
import com.evrirex.lib.framework.config.SDKInfo;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.lib.share.ShareFragment;
import com.evrirex.lib.share.entity.ShareEntity;
import com.evrirex.lib.share.listener.XesShareListener;
import com.evrirex.parentsmeeting.base.R;
import com.evrirex.ui.widget.AppTitleBar;
import com.evrirex.ui.widget.BounceBackViewPager;

/**
 * 图片预览
 */

public class ImagePreviewActivity extends XrsBaseFragmentActivity implements XesShareListener{

    /**
     * Extra keys shared by the start methods and getIntentData; renaming one side alone would make
     * the screen see a null entity or the default flags.
     */
    public static final String KEY_ENTITY = "KEY_ENTITY";
    public static final String KEY_SHOW_COUNT = "KEY_SHOW_COUNT";
    public static final String KEY_SHOW_SHARE = "KEY_SHOW_SHARE";
    private Logger logger = LoggerFactory.getLogger("ImagePreviewActivity");
    private BounceBackViewPager vpContent;
    private TextView tvCount;
    private ImageView ivClose;
    private ImageView ivAvatar;
    private TextView tvName;
    private TextView tvContent;
    private TextView tvExpandHide;
    private View rootActionShareBar;
    private ImageView ivShare;
    private ImageGalleryEntity entity;
    /**
     * Handed to the pager adapter so it can close the screen; the isFinishing check keeps a repeat
     * call from finishing twice. Set to null in onStop once finishing.
     */
    private ImagePreviewListener listener = new ImagePreviewListener() {
        @Override
        public void onFinishClick() {
            if (!isFinishing()){
                finish();
            }
        }
    };
    private static final String EXPAND_TEXT = "展开";
    private static final String HIDE_TEXT = "收起";

    /**
     * Defaults match the getIntentData fallbacks: the counter is shown and the share bar is hidden
     * unless the caller says otherwise.
     */
    private boolean showCount = true;
    private boolean showShare = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first, since showShare decides below whether the window goes fullscreen.
        getIntentData();
        overridePendingTransition(R.anim.anim_image_preview_enter,R.anim.anim_image_preview_empty);
        if (showShare) {
            XesBarUtils.setLightStatusBar(this, true);
        } else {
            // requestWindowFeature is only accepted before setContentView, so this branch has to
            // stay above the layout inflation.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_common_image_preview);
        vpContent = findViewById(R.id.vp_image_gallery_content);
        tvCount = findViewById(R.id.tv_count);
        ivClose = findViewById(R.id.iv_image_gallery_close);
        ivAvatar = findViewById(R.id.iv_preview_user_avatar);
        tvName = findViewById(R.id.tv_preview_user_name);
        tvContent = findViewById(R.id.tv_preview_comment);
        tvExpandHide =findViewById(R.id.tv_preview_content_expand_hide);
        // Created before initGallery, which sets its title from the entity.
        mTitleBar =  new AppTitleBar(this);
        rootActionShareBar =  findViewById(R.id.rl_materials_explore_share_title_root);
        ivShare = findViewById(R.id.materials_explore_share_iv_common);
        initGallery();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected UIData initUIData() {
        return null;
    }

    @Override
    protected XrsUiManagerInterface initUi() {
        return null;
    }

    @Override
    protected void initView() {

    }

    private void initGallery(){
        // finish() does not return, so the code after this if/else still runs with a null entity;
        // the later steps that read entity check it themselves.
        if(entity==null){
            logger.w("ImageGalleryEntity is null!");
            finish();
        }else {
            if (showCount) {
                setTvCount(entity.getCurrentPosition());
            } else {
                tvCount.setVisibility(View.GONE);
            }
            // Keeps two pages on each side of the current one alive, so nearby images stay loaded
            // while swiping.
            vpContent.setOffscreenPageLimit(2);
            vpContent.setAdapter(new ImagePreviewAdapter(entity, listener,this));
            vpContent.addOnPageChangeListener(onPageChangeListener);
            // Runs after the page listener is attached, so a jump away from page 0 also refreshes
            // the counter.
            setImagePosition();
            ImageLoader.with(mContext).load(entity.getAvatarUrl())
                    .error(R.drawable.ic_default_head_square)
                    .placeHolder(R.drawable.ic_default_head_square)
                    .rectRoundCorner(18)
                    .into(ivAvatar);
            tvName.setText(entity.getNickName());
            tvContent.setText(entity.getCommentContent());
        }
        // Posted so it runs after layout, when getLayout() can be non-null. The toggle appears
        // only when the comment spans more than one line and its last line is ellipsized, meaning
        // the text was cut off.
        tvContent.post(new Runnable() {
            @Override
            public void run() {
                if(tvContent!=null&&tvContent.getLayout()!=null) {
                    if(tvContent.getLayout().getLineCount() > 1) {
                        if(tvContent.getLayout().getEllipsisCount(tvContent.getLayout().getLineCount() - 1)> 0) {
                            tvExpandHide.setText(EXPAND_TEXT);
                            tvExpandHide.setVisibility(View.VISIBLE);
                            initListener();
                        }
                    }
                }
            }
        });
        ivClose.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                finish();
            }
        });

        // A plain image gallery hides the close button and the poster details, leaving only the
        // pager, counter and share bar.
        if(entity != null && entity.getType() == (ImageGalleryEntity.TYPE_IMAGE)){
            ivClose.setVisibility(View.GONE);
            ivAvatar.setVisibility(View.GONE);
            tvName.setVisibility(View.GONE);
            tvContent.setVisibility(View.GONE);
            tvExpandHide.setVisibility(View.GONE);
        }
        ivShare.setOnClickListener((view)->{
            share();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        if(entity != null){
            mTitleBar.setTitle(entity.getTitleName());
        }
        if (showShare) {
            rootActionShareBar.setVisibility(View.VISIBLE);
        } else {
            rootActionShareBar.setVisibility(View.GONE);
        }
    }

    /**
     * Missing extras fall back to showing the counter and hiding the share bar; a missing entity
     * makes initGallery close the screen.
     */
    private void getIntentData(){
        entity = getIntent().getParcelableExtra(KEY_ENTITY);
        showCount = getIntent().getBooleanExtra(KEY_SHOW_COUNT,true);
        showShare = getIntent().getBooleanExtra(KEY_SHOW_SHARE,false);
    }

    private void initListener() {
        tvExpandHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is read from the toggle's own label, so the label text is the only
                // record of whether the comment is expanded.
                if(EXPAND_TEXT.equals(tvExpandHide.getText())) {
                    tvContent.setMaxLines(Integer.MAX_VALUE);
                    tvExpandHide.setText(HIDE_TEXT);
                    tvExpandHide.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_common_image_preview_content_up,0);
                } else {
                    // Collapsing always returns to two lines, whatever limit the layout first set.
                    tvContent.setMaxLines(2);
                    tvExpandHide.setText(EXPAND_TEXT);
                    tvExpandHide.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_common_image_preview_content_down,0);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    /**
     * Skips out-of-range positions; for example, position 3 with three URLs leaves the pager on
     * page 0.
     */
    private void setImagePosition(){
        if(entity.getCurrentPosition()<getImgTotal()){
            vpContent.setCurrentItem(entity.getCurrentPosition());
        }
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            setTvCount(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Shows a 1-based index; page 0 of 5 images reads "1/5".
     */
    private void setTvCount(int position){
        tvCount.setText(String.format("%d/%d", position + 1, getImgTotal()));
    }

    /**
     * Counts only the normal-size URL list, and returns 0 when the entity or the list is null.
     */
    private int getImgTotal(){
        if(entity!=null && entity.getNormalImgUrls()!=null){
            return entity.getNormalImgUrls().size();
        }
        return 0;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cleanup only happens when the activity is really closing, not when it is just going to
        // the background.
        if(isFinishing()) {
            listener = null;
            vpContent.removeOnPageChangeListener(onPageChangeListener);
        }
    }

    @Override
    public void finish() {
        // The transition must be set right after super.finish() for the exit animation to replace
        // the default one.
        super.finish();
        overridePendingTransition(R.anim.anim_image_preview_empty,R.anim.anim_image_preview_exit);

    }

    /**
     * Counter shown and share bar hidden, by the getIntentData defaults.
     */
    public static void startImagePreviewActivity(Context context, ImageGalleryEntity entity){
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra(KEY_ENTITY,entity);
        context.startActivity(intent);
    }

    /**
     * Share bar stays hidden by default.
     */
    public static void startImagePreviewActivity(Context context, ImageGalleryEntity entity,boolean isShowCount){
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra(KEY_ENTITY,entity);
        intent.putExtra(KEY_SHOW_COUNT,isShowCount);
        context.startActivity(intent);
    }

    public static void startImagePreviewActivity(Context context, ImageGalleryEntity entity,boolean isShowCount,boolean isShowShare){
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra(KEY_ENTITY,entity);
        intent.putExtra(KEY_SHOW_COUNT,isShowCount);
        intent.putExtra(KEY_SHOW_SHARE,isShowShare);
        context.startActivity(intent);

    }

    private void share() {
        ShareEntity s = new ShareEntity();
        s.setTitle(entity.getTitleName());
        // The description and tip both use the host app name from SDKInfo.
        s.setDescription("更多学习工具、精品课程尽在" + SDKInfo.appName + "！");
        s.setTip(SDKInfo.appName);
        s.setShareType(1);
        // The agent key is the fixed prefix joined with the gallery title, so galleries with the
        // same title get the same key.
        s.setAgentKey("datumDownload" + entity.getTitleName());
        s.setUrl(entity.getShareUrl());
        s.setImageLocalPath(entity.getLocalPath());
        s.setShareScene(287);
        s.setShareType(1);
        // This activity is passed as the share listener; all of its result callbacks below are
        // empty, so the outcome of a share is ignored.
        ShareFragment.openXesShare(this, s, AppSDkInfo.getWxAppId(), AppSDkInfo.getQQAppId(), this);
    }

    @Override
    public void onSuccess(int i) {

    }

    @Override
    public void onFailed(int i) {

    }

    @Override
    public void onUnInstall(int i) {

    }

    @Override
    public void onCancel(int i) {

    }
}
