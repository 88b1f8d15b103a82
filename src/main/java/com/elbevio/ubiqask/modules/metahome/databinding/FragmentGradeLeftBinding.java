/*
 * Binds the fragment_grade_left layout with the same seven ids, lookup order and three included
 * sub-layouts as the grade binding. The only difference is that the title bar is wrapped in
 * ViewBaseDialogTitleStyle2Binding. The inflate overloads produce the tree and pass its root to
 * bind. bind stops at the first id not found below the root and throws an exception naming that
 * view's resource. Every returned binding has all seven fields set, and none of them change
 * afterwards.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class FragmentGradeLeftBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewBaseDialogTitleStyle2Binding ctlTitlebar;

  @NonNull
  public final View layoutLoadingDialog;

  @NonNull
  public final LinearLayout layoutPageContent;

  @NonNull
  public final LayoutPageErrorRetryBinding layoutPageErrorRetry;

  @NonNull
  public final LayoutPageLoadingBinding layoutPageLoading;

  @NonNull
  public final RecyclerView rvGrade;

  @NonNull
  public final TextView tvGradeConfirm;

  private FragmentGradeLeftBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewBaseDialogTitleStyle2Binding ctlTitlebar, @NonNull View layoutLoadingDialog,
      @NonNull LinearLayout layoutPageContent,
      @NonNull LayoutPageErrorRetryBinding layoutPageErrorRetry,
      @NonNull LayoutPageLoadingBinding layoutPageLoading, @NonNull RecyclerView rvGrade,
      @NonNull TextView tvGradeConfirm) {
    this.rootView = rootView;
    this.ctlTitlebar = ctlTitlebar;
    this.layoutLoadingDialog = layoutLoadingDialog;
    this.layoutPageContent = layoutPageContent;
    this.layoutPageErrorRetry = layoutPageErrorRetry;
    this.layoutPageLoading = layoutPageLoading;
    this.rvGrade = rvGrade;
    this.tvGradeConfirm = tvGradeConfirm;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGradeLeftBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root stays detached and its XML layout params
    // are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGradeLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false. A requested attach is done by addView below and throws
    // NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.fragment_grade_left, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGradeLeftBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.ctl_titlebar;
      // The included title bar is located as a plain View, so the nested bind can resolve its
      // inner ids.
      View ctlTitlebar = ViewBindings.findChildViewById(rootView, id);
      if (ctlTitlebar == null) {
        break missingId;
      }
      // The walk continues only if this nested bind returns. Any exception from it leaves this
      // method directly, and later ids are not checked.
      ViewBaseDialogTitleStyle2Binding binding_ctlTitlebar = ViewBaseDialogTitleStyle2Binding.bind(ctlTitlebar);

      id = R.id.layout_loading_dialog;
      View layoutLoadingDialog = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoadingDialog == null) {
        break missingId;
      }

      id = R.id.layout_page_content;
      LinearLayout layoutPageContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutPageContent == null) {
        break missingId;
      }

      id = R.id.layout_page_error_retry;
      View layoutPageErrorRetry = ViewBindings.findChildViewById(rootView, id);
      if (layoutPageErrorRetry == null) {
        break missingId;
      }
      // The error-retry sub-layout is wrapped before layout_page_loading is tried.
      LayoutPageErrorRetryBinding binding_layoutPageErrorRetry = LayoutPageErrorRetryBinding.bind(layoutPageErrorRetry);

      id = R.id.layout_page_loading;
      View layoutPageLoading = ViewBindings.findChildViewById(rootView, id);
      if (layoutPageLoading == null) {
        break missingId;
      }
      // The loading sub-layout is wrapped the same way.
      LayoutPageLoadingBinding binding_layoutPageLoading = LayoutPageLoadingBinding.bind(layoutPageLoading);

      id = R.id.rv_grade;
      RecyclerView rvGrade = ViewBindings.findChildViewById(rootView, id);
      if (rvGrade == null) {
        break missingId;
      }

      id = R.id.tv_grade_confirm;
      TextView tvGradeConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvGradeConfirm == null) {
        break missingId;
      }

      // Bindings, not raw views, are stored for the three included layouts. The cast of rootView
      // fails with ClassCastException if the root is not a ConstraintLayout.
      return new FragmentGradeLeftBinding((ConstraintLayout) rootView, binding_ctlTitlebar,
          layoutLoadingDialog, layoutPageContent, binding_layoutPageErrorRetry,
          binding_layoutPageLoading, rvGrade, tvGradeConfirm);
    }
    // Names the first id, in lookup order, that came back null. For example, if both
    // layout_page_content and tv_grade_confirm are absent, only layout_page_content is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
