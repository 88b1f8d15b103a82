/*
 * Hosts the PictureSelector library's gallery fragment for picking images, set up from intent
 * extras that choose single or multiple selection and a maximum count. In single mode, the
 * library's result reaches onSelectFinish, which returns the picked LocalMedia list to the caller
 * as an activity result. In multiple mode, the bottom bar's select button runs onSelectConfirm.
 * That method reads the library's shared SelectorConfig, then either compresses the files and
 * opens the scheme route, or returns the files as a result. A grid selection callback keeps the
 * button's enabled state in step with that shared selection.
 */
package com.elbevio.ubiqask.modules.camera;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.luck.picture.lib.PictureSelectorFragment;
import com.luck.picture.lib.app.PictureAppMaster;
import com.luck.picture.lib.basic.IBridgePictureBehavior;
import com.luck.picture.lib.basic.PictureCommonFragment;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.MediaExtraInfo;
import com.luck.picture.lib.interfaces.OnGridItemSelectAnimListener;
import com.luck.picture.lib.interfaces.OnInjectLayoutResourceListener;
import com.luck.picture.lib.interfaces.OnSelectLimitTipsListener;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.SelectMainStyle;
import com.luck.picture.lib.style.TitleBarStyle;
import com.luck.picture.lib.utils.MediaUtils;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.metahome.databinding.ActivityPictureSelectorBinding;
import com.elbevio.ubiqask.modules.utils.MultiFileCompress;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.business.JumpBll;
import com.evrirex.common.padland.PadAdapterUtils;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.common.util.ResUtils;
import com.evrirex.common.util.StatusBarConfig;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;

import java.util.ArrayList;

/**
 * Implements the library's bridge interface so the embedded selector fragment can deliver its
 * finished result to onSelectFinish.
 */
public class PictureSelectorActivity extends XesBaseActivity implements IBridgePictureBehavior {

    private static final String TAG = "PictureSelectorActivity";
    private ActivityPictureSelectorBinding viewBinding;
    /**
     * True only when the select mode extra is 2; it decides whether the bottom confirm bar is
     * shown.
     */
    boolean isMultiplePic = false;

    /**
     * Compresses the chosen files before they are handed to a scheme target; created in initData.
     */
    private MultiFileCompress mMultiFileCompress;

    /**
     * Read in initData; 2 means multiple selection and any other value means single. The raw value
     * is also passed to setSelectionMode.
     */
    public static final String KEY_SELECT_MODEL = "SelectMode";//单选，多选
    public static final String KEY_MAX_NUM = "maxNum";//图片最大个数
    /**
     * Route opened after compression; when it is missing or empty, onSelectConfirm returns the
     * selection to the caller instead.
     */
    public static final String KEY_SCHEME = "scheme";//跳转页面

    private int mSelectMode = 1;// 默认单选

    private int mMaxNum = 1; // 图片最大数量

    /**
     * Can become null after initData if the extra is absent; it is only checked with
     * TextUtils.isEmpty, which treats null as empty.
     */
    private String mSchemeUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewBinding = ActivityPictureSelectorBinding.inflate(getLayoutInflater());
        setContentView(viewBinding.getRoot());

