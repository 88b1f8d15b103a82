/*
 * Shows the same four-box password entry as TeenModePasswordActivity inside a fragment, but leaves
 * the reaction to a complete entry to its host. The host picks the step through newInstance and
 * registers an OnTeenModeListener. Each edit is spread over four boxes, and when the text reaches
 * exactly four characters the listener receives it. Only the create, confirm and update-verify
 * steps set their own title and tips.
 */
package com.elbevio.ubiqask.modules.teenmode;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.elbevio.ubiqask.base.BaseFragment;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentTeenPasswordBinding;
import com.evrirex.common.util.ResUtils;

public class TeenModePasswordFragment extends BaseFragment {
    private FragmentTeenPasswordBinding viewBinding;
    /**
     * Step constant from TeenModePasswordActivity, set by newInstance and read in initView.
     */
    private int type;
    /**
     * May be null; a complete entry is then displayed but reported nowhere.
     */
    private OnTeenModeListener mTeenModeListener;

    /**
     * The type is written straight to the field, so it must be set through this factory before the
     * view is created.
     */
    public static TeenModePasswordFragment newInstance(int type) {
        TeenModePasswordFragment fragment = new TeenModePasswordFragment();
        fragment.type = type;
        return fragment;
    }

    /**
     * Can be set any time before the fourth character is typed; formatCode reads it at that
     * moment.
     */
    public void setTeenModeListener(OnTeenModeListener teenModeListener) {
        this.mTeenModeListener = teenModeListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewBinding = FragmentTeenPasswordBinding.inflate(inflater, container, false);
        return viewBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewBinding.getRoot().setVisibility(View.VISIBLE);
        initView();
        initListener();
    }

    private void initView() {
        // Unlike the activity, the find-password link is wired for every type and its visibility
        // is left to the layout.
        viewBinding.tvFindPwd.setOnClickListener(v -> {
            TeenModeJumpUtils.jump2FindPassword(getActivity());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Other values keep layout texts.
        switch (type) {
            case TeenModePasswordActivity.TYPE_PASSWORD:
                viewBinding.tvTitle.setText(ResUtils.getString(R.string.teen_mode_pwd));
                viewBinding.tvTips.setText(ResUtils.getString(R.string.teen_mode_pwd_tips));
                break;
            case TeenModePasswordActivity.TYPE_CONFIRM_PASSWORD:
                viewBinding.tvTitle.setText(ResUtils.getString(R.string.teen_mode_pwd_confirm));
                viewBinding.tvTips.setText(ResUtils.getString(R.string.teen_mode_pwd_confirm_tips));
                break;
            case TeenModePasswordActivity.TYPE_UPDATE_PASSWORD:
                viewBinding.tvTitle.setText(ResUtils.getString(R.string.teen_mode_pwd_update));
                viewBinding.tvTips.setText(ResUtils.getString(R.string.teen_mode_pwd_update_tips));
                break;
        }
    }

    private void initListener() {
        // Every edit re-renders the boxes from the full current text.
        viewBinding.editTeenPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String value = s.toString();
                formatCode(value);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Blanks all four boxes, then fills them from the left. Empty text stops after blanking, and
     * text longer than four matches no case, so all boxes stay blank.
     */
    private void formatCode(String value) {
        viewBinding.tvCode1.setText("");
        viewBinding.tvCode2.setText("");
        viewBinding.tvCode3.setText("");
        viewBinding.tvCode4.setText("");
        if (TextUtils.isEmpty(value)) {
            return;
        }
        switch (value.length()) {
            case 4:
                viewBinding.tvCode1.setText(value.substring(0, 1));
                viewBinding.tvCode2.setText(value.substring(1, 2));
                viewBinding.tvCode3.setText(value.substring(2, 3));
                viewBinding.tvCode4.setText(value.substring(3, 4));
                // Nothing here clears the field or hides the keyboard; the host decides what
                // follows. Deleting and retyping the fourth character fires the listener again.
                if (mTeenModeListener != null)
                    mTeenModeListener.onPasswordFinish(value);
                break;
            case 3:
                viewBinding.tvCode1.setText(value.substring(0, 1));
                viewBinding.tvCode2.setText(value.substring(1, 2));
                viewBinding.tvCode3.setText(value.substring(2, 3));
                break;
            case 2:
                viewBinding.tvCode1.setText(value.substring(0, 1));
                viewBinding.tvCode2.setText(value.substring(1, 2));
                break;
            case 1:
                viewBinding.tvCode1.setText(value.substring(0, 1));
                break;
        }
    }
}
