/*
 * Runs a dialog where the user edits their nickname. The field starts with the stored name, and
 * the save button checks the trimmed input before asking UserinfoBll to send it. UserinfoBll
 * reports back through the UserinfoView methods. These show or hide a blocking loading overlay
 * and, on success, write the new name into the locally stored user info, post a nickname MineEvent
 * and close the dialog. A NickNameViewModel state stream is also observed for SUCCESS and HAS_RICK
 * results, and the nickName field carries the checked name from the click to those callbacks.
 */
package com.elbevio.ubiqask.modules.mine;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentNicknameBinding;
import com.elbevio.ubiqask.modules.metahome.databinding.ViewBaseDialogTitleBinding;
import com.elbevio.ubiqask.modules.usersettings.bll.UserinfoBll;
import com.elbevio.ubiqask.modules.usersettings.view.UserinfoView;
import com.evrirex.common.base.BaseDialogFragment;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.common.event.MineEvent;
import com.evrirex.common.sensor.SensorsDataUtils;
import com.evrirex.common.util.ResUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.KeyboardUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class NicknameDialogFragment extends BaseDialogFragment<FragmentNicknameBinding>
        implements UserinfoView {
    /**
     * Title bar bound onto the same root view in onCreateView; initView and the loading callbacks
     * read its close button, so it must be bound before onViewCreated runs.
     */
    private ViewBaseDialogTitleBinding includeBinding = null;
    private NickNameViewModel viewModel;
    private UserinfoBll mUserinfoBll;
    /**
     * Name last accepted by onNicknameClick; updateSuccess and the SUCCESS observer branch read
     * it, so it stays null until the first valid save.
     */
    private String nickName;

    public static NicknameDialogFragment newInstance() {
        return new NicknameDialogFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // ViewBaseDialogTitleBinding.bind looks up the title views inside the root that the base
        // class returned.
        includeBinding = ViewBaseDialogTitleBinding.bind(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The ViewModel and UserinfoBll are created before initView and initObserver because the
        // click handler and the observer use both.
        viewModel = new ViewModelProvider(this).get(NickNameViewModel.class);
        mUserinfoBll = new UserinfoBll(this);
        initView();
        initObserver();
    }

    private void initView() {
        bindCloseView(includeBinding.ivTitleClose);
        viewBinding.tvNickname.setOnClickListener(v -> {
            onNicknameClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Setting a listener makes the loading overlay clickable, so taps landing on it are
        // consumed by it and only recorded for tracking.
        viewBinding.rlLoadingParent.setOnClickListener(v -> SensorsDataAutoTrackHelper.trackViewOnClick(v));
        nickNameUi();
        //日志埋点
        SensorsDataUtils.trackByShow("imp_nicknameChangePage");
    }

    /**
     * Checks the trimmed input in order: empty input shows a toast, a name equal to the stored one
     * shows another, and a disallowed character turns the field red with a hint. Only input that
     * passes all three hides the keyboard, sends the update with a null grade and records the old
     * and new names.
     */
    private void onNicknameClick() {
        String userName = UserBll.getInstance().getMyUserInfoEntity().getNickName();
        nickName = viewBinding.etNickname.getText().toString().trim();
        if (XesStringUtils.isEmpty(nickName)) {
            XesToastUtils.showToast(ResUtils.getString(R.string.user_nickname_tips_null));
            return;
        }
        if (userName.equals(nickName)) {
            XesToastUtils.showToast(ResUtils.getString(R.string.user_nickname_tips_same));
            return;
        }
        // Allowed characters are CJK ideographs in U+4E00 to U+9FA5, ASCII letters and digits;
        // find() stops at the first other character, so "Tom_1" fails on the underscore while
        // "Tom1" passes.
        Pattern p = Pattern.compile("[^\u4e00-\u9fa5a-zA-Z0-9]");
        Matcher m = p.matcher(nickName);
        if (m.find()) {
            viewBinding.etNickname.setBackgroundResource(R.drawable.shape_bg_edit_nickname_empty);
            viewBinding.tvNicknameHint.setTextColor(getContext().getResources()
                    .getColor(R.color.FF6f6f));
            viewBinding.tvNicknameHint.setText(getContext().getResources()
                    .getText(R.string.userinfo_nickname_input_new));
            return;
        }
        KeyboardUtils.hideSoftInput(getContext(), viewBinding.etNickname);
        mUserinfoBll.updateUserNameAndGrade(nickName, null);
        // Tracking fires when the request is sent, not when it succeeds.
        sensorsTrack(userName, nickName);
    }

    private void initObserver() {
        // SUCCESS resends the stored nickName through updateUserInfo with an empty second argument
        // and the stored grade code; HAS_RICK empties the field and shows the red error style with
        // a replacement hint; ERROR and any other value are ignored.
        viewModel.getNickNameStates().observe(this, nickNameStates -> {
            switch (nickNameStates) {
                case SUCCESS:
                    MyUserInfoEntity userEntity = UserBll.getInstance().getMyUserInfoEntity();
                    String grade = userEntity.getGradeCode();
                    mUserinfoBll.updateUserInfo(nickName, "", grade);
                    break;
                case HAS_RICK:
                    viewBinding.etNickname.setText("");
                    viewBinding.etNickname.setBackgroundResource(R.drawable.shape_bg_edit_nickname_empty);
                    viewBinding.tvNicknameHint.setTextColor(getContext().getResources()
                            .getColor(R.color.FF6f6f));
                    viewBinding.tvNicknameHint.setText("可以换个名字哦");
                    break;
                default:
                    break;
            }
        });
    }

    @Override
    public void showLoading() {
        setCanCancel(false);
        if (viewBinding != null && includeBinding != null) {
            includeBinding.ivTitleClose.setClickable(false);
        }
        if (viewBinding != null && viewBinding.rlLoadingParent != null) {
            viewBinding.rlLoadingParent.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void dismissLoading() {
        setCanCancel(true);
        if (viewBinding != null && includeBinding != null) {
            includeBinding.ivTitleClose.setClickable(true);
        }
        if (viewBinding != null && viewBinding.rlLoadingParent != null) {
            viewBinding.rlLoadingParent.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateSuccess() {
        // Once the fragment is destroyed a late response neither edits the stored user nor posts
        // the event.
        if (isDestroyed()) {
            return;
        }
        // Uses the nickName field rather than the edit field, so the name that was validated and
        // sent is what gets saved locally.
        String name = nickName;
        MyUserInfoEntity userEntity = UserBll.getInstance().getMyUserInfoEntity();
        userEntity.setNickName(name);
        UserBll.getInstance().saveMyUserInfo(userEntity);
        XesToastUtils.showToast(ResUtils.getString(R.string.user_nickname_tips_update_success));
        // MineEvent.NICKNAME goes to EventBus subscribers after the local save, before the dialog
        // closes.
        EventBus.getDefault().post(new MineEvent(MineEvent.NICKNAME));
        dismissDialog();
    }

    @Override
    public void updateFail(String msg) {
        // Shows the server message only when it is non-empty; the entered text is left as it is so
        // the user can edit and retry.
        if (!XesStringUtils.isEmpty(msg)) {
            XesToastUtils.showToast(msg);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the UserinfoBll that onViewCreated created for this view, after the base
        // teardown.
        mUserinfoBll.destroy();
    }

    /**
     * Fills the title, prefills the field with the stored nickname and sets the save label. The
     * local nickName shadows the field, so opening the dialog does not set the name that the
     * success callbacks use.
     */
    private void nickNameUi() {
        includeBinding.tvTitleName.setText(ResUtils.getString(R.string.userinfo_nickname_title));
        MyUserInfoEntity userEntity = UserBll.getInstance().getMyUserInfoEntity();
        String nickName = userEntity.getNickName();
        viewBinding.etNickname.setText(nickName);
        viewBinding.etNickname.setBackgroundResource(R.drawable.bg_shape_radius_4_f5f5f6);
        viewBinding.etNickname.setSingleLine(true);
        viewBinding.tvNickname.setText(ResUtils.getString(R.string.saveBtn));

        viewBinding.etNickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text restores the normal background and grey hint colour after an
                // error; the hint text itself is not reset, and clearing the field keeps whatever
                // style it had.
                if (!TextUtils.isEmpty(s)) {
                    viewBinding.etNickname.setBackgroundResource(R.drawable.bg_shape_radius_4_f5f5f6);
                    viewBinding.tvNicknameHint.setTextColor(getContext().getResources()
                            .getColor(R.color.COLOR_A6A6A6));
                }
            }
        });
    }

    /**
     * 修改昵称
     */
    private void sensorsTrack(String originalNickname, String newNickname) {
        // A JSONException is only printed, and the click event is still sent with whatever keys
        // were added.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("originalNickname", originalNickname);
            jsonObject.put("newNickname", newNickname);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataUtils.trackByClick("click_nicknameChangePage", jsonObject);
    }

}
