/*
 * Collects user feedback on one screen. The user picks one of five radio options, and for the
 * first three a list of label groups from the view model is shown as rows of selectable views. The
 * user can also enter free text and an optional phone number, and attach images through a picker
 * that compresses what it returns. On submit the click handler checks the input and rebuilds the
 * chosen labels from the row views. It uploads any images first, then passes everything to
 * FeedbackViewModel, whose state LiveData drives the status page, the loading dialog and closing
 * the screen.
 */
package com.elbevio.ubiqask.modules.settings.feedback;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.flexbox.FlexboxLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.elbevio.ubiqask.basechat.domain.MainDataStateEnum;
import com.elbevio.ubiqask.modules.camera.PictureSelectorActivity;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.metahome.databinding.ActivityNewFeedbackLayoutBinding;
import com.elbevio.ubiqask.modules.setting.feedback.FeedBackData;
import com.elbevio.ubiqask.modules.setting.feedback.FeedBackTypeAdapter;
import com.elbevio.ubiqask.modules.setting.feedback.UpLoadLabel;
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
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.xespermission.XesPermission;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the image adapter's callbacks, so the adapter reports add and remove taps here, and
 * this activity owns imgList as the list of local paths or URLs to upload.
 */
public class NewFeedbackAppActivity extends XesBaseActivity implements FeedBackImageAdapter2.OnFeedBackItemClick {
    // 最大上传个数
    public static final int MAX_SIZE = 3;
    public static final String TAG = "NewFeedbackAppActivity";

    /**
     * Request code shared by startActivityForResult in onItemClickAddImg and the check in
     * onActivityResult, so only picker results are handled.
     */
    private static final int REQUEST_CODE = 102;
    private CommLoadingDialog mLoadingDialog;
    /**
     * Holds an optional imgUrl passed in the intent, then the compressed files the picker returns;
     * removal by position keeps it in step with the image adapter's rows.
     */
    private List<String> imgList;
    private ActivityNewFeedbackLayoutBinding binding;
    private FeedBackTypeAdapter feedBackListAdapter;
    private FeedbackViewModel viewModel;
    private static final int FLAG_BUG = 1;
    private static final int FLAG_DEFAULT = 2;
    private TextView selectedTextView;
    private FeedBackImageAdapter2 imageAdapter;
    private List<FeedbackTypeBean> flexList = new ArrayList<>();
    /**
     * 0 means no radio choice yet and blocks submit; 1 to 5 follow rb_feedback1 to rb_feedback5,
     * and only 1 to 3 collect labels.
     */
    private int userSelect = 0;
    /**
     * Set once the keyboard has been seen, so the padding reset runs only after a keyboard has
     * pushed the layout up, not on every layout pass before that.
     */
    private boolean hasShowKeyboard = false;

