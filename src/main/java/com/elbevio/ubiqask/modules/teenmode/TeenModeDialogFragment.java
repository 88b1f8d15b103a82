/*
 * Prompt dialog offering to go to the teen mode settings screen. Confirm opens that screen through
 * TeenModeJumpUtils and then dismisses; the close text and the close icon only dismiss.
 */
package com.elbevio.ubiqask.modules.teenmode;

import android.os.Bundle;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentTeenDialogBinding;
import com.evrirex.common.base.BaseDialogFragment;

/**
 * 青少年模式抽屑
 */
public class TeenModeDialogFragment extends BaseDialogFragment<FragmentTeenDialogBinding> {

    public static TeenModeDialogFragment newInstance(){
        return new TeenModeDialogFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView(){
        // Each click handler also reports the view to Sensors auto-tracking after its action.
        viewBinding.tvConfirm.setOnClickListener(v -> {
            TeenModeJumpUtils.jump2TeenMode(getActivity());
            dismissDialog();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        viewBinding.tvClose.setOnClickListener(v -> {
            dismissDialog();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        viewBinding.ivClose.setOnClickListener(v -> {
            dismissDialog();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public void onDestroyView() {
        // Only delegates to the base class; nothing is released here.
        super.onDestroyView();
    }
}
