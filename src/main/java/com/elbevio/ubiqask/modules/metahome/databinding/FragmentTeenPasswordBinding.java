/*
 * Gives code typed access to the ten required views of the fragment_teen_password layout: an
 * EditText, two LinearLayouts and seven TextViews, four of them numbered code views. Callers get
 * an instance through inflate or bind; both end in one pass over the child ids, and the private
 * constructor runs only when every view is present. The fields are final and assigned once in that
 * constructor.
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

public final class FragmentTeenPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText editTeenPassword;

  @NonNull
  public final LinearLayout layoutCode;

  @NonNull
  public final LinearLayout layoutFindPwd;

  /**
   * tvCode1 through tvCode4 are bound from tv_code_1 through tv_code_4 respectively; the
   * constructor keeps that order, and because all four share a type, swapping arguments would
   * compile and silently swap the views.
   */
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

  private FragmentTeenPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText editTeenPassword, @NonNull LinearLayout layoutCode,
      @NonNull LinearLayout layoutFindPwd, @NonNull TextView tvCode1, @NonNull TextView tvCode2,
      @NonNull TextView tvCode3, @NonNull TextView tvCode4, @NonNull TextView tvFindPwd,
      @NonNull TextView tvTips, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.editTeenPassword = editTeenPassword;
    this.layoutCode = layoutCode;
    this.layoutFindPwd = layoutFindPwd;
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
  public static FragmentTeenPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTeenPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and then calling addView keeps the attach step in one
    // place; passing attachToParent true with a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.fragment_teen_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTeenPasswordBinding bind(@NonNull View rootView) {
    // On the first missing view, "id" holds its id for the error below.
    int id;
    missingId: {
      id = R.id.edit_teen_password;
      // Each lookup below follows the same pattern: set id, search the children of rootView, and
      // leave the block on null; the ten checks run in the same order as the constructor
      // parameters.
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

      // Reaching here means all ten views were found; the cast still requires the inflated root to
      // be a ConstraintLayout.
      return new FragmentTeenPasswordBinding((ConstraintLayout) rootView, editTeenPassword,
          layoutCode, layoutFindPwd, tvCode1, tvCode2, tvCode3, tvCode4, tvFindPwd, tvTips,
          tvTitle);
    }
    // Example: with edit_teen_password, layout_code and layout_find_pwd present but tv_code_1
    // absent, id equals R.id.tv_code_1 here, and the later ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
