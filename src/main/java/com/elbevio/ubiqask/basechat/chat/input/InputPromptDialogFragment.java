/*
 * Dialog that lets the user pick one option from a three-column grid and reports the choice.
 * newInstance stores the title, the current selection and the option list in fields, and
 * onViewCreated then wires the title bar and the grid. Tapping an item only updates the local
 * selection and repaints the grid. The listener is called only from the confirm click handler,
 * with the title and the latest selection, so it must be set before confirm is clicked.
 */
package com.elbevio.ubiqask.basechat.chat.input;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.elbevio.ubiqask.basechat.chat.domain.InputPromptMessage;
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentInputPromptBinding;
import com.elbevio.ubiqask.modules.metahome.databinding.ViewBaseDialogTitleBinding;
import com.evrirex.common.base.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class InputPromptDialogFragment extends BaseDialogFragment<FragmentInputPromptBinding>  {

    private InputPromptAdapter mAdapter;
    private String mPromptTitle;
    private String mPromptSelection;
    /**
     * newInstance replaces this list with the caller's list. The same list is passed to the
     * adapter, and item clicks index into it by position.
     */
    private List<InputPromptMessage.OptionsBean> mPromptLists = new ArrayList<>();
    private InputPromptListener mInputPromptListener;

    public void setInputPromptListener(InputPromptListener inputPromptListener) {
        mInputPromptListener = inputPromptListener;
    }

    /**
     * The values go into plain fields, not the arguments Bundle, so they exist only as long as
     * this fragment instance.
     */
    public static InputPromptDialogFragment newInstance(String title, String selection, List<InputPromptMessage.OptionsBean> lists) {
        InputPromptDialogFragment prompt = new InputPromptDialogFragment();
        prompt.mPromptTitle = title;
        prompt.mPromptSelection = selection;
        prompt.mPromptLists = lists;
        return prompt;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initGradeView();
    }

    private void initView() {
        // Binds the title layout onto the dialog's root view, so the title views must be part of
        // that root layout.
        ViewBaseDialogTitleBinding viewBaseDialogTitleBinding = ViewBaseDialogTitleBinding.bind(viewBinding.getRoot());
        viewBaseDialogTitleBinding.tvTitleName.setText(mPromptTitle);
        bindCloseView(viewBaseDialogTitleBinding.ivTitleClose);
        viewBinding.tvGradeConfirm.setOnClickListener(v -> {
            // The dialog is dismissed before the listener runs. The listener receives the last
            // tapped title, or the initial selection if no item was tapped.
            dismissDialog();
            if (mInputPromptListener != null) {
                mInputPromptListener.onPromptChanged(mPromptTitle, mPromptSelection);
            }
        });
    }

    private void initGradeView() {
        mAdapter = new InputPromptAdapter(mPromptLists);
        mAdapter.setSelectPosition(mPromptSelection);
        // Three columns, so seven options fill rows of 3, 3 and 1.
        viewBinding.rvGrade.setLayoutManager(new GridLayoutManager(getContext(), 3));
        viewBinding.rvGrade.setAdapter(mAdapter);
        JSONObject eventProperties = new JSONObject();
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped option's title becomes the selection. The whole grid is then redrawn
                // so the old highlight clears and the new one appears.
                mPromptSelection = mPromptLists.get(position).getTitle();
                mAdapter.setSelectPosition(mPromptSelection);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

}