        // initData must run first, because initView reads isMultiplePic and addPictureSelector
        // reads mMaxNum and mSelectMode.
        initData();
        initView();
        addPictureSelector();
    }

    private void initData() {
        mSelectMode = getIntent().getIntExtra(KEY_SELECT_MODEL, 1);
        mMaxNum = getIntent().getIntExtra(KEY_MAX_NUM, 1);
        mSchemeUrl = getIntent().getStringExtra(KEY_SCHEME);
        isMultiplePic = mSelectMode == 2; // 2 为多选
        mMultiFileCompress = new MultiFileCompress();
    }

    private void initView() {
        viewBinding.stbTitle.setLoginBackgroundColor(R.color.COLOR_F9F9F9);
        viewBinding.stbTitle.setCenterTitle(ResUtils.getString(R.string.gallery_title));
        // Only multiple selection gets the confirm bar; single picks come back through
        // onSelectFinish.
        viewBinding.clBottom.setVisibility(isMultiplePic ? View.VISIBLE : View.GONE);

        viewBinding.tvSelect.setOnClickListener(new OnUnDoubleClickListener() { // 防止暴力点击
            @Override
            public void onUnDoubleClick(View view) {
                onSelectConfirm();
            }
        });
    }

    /**
     * Reads the selection from the library's shared SelectorConfig, not from the fragment. A null
     * or empty selection shows a tip and returns early, leaving the page open and the config
     * untouched.
     */
    private void onSelectConfirm() {
        SelectorConfig selectorConfig = SelectorProviders.getInstance().getSelectorConfig();

        ArrayList<LocalMedia> selectedResult = selectorConfig.getSelectedResult();
        if (selectedResult == null || selectedResult.size() == 0) {
            XesToastUtils.showToast(ResUtils.getString(R.string.gallery_select_tips));
            return;
        }

        if (!TextUtils.isEmpty(mSchemeUrl)) {//压缩图片后再进入下一页
            // Files are added before the listener is set; when the listener is called, it turns
            // the compressed files into JSON, opens the scheme URI with that string, then closes
            // this page.
            mMultiFileCompress.addAllFile(selectedResult);
            mMultiFileCompress.setFilesCompressListener(files -> {
                String  multiFiles = GsonUtils.toJson(files);
                JumpBll.getInstance(mContext).startMoudle(Uri.parse(mSchemeUrl),multiFiles);
                finish();
            });
            mMultiFileCompress.startCompress();
        } else {
            Intent intent = new Intent();
            // Uses the same extra key as onSelectFinish, so callers read one key whichever path
            // produced the result.
            intent.putExtra("pictureselector", selectedResult);
            setResult(RESULT_OK, intent);
            finish();
        }

        // Reached on both branches once the result has been handed off; the early return for an
        // empty selection skips it.
        selectorConfig.destroy();

    }

    /**
     * Builds the library fragment with a custom style and listeners, then adds it into
     * fragment_container. The library's title bar is hidden, and the activity sets up its own
     * stbTitle in initView.
     */
    private void addPictureSelector() {
        PictureSelectorStyle selectorStyle = new PictureSelectorStyle();
        TitleBarStyle titleBarStyle = new TitleBarStyle();
        titleBarStyle.setHideTitleBar(true);//隐藏标题栏
        SelectMainStyle selectMainStyle = new SelectMainStyle();

        selectMainStyle.setMainListBackgroundColor(ContextCompat.getColor(mContext, R.color.white));

        // 边距、颜色、数字样式
        selectMainStyle.setAdapterItemSpacingSize(XesDensityUtils.dp2px(2));

        selectMainStyle.setSelectNumberStyle(true);
        selectMainStyle.setSelectBackground(R.drawable.bg_picture_selector);
        selectMainStyle.setAdapterSelectTextColor(getResources().getColor(R.color.white));

        selectorStyle.setTitleBarStyle(titleBarStyle);
        selectorStyle.setSelectMainStyle(selectMainStyle);

        // Three columns on phones; six when the pad adapter rules report that this page supports
        // pad layout.
        int spanCount = 3; // 每一行item个数
        boolean supportPad = PadAdapterUtils.getPadAdapterRules().isPageSupportPad(this);
        if (supportPad) {
            spanCount = 6;
        }

        // The same mSelectMode that sets isMultiplePic is passed to the library, so the bottom bar
        // and the library's selection mode always agree.
        PictureSelectorFragment fragment = PictureSelector.create(mContext)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GalleryImageEngine.createGlideEngine())
                .setMaxSelectNum(mMaxNum)
                .setImageSpanCount(spanCount)
                .setSelectionMode(mSelectMode)
                .setSelectorUIStyle(selectorStyle)
                .isPreviewFullScreenMode(false) // 设置预览样式
                .isDisplayCamera(false)  // 是否显示拍照按钮
                .isPreviewImage(true)//是否可预览图片
                .isDirectReturnSingle(true)
                .setInjectLayoutResourceListener(new MeOnInjectLayoutResourceListener())//是否重写构建布局
                .setSelectLimitTipsListener(new MeSelectLimitTipsListener())//输出提示
                .setGridItemSelectAnimListener(onGridItemSelectAnimListener)
                .build();
        // commitAllowingStateLoss lets the add go ahead even if the activity state has already
        // been saved, at the cost of the transaction not being restored.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, fragment, fragment.getFragmentTag())
                .commitAllowingStateLoss();

    }

    @Override
    public void onStatusBarConfig(StatusBarConfig statusBarConfig) {
        super.onStatusBarConfig(statusBarConfig);
        statusBarConfig.setStatusBarColor(R.color.COLOR_F9F9F9);
        statusBarConfig.setEnableStatusBar(true);
    }

    /**
     * Only RESULT_OK results are forwarded; any other code leaves the activity open. The list goes
     * under the "pictureselector" key, matching onSelectConfirm.
     */
    @Override
    public void onSelectFinish(PictureCommonFragment.SelectorResult result) {
        if (result.mResultCode == RESULT_OK) {
            ArrayList<LocalMedia> list = PictureSelector.obtainSelectorList(result.mResultData);
            Intent intent = new Intent();
            intent.putExtra("pictureselector", list);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * For each item, fills in missing dimensions through file() before logging, so the logged
     * width and height are the measured values.
     */
    private void analyticalSelectResults(ArrayList<LocalMedia> result) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Result\n");
        for (LocalMedia media : result) {
            file(media);
            stringBuilder.append(media.getAvailablePath()).append("\n");
            Log.i(TAG, "文件名: " + media.getFileName());
            Log.i(TAG, "是否压缩:" + media.isCompressed());
            Log.i(TAG, "压缩:" + media.getCompressPath());
            Log.i(TAG, "原图:" + media.getPath());
            Log.i(TAG, "绝对路径:" + media.getRealPath());
            Log.i(TAG, "是否裁剪:" + media.isCut());
            Log.i(TAG, "裁剪:" + media.getCutPath());
            Log.i(TAG, "是否开启原图:" + media.isOriginal());
            Log.i(TAG, "原图路径:" + media.getOriginalPath());
            Log.i(TAG, "沙盒路径:" + media.getSandboxPath());
            Log.i(TAG, "原始宽高: " + media.getWidth() + "x" + media.getHeight());
            Log.i(TAG, "裁剪宽高: " + media.getCropImageWidth() + "x" + media.getCropImageHeight());
            Log.i(TAG, "文件大小: " + media.getSize());
        }
    }

    /**
     * Acts only when width or height is 0. Images are measured with this activity as context,
     * videos with the library's app context, and other MIME types keep their zero size. Example:
     * an image reporting 1080 by 0 is re-measured, and both fields are overwritten.
     */
    private void file(LocalMedia media) {
        if (media.getWidth() == 0 || media.getHeight() == 0) {
            if (PictureMimeType.isHasImage(media.getMimeType())) {
                MediaExtraInfo imageExtraInfo = MediaUtils.getImageSize(this, media.getPath());
                media.setWidth(imageExtraInfo.getWidth());
                media.setHeight(imageExtraInfo.getHeight());
            } else if (PictureMimeType.isHasVideo(media.getMimeType())) {
                MediaExtraInfo videoExtraInfo = MediaUtils.getVideoSize(PictureAppMaster.getInstance().getAppContext(), media.getPath());
                media.setWidth(videoExtraInfo.getWidth());
                media.setHeight(videoExtraInfo.getHeight());
            }
        }
    }

    /**
     * Called by the library on each grid select or unselect; it enables the confirm button only
     * while the shared selection holds at least one item.
     */
    private OnGridItemSelectAnimListener onGridItemSelectAnimListener = new OnGridItemSelectAnimListener() {
        @Override
        public void onSelectItemAnim(View view, boolean isUncheck) {
            SelectorConfig selectorConfig = SelectorProviders.getInstance().getSelectorConfig();
            selectorConfig.getSelectCount();
            if (selectorConfig.getSelectedResult() != null && selectorConfig.getSelectedResult().size() > 0) {
                viewBinding.tvSelect.setText(ResUtils.getString(R.string.gallery_composition_correct));

                viewBinding.tvSelect.setEnabled(true);
            } else {
                viewBinding.tvSelect.setEnabled(false);
                viewBinding.tvSelect.setText(ResUtils.getString(R.string.gallery_composition_correct));
            }
        }
    };

    /**
     * Asks the library to inflate a custom layout for resource source 1, the selector fragment
     * according to the inline note, and returns 0 for every other source.
     */
    private class MeOnInjectLayoutResourceListener implements OnInjectLayoutResourceListener {
        @Override
        public int getLayoutResourceId(Context context, int resourceSource) {
            switch (resourceSource) {
                case 1://PictureSelectorFragment 需要重写的布局
                    return R.layout.ps_custom_fragment_selector_override;
                default:
                    return 0;
            }
        }
    }

    /**
     * Shows the same toast built from mMaxNum for every limit type, and returns true to report
     * that the tip was shown here.
     */
    private class MeSelectLimitTipsListener implements OnSelectLimitTipsListener {

        @Override
        public boolean onSelectLimitTips(Context context, LocalMedia media, SelectorConfig config, int limitType) {
            XesToastUtils.showToast(ResUtils.getString(R.string.camera_max_num, mMaxNum));
            return true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the page without setting a result, so the caller receives RESULT_CANCELED
        // unless a result was set earlier.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Last non-default orientation passed to setRequestedOrientation; stays -1 until one arrives.
     */
    private int preRequestedOrientation = -1;


    /**
     * After the base class applies orientation, copies the remembered value into the shared
     * SelectorConfig so the library requests the same orientation.
     */
    @Override
    public void setScreenOrientationIfNeed() {
        super.setScreenOrientationIfNeed();
        SelectorProviders.getInstance().getSelectorConfig().requestedOrientation = preRequestedOrientation;
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Requests of -1 are ignored entirely, so neither the window orientation nor
        // preRequestedOrientation changes.
        if (requestedOrientation != -1){//-1为系统默认的值
            boolean isPad = PadAdapterUtils.getPadAdapterRules().isPageSupportPad(this);
            if (isPad){
                super.setRequestedOrientation(requestedOrientation);
            }else {
                super.setRequestedOrientation(requestedOrientation);
            }
            preRequestedOrientation = requestedOrientation;
        }
    }

}
