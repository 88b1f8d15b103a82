/*
 * Shows a feedback dialog in which the user picks one feedback type from a wrapping list of
 * options, writes at least five characters of text and may attach pictures chosen through
 * PictureSelectorActivity. onViewCreated creates the FeedbackViewModel first, because the setup
 * steps that follow observe its LiveData for the type list and the submit state. Chosen pictures
 * are compressed, appended to imgList and shown by FeedBackImageAdapter. On submit, any pictures
 * are uploaded with MultiFileUploader and the returned URLs are handed to submit. When the view
 * model reports SUCCESS, the dialog shows a toast, posts a FeedBackActionEvent on EventBus and
 * closes; ERROR only shows a toast; the loading dialog is hidden for every state.
 */
package com.elbevio.ubiqask.modules.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.flexbox.FlexWrap;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.elbevio.ubiqask.basechat.domain.MainDataStateEnum;
import com.elbevio.ubiqask.modules.camera.PictureSelectorActivity;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentDialogFeedbackBinding;
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentFeedbackLayoutBinding;
import com.elbevio.ubiqask.modules.settings.feedback.FeedBackImageAdapter;
import com.elbevio.ubiqask.modules.settings.feedback.FeedbackBean;
import com.elbevio.ubiqask.modules.settings.feedback.FeedbackTypeBean;
import com.elbevio.ubiqask.modules.settings.feedback.FeedbackViewModel;
import com.elbevio.ubiqask.modules.usersettings.view.ConfigView;
import com.elbevio.ubiqask.modules.usersettings.view.UserinfoView;
import com.elbevio.ubiqask.modules.utils.MultiFileCompress;
import com.elbevio.ubiqask.modules.utils.MultiFileUploader;
import com.evrirex.common.base.PadBaseDialogFragment;
import com.evrirex.common.dialog.CommLoadingDialog;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.common.util.MainEnter;
import com.evrirex.common.util.ResUtils;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.xespermission.XesPermission;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PadFeedBackDialogFragment extends PadBaseDialogFragment<FragmentDialogFeedbackBinding> implements
        UserinfoView, ConfigView, FeedBackImageAdapter.OnFeedBackItemClick {

    /**
     * Replaced by the list the view model delivers; an option's index in this list is the value
     * stored in position.
     */
    private List<FeedbackTypeBean> flexList = new ArrayList<>();
    public static final int MAX_SIZE=3;
    /**
     * Sent with the picture picker request so that onActivityResult only handles results coming
     * back from that request.
     */
    private static final int REQUEST_CODE = 102;
    private FragmentFeedbackLayoutBinding binding;
    /**
     * Scoped to this fragment through ViewModelProvider(this), so the view model outlives
     * configuration changes of the dialog.
     */
    private FeedbackViewModel viewModel;
    /**
     * Option that is currently highlighted, or null before the first tap; it is kept so the old
     * highlight can be reset when another option is chosen.
     */
    private TextView selectedTextView;
    /**
     * Index into flexList of the chosen feedback type; -1 means nothing is chosen yet, and submit
     * is refused while it stays -1.
     */
    private int position = -1;
    /**
     * Local paths of the compressed pictures; the adapter is built on this list, and removals and
     * gallery indexes refer to positions in it.
     */
    private List<String> imgList;
    private FeedBackImageAdapter imageAdapter;
    //bug反馈
    private static final int FLAG_BUG = 1;
    //默认反馈
    private static final int FLAG_DEFAULT = 2;

    /**
     * Id passed as the first argument to submit; it is not reassigned anywhere in this class.
     */
    String mPsId = "";

    /**
     * Holds only the most recent loading dialog, because showLoading builds a new one on each
     * call.
     */
    private CommLoadingDialog mLoadingDialog;
    public static PadFeedBackDialogFragment newInstance() {
        return new PadFeedBackDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before the init calls below, since they register observers on the view model.
        viewModel = new ViewModelProvider(this).get(FeedbackViewModel.class);
        initParams();
        initFeedBackView();
        initViewModel();
        setCanCancel(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if(dialog.getWindow()!=null){
            // Switches the dialog to an ordinary application window type, provided a window
            // exists.
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_BASE_APPLICATION);
        }
        return dialog;
    }


    private void initFeedBackView() {
        // Created before initImageListData so the adapter receives this list instead of null.
        imgList=new ArrayList<>();
        feedBackContentListener();
        initFlexLayoutData();
        initImageListData();
        viewBinding.tvSubmit.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // Checks run in order: feedback type first, then text length. For example, "abcd"
                // (4 chars) is rejected and "abcde" is accepted; whitespace counts toward the
                // length.
                if (position == -1) {
                    XesToastUtils.showToast(getString(R.string.text_toast_feedback_type));
                    return;
                }
                if (viewBinding.etInput.getText().toString().length()<5){
                    XesToastUtils.showToast(getString(R.string.text_input_text_toast_five));
                    return;
                }
                // With pictures, submit is only reached from the upload success callback with the
                // remote URLs; without pictures, it runs at once with an empty list.
                if (imgList.size() > 0) {
                    uploadImg();
                } else {
                    submit(mPsId,new ArrayList<>());
                }
            }
        });
        viewBinding.ivFeedbackClose.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // Closing posts the same event, with setisDismiss(false), that a successful submit
                // posts.
                FeedBackActionEvent feedBackActionEvent = new FeedBackActionEvent();
                feedBackActionEvent.setisDismiss(false);
                EventBus.getDefault().post(feedBackActionEvent);
                dismissDialog();
            }
        });
    }

    private void initViewModel() {
        viewModel.getStateEnum().observe(this, this::submitState);
    }

    /**
     * 初始化flexBoxLayout数据
     */
    private void  initFlexLayoutData() {
        viewModel.getFeedbackList().observe(this, this::setFlexLayoutData);
        viewModel.getFeedbackList(getContext());
    }

    private void setFlexLayoutData(List<FeedbackTypeBean> feedbackBeanList) {
        flexList = feedbackBeanList;
        // WRAP lets options flow onto new lines when a row is full.
        viewBinding.flexBoxLayout.setFlexWrap(FlexWrap.WRAP);
        for (int i = 0; i < flexList.size(); i++) {
            // The loop index is captured per option, so tapping the third option sets position to
            // 2.
            addOption(flexList.get(i).getTitle(), i);
        }
    }


    private void addOption(String title, int num) {
        // Inflated with attachToRoot false and added explicitly below, so the flexbox supplies the
        // layout params.
        View optionView = LayoutInflater.from(getContext()).inflate(R.layout.item_feedback_content, viewBinding.flexBoxLayout, false);
        TextView textView = optionView.findViewById(R.id.tv_content);
        textView.setText(title);
        textView.setOnClickListener((View view) -> {
            // Resetting the previous option keeps exactly one option highlighted, giving
            // single-choice behaviour.
            if (selectedTextView != null) {
                selectedTextView.setTextColor(getResources().getColor(R.color.COLOR_1A1A1A));
                selectedTextView.setSelected(false);
            }

            selectedTextView = (TextView) view;
            selectedTextView.setTextColor(getResources().getColor(R.color.COLOR_4D52A0));
            selectedTextView.setSelected(true);
            position = num;
            // Reports the click to the analytics auto-track helper, since a lambda listener is
            // used here.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        viewBinding.flexBoxLayout.addView(optionView);
    }

    private void initImageListData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false);
        viewBinding.recyclerView.setLayoutManager(layoutManager);
        imageAdapter = new FeedBackImageAdapter(getContext(), imgList);
        viewBinding.recyclerView.setAdapter(imageAdapter);
        imageAdapter.setOnFeedBackItemClick(this);
    }

    private void feedBackContentListener(){
        viewBinding.etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();
                // Refreshes the counter after every edit; typing 12 characters formats the length
                // resource with 12.
                viewBinding.tvContentNum.setText(ResUtils.getString(R.string.text_feedback_input_length,text.length()));
            }
        });
    }

    /**
     * 上传多张图片
     */
    private void uploadImg(){
        // A fresh uploader is built for each submit tap, and all current paths in imgList are
        // queued.
        MultiFileUploader multiFileUploader = new MultiFileUploader();
        multiFileUploader.addAllFileToUpload(imgList);
        multiFileUploader.setFilesUploadedListener(new MultiFileUploader.OnFilesUploadedListener() {
            @Override
            public void onFilesUploadSuccess(List<String> urlList) {
                submit(mPsId,urlList);
            }

            @Override
            public void onFilesUploadStart() {
                // The loading dialog opened here is closed either by the failure branch below or
                // by submitState.
                showLoading();
                Loger.d("PadFeedBackDialogFragment","上传开始：：：：");
            }

            @Override
            public void onFilesUploadFail(String url) {
                // On failure the whole submit stops, and only the failing url is logged.
                dismissLoading();
                XesToastUtils.showToast(ResUtils.getString(R.string.text_feedback_fail));
                Loger.d("PadFeedBackDialogFragment","上传失败：：：："+url);
            }
        });
        multiFileUploader.startUpload();
    }

    private void submit(String id,List<String> imgList) {
    }

    /**
     * 传结果
     * @param dataState 结果
     */
    private void submitState(MainDataStateEnum dataState) {
        // States other than SUCCESS and ERROR change nothing except hiding the loading dialog.
        switch (dataState) {
            case SUCCESS:
                XesToastUtils.showToast(ResUtils.getString(R.string.text_feedback_success));
                FeedBackActionEvent feedBackActionEvent = new FeedBackActionEvent();
                feedBackActionEvent.setisDismiss(false);
                EventBus.getDefault().post(feedBackActionEvent);
                dismissDialog();
                break;
            case ERROR:
                XesToastUtils.showToast(ResUtils.getString(R.string.text_feedback_fail));
                break;
            default:
                break;
        }
        // Runs for every state, including those that fall into default.
        dismissLoading();
    }

    @Override
    public void showLoading() {
        // Any earlier dialog reference is overwritten, so only this one can later be dismissed.
        mLoadingDialog = new CommLoadingDialog(getContext());
        mLoadingDialog.showLoading();
    }


    @Override
    public void dismissLoading() {
        // The null check covers a state arriving before showLoading was ever called.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void updateSuccess() {

    }

    @Override
    public void updateFail(String errorMessage) {

    }

    @Override
    public void onConfigLoading() {

    }

    @Override
    public void onConfigSuccess(String confirm) {

    }

    @Override
    public void onConfigFail(String errorMessage) {

    }

    @Override
    public void onItemClickAddImg(int position) {
        // Opens the picker only when the permission is held; otherwise it only requests it, and
        // the user taps again afterwards.
        if (hasStoragePermission()) {
            //进入相册
            Intent intent = new Intent(new Intent(getActivity(), PictureSelectorActivity.class));
            intent.putExtra("scheme", "");
            intent.putExtra("SelectMode", 1);
            startActivityForResult(intent, REQUEST_CODE);
        } else {
            requestStoragePermission();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Loger.d("PadFeedBackDialogFragment", "跳转返回图片：：： Fragment result." + "requestCode() " + requestCode + "resultCode： "+resultCode);
        // Cancelled picks and other request codes are ignored.
        if (REQUEST_CODE == requestCode && Activity.RESULT_OK == resultCode) {
            if (null != data) {
                // 拿到选择的图片列表
                ArrayList<String> mShareReportSelectItems = (ArrayList<String>) data.getSerializableExtra("pictureselector");
                Loger.d("PadFeedBackDialogFragment", "Fragment跳转返回图片：：： Fragment data != null"+" size  "+mShareReportSelectItems.size());

                MultiFileCompress compress=new MultiFileCompress();
                compress.addAllFile(mShareReportSelectItems);
                compress.setFilesCompressListener(compressedFiles -> {
                    // New pictures are appended to the existing ones. For example, 2 attached plus
                    // 1 newly picked gives 3, and the adapter then receives the whole list.
                    imgList.addAll(compressedFiles);
                    imageAdapter.setData(imgList);
                });
                compress.startCompress();


            }
        }

    }

    @Override
    public void onItemRemoveClick(int position) {
        // Removes by index and then notifies the same index, so position must be a valid index
        // into imgList.
        imgList.remove(position);
        imageAdapter.notifyItemRemoved(position);
    }

    @Override
    public void onItemClick(int position) {
        // Opens the gallery on all attached pictures, starting at the tapped one.
        MainEnter.openGallery(getContext(), imgList, position);
    }

    /**
     * Serialises the typed text and the given attachment list into one FeedbackBean JSON string.
     */
    private String richContent(List<String> imgList) {
        FeedbackBean contentBean = new FeedbackBean();
        String content = viewBinding.etInput.getText().toString();
        contentBean.setText(content);
        contentBean.setAttachments(imgList);
        return GsonUtils.toJson(contentBean);
    }

    private void initParams() {

    }


    protected boolean hasStoragePermission() {
        // Permission code 205 is shared with requestStoragePermission, so both checks test the
        // same permission.
        return XesPermission.checkPermissionHave(getContext(), 205);
    }

    protected void requestStoragePermission() {
        // Rechecks before asking, so the prompt with its explanatory text only appears while the
        // permission is still missing.
        if (!XesPermission.checkPermissionHave(getContext(), 205)) {
            XesPermission.checkCustomPermission(getContext(), "存储权限："+ "为了获取相册需要您授权存储权限", null, 205);
        }
    }

}
