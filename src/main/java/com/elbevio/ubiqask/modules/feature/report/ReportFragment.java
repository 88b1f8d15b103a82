/*
 * Shows a text box for report content with a submit button that is only enabled while the trimmed
 * text is non-empty. On submit it passes the ids from its arguments and the text to
 * ReportViewModel. It then observes the view model's state: SUCCESS swaps the input area for a
 * received-message view, and ERROR shows a toast. The soft keyboard is shown when the view is
 * created and hidden on submit and on detach.
 */
package com.elbevio.ubiqask.modules.feature.report;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.elbevio.ubiqask.basechat.domain.MainDataStateEnum;
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentReportLayoutBinding;
import com.evrirex.common.base.XesBaseFragment;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.KeyboardUtils;
import com.evrirex.lib.log.Loger;

public class ReportFragment extends XesBaseFragment {
    private static final String TAG = "ReportFragment";

    private static final String CHAT_ID = "chat_id";
    private static final String PS_ID = "ps_id";
    private FragmentReportLayoutBinding binding;
    private ReportViewModel viewModel;
    private String id;
    private String psId;

    /**
     * Stores both ids in the arguments bundle so they survive fragment recreation. onViewCreated
     * reads them back under the same keys.
     */
    public static ReportFragment newInstance(String psId, String chatId) {
        Bundle bundle = new Bundle();
        ReportFragment fragment = new ReportFragment();
        bundle.putString(PS_ID, psId);
        bundle.putString(CHAT_ID, chatId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentReportLayoutBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = new ViewModelProvider(this).get(ReportViewModel.class);
        // With no arguments, id and psId stay null and are sent as null on submit.
        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getString(CHAT_ID);
            psId = bundle.getString(PS_ID);
            Loger.d(TAG, "消息回话 id " + id);
        }
        initView();
        initViewModel();
        // Runs after initView has requested focus on etInput, so the keyboard opens for that
        // field.
        KeyboardUtils.showSoftInput(binding.etInput);
    }

    @Override
    protected void initView() {
        // Disabled until afterTextChanged sees non-blank text.
        binding.tvSubmit.setEnabled(false);
        binding.etInput.requestFocus();
        binding.etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimming means whitespace-only input such as "   " keeps submit disabled.
                // selected is always set to the opposite of enabled.
                boolean isNotEmpty = !TextUtils.isEmpty(editable.toString().trim());
                binding.tvSubmit.setEnabled(isNotEmpty);
                binding.tvSubmit.setSelected(!isNotEmpty);
            }
        });
        binding.tvSubmit.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View view) {
                // Sends the trimmed text, so the server never gets leading or trailing spaces. The
                // keyboard is hidden right away, without waiting for the response.
                viewModel.submitReportContent(getContext(), psId, id, binding.etInput.getText().toString().trim());
                KeyboardUtils.hideSoftInput(getActivity(), binding.etInput);
            }
        });
    }

    private void initViewModel() {
        // Uses the view lifecycle owner, so updates stop once the fragment's view is destroyed. It
        // must run before any submit, because it creates the LiveData that the view model's
        // callbacks write to.
        viewModel.getStateEnum().observe(getViewLifecycleOwner(), this::loadData);
    }

    private void loadData(MainDataStateEnum stateEnum) {
        // Only SUCCESS and ERROR are handled; any other state value leaves the screen unchanged.
        switch (stateEnum) {
            case SUCCESS:
                // Replaces the input form with the confirmation area, so a second submit cannot be
                // made from the form.
                binding.llReceiveMsg.setVisibility(View.VISIBLE);
                binding.scrollView.setVisibility(View.GONE);
                break;
            case ERROR:
                XesToastUtils.showToast("失败，请稍后再试");
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Hides the keyboard through the binding's input field when the fragment leaves its
        // activity.
        KeyboardUtils.hideSoftInput(getContext(), binding.etInput);
    }
}
