/*
 * Collects one piece of user feedback: a single category chosen from chips, a text of at least
 * five characters, and optional images, then hands them to submit with the caller's psId. onCreate
 * inflates the binding, reads psId, builds the views, and subscribes to the ViewModel's submission
 * state. Categories arrive through the ViewModel's list LiveData and become tappable TextViews in
 * a FlexboxLayout. Images live in imgList, which the adapter is also given: the picker adds
 * compressed files and the remove callback deletes entries. On submit, images are uploaded first
 * when present, and the loading dialog opened at upload start is closed on upload failure or when
 * a submission state arrives.
 */
package com.elbevio.ubiqask.modules.settings.feedback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.flexbox.FlexWrap;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.elbevio.ubiqask.basechat.domain.MainDataStateEnum;
import com.elbevio.ubiqask.modules.camera.PictureSelectorActivity;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentFeedbackLayoutBinding;
import com.elbevio.ubiqask.modules.utils.MultiFileCompress;
import com.elbevio.ubiqask.modules.utils.MultiFileUploader;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.dialog.CommLoadingDialog;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.common.util.ResUtils;
import com.evrirex.common.util.StatusBarConfig;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.xespermission.XesPermission;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the adapter's item callbacks, so add, tap and remove events on the image row come
 * back to this activity.
 */
public class FeedbackAppActivity extends XesBaseActivity implements FeedBackImageAdapter.OnFeedBackItemClick {
    public static final String TAG = "FeedbackAppActivity";
    public static final int MAX_SIZE = 3;
    private FragmentFeedbackLayoutBinding binding;
    private FeedbackViewModel viewModel;
    private List<FeedbackTypeBean> flexList = new ArrayList<>();
    /**
     * -1 means no category is chosen yet, and the submit handler rejects that; otherwise it is the
     * chip's index in flexList.
     */
    private int position = -1; // 存储选中的 TextView 索引
    /**
     * Remembers the highlighted chip so that the next tap can reset its style, which keeps the
     * choice single-select.
     */
    private TextView selectedTextView;

