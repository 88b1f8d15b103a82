/*
 * Binds the fragment_grade layout, which has a ConstraintLayout root. It holds four plain views
 * plus three included sub-layouts, and each sub-layout is wrapped in its own binding class. bind
 * walks seven ids in order. For the title bar, error-retry and loading ids, it first finds the
 * included root view and then passes it to that sub-layout's bind. Any id not found ends the walk
 * with an exception naming it. Only bind reaches the private constructor, so each field is
 * non-null and final once built.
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

public final class FragmentGradeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewBaseDialogTitleBinding ctlTitlebar;

  /**
   * Kept as a plain View because it is bound without a dedicated binding class.
   */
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

  private FragmentGradeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewBaseDialogTitleBinding ctlTitlebar, @NonNull View layoutLoadingDialog,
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
  public static FragmentGradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_grade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGradeBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.ctl_titlebar;
      // Found as a plain View first, because the included layout's own binding does the typed
      // lookups inside it.
      View ctlTitlebar = ViewBindings.findChildViewById(rootView, id);
      if (ctlTitlebar == null) {
        break missingId;
      }
      // Runs before any later id is looked up. Anything this nested bind throws leaves this method
      // at once and is not turned into the missing-view message here.
      ViewBaseDialogTitleBinding binding_ctlTitlebar = ViewBaseDialogTitleBinding.bind(ctlTitlebar);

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
      // Like the title bar, the included error-retry root is wrapped before the walk continues to
      // the next id.
      LayoutPageErrorRetryBinding binding_layoutPageErrorRetry = LayoutPageErrorRetryBinding.bind(layoutPageErrorRetry);

      id = R.id.layout_page_loading;
      View layoutPageLoading = ViewBindings.findChildViewById(rootView, id);
      if (layoutPageLoading == null) {
        break missingId;
      }
      // The loading sub-layout is wrapped the same way, and the walk moves on to rv_grade only if
      // this step returns.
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

      // The three wrapped bindings are passed in place of the views found for them. rootView is
      // cast here, so a non-ConstraintLayout root fails with ClassCastException.
      return new FragmentGradeBinding((ConstraintLayout) rootView, binding_ctlTitlebar,
          layoutLoadingDialog, layoutPageContent, binding_layoutPageErrorRetry,
          binding_layoutPageLoading, rvGrade, tvGradeConfirm);
    }
    // The id holds the first lookup that came back null. For example, if only rv_grade is absent,
    // all three nested binds have already run and the message names rv_grade.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