    @Override
    public void onItemClick(int position) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The binding is inflated before the view model and every init method, because they all
        // reach views through it; initViewModel runs before initFlexLayoutData so the list-state
        // observer exists when the label fetch is requested.
        super.onCreate(savedInstanceState);
        binding = ActivityNewFeedbackLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        viewModel = new ViewModelProvider(this).get(FeedbackViewModel.class);
        initParams();
        initViews();
        initToolbar();
        initFeedBackView();
        initViewModel();
        initFlexLayoutData();
        initKeyboardAdapter();
    }

    private void initKeyboardAdapter() {
        // Detects the soft keyboard by comparing the window's visible frame with the full root
        // height on every layout pass.
        ViewTreeObserver.OnGlobalLayoutListener layoutListener =
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        Rect visibleDisplayFrame = new Rect();
                        binding.rootView.getWindowVisibleDisplayFrame(visibleDisplayFrame);
                        int rootViewHeight = binding.rootView.getRootView().getHeight();
                        // Whatever the visible frame hides at the bottom counts as keyboard, e.g.
                        // a root height of 2000 and a visible bottom of 1200 give 800.
                        int keyboardHeight   = rootViewHeight - visibleDisplayFrame.bottom;
                        Log.d(TAG,"rootLayout.rootView.height: " + visibleDisplayFrame+
                                " " + rootViewHeight +" "+ keyboardHeight);
                        View view = binding.rootView;
                        // Bottom gaps up to 15% of the root height count as system bars, not a
                        // keyboard: with 2000 the limit is 300, so 800 pads the root by 800, while
                        // a 100 gap means no keyboard.
                        if (keyboardHeight > rootViewHeight * 0.15) {
                            hasShowKeyboard = true;
                            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(),
                                    view.getPaddingRight(),   keyboardHeight);


                        } else if (hasShowKeyboard) {
                            // Only the bottom padding is cleared, keeping left, top and right;
                            // this branch runs on every later layout pass without a keyboard, not
                            // just the first one.
                            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(),
                                    view.getPaddingRight(), 0);

                        }
                    }
                };
        binding.rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    private void initViews() {

        binding.stbTitle.setCenterTitle("意见反馈");
        binding.stbTitle.setBtnBackDrawable(com.elbevio.ubiqask.modules.metahome.R.drawable.ic_page_back);

        // Each checked option updates userSelect and whether the label list is visible; options 4
        // and 5 hide the list and submit no labels.
        binding.rgFeedback.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_feedback1) {
                    // Labels are fetched again only when moving from no choice, 4 or 5 to one of 1
                    // to 3; switching among 1 to 3 keeps the rows and the selections already made
                    // in them.
                    if (userSelect != 1 && userSelect != 2 && userSelect != 3) {
                        initFlexLayoutData();
                    }
                    userSelect = 1;
                    binding.rvFeedback.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.rb_feedback2) {
                    if (userSelect != 1 && userSelect != 2 && userSelect != 3) {
                        initFlexLayoutData();
                    }
                    userSelect = 2;
                    binding.rvFeedback.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.rb_feedback3) {
                    if (userSelect != 1 && userSelect != 2 && userSelect != 3) {
                        initFlexLayoutData();
                    }
                    userSelect = 3;
                    binding.rvFeedback.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.rb_feedback4) {
                    userSelect = 4;
                    binding.rvFeedback.setVisibility(View.GONE);
                } else if (checkedId == R.id.rb_feedback5) {
                    userSelect = 5;
                    binding.rvFeedback.setVisibility(View.GONE);
                }
                // Passes the checked change on to the analytics library's auto-tracking.
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }

        });
        TextView errorRetry = binding.clBaseStatusPage.layoutPageErrorRetry.findViewById(R.id.tv_load_retry);
        // The retry button on the error page refetches the label list, which goes through the same
        // observers and the list-state handling.
        errorRetry.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View view) {
                initFlexLayoutData();
            }
        });
    }

    private void initParams() {
        // Read once in onCreate; used only when the feedback is submitted.
        mPsId = getIntent().getStringExtra("psId");
    }

    String mPsId = null;

    private void initFeedBackView() {
        imgList = new ArrayList<>();
        // A non-empty imgUrl extra shows up as the first attached image before the user picks
        // anything.
        Bundle extras = getIntent().getExtras();
        String imgUrl = extras.getString("imgUrl");
        if (!TextUtils.isEmpty(imgUrl)) {
            imgList.add(imgUrl);
        }

        // The counter listener and the image list are set up before the submit button, which reads
        // imgList at click time.
        feedBackContentListener();
        initImageListData();
        binding.tvSubmit.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View view) {
                // Checks run in order and each one that fails stops the click with a toast: first
                // a radio choice, then the phone format, then labels or text for options 1 to 3.
                if (userSelect == 0) {
                    XesToastUtils.showToast("请给我们打个分吧");
                    return;
                }
                // The phone number is optional. It is checked only when the trimmed field is
                // non-empty, and the trimmed text must pass the check.
                if (!binding.etPhone.getText().toString().trim().isEmpty()){
                    if (!isValidPhoneNumber(binding.etPhone.getText().toString().trim())){
                        XesToastUtils.showToast("手机号格式有误");
                        return;
                    }
                }

                // Labels come from the rows the adapter has bound, taken in the same order as the
                // loaded label groups; if the data has not arrived yet, no labels are checked or
                // sent.
                FeedBackData data = viewModel.getFeedBackTypeList().getValue();
                ArrayList<UpLoadLabel> labelList = new ArrayList<>();

                if (data != null) {
                    if (userSelect<=3){
                        for (int i = 0; i < data.getLabelList().size(); i++) {
                            // Row i of the RecyclerView must hold label group i, and its flexbox
                            // must hold one leaf view per label in the same order as getLabel().
                            FlexboxLayout flexboxLayout = binding.rvFeedback.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_feedback_type_boxLayout);

                            List<View> allViews = getAllViews(flexboxLayout);
                            ArrayList<String> temp = new ArrayList<>();
                            for (int j = 0; j < allViews.size(); j++) {
                                if (allViews.get(j).isSelected()) {
                                    // The index of a selected leaf view picks the label text, e.g.
                                    // with labels A, B, C and the second and third views selected,
                                    // temp becomes B, C for that group's type.
                                    temp.add(data.getLabelList().get(i).getLabel().get(j));
                                }
                            }
                            // Groups with nothing selected are left out, so labelList holds only
                            // groups with at least one pick.
                            if (!temp.isEmpty()) {
                                labelList.add(new UpLoadLabel(temp, data.getLabelList().get(i).getType()));
                            }
                        }
                        // Under options 1 to 3 the user must give at least one label or some text;
                        // whitespace alone counts as text here because the length is not trimmed.
                        if (labelList.isEmpty()){
                            if (binding.etInput.getText().length() == 0) {
                                XesToastUtils.showToast("请选择具体问题");
                                return;
                            }
                        }
                    }
                }

                // With images, submission waits for the upload and sends the uploaded URLs;
                // without, it submits at once with an empty URL list.
                if (imgList.size() > 0) {
                    uploadImg(labelList);
                } else {
                    submit(mPsId,new ArrayList<>(),labelList);
                }
            }
        });
    }


    private boolean isValidPhoneNumber(String phoneNumber) {
        // 检查是否为null或空字符串
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        }
        // 正则表达式匹配11位中国大陆手机号
        String regex = "^1[3-9]\\d{9}$";
        // The whole string must match: 11 digits, a leading 1, and a second digit from 3 to 9, so
        // a number starting 12 or one with 10 digits fails.
        return phoneNumber.matches(regex);
    }


    private void initViewModel() {
        // getStateEnum drives the submit outcome and getStateList drives the label list page; both
        // handlers dismiss the loading dialog in every case.
        viewModel.getStateEnum().observe(this, this::submitState);
        viewModel.getStateList().observe(this, this::submitList);
    }

    private void initFlexLayoutData() {
        // Registers the label and image URL observers and then asks the view model to fetch; it
        // runs from onCreate, from the radio handler and from the retry button.
        viewModel.getFeedBackTypeList().observe(this, this::initFeedBackType);
        viewModel.getImgUrl().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String url) {
                initImgUrl(url);
            }
        });
        viewModel.getFeedbackTypeList(this);


    }

    private void initImageListData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        binding.recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is given imgList itself, which later add and remove calls update through
        // setData and notifyItemRemoved.
        imageAdapter = new FeedBackImageAdapter2(this, imgList);
        binding.recyclerView.setAdapter(imageAdapter);
        imageAdapter.setOnFeedBackItemClick(this);
    }

    /**
     * Each label update builds a new adapter, so selections in the old rows are dropped and the
     * submit handler reads fresh rows.
     */
    private void initFeedBackType(FeedBackData feedBackData) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        binding.rvFeedback.setLayoutManager(linearLayoutManager);
        Loger.d(TAG, "initFeedBackTypeinitFeedBackType" + feedBackData.getLabelList().toString());
        feedBackListAdapter = new FeedBackTypeAdapter(feedBackData.getLabelList());
        binding.rvFeedback.setAdapter(feedBackListAdapter);
    }

    private void initImgUrl(String url) {
        // 加载二维码
        Loger.d(TAG, "initImgUrlinitImgUrl3 " + url);
        // Loads the URL from the view model into ivQRCode with 8 rounded corners; the same
        // drawable is shown while loading and on error.
        ImageLoader.with(mContext).load(url).scaleType(ImageView.ScaleType.CENTER_CROP).rectRoundCorner(8)
                .placeHolder(com.elbevio.ubiqask.modules.metahome.R.drawable.bg_tutor_corrections)
                .error(com.elbevio.ubiqask.modules.metahome.R.drawable.bg_tutor_corrections)
                .into(binding.ivQRCode);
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
                String string = s.toString();
                // Shows the current length of the text through a format string and runs on every
                // edit, including deletions.
                binding.tvContentNum.setText(ResUtils.getString(R.string.text_feedback_input_length, string.length()));
            }
        });//创建一个TextWatch对象
    }

    private void uploadImg(ArrayList<UpLoadLabel> labels) {
        MultiFileUploader fileUploader = new MultiFileUploader();
        // Uploads every entry in imgList, which at this point holds local files from the picker
        // and possibly the intent's imgUrl.
        fileUploader.addAllFileToUpload(imgList);
        fileUploader.setFilesUploadedListener(new MultiFileUploader.OnFilesUploadedListener() {
            @Override
            public void onFilesUploadSuccess(List<String> imageList) {//上传成功

                // The loading dialog stays up through submit; submitState dismisses it when the
                // view model reports a result.
                submit(mPsId,imageList,labels);
            }

            @Override
            public void onFilesUploadStart() {//上传开始
                // Starts the loading dialog once the upload begins; a failure dismisses it and
                // shows the fail string, with no retry.
                showLoading();
                Loger.d(TAG, "上传开始：：：：");
            }

            @Override
            public void onFilesUploadFail(String message) {//上传失败
                dismissLoading();
                XesToastUtils.showToast(ResUtils.getString(R.string.text_feedback_fail));
                Loger.d(TAG, "上传失败：：：：" + message);
            }
        });
        fileUploader.startUpload();//执行上传
    }

    private void submitState(MainDataStateEnum mainDataStateEnum) {
        // SUCCESS shows the success string, hides every status layout and closes the activity;
        // UPLOAD_ERROR only shows the fail string and leaves the form as it is.
        switch (mainDataStateEnum) {
            case SUCCESS:
                XesToastUtils.showToast(ResUtils.getString(R.string.text_feedback_success));
                binding.clBaseStatusPage.ctlDataEmpty.setVisibility(View.GONE);
                binding.clBaseStatusPage.layoutLoadingDialog.setVisibility(View.GONE);
                binding.clBaseStatusPage.layoutPageErrorRetry.setVisibility(View.GONE);
                finish();
                break;
            case EMPTY:
                binding.nesFeedback.setVisibility(View.GONE);
                binding.clBaseStatusPage.ctlDataEmpty.setVisibility(View.VISIBLE);
                break;
            case LOADING:
                binding.nesFeedback.setVisibility(View.GONE);
                binding.clBaseStatusPage.layoutLoadingDialog.setVisibility(View.VISIBLE);
                break;
            case ERROR:
                binding.nesFeedback.setVisibility(View.GONE);
                binding.clBaseStatusPage.layoutPageErrorRetry.setVisibility(View.VISIBLE);
                break;
            case UPLOAD_ERROR:
                XesToastUtils.showToast(ResUtils.getString(R.string.text_feedback_fail));
                break;
        }
        // Runs after every state, so the dialog opened for an upload is closed whatever the
        // outcome.
        dismissLoading();
    }

    private void submitList(MainDataStateEnum mainDataStateEnum) {
        // Unlike submitState, SUCCESS here reveals the form scroll view; EMPTY, LOADING and ERROR
        // hide it and show the matching status layout, and other states change no views.
        switch (mainDataStateEnum) {
            case SUCCESS:
                binding.clBaseStatusPage.ctlDataEmpty.setVisibility(View.GONE);
                binding.clBaseStatusPage.layoutLoadingDialog.setVisibility(View.GONE);
                binding.clBaseStatusPage.layoutPageErrorRetry.setVisibility(View.GONE);
                binding.nesFeedback.setVisibility(View.VISIBLE);
                break;
            case EMPTY:
                binding.nesFeedback.setVisibility(View.GONE);
                binding.clBaseStatusPage.ctlDataEmpty.setVisibility(View.VISIBLE);
                break;
            case LOADING:
                binding.nesFeedback.setVisibility(View.GONE);
                binding.clBaseStatusPage.layoutLoadingDialog.setVisibility(View.VISIBLE);
                break;
            case ERROR:
                binding.nesFeedback.setVisibility(View.GONE);
                binding.clBaseStatusPage.layoutPageErrorRetry.setVisibility(View.VISIBLE);
                break;

        }
        dismissLoading();
    }

    private void showLoading() {
        // Creates a new dialog on each call and keeps only the latest one in the field.
        mLoadingDialog = new CommLoadingDialog(this);
        mLoadingDialog.showLoading();
    }

    private void dismissLoading() {
        // Safe to call when no dialog was ever created or it is already closed, which happens
        // because both state handlers call it on every update.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }


    @Override
    public void onItemClickAddImg(int position) {

        // Without the permission the tap only triggers the request; the picker does not open until
        // the user taps again.
        if (hasStoragePermission()) {
            //选择图片
            Intent startSpeakSet = new Intent(new Intent(this, PictureSelectorActivity.class));
            startSpeakSet.putExtra("scheme", "");
            startSpeakSet.putExtra("SelectMode", 1);
            startActivityForResult(startSpeakSet, REQUEST_CODE);
        } else {
            requestStoragePermission();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Loger.d(TAG, "跳转返回图片：：： Fragment result.requestCode() " + requestCode + "resultCode： " + resultCode);
        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_OK && data != null) {
                // The picker returns its paths under the pictureselector key; they are compressed
                // first, and only the compressed results are added to imgList and shown.
                ArrayList<String> list = (ArrayList<String>) data.getSerializableExtra("pictureselector");
                Loger.d(TAG, "Fragment跳转返回图片：：： Fragment data != null size  " + list.size());
                MultiFileCompress compress = new MultiFileCompress();
                compress.addAllFile(list);
                compress.setFilesCompressListener(compressList -> {
                    // Appends to what is already attached, so earlier images and the intent's
                    // imgUrl stay.
                    imgList.addAll(compressList);
                    imageAdapter.setData(imgList);
                });
                compress.startCompress();//执行压缩

            }
        }
    }

    @Override
    public void onItemRemoveClick(int position) {
        // Removes from the list the adapter shows and reports only that row, so the following rows
        // move up by one.
        imgList.remove(position);
        imageAdapter.notifyItemRemoved(position);
    }

    private void submit(String psId,List<String> imgUrls, ArrayList<UpLoadLabel> labels) {
        // The phone number is sent trimmed, the value the check in the submit handler uses.
        viewModel.submitFeedbackContent(this, psId, binding.etInput.getText().toString(), imgUrls,binding.etPhone.getText().toString().trim(), userSelect, labels);
    }

    private String richContent(List<String> imageUrls) {
        // Wraps the text and the given image URLs in a FeedbackBean and serializes it to JSON with
        // Gson.
        FeedbackBean feedbackBean = new FeedbackBean();
        feedbackBean.setText(binding.etInput.getText().toString());
        feedbackBean.setAttachments(imageUrls);
        return GsonUtils.toJson(feedbackBean);
    }

    private void initToolbar() {


    }

    protected boolean hasStoragePermission() {
        // The check here and the request below use the same code, 205.
        return XesPermission.checkPermissionHave(this, 205);
    }

    protected void requestStoragePermission() {
        // Asks only when the permission is still missing, showing the given explanation text with
        // the request.
        if (!XesPermission.checkPermissionHave(this, 205)) {
            XesPermission.checkCustomPermission(this, "存储权限：为了获取相册需要您授权存储权限", null, 205);
        }
    }

    @Override
    public void onStatusBarConfig(StatusBarConfig statusBarConfig) {
        super.onStatusBarConfig(statusBarConfig);
        // Sets both the status bar and the navigation bar to white, through the config and
        // directly through XesBarUtils.
        statusBarConfig.setStatusBarColor(R.color.white);
        statusBarConfig.setEnableStatusBar(true);
        setNavigationColor(getResources().getColor(R.color.white, getTheme()));
        XesBarUtils.setStatusBarColor(this, getResources().getColor(R.color.white, null));
    }

    /**
     * Walks the tree depth first and returns only leaf views; ViewGroups are never included, and a
     * non-group root comes back as a one-item list.
     */
    public static List<View> getAllViews(View root) {
        List<View> viewList = new ArrayList<>();
        if (!(root instanceof ViewGroup)) {
            viewList.add(root);
            return viewList;
        }

        ViewGroup rootView = (ViewGroup) root;
        for (int i = 0; i < rootView.getChildCount(); i++) {
            View childView = rootView.getChildAt(i);
            viewList.addAll(getAllViews(childView));
        }
        return viewList;
    }

}