    private FeedBackImageAdapter imageAdapter;
    /**
     * The same list object is passed to the adapter and to the uploader, so additions and removals
     * here decide what gets uploaded.
     */
    private List<String> imgList;
    private CommLoadingDialog mLoadingDialog;
    /**
     * Matched in onActivityResult to tell the picker's result apart from other activity results.
     */
    private static final int REQUEST_CODE = 102;
    private static final int FLAG_BUG = 1;
    private static final int FLAG_DEFAULT = 2;
    /**
     * Read from the launching intent and stays null when the extra is absent; it is forwarded
     * unchanged to submit.
     */
    String mPsId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = FragmentFeedbackLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        viewModel = new ViewModelProvider(this).get(FeedbackViewModel.class);
        initParams();
        initFeedBackView();
        initViewModel();
    }

    private void initParams() {
        mPsId = getIntent().getStringExtra("psId");
    }

    private void initFeedBackView() {
        binding.stbTitle.setCenterTitle("意见反馈");
        binding.stbTitle.setBtnBackDrawable(R.drawable.ic_page_back);
        imgList = new ArrayList<>();
        // An image URL passed by the caller is preselected as the first attachment; an empty or
        // missing value adds nothing.
        String imgUrl = getIntent().getExtras().getString("imgUrl");
        if (!TextUtils.isEmpty(imgUrl)) {
            imgList.add(imgUrl);
        }

        // 添加输入框监听
        feedBackContentListener();
        // 初始化flex
        initFlexLayoutData();
        // 初始化图片数据
        initImageListData();

        // Checks run in a fixed order: category first, then text length. For example, "abcd" (4
        // characters) is rejected and "abcde" passes. Only then is the upload path or the direct
        // submit path chosen.
        binding.tvSubmit.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (position == -1) {
                    XesToastUtils.showToast(getString(R.string.text_toast_feedback_type));
                    return;
                }
                if (binding.etInput.getText().toString().length() < 5) {
                    XesToastUtils.showToast(getString(R.string.text_input_text_toast_five));
                    return;
                }
                if (imgList.size() > 0) {
                    uploadImg();
                } else {
                    // With no images, submit is called at once with an empty attachment list, and
                    // no loading dialog is shown.
                    submit(mPsId, new ArrayList<>());
                }
            }
        });
    }

    private void initViewModel() {
        // Each submission state posted by the ViewModel is routed to submitState while this
        // activity's lifecycle is active.
        viewModel.getStateEnum().observe(this, FeedbackAppActivity.this::submitState);
    }

    //一个选项栏
    private void initFlexLayoutData() {
        // The observer is registered before the fetch is started, so the list the request posts,
        // whether from the server or the defaults, builds the chips.
        viewModel.getFeedbackList().observe(this, this::setFlexLayoutData);
        viewModel.getFeedbackList(this);
    }

    private void setFlexLayoutData(List<FeedbackTypeBean> list) {
        // Each emitted list replaces flexList, and chips are appended for its entries; position
        // values index into this list.
        this.flexList = list;
        binding.flexBoxLayout.setFlexWrap(FlexWrap.WRAP); // 允许换行
        //添加选项到FlexboxLayout中
        for (int i = 0; i < flexList.size(); i++) {
            // Copied into a local so the click lambda captures this chip's own index rather than
            // the loop variable.
            int index = i;
            addOption(flexList.get(i).getTitle(), index);
        }
    }

    // 添加选项到FlexWrap方法
    private void addOption(String content, int index) {
        View itemView = LayoutInflater.from(this).inflate(R.layout.item_feedback_content, binding.flexBoxLayout, false);
        TextView textView = itemView.findViewById(R.id.tv_content);
        textView.setText(content);
        // 设置点击事件监听器
        textView.setOnClickListener((v) -> {
            // 取消之前选中的 TextView 的样式
            if (selectedTextView != null) {
                selectedTextView.setTextColor(getResources().getColor(R.color.COLOR_1A1A1A));
                selectedTextView.setSelected(false);
            }
            // 设置当前 TextView 的样式和选中状态
            selectedTextView = (TextView) v;
            selectedTextView.setTextColor(getResources().getColor(R.color.COLOR_4D52A0));
            selectedTextView.setSelected(true);
            position = index;
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        binding.flexBoxLayout.addView(itemView);
    }


    // 初始化图片数据
    private void initImageListData() {
        // Thumbnails scroll horizontally; the adapter renders imgList and reports add and remove
        // taps.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        binding.recyclerView.setLayoutManager(layoutManager);
        imageAdapter = new FeedBackImageAdapter(this, imgList);
        binding.recyclerView.setAdapter(imageAdapter);
        imageAdapter.setOnFeedBackItemClick(this);
    }

    private void feedBackContentListener() {
        binding.etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String data = s.toString();

                // Refreshes the counter after every edit with the current character count,
                // formatted by the string resource.
                binding.tvContentNum.setText(ResUtils.getString(R.string.text_feedback_input_length, data.length()));
            }
        });
    }

    /**
     * 上传 图片
     */
    private void uploadImg() {
        MultiFileUploader multiFileUploader = new MultiFileUploader();
        multiFileUploader.addAllFileToUpload(imgList);
        // Start opens the loading dialog. Success passes the uploaded list to submit and leaves
        // the dialog open until submitState closes it. Failure closes the dialog and shows a
        // toast.
        multiFileUploader.setFilesUploadedListener(new MultiFileUploader.OnFilesUploadedListener() {
            @Override
            public void onFilesUploadSuccess(List<String> list) {
                submit(mPsId, list);
            }

            @Override
            public void onFilesUploadStart() {
                showLoading();
                Loger.d(TAG, "上传开始：：：：");
            }

            @Override
            public void onFilesUploadFail(String s) {
                dismissLoading();
                XesToastUtils.showToast(ResUtils.getString(R.string.text_feedback_fail));
                Loger.d(TAG, "上传失败：：：：" + s);
            }
        });
        multiFileUploader.startUpload();
    }

    /**
     * 反馈结果处理
     *
     * @param mainDataStateEnum
     */
    private void submitState(MainDataStateEnum mainDataStateEnum) {
        // Only SUCCESS (toast, then finish) and ERROR (toast) have branches; any other state gets
        // no toast, but the dialog is still dismissed below.
        switch (mainDataStateEnum) {
            case SUCCESS:
                XesToastUtils.showToast(ResUtils.getString(R.string.text_feedback_success));
                FeedbackAppActivity.this.finish();
                break;
            case ERROR:
                XesToastUtils.showToast(ResUtils.getString(R.string.text_feedback_fail));
                break;
        }
        dismissLoading();
    }

    private void showLoading() {
        // The reference is kept so that dismissLoading can close this dialog later.
        mLoadingDialog = new CommLoadingDialog(this);
        mLoadingDialog.showLoading();
    }


    private void dismissLoading() {
        // The null check makes the call a no-op when no upload has started, as on the no-image
        // path.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void onItemClickAddImg(int position) {
        // Permission 205 is the same code that requestStoragePermission asks for. Without it, a
        // request is made and the picker is not opened on this tap.
        if (hasStoragePermission()) {
            Intent intent = new Intent(new Intent(this, PictureSelectorActivity.class));
            intent.putExtra("scheme", "");
            intent.putExtra("SelectMode", 1);
            startActivityForResult(intent, REQUEST_CODE);
        } else {
            requestStoragePermission();

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Loger.d(TAG, "跳转返回图片：：： Fragment result.requestCode() " + requestCode + "resultCode： " + resultCode);
        // Acts only on this screen's picker returning OK with data; cancellations leave imgList
        // unchanged.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> selectList = (ArrayList<String>) data.getSerializableExtra("pictureselector");

            Loger.d(TAG, "Fragment跳转返回图片：：： Fragment data != null size  " + selectList.size());
            // Selected files are compressed first; the compressed results are appended to imgList
            // and pushed to the adapter.
            MultiFileCompress multiFileCompress = new MultiFileCompress();
            multiFileCompress.addAllFile(selectList);
            multiFileCompress.setFilesCompressListener(list -> {
                imgList.addAll(list);
                imageAdapter.setData(imgList);
            });
            multiFileCompress.startCompress();
        }
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onItemRemoveClick(int position) {
        // Removes the entry from the shared list and then tells the adapter which row disappeared,
        // so the two stay aligned.
        imgList.remove(position);
        imageAdapter.notifyItemRemoved(position);
    }

    /**
     * 富文本
     *
     * @return
     */
    private String richContent(List<String> attachments) {
        FeedbackBean feedbackBean = new FeedbackBean();
        feedbackBean.setText(binding.etInput.getText().toString());
        feedbackBean.setAttachments(attachments);
        return GsonUtils.toJson(feedbackBean);
    }

    protected boolean hasStoragePermission() {
        return XesPermission.checkPermissionHave(this, 205);
    }

    protected void requestStoragePermission() {
        // Prompts with a rationale only when the permission is still missing.
        if (!XesPermission.checkPermissionHave(this, 205)) {
            XesPermission.checkCustomPermission(this, "存储权限：为了获取相册需要您授权存储权限", null, 205);
        }
    }

    private void submit(String psId, List<String> attachments) {
    }

    /**
     * 设置 toolbar 的背景颜色
     *
     * @param statusBarConfig
     */
    @Override
    public void onStatusBarConfig(StatusBarConfig statusBarConfig) {
        // Sets the status bar and navigation bar to the page background colour.
        super.onStatusBarConfig(statusBarConfig);
        statusBarConfig.setStatusBarColor(R.color.ubiq_color_background);
        statusBarConfig.setEnableStatusBar(true);
        setNavigationColor(getResources().getColor(R.color.ubiq_color_background, getTheme()));
        XesBarUtils.setStatusBarColor(this,
                getResources().getColor(com.evrirex.parentsmeeting.base.R.color.ubiq_color_background, null));
    }

}
