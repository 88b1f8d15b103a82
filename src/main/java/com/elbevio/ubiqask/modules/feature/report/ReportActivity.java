/*
 * Hosts the report screen. It reads the report and ps ids from the launching Intent, adds a
 * ReportFragment to the report_content container, and sets up a white title bar and status bar.
 * The back button closes the screen, first hiding the soft keyboard if it is showing.
 */
package com.elbevio.ubiqask.modules.feature.report;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.metahome.databinding.ActivityReportBinding;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.util.ResUtils;
import com.evrirex.common.util.StatusBarConfig;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.framework.utils.KeyboardUtils;

public class ReportActivity extends XesBaseActivity {
    ActivityReportBinding viewBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewBinding = ActivityReportBinding.inflate(getLayoutInflater());
        setContentView(viewBinding.getRoot());

        initView();
    }

    private void initView() {
        viewBinding.stbTitle.setLoginBackgroundColor(R.color.COLOR_FFFFFF);
        viewBinding.stbTitle.setCenterTitle(ResUtils.getString(R.string.report_title));


        Intent intent = getIntent();
        // Either extra may be absent, in which case null is passed to the fragment. Note that
        // newInstance takes psId first and chatId second.
        String chatId = intent.getStringExtra("jump_report_id");
        String psId = intent.getStringExtra("jump_ps_id");
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The fragment is added to R.id.report_content, which must exist in the inflated layout.
        transaction.add(R.id.report_content, ReportFragment.newInstance(psId, chatId));
        transaction.commit();

        viewBinding.stbTitle.setLeftClickListener(() -> {
            // When the keyboard is up, it is hidden first and finish runs 250 ms later, so the
            // keyboard closes before the screen goes away. Otherwise the screen finishes at once.
            if (KeyboardUtils.isSoftInputVisible(this)) {
                KeyboardUtils.hideSoftInput(this);
                AppMainHandler.postDelayed(this::finish, 250L);
            } else {
                finish();
            }
        });
    }

    @Override
    public void onStatusBarConfig(StatusBarConfig config) {
        super.onStatusBarConfig(config);
        // Makes the status bar match the white title bar set in initView.
        config.setStatusBarColor(R.color.COLOR_FFFFFF);
        config.setEnableStatusBar(true);
    }
}
