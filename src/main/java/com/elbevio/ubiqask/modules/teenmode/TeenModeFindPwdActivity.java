/*
 * Static screen for recovering the teen mode password: it sets the title and shows a resource text
 * with part of it coloured.
 */
package com.elbevio.ubiqask.modules.teenmode;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.metahome.databinding.ActivityTeenModeFindPwdBinding;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.util.ResUtils;
import com.evrirex.common.util.StatusBarConfig;

/**
 *   青少年模式找回密码界面
 */
public class TeenModeFindPwdActivity extends XesBaseActivity {
    ActivityTeenModeFindPwdBinding viewBinding;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewBinding = ActivityTeenModeFindPwdBinding.inflate(getLayoutInflater());
        setContentView(viewBinding.getRoot());
        initView();
    }

    private void initView(){

        viewBinding.stbTitle.setLoginBackgroundColor(R.color.COLOR_FFFFFF);
        // The title comes from resources, and the title bar is set white to match the status bar
        // below.
        viewBinding.stbTitle.setCenterTitle(ResUtils.getString(R.string.teen_mode_pwd_find));

        String findPwdContent = getResources().getString(R.string.text_forget_pwd_repass_and_email);
        SpannableStringBuilder forgetSpannableString = new SpannableStringBuilder(findPwdContent);

        // Colours characters from index 22 up to, but not including, 37. The resource text must be
        // at least 37 characters long or setSpan throws IndexOutOfBoundsException, and any change
        // to the text shifts which characters are coloured.
        forgetSpannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.COLOR_0CD7A6)), 22, 37, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewBinding.tvContent.setText(forgetSpannableString);
    }

    @Override
    public void onStatusBarConfig(StatusBarConfig config) {
        super.onStatusBarConfig(config);
        config.setStatusBarColor(R.color.COLOR_FFFFFF);
        config.setEnableStatusBar(true);
    }
}
