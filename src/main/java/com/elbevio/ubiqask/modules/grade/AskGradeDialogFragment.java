/*
 * Shows a dialog where the user picks a grade from a three-column grid, then either reports the
 * pick to a listener or saves it to the user profile. On view creation it reads arguments and
 * wires UserinfoBll with this fragment as its view callbacks. It then builds the grid and loads
 * grade data from cached config or by request, and onConfigSuccess parses that data into sections
 * and preselects the current grade. Confirming may call the listener directly (simple mode,
 * fromType 3) or request a server update, whose updateSuccess stores the new grade and posts
 * refresh events. isGradeReported links the select and dismiss callbacks.
 */
package com.elbevio.ubiqask.modules.grade;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.elbevio.ubiqask.basechat.config.bean.ConfigEntity;
import com.elbevio.ubiqask.modules.basechat.config.AskAppConfig;
import com.elbevio.ubiqask.modules.main.home.personal.PersonGradeEvent;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentGradeLeftBinding;
import com.elbevio.ubiqask.modules.metahome.databinding.ViewBaseDialogTitleBinding;
import com.elbevio.ubiqask.modules.usersettings.bll.UserinfoBll;
import com.elbevio.ubiqask.modules.usersettings.view.ConfigView;
import com.elbevio.ubiqask.modules.usersettings.view.UserinfoView;
import com.evrirex.common.base.BaseDialogFragment;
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AskGradeDialogFragment extends BaseDialogFragment<FragmentGradeLeftBinding> implements UserinfoView, ConfigView {

    private UserinfoBll mUserinfoBll;

    /**
     * The click handler and getSelectedGrade index this list with adapter positions, so it has to
     * stay in step with the adapter's data.
     */
    private List<AskGradeSection<AskGradeEntity>> mGradeLists = new ArrayList<>();
    private AskGradeAdapter mAdapter;
    /**
     * This is null until setSelectPosition runs, and onCallbackSelected and onGradeConfirm both
     * check it before use.
     */
    private AskGradeEntity mCurrGradeEntity;
    private OnGradeSelectedListener mGradeSelectedListener;
    /**
     * This id is the preselect target only in simple mode or when fromType is 1; otherwise the
     * saved profile grade is used.
     */
    private int mGradeId;
    private boolean isSimpleSelected = false;//是否只由外部回调
    private boolean isShowToast = true;//是否显示toast
    /**
     * Set once a pick reaches the listener, so onDismiss does not also report a cancel.
     */
    private boolean isGradeReported = false;
    /**
     * The values checked are 0 (centered title plus a same-grade check), 1 (training grade update,
     * preselect by mGradeId) and 3 (confirm calls the listener directly). Any other value takes
     * the default paths.
     */
    private int fromType = 0;
    public static final String EXTRA_FROM_TYPE = "fromType";
    private ViewBaseDialogTitleBinding includeBinding = null;

    public void setGradeSelectedListener(OnGradeSelectedListener listener) {
        this.mGradeSelectedListener = listener;
    }

    public void setSimpleSelected(boolean simpleSelected) {
        this.isSimpleSelected = simpleSelected;
    }

    public void setSelectedGrade(int id){
        mGradeId = id;
    }

    public void setShowToast(boolean isShowToast){
        this.isShowToast = isShowToast;
    }

    public static AskGradeDialogFragment newInstance() {
        return new AskGradeDialogFragment();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run before initView, which styles the title from fromType.
        initParams();
        mUserinfoBll = new UserinfoBll(this);
        mUserinfoBll.setConfigView(this);
        initView();
        // The grid and adapter must exist before getGradeData, because cached config is handled
        // synchronously in onConfigSuccess. The getSelectedGrade call inside it finds an empty
        // list here, so the real preselection happens once data arrives.
        initGradeView();
        getGradeData();
    }

    private void initParams() {
        // With no arguments, or no fromType key, the mode is 0.
        fromType = getArguments() != null ? getArguments().getInt(EXTRA_FROM_TYPE, 0) : 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =super.onCreateView(inflater,container,savedInstanceState);
        // The title bar is bound from the same root view as viewBinding, so both bindings refer to
        // one hierarchy.
        includeBinding = ViewBaseDialogTitleBinding.bind(view);
        return view;
    }

    private void initView() {
        includeBinding.tvTitleName.setText(ResUtils.getString(R.string.userinfo_grade_title_change));
        // For example, fromType 0 gives a centered 18-size title, and fromType 1 gives a
        // start-aligned 16-size title.
        includeBinding.tvTitleName.setGravity(fromType == 0 ? Gravity.CENTER : Gravity.START);
        includeBinding.tvTitleName.setTextSize(fromType == 0 ? 18 : 16);
        includeBinding.ivTitleClose.setOnClickListener(v -> {
            dismissDialog();
            onCallbackDismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        viewBinding.tvGradeConfirm.setOnClickListener((View view) -> {
            // In mode 3 the null check and server update are skipped. If nothing is selected,
            // onCallbackSelected does nothing and the dialog stays open.
            if(fromType == 3){
                onCallbackSelected();
            } else {
                onGradeConfirm();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);

        });//确定采纳年级

        viewBinding.layoutPageErrorRetry.tvLoadRetry.setOnClickListener(v -> {
            onRetryClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Giving the loading overlay a listener makes it clickable, so taps on it are consumed
        // instead of reaching the grid below while an update runs.
        viewBinding.layoutLoadingDialog.setOnClickListener(v -> {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        SensorsDataUtils.trackByShow("imp_gradeChangePage");
    }

    private void initGradeView() {
        mAdapter = new AskGradeAdapter(mGradeLists);
        viewBinding.rvGrade.setLayoutManager(new GridLayoutManager(getContext(), 3));
        viewBinding.rvGrade.setAdapter(mAdapter);

        getSelectedGrade();

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Taps on header rows are ignored, so only grade cells can become the selection.
            if (!mGradeLists.get(position).isHeader()) {
                setSelectPosition(position);
            }
        });
    }

    private void getGradeData() {
        // A non-empty cached config is parsed immediately. Otherwise the grade list is requested
        // through mUserinfoBll.
        String configData = AppBll.getInstance().getConfigData();
        if (!XesStringUtils.isEmpty(configData)) {
            onConfigSuccess(configData);
        } else {
            mUserinfoBll.getGradeList();
        }
    }
    /**
     * The loading, error and content states are mutually exclusive. Content is made INVISIBLE
     * rather than GONE, so its layout space is kept.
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
     * 确定采纳
     */
    private void onGradeConfirm() {
        // Confirming with no selection only shows a toast and leaves the dialog open.
        if (mCurrGradeEntity == null) {
            XesToastUtils.showToast(ResUtils.getString(R.string.user_grade_tips_null));
            return;
        }

        // Simple mode hands the pick to the listener and closes without any server update.
        if(isSimpleSelected){
            onCallbackSelected();
            dismissDialog();
            return;
        }

        String gradeCode = UserBll.getInstance().getMyUserInfoEntity().getGradeCode();
        // For example, if the saved grade code is "5" and the selected id is 5, the user gets the
        // same-grade toast and nothing is sent.
        if(fromType == 0){//不在校验训练的年级
            //选中年级与当前年级一致
            if (gradeCode != null && gradeCode.equals(String.valueOf(mCurrGradeEntity.getId()))) {
                XesToastUtils.showToast(ResUtils.getString(R.string.user_grade_tips_same));
                return;
            }
        }
        SensorsDataUtils.track("chat_grade_click");

        // Mode 1 updates the training grade. Every other mode updates the profile grade, passing
        // null for the name.
        if(fromType == 1){//校验训练更新年级
            mUserinfoBll.updateTrainingGrade(mCurrGradeEntity.getId());
        }else{
            mUserinfoBll.updateUserNameAndGrade(null, mCurrGradeEntity.getId());
        }
        // The previous saved code and the new id are tracked even before the update result is
        // known.
        sensorsTrack(gradeCode, String.valueOf(mCurrGradeEntity.getId()));
    }

    /**
     * 查找当前被选中的年级
     */
    private void getSelectedGrade() {
        String gradeCode;
        // Picks the code to preselect. Because mGradeId + "" is never empty, a dialog without
        // setSelectedGrade searches for id 0.
        if(!isSimpleSelected && fromType != 1){//不在校验训练的年级
            gradeCode = UserBll.getInstance().getMyUserInfoEntity().getGradeCode();
        }else{
            gradeCode = mGradeId + "";
        }

        //没有年级，直接返回不需要查找
        if (XesStringUtils.isEmpty(gradeCode)) {
            return;
        }

        //遍历找到该年级，用于默认选中
        for (int i = 0; i < mGradeLists.size(); i++) {
            if (!mGradeLists.get(i).isHeader()) {
                if (gradeCode.equals(String.valueOf(mGradeLists.get(i).getGradeEntity().getId()))) {
                    setSelectPosition(i);
                }
            }
        }
    }

    /**
     * Leaves exactly one section flagged as selected, records its entity as the current pick and
     * redraws the whole list. Callers pass only non-header positions.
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
        // While an update runs, back-cancel, the close button and taps under the overlay are all
        // blocked. dismissLoading restores each of them.
        setCanCancel(false);
        if(viewBinding != null && includeBinding != null){
            includeBinding.ivTitleClose.setClickable(false);
        }
        if(viewBinding != null && viewBinding.layoutLoadingDialog != null){
            viewBinding.layoutLoadingDialog.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dismissLoading() {
        setCanCancel(true);
        if(viewBinding != null && includeBinding != null){
            includeBinding.ivTitleClose.setClickable(true);
        }
        if(viewBinding != null && viewBinding.layoutLoadingDialog != null){
            viewBinding.layoutLoadingDialog.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateSuccess() {
        // The result may arrive after the view is gone, and in that case it is dropped.
        if (isDestroyed()) {
            return;
        }
        // Writes the new grade name and code into the stored user info, so the next
        // getSelectedGrade and the same-grade check see it.
        MyUserInfoEntity myInfoEntity = UserBll.getInstance().getMyUserInfoEntity();
        myInfoEntity.setGradeName(mCurrGradeEntity.getGrade());
        myInfoEntity.setGradeCode(mCurrGradeEntity.getId() + "");
        UserBll.getInstance().saveMyUserInfo(myInfoEntity);

        if (isShowToast){
            XesToastUtils.showToast(ResUtils.getString(R.string.user_grade_tips_update_success));
        }

        // Mode 3 reports its pick from the confirm button, so the listener is not called again
        // here.
        if(fromType != 3){
            onCallbackSelected();
        }
        dismissDialog();
        // Posts a grade event and a mine refresh event after the dialog is closed, so other
        // screens can reload.
        EventBus.getDefault().post(new PersonGradeEvent());
        EventBus.getDefault().post(new MineEvent(MineEvent.REFRESH));
    }

    @Override
    public void updateFail(String msg) {
        // Empty failure messages produce no toast, and the dialog stays open for another try.
        if (!XesStringUtils.isEmpty(msg)) {
            XesToastUtils.showToast(msg);
        }
    }

    @Override
    public void onConfigLoading() {
        showLoadingView();
    }

    @Override
    public void onConfigSuccess(String json) {
        if (isDestroyed()) {
            return;
        }

        // Accepts two JSON shapes: a bare array of grades, or a full config object whose grade
        // list is used. The full config is also stored in AskAppConfig. If both parses fail, the
        // list stays null and the error view is shown.
        List<AskGradeEntity> gradeList = null;
        try {
            Type type = new TypeToken<List<AskGradeEntity>>() {
            }.getType();
            gradeList = GsonUtils.fromJson(json, type);
        } catch (Exception e1) {
            try {
                ConfigEntity configEntity = GsonUtils.fromJson(json, ConfigEntity.class);
                AskAppConfig.getInstance().setConfigEntity(configEntity);
                gradeList = configEntity.getGradeList();
            } catch (Exception e2) {
                Loger.e("获取配置信息 getAppConfig() error", e2);
                gradeList = null;
            }
        }

        List<AskGradeSection<AskGradeEntity>> gradeData = GradeDataParser.parseGradeBean(gradeList);
        // Empty or unparsable data shows the error view so the user can retry.
        if (gradeData != null && gradeData.size() > 0) {
            // addData appends to the rows. The error view is the only place offering retry, so a
            // successful load is not followed by a second append from this dialog.
            mAdapter.addData(gradeData);
            showDataView();
            // Rows now exist, so the current grade can be preselected.
            getSelectedGrade();
        } else {
            showErrorView();
        }
    }

    @Override
    public void onConfigFail(String msg) {
        showErrorView();
    }

    private void onRetryClick() {
        // Retry requests the full app config, whose result comes back through the same config
        // callbacks.
        mUserinfoBll.getAppConfig();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the business layer and drops the listener, so no callback fires after the view
        // is gone.
        mUserinfoBll.destroy();
        mGradeSelectedListener = null;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // A dismissal reports a cancel to the listener unless a pick was already reported.
        if (!isGradeReported) {
            onCallbackDismiss();
        }
    }

    private void onCallbackSelected() {
        // Needs both a listener and a selection. Only a delivered pick sets isGradeReported.
        if (mGradeSelectedListener != null && mCurrGradeEntity != null) {
            mGradeSelectedListener.onGradeSelected(mCurrGradeEntity.getId(), mCurrGradeEntity.getGrade());
            isGradeReported = true;
        }
    }

    private void onCallbackDismiss() {
        if (mGradeSelectedListener != null) {
            mGradeSelectedListener.onGradeCancel();
        }
    }


    /**
     * Sends the click event with the old and new grade codes. A JSONException is only printed, and
     * the event is still sent with whatever fields were added.
     */
    private void sensorsTrack(String originalGrade, String newGrade){
        JSONObject clickJson = new JSONObject();
        try {
            clickJson.put("originalGrade",originalGrade);
            clickJson.put("newGrade",newGrade);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataUtils.trackByClick("click_gradeChangePage", clickJson);
    }

}
