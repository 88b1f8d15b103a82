/*
 * Gives typed access to the activity_teen_mode_setting layout under a ConstraintLayout root: an
 * EditText, two LinearLayouts, a SettingTitleBar and seven TextViews, four of them tvCode1 to
 * tvCode4. Both inflate overloads inflate the layout and hand its root to bind, which resolves all
 * eleven children in declaration order and throws on the first one not found. A binding is only
 * built once every lookup succeeds, so every public field is non-null.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.parentsmeeting.widget.SettingTitleBar;

public final class ActivityTeenModeSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText editTeenPassword;

  @NonNull
  public final LinearLayout layoutCode;

  @NonNull
  public final LinearLayout layoutFindPwd;

  @NonNull
  public final SettingTitleBar stbTitle;

  @NonNull
  public final TextView tvCode1;

  @NonNull
  public final TextView tvCode2;

  @NonNull
  public final TextView tvCode3;

  @NonNull
  public final TextView tvCode4;

  @NonNull
  public final TextView tvFindPwd;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private so instances come only from bind, which has already checked each argument for null.
   */
  private ActivityTeenModeSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText editTeenPassword, @NonNull LinearLayout layoutCode,
      @NonNull LinearLayout layoutFindPwd, @NonNull SettingTitleBar stbTitle,
      @NonNull TextView tvCode1, @NonNull TextView tvCode2, @NonNull TextView tvCode3,
      @NonNull TextView tvCode4, @NonNull TextView tvFindPwd, @NonNull TextView tvTips,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.editTeenPassword = editTeenPassword;
    this.layoutCode = layoutCode;
    this.layoutFindPwd = layoutFindPwd;
    this.stbTitle = stbTitle;
    this.tvCode1 = tvCode1;
    this.tvCode2 = tvCode2;
    this.tvCode3 = tvCode3;
    this.tvCode4 = tvCode4;
    this.tvFindPwd = tvFindPwd;
    this.tvTips = tvTips;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTeenModeSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, leaving the returned root detached and without
    // parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTeenModeSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the inflater returns the layout root instead of parent;
    // attaching is done by hand below, which needs parent non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_teen_mode_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTeenModeSettingBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup and breaks out on null, so after a break id names the
    // failed view. For example, if tv_code_3 is absent, editTeenPassword through tvCode2 are
    // found, id is R.id.tv_code_3, and tv_code_4 onward are never searched.
    missingId: {
      id = R.id.edit_teen_password;
      EditText editTeenPassword = ViewBindings.findChildViewById(rootView, id);
      if (editTeenPassword == null) {
        break missingId;
      }

      id = R.id.layout_code;
      LinearLayout layoutCode = ViewBindings.findChildViewById(rootView, id);
      if (layoutCode == null) {
        break missingId;
      }

      id = R.id.layout_find_pwd;
      LinearLayout layoutFindPwd = ViewBindings.findChildViewById(rootView, id);
      if (layoutFindPwd == null) {
        break missingId;
      }

      id = R.id.stb_title;
      SettingTitleBar stbTitle = ViewBindings.findChildViewById(rootView, id);
      if (stbTitle == null) {
        break missingId;
      }

      id = R.id.tv_code_1;
      TextView tvCode1 = ViewBindings.findChildViewById(rootView, id);
      if (tvCode1 == null) {
        break missingId;
      }

      id = R.id.tv_code_2;
      TextView tvCode2 = ViewBindings.findChildViewById(rootView, id);
      if (tvCode2 == null) {
        break missingId;
      }

      id = R.id.tv_code_3;
      TextView tvCode3 = ViewBindings.findChildViewById(rootView, id);
      if (tvCode3 == null) {
        break missingId;
      }

      id = R.id.tv_code_4;
      TextView tvCode4 = ViewBindings.findChildViewById(rootView, id);
      if (tvCode4 == null) {
        break missingId;
      }

      id = R.id.tv_find_pwd;
      TextView tvFindPwd = ViewBindings.findChildViewById(rootView, id);
      if (tvFindPwd == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null; the cast requires the layout root
      // to be a ConstraintLayout.
      return new ActivityTeenModeSettingBinding((ConstraintLayout) rootView, editTeenPassword,
          layoutCode, layoutFindPwd, stbTitle, tvCode1, tvCode2, tvCode3, tvCode4, tvFindPwd,
          tvTips, tvTitle);
    }
    // The numeric id is turned into its resource name so the NullPointerException message
    // identifies the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
