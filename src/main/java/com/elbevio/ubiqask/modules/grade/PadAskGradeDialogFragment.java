/*
 * Shows a grade picker as a three-column grid grouped under header sections, and either just
 * reports the picked grade to a listener (simple mode) or saves it to the user's profile through
 * UserinfoBll. When the view is created, the fragment wires the views and builds the adapter, then
 * loads grade data from the cached app config or requests it. onConfigSuccess parses the data,
 * fills the adapter and preselects the current grade. mGradeLists is shared with the adapter, and
 * each section item holds its own selected flag. The setters should be called before the view is
 * created, since getSelectedGrade reads them during setup and when data arrives.
 */
package com.elbevio.ubiqask.modules.grade;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.reflect.TypeToken;
import com.elbevio.ubiqask.basechat.config.bean.ConfigEntity;
import com.elbevio.ubiqask.modules.basechat.config.AskAppConfig;
import com.elbevio.ubiqask.modules.main.home.personal.PersonGradeEvent;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentGradeBinding;
import com.elbevio.ubiqask.modules.metahome.databinding.ViewBaseDialogTitleBinding;
import com.elbevio.ubiqask.modules.usersettings.bll.UserinfoBll;
import com.elbevio.ubiqask.modules.usersettings.view.ConfigView;
import com.elbevio.ubiqask.modules.usersettings.view.UserinfoView;
import com.evrirex.common.base.PadBaseDialogFragment;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.dialog.grade.AskGradeEntity;
import com.evrirex.common.dialog.grade.AskGradeSection;
import com.evrirex.common.dialog.grade.GradeDataParser;
import com.evrirex.common.dialog.grade.OnGradeSelectedListener;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.common.event.MineEvent;
import com.evrirex.common.sensor.SensorsDataUtils;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.common.util.ResUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.log.Loger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PadAskGradeDialogFragment extends PadBaseDialogFragment<FragmentGradeBinding> implements UserinfoView, ConfigView {

    private UserinfoBll mUserinfoBll;

    /**
     * Handed to AskGradeLeftAdapter in initGradeView, so click positions from the adapter index
     * straight into this list.
     */
    private List<AskGradeSection<AskGradeEntity>> mGradeLists = new ArrayList<>();
    /**
     * Stays null until an item is selected, and onGradeConfirm stops with a toast while it is
     * null; updateSuccess and onCallbackSelected dereference it without a check.
     */
    private AskGradeEntity mCurrGradeEntity;
    private AskGradeLeftAdapter mAdapter;

    private OnGradeSelectedListener mGradeSelectedListener;
    private boolean isSimpleSelected = false;//是否为简单的选择年级
    private boolean isShowToast = true;
    /**
     * Used for preselection only in simple mode; the default 0 becomes the string "0", which is
     * not empty, so the search looks for an item with id 0.
     */
    private int mGradeId;

    public void setGradeSelectedListener(OnGradeSelectedListener listener) {
        mGradeSelectedListener = listener;
    }

    public void setSimpleSelected(boolean isSimple) {
        isSimpleSelected = isSimple;
    }

    public void setSelectedGrade(int gradeId) {
        mGradeId = gradeId;
    }

    /**
     * 更新年级成功时，是否显示toast提示
     */
    public void setShowToast(boolean isSHow) {
        isShowToast = isSHow;
    }

    public static PadAskGradeDialogFragment newInstance() {
        return new PadAskGradeDialogFragment();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The fragment is passed as both the UserinfoView and the ConfigView, so update and config
        // results come back to the overrides below.
        mUserinfoBll = new UserinfoBll(this);
        mUserinfoBll.setConfigView(this);
        // initGradeView must create mAdapter before getGradeData, because getGradeData can call
        // onConfigSuccess directly, which adds data to mAdapter.
        initView();
        initGradeView();
        getGradeData();
    }

    private ViewBaseDialogTitleBinding includeBinding = null;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Set here so that initView, which runs later from onViewCreated, can use the title bar.
        includeBinding = ViewBaseDialogTitleBinding.bind(view);//获取到当前view对象，然后通过.bind方法绑定一个布局
        return view;
    }

    private void initView() {
        includeBinding.tvTitleName.setText(ResUtils.getString(R.string.userinfo_grade_title_change));
        // Closing posts PersonGradeEvent even though nothing was saved; dismissal then runs
        // onDismiss, which notifies onGradeCancel.
        includeBinding.ivTitleClose.setOnClickListener((v) -> {
            EventBus.getDefault().post(new PersonGradeEvent());
            dismissDialog();
        });
        viewBinding.tvGradeConfirm.setOnClickListener((view) -> {
            onGradeConfirm();
        });
        viewBinding.layoutPageErrorRetry.tvLoadRetry.setOnClickListener((v) -> {
            onRetryClick();
        });
        viewBinding.layoutLoadingDialog.setOnClickListener((view) -> {
            //拦截点击事件，防止加载页下的页面响应
        });
        SensorsDataUtils.trackByShow("imp_gradeChangePage");
    }

    private void initGradeView() {
        mAdapter = new AskGradeLeftAdapter(mGradeLists);

        viewBinding.rvGrade.setLayoutManager(new GridLayoutManager(getContext(), 3));
        viewBinding.rvGrade.setAdapter(mAdapter);
        // mGradeLists is normally still empty here, so nothing is preselected yet; onConfigSuccess
        // runs this again after items are added.
        getSelectedGrade();
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //设置一级标题不可选择
                if (!mGradeLists.get(position).isHeader()) {
                    setSelectPosition(position);
                }
            }
        });

    }

    private void getGradeData() {
        // A non-empty cached config string is parsed at once, with no loading view; otherwise the
        // request goes through mUserinfoBll, which has this fragment as its ConfigView.
        String gradeDataStr = AppBll.getInstance().getConfigData();
        if (!XesStringUtils.isEmpty(gradeDataStr)) {
            onConfigSuccess(gradeDataStr);
        } else {
            mUserinfoBll.getGradeList();
        }
    }

    /**
     * Content is made INVISIBLE rather than GONE, so it keeps its place in the layout while
     * hidden.
     */
    private void showLoadingView() {
        viewBinding.layoutPageLoading.getRoot().setVisibility(View.VISIBLE);
        viewBinding.layoutPageErrorRetry.getRoot().setVisibility(View.GONE);
        viewBinding.layoutPageContent.setVisibility(View.INVISIBLE);
    }

    private void showErrorView() {
        viewBinding.layoutPageLoading.getRoot().setVisibility(View.GONE);
        viewBinding.layoutPageErrorRetry.getRoot().setVisibility(View.VISIBLE);
        viewBinding.layoutPageContent.setVisibility(View.INVISIBLE);
    }

    private void showDataView() {
        viewBinding.layoutPageLoading.getRoot().setVisibility(View.GONE);
        viewBinding.layoutPageErrorRetry.getRoot().setVisibility(View.GONE);
        viewBinding.layoutPageContent.setVisibility(View.VISIBLE);
    }

    /**
     * Three outcomes: without a selection it only toasts; in simple mode it reports to the
     * listener and closes without saving; otherwise it sends an update unless the grade is
     * unchanged.
     */
    private void onGradeConfirm() {
        if (mCurrGradeEntity == null) {
            XesToastUtils.showToast(ResUtils.getString(R.string.user_grade_tips_null));
            return;
        }

        if (isSimpleSelected) {
            onCallbackSelected();
            EventBus.getDefault().post(new PersonGradeEvent());
            dismissDialog();
            return;
        }

        // Compares the stored code string with the selected id as text, e.g. code "3" and id 3
        // give the same-grade toast and no request.
        String oldGradeId = UserBll.getInstance().getMyUserInfoEntity().getGradeCode();
        if (oldGradeId != null && oldGradeId.equals(String.valueOf(mCurrGradeEntity.getId()))) {
            XesToastUtils.showToast(ResUtils.getString(R.string.user_grade_tips_same));
            return;
        }

        SensorsDataUtils.track("chat_grade_click");
        // Passes null as the first argument and the grade id as the second; the result arrives in
        // updateSuccess or updateFail.
        mUserinfoBll.updateUserNameAndGrade(null, mCurrGradeEntity.getId());
        // Tracked as soon as the request is sent, before its outcome is known.
        sensorsTrack(oldGradeId, String.valueOf(mCurrGradeEntity.getId()));
    }

    private void getSelectedGrade() {
        String selectedGrade;
        if (isSimpleSelected) {
            selectedGrade = mGradeId + "";
        } else {
            selectedGrade = UserBll.getInstance().getMyUserInfoEntity().getGradeCode();
        }
        // With no saved grade, nothing is preselected and mCurrGradeEntity stays null.
        if (XesStringUtils.isEmpty(selectedGrade)) {
            return;
        }
        for (int position = 0; position < mGradeLists.size(); position++) {
            //设置一级标题不可选择
            if (!mGradeLists.get(position).isHeader() && selectedGrade.equals(String.valueOf(mGradeLists.get(position).getGradeEntity().getId()))) {
                // Each match resets every other flag, so if several items match, the last one
                // stays selected.
                setSelectPosition(position);
            }
        }
    }

    /**
     * Leaves exactly one item flagged, headers included in the clearing pass, then refreshes the
     * whole grid.
     */
    private void setSelectPosition(int position) {
        for (int i = 0; i < mGradeLists.size(); i++) {
            if (position == i) {
                mGradeLists.get(i).setSelected(true);
            } else {
                mGradeLists.get(i).setSelected(false);
            }
        }
        mCurrGradeEntity = mGradeLists.get(position).getGradeEntity();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading() {
        // While the update runs, back-cancel and the close button are disabled, and
        // layoutLoadingDialog covers the page and swallows taps.
        setCanCancel(false);
        if (viewBinding != null && includeBinding != null) {
            includeBinding.ivTitleClose.setClickable(false);
        }
        if (viewBinding != null && viewBinding.layoutLoadingDialog != null) {
            viewBinding.layoutLoadingDialog.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dismissLoading() {
        setCanCancel(true);
        if (viewBinding != null && includeBinding != null) {
            includeBinding.ivTitleClose.setClickable(true);
        }
        if (viewBinding != null && viewBinding.layoutLoadingDialog != null) {
            viewBinding.layoutLoadingDialog.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateSuccess() {
        // A result that comes back after the fragment is destroyed is ignored.
        if (isDestroyed()) {
            return;
        }
        MyUserInfoEntity entity = UserBll.getInstance().getMyUserInfoEntity();
        // Writing the new code into the cached profile makes a later confirm with the same item
        // hit the same-grade check.
        entity.setGradeName(mCurrGradeEntity.getGrade());
        entity.setGradeCode(String.valueOf(mCurrGradeEntity.getId()));
        UserBll.getInstance().saveMyUserInfo(entity);
        if (isShowToast) {
            XesToastUtils.showToast(ResUtils.getString(R.string.user_grade_tips_update_success));
        }
        onCallbackSelected();
        dismissDialog();
        EventBus.getDefault().post(new PersonGradeEvent());
        EventBus.getDefault().post(new MineEvent(MineEvent.REFRESH));
    }

    @Override
    public void updateFail(String errorStr) {
        // An empty message gives no toast, but the dialog still closes.
        if (!XesStringUtils.isEmpty(errorStr)) {
            XesToastUtils.showToast(errorStr);
        }
        dismissDialog();
    }

    @Override
    public void onConfigLoading() {
        showLoadingView();
    }

    @Override
    public void onConfigSuccess(String data) {
        if (isDestroyed()) {
            return;
        }
        List<AskGradeEntity> gradeBeans = null;
        try {
            // The data may be a bare grade array or a full ConfigEntity object; the array is tried
            // first, and the object parse also stores the entity in AskAppConfig.
            gradeBeans = GsonUtils.fromJson(data, new TypeToken<List<AskGradeEntity>>() {}.getType());
        } catch (Exception e) {
            try {
                ConfigEntity configEntity = GsonUtils.fromJson(data, ConfigEntity.class);
                AskAppConfig.getInstance().setConfigEntity(configEntity);
                gradeBeans = configEntity.getGradeList();
            } catch (Exception e1) {
                Loger.e("获取配置信息 getAppConfig() error", e1);
            }
        }

        // If both parses fail, gradeBeans stays null and GradeDataParser gets null. An empty
        // result shows the error view so the user can retry.
        List<AskGradeSection<AskGradeEntity>> tmpGradeList = GradeDataParser.parseGradeBean(gradeBeans);
        if (tmpGradeList != null && tmpGradeList.size() > 0) {
            // Items are appended, then the content is shown and preselection runs again now that
            // items exist.
            mAdapter.addData(tmpGradeList);
            showDataView();
            getSelectedGrade();
        } else {
            showErrorView();
        }
    }

    @Override
    public void onConfigFail(String data) {
        showErrorView();
    }

    private void onRetryClick() {
        // Retry calls getAppConfig, while the first load calls getGradeList.
        mUserinfoBll.getAppConfig();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The BLL's lifetime ends with the view, and clearing the listener stops later select or
        // cancel callbacks.
        mUserinfoBll.destroy();
        mGradeSelectedListener = null;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, including after a successful selection, so a still-registered
        // listener gets onGradeCancel as well.
        onCallbackDismiss();
    }

    private void onCallbackSelected() {
        if (mGradeSelectedListener != null) {
            mGradeSelectedListener.onGradeSelected(mCurrGradeEntity.getId(), mCurrGradeEntity.getGrade());
        }
    }

    private void onCallbackDismiss() {
        if (mGradeSelectedListener != null) {
            mGradeSelectedListener.onGradeCancel();
        }
    }

    /**
     * org.json's put removes the key when the value is null, so a missing original grade leaves
     * originalGrade out of the event.
     */
    private void sensorsTrack(String originalGrade, String newGrade) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("originalGrade", originalGrade);
            jsonObject.put("newGrade", newGrade);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataUtils.trackByClick("click_gradeChangePage", jsonObject);
    }
}
