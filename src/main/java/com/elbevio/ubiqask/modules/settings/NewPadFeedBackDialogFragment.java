/*
 * Collects user feedback in a pad-sized dialog: a rating from a five-button radio group, labels
 * ticked under each feedback type, free text, an optional phone number and compressed pictures.
 * Submitting checks the rating, the phone and, for ratings 1 to 3, that a label or some text is
 * given. If pictures are attached they are uploaded first and their URLs go to the view model's
 * submit call; otherwise it submits at once. LiveData from the fragment-scoped view model supplies
 * the label groups, a QR image URL and the submit state, which shows toasts, posts an EventBus
 * event and closes the dialog on success. imgList and userSelect are the state shared across these
 * steps.
 */
package com.elbevio.ubiqask.modules.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.elbevio.ubiqask.basechat.domain.MainDataStateEnum;
import com.elbevio.ubiqask.modules.camera.PictureSelectorActivity;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentDialogNewfeedbackBinding;
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentFeedbackLayoutBinding;
import com.elbevio.ubiqask.modules.setting.feedback.FeedBackData;
import com.elbevio.ubiqask.modules.setting.feedback.FeedBackTypePadAdapter;
import com.elbevio.ubiqask.modules.setting.feedback.Label;
import com.elbevio.ubiqask.modules.setting.feedback.UpLoadLabel;
import com.elbevio.ubiqask.modules.settings.feedback.FeedBackImageAdapter2;
import com.elbevio.ubiqask.modules.settings.feedback.FeedbackBean;
import com.elbevio.ubiqask.modules.settings.feedback.FeedbackTypeBean;
import com.elbevio.ubiqask.modules.settings.feedback.FeedbackViewModel;
import com.elbevio.ubiqask.modules.settings.feedback.NewFeedbackAppActivity;
import com.elbevio.ubiqask.modules.usersettings.view.ConfigView;
import com.elbevio.ubiqask.modules.usersettings.view.UserinfoView;
import com.elbevio.ubiqask.modules.utils.MultiFileCompress;
import com.elbevio.ubiqask.modules.utils.MultiFileUploader;
import com.evrirex.common.base.PadMaxHeightBaseDialogFragment;
import com.evrirex.common.dialog.CommLoadingDialog;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.common.util.MainEnter;
import com.evrirex.common.util.ResUtils;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.xespermission.XesPermission;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The loading callbacks are used by this dialog; the user info and config callbacks are
 * implemented empty.
 */
