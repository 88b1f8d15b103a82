/*
 * Screen that shows whether teen mode is on and offers the matching actions. On creation it reads
 * AppConfigUtils.isTeenMode() once to choose between the open button and the close and
 * change-password buttons. Opening either sends the user to the password screen or asks
 * TeenModeViewModel to create a password on the server. The view model's load state then drives a
 * loading dialog, and CREATE_SUCCESS records teen mode locally and opens the home screen. Closing
 * and changing the password go through the password screen via TeenModeJumpUtils.
 */
package com.elbevio.ubiqask.modules.teenmode;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.elbevio.ubiqask.basechat.config.AppConfigUtils;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.metahome.databinding.ActivityTeenModeBinding;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.dialog.CommLoadingDialog;
import com.evrirex.common.util.MainEnter;
import com.evrirex.common.util.ResUtils;
import com.evrirex.common.util.StatusBarConfig;
import com.evrirex.lib.frameutils.toast.XesToastUtils;

/**
 *  青少年模式设置界面
 */
public class TeenModeActivity extends XesBaseActivity {
    ActivityTeenModeBinding viewBinding;
    TeenModeViewModel mViewModel;
    /**
     * Created lazily on the first LOADING state and reused for later requests.
     */
    private CommLoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewBinding = ActivityTeenModeBinding.inflate(getLayoutInflater());
        setContentView(viewBinding.getRoot());
        initViewModel();
        initView();
    }

    private void initViewModel(){
        mViewModel = new ViewModelProvider(this).get(TeenModeViewModel.class);
        // Observed with the activity as lifecycle owner, so updates only arrive while it is
        // started; any state other than the three handled below is ignored.
        mViewModel.getLoadState().observe(this, state -> {
            if (state == TeenModeViewModel.DataStateEnum.LOADING) {
                //显示加载框
                showLoadingView();
            } else if (state == TeenModeViewModel.DataStateEnum.FAILURE) {
                //加载失败
                hideLoadingView();
            } else if(state == TeenModeViewModel.DataStateEnum.CREATE_SUCCESS){
                //开启密码成功
                //记录本地配置
                AppConfigUtils.switchTeenMode(true);
                XesToastUtils.showToast(ResUtils.getString(R.string.teen_mode_open_success));
                hideLoadingView();
                //跳转首页
                MainEnter.openHome(this);
            }
        });
    }

    private void initLoadingView(){
        if (mLoadingDialog == null) {
            mLoadingDialog = new CommLoadingDialog(mContext);
        }
    }

    public void showLoadingView(){
        initLoadingView();
        // The isShowing check keeps repeated LOADING states from showing the dialog twice.
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            mLoadingDialog.showLoading();
        }
    }

    public void hideLoadingView(){
        // Guarded so that a FAILURE arriving before any LOADING, when no dialog exists yet, does
        // nothing.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.cancelLoading();
        }
    }

    private void initView(){
        viewBinding.stbTitle.setLoginBackgroundColor(R.color.COLOR_FFFFFF);

        AppConfigUtils.getTeenModeConfigBean();
        // Visibility is decided once here; the opened state shows the close and change-password
        // entries, and the closed state shows only the open entry.
        if(AppConfigUtils.isTeenMode()){
            viewBinding.tvTitle.setText(ResUtils.getString(R.string.teen_mode_opened));
            viewBinding.tvOpen.setVisibility(View.GONE);
            viewBinding.tvColse.setVisibility(View.VISIBLE);
            viewBinding.tvPasword.setVisibility(View.VISIBLE);
        }else{
            viewBinding.tvTitle.setText(ResUtils.getString(R.string.teen_mode_closed));
            viewBinding.tvOpen.setVisibility(View.VISIBLE);
            viewBinding.tvColse.setVisibility(View.GONE);
            viewBinding.tvPasword.setVisibility(View.GONE);
        }


        // With no password created yet, an empty string is sent, and the result comes back through
        // the load state observed in initViewModel.
        viewBinding.tvOpen.setOnClickListener(v -> {
            //创建密码 已经是创建过密码
            if(AppConfigUtils.isTeenModeCreatePassword()){
                //跳转设置密码弹框
                TeenModeJumpUtils.jump2Password(this,1,"");
            }else{
                //服务器创建密码
                mViewModel.createPassword("");
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        viewBinding.tvColse.setOnClickListener(v -> {
            //关闭青少年模式
            TeenModeJumpUtils.jump2Password(this,6,"");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        viewBinding.tvPasword.setOnClickListener(v -> {
            //修改密码
            TeenModeJumpUtils.jump2Password(this,3,"");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public void onStatusBarConfig(StatusBarConfig config) {
        super.onStatusBarConfig(config);
        // White status bar matching the title bar colour set in initView.
        config.setStatusBarColor(R.color.COLOR_FFFFFF);
        config.setEnableStatusBar(true);
    }
}