public class NewPadFeedBackDialogFragment extends PadMaxHeightBaseDialogFragment<FragmentDialogNewfeedbackBinding>
        implements UserinfoView, ConfigView, FeedBackImageAdapter2.OnFeedBackItemClick {
    public static final String TAG = "NewPadFeedBackDialogFragment";
    private FeedbackViewModel viewModel;
    private FeedBackTypePadAdapter feedBackListAdapter;
    private CommLoadingDialog mLoadingDialog;
    private FragmentFeedbackLayoutBinding binding;
    private FeedBackImageAdapter2 imageAdapter;
    /**
     * Local paths of compressed pictures; the same list instance is handed to the image adapter,
     * so changes here show up there once the adapter is notified.
     */
    private List<String> imgList;
    private static final int FLAG_BUG = 1;
    private static final int FLAG_DEFAULT = 2;
    /**
     * The picker is launched with the literal 102, which equals this value, so the result check in
     * onActivityResult matches it.
     */
    private static final int REQUEST_CODE = 102;
    public static final int MAX_SIZE = 3;
    private TextView selectedTextView;
    private List<FeedbackTypeBean> flexList = new ArrayList<>();
    private int position = -1;
    /**
     * 0 means no rating chosen yet; 1 to 5 follow rb_feedback1 to rb_feedback5 and the value is
     * sent as the rating on submit.
     */
    private int userSelect = 0;
    /**
     * Passed unchanged as the psId argument of every submit.
     */
    String mPsId = "";

    public static NewPadFeedBackDialogFragment newInstance() {
        return new NewPadFeedBackDialogFragment();
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be set before the init calls below, since each of them observes or calls this view
        // model.
        viewModel = new ViewModelProvider(this).get(FeedbackViewModel.class);
        initParams();
        initView();
        initFeedBackView();
        // Registers the submit-state observers before the second label request below is made.
        initViewModel();
        initFlexLayoutData();
        setCanCancel(false); // 点击屏幕不消失
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The window may be null, so its type is changed only when it exists.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow()!=null){
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_BASE_APPLICATION);
        }
        return dialog;
    }

    private void initParams() {
    }

    private void initView() {
        // For ratings 1 to 3 the labels are reloaded only when arriving from 0, 4 or 5, so moving
        // between 1 and 3 keeps the ticked labels; moving from 4 to 2 rebuilds the list. Ratings 4
        // and 5 hide the label list, and submit then skips label collection.
        viewBinding.rgFeedback.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == R.id.rb_feedback1) {
                    if (!(userSelect == 1) && !(userSelect == 2) && !(userSelect == 3)) {
                        initFlexLayoutData();
                    }
                    userSelect = 1;
                    viewBinding.rvFeedback.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.rb_feedback2) {
                    if (!(userSelect == 1) && !(userSelect == 2) && !(userSelect == 3)) {
                        initFlexLayoutData();
                    }
                    userSelect = 2;
                    viewBinding.rvFeedback.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.rb_feedback3) {
                    if (!(userSelect == 1) && !(userSelect == 2) && !(userSelect == 3)) {
                        initFlexLayoutData();
                    }
                    userSelect = 3;
                    viewBinding.rvFeedback.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.rb_feedback4) {
                    userSelect = 4;
                    viewBinding.rvFeedback.setVisibility(View.GONE);
                } else if (checkedId == R.id.rb_feedback5) {
                    userSelect = 5;
                    viewBinding.rvFeedback.setVisibility(View.GONE);
                }
                // Reports the checked change to the Sensors Data auto-track SDK.
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });
    }

    private void initFeedBackView() {
        imgList = new ArrayList<>();
        feedBackContentListener();
        initFlexLayoutData();
        initImageListData();
        viewBinding.ivFeedbackClose.setOnClickListener(new OnUnDoubleClickListener() {
            public void onUnDoubleClick(View v) {
                dismissDialog();
            }
        });

        viewBinding.tvSubmit.setOnClickListener(new OnUnDoubleClickListener() {
            public void onUnDoubleClick(View v) {
                // userSelect is still 0 when no radio button has been checked.
                if (userSelect == 0) {
                    XesToastUtils.showToast("请给我们打个分吧");
                    return;
                }
                // Phone is optional. Both the emptiness test and validation use the trimmed text,
                // so input made only of spaces counts as no phone.
                if (!viewBinding.etPhone.getText().toString().trim().isEmpty()
                        && !isValidPhoneNumber(viewBinding.etPhone.getText().toString().trim())) {
                    XesToastUtils.showToast("手机号格式有误");
                    return;
                }
                // May be null if the label request has not delivered data, in which case the loop
                // below reads no group.
                FeedBackData feedBackData = viewModel.getFeedBackTypeList().getValue();
                ArrayList<UpLoadLabel> upLoadLabelArrayList = new ArrayList<>();
                // Labels are collected and required only for ratings 1 to 3.
                if (userSelect <= 3) {
                    // The position i in the adapter matches the index in getLabelList(). Every row
                    // must currently have a view holder, because its FlexboxLayout children are
                    // read straight from the live views. With no labels loaded (their request failed)
                    // no group is read.
                    for (int i = 0; feedBackData != null && i < feedBackData.getLabelList().size(); i++) {
                        // Child j of a group's FlexboxLayout matches label j of that group, and a
                        // label counts as ticked when its view is selected. Example: labels A, B,
                        // C with only the second child selected give ["B"] with that group's type.
                        List<View> views = NewFeedbackAppActivity.getAllViews(
                                (FlexboxLayout) viewBinding.rvFeedback.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_feedback_type_boxLayout));
                        ArrayList<String> label = new ArrayList<>();
                        for (int j = 0; j < views.size(); j++) {
                            if (views.get(j).isSelected()) {
                                label.add(feedBackData.getLabelList().get(i).getLabel().get(j));
                            }
                        }
                        // Groups with nothing ticked are left out of the upload list.
                        if (!label.isEmpty())
                            upLoadLabelArrayList.add(new UpLoadLabel(label, feedBackData.getLabelList().get(i).getType()));
                    }
                    // Text length is not trimmed here, so text made only of spaces passes this
                    // check.
                    if (upLoadLabelArrayList.isEmpty() && viewBinding.etInput.getText().length() == 0) {
                        XesToastUtils.showToast("请选择具体问题");
                        return;
                    }

                }


                // With pictures, submit runs only from the upload success callback, using the
                // returned URLs; without them an empty attachment list is sent.
                if (imgList.size() > 0) {
                    uploadImg(upLoadLabelArrayList);//上传图片
                } else {
                    submit(mPsId, new ArrayList<>(), upLoadLabelArrayList);
                }
            }
        });

    }


    /**
     * Runs on each emission of the image URL LiveData, center-cropping into ivQRCode and showing
     * the placeholder if loading fails.
     */
    private void initImgUrl(String url) {
        Loger.d(TAG, "initImgUrlinitImgUrl2 " + url);
        ImageLoader.with(getContext())
                .load(url)
                .scaleType(ImageView.ScaleType.CENTER_CROP)
                .error(R.drawable.bg_preview_palceholder)
                .into(viewBinding.ivQRCode);
    }


    private void initViewModel() {
        viewModel.getStateEnum().observe(this, this::submitState);
        viewModel.getStateList().observe(this, this::submitList);
    }

    /**
     * Observers use the fragment as lifecycle owner; the final call starts the request whose
     * result reaches initFeedBackType through LiveData.
     */
    private void initFlexLayoutData() {
        viewModel.getFeedBackTypeList().observe(this, this::initFeedBackType);
        Loger.d(TAG, "initImgUrlinitImgUrl1");
        viewModel.getImgUrl().observe(this, this::initImgUrl);
        viewModel.getFeedbackTypeList(getContext());
    }

    /**
     * Builds a new layout manager and adapter on every emission, so ticked labels are reset; the
     * image adapter is rebuilt over the same imgList, so picked pictures stay.
     */
    private void initFeedBackType(FeedBackData feedBackData) {
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        viewBinding.rvFeedback.setLayoutManager(manager);
        feedBackContentListener();
        initImageListData();
        feedBackListAdapter = new FeedBackTypePadAdapter(feedBackData.getLabelList());
        viewBinding.rvFeedback.setAdapter(feedBackListAdapter);
    }

    /**
     * Click callbacks from the image adapter come back to this fragment's add, remove and
     * item-click handlers.
     */
    private void initImageListData() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        viewBinding.recyclerView.setLayoutManager(manager);
        imageAdapter = new FeedBackImageAdapter2(getContext(), imgList);
        viewBinding.recyclerView.setAdapter(imageAdapter);
        imageAdapter.setOnFeedBackItemClick(this);
    }

    private void feedBackContentListener() {
        viewBinding.etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String str = editable.toString();
                // The counter shows the untrimmed length, spaces included.
                viewBinding.tvContentNum.setText(ResUtils.getString(R.string.text_feedback_input_length, str.length()));
            }
        });
    }

    /**
     * The loading dialog shown at upload start stays up after success until submitState dismisses
     * it; on failure it is closed here and a toast shown.
     */
    private void uploadImg(ArrayList<UpLoadLabel> upLoadLabelArrayList) {
        MultiFileUploader uploader = new MultiFileUploader();
        uploader.addAllFileToUpload(imgList);
        uploader.setFilesUploadedListener(new MultiFileUploader.OnFilesUploadedListener() {
            @Override
            public void onFilesUploadSuccess(List<String> fileUrls) {
                submit(mPsId, fileUrls, upLoadLabelArrayList);
            }

            @Override
            public void onFilesUploadStart() {
                showLoading();
                Loger.d(TAG, "上传开始：：：：");
            }

            @Override
            public void onFilesUploadFail(String errorMessage) {
                dismissLoading();
                XesToastUtils.showToast(ResUtils.getString(R.string.text_feedback_fail));
                Loger.d(TAG, "上传失败：：：：" + errorMessage);
            }
        });
        uploader.startUpload();
    }


    /**
     * The phone is sent trimmed, matching the value that validation used.
     */
    private void submit(String psId, List<String> attachments, ArrayList<UpLoadLabel> upLoadLabelArrayList) {
        // Text is sent as typed while the phone is trimmed; for ratings 4 and 5 the label list is
        // empty.
        viewModel.submitFeedbackContent(getContext(), psId, viewBinding.etInput.getText().toString(), attachments, viewBinding.etPhone.getText().toString().trim(), userSelect, upLoadLabelArrayList);
    }

    /**
     * Success toasts, posts a FeedBackActionEvent with isDismiss false and closes the dialog;
     * UPLOAD_ERROR only toasts, leaving the form open for another try.
     */
    private void submitState(MainDataStateEnum state) {
        switch (state) {
            case SUCCESS:
                XesToastUtils.showToast(ResUtils.getString(R.string.text_feedback_success));
                FeedBackActionEvent event = new FeedBackActionEvent();
                event.setisDismiss(false);
                EventBus.getDefault().post(event);
                dismissDialog();
                break;
            case UPLOAD_ERROR:
                XesToastUtils.showToast(ResUtils.getString(R.string.text_feedback_fail));
                break;
        }
        // Runs for every state, including those not named in the switch.
        dismissLoading();
    }

    /**
     * Every branch is empty, so any state only dismisses the loading dialog.
     */
    private void submitList(MainDataStateEnum state) {
        switch (state) {
            case LOADING:
                break;
            case SUCCESS:
                break;
            case ERROR:
                break;
        }
        dismissLoading();
    }

    @Override
    public void showLoading() {
        // A new dialog replaces the field each time, so dismissLoading closes only the most recent
        // one.
        mLoadingDialog = new CommLoadingDialog(getContext());
        mLoadingDialog.showLoading();
    }

    @Override
    public void dismissLoading() {
        // Null when loading was never shown.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void updateSuccess() {

    }

    @Override
    public void updateFail(String errorMsg) {

    }

    @Override
    public void onItemClickAddImg(int position) {
        // When permission is missing it is only requested; the picker does not open until the user
        // taps again.
        if (hasStoragePermission()) {
            Intent intent = new Intent(new Intent(getActivity(), PictureSelectorActivity.class));
            intent.putExtra("scheme", "");
            intent.putExtra("SelectMode", 1);
            startActivityForResult(intent, 102);
        } else {
            requestStoragePermission();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Loger.d("PadFeedBackDialogFragment", "跳转返回图片：：： Fragment result.requestCode() " + requestCode + "resultCode： " + resultCode);
        // Cancelled picks and other request codes are ignored.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList result = (ArrayList) data.getSerializableExtra("pictureselector");
            Loger.d("PadFeedBackDialogFragment", "Fragment跳转返回图片：：： Fragment data != null size  " + result.size());
            //压缩
            MultiFileCompress compress = new MultiFileCompress();
            compress.addAllFile(result);//压缩文件集合
            // Compressed paths are appended, so new picks add to those already in the list.
            compress.setFilesCompressListener(compressed -> {
                //压缩完成拿到新的图片集合
                imgList.addAll(compressed);
                imageAdapter.setData(imgList);
            });
            compress.startCompress();
        }
    }

    @Override
    public void onItemRemoveClick(int position) {
        // Removal is by index; later items shift down one place.
        imgList.remove(position);
        imageAdapter.notifyItemRemoved(position);
    }

    @Override
    public void onItemClick(int position) {
        // Opens the gallery over the full list at the tapped picture.
        MainEnter.openGallery(getContext(), imgList, position);
    }

    /**
     * Wraps the current text and the given attachments in a FeedbackBean and serializes it with
     * Gson.
     */
    private String richContent(List<String> attachments) {
        FeedbackBean feedbackBean = new FeedbackBean();
        feedbackBean.setText(viewBinding.etInput.getText().toString());
        feedbackBean.setAttachments(attachments);
        return GsonUtils.toJson(feedbackBean);
    }


    /**
     * Checks the same permission code, 205, that requestStoragePermission asks for.
     */
    protected boolean hasStoragePermission() {
        return XesPermission.checkPermissionHave(getContext(), 205);
    }

    protected void requestStoragePermission() {
        // Asks only when the permission is still missing, with a rationale string about album
        // access.
        if (!XesPermission.checkPermissionHave(getContext(), 205)) {
            XesPermission.checkCustomPermission(getContext(), "存储权限：为了获取相册需要您授权存储权限", null, 205);
        }
    }

    /**
     * The config callbacks take no action in this dialog.
     */
    @Override
    public void onConfigLoading() {
    }

    @Override
    public void onConfigSuccess(String url) {
    }

    @Override
    public void onConfigFail(String url) {
    }


    /**
     * Empty input is false; otherwise the whole string must be 11 digits, starting with 1 followed
     * by 3 to 9. Example: 13812345678 passes, 12812345678 fails on the second digit, 1381234567
     * fails with only 10 digits.
     */
    private boolean isValidPhoneNumber(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        }
        String phoneRegex = "^1[3-9]\\d{9}$";
        return phoneNumber.matches(phoneRegex);
    }

}
