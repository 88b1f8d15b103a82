/*
 * Gives typed access to the views of the base_page_status_night layout in the same way as
 * BasePageStatusBinding. It finds sixteen children: the loading, error, empty and login views. It
 * asks for no btn_hide_all, btn_status_empty, btn_status_error, btn_status_login or ll_status.
 * inflate inflates the layout and calls bind. bind looks up each child in order, builds the
 * binding through a private constructor, or throws a NullPointerException naming the first ID it
 * lacks.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

/**
 * An instance exists only once bind has found all sixteen children, so every field below refers to
 * a real view in the inflated tree.
 */
public final class BasePageStatusNightBinding implements ViewBinding {
  /**
   * Typed as FrameLayout because bind casts the root to that class before building the binding.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * The public fields are final and set once, so each keeps the view bind found for as long as the
   * binding lives.
   */
  @NonNull
  public final ConstraintLayout ctlDataEmpty;

  @NonNull
  public final ConstraintLayout ctlLogin;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final ImageView ivLogin;

  @NonNull
  public final RelativeLayout layoutLoadingDialog;

  @NonNull
  public final LinearLayoutCompat layoutPageErrorRetry;

  @NonNull
  public final ConstraintLayout layoutPageLoading;

  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final LinearLayout llLogin;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final ProgressBar loadingSmallProgress;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvLoadFail;

  @NonNull
  public final TextView tvLoadRetry;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvNeedLogin;

  /**
   * Private, so instances come only from bind. It copies each argument into its field and does no
   * checks of its own.
   */
  private BasePageStatusNightBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout ctlDataEmpty, @NonNull ConstraintLayout ctlLogin,
      @NonNull ImageView ivEmpty, @NonNull ImageView ivLogin,
      @NonNull RelativeLayout layoutLoadingDialog,
      @NonNull LinearLayoutCompat layoutPageErrorRetry,
      @NonNull ConstraintLayout layoutPageLoading, @NonNull LinearLayout llEmpty,
      @NonNull LinearLayout llLogin, @NonNull ProgressBar loadingProgress,
      @NonNull ProgressBar loadingSmallProgress, @NonNull TextView tvEmpty,
      @NonNull TextView tvLoadFail, @NonNull TextView tvLoadRetry, @NonNull TextView tvLogin,
      @NonNull TextView tvNeedLogin) {
    this.rootView = rootView;
    this.ctlDataEmpty = ctlDataEmpty;
    this.ctlLogin = ctlLogin;
    this.ivEmpty = ivEmpty;
    this.ivLogin = ivLogin;
    this.layoutLoadingDialog = layoutLoadingDialog;
    this.layoutPageErrorRetry = layoutPageErrorRetry;
    this.layoutPageLoading = layoutPageLoading;
    this.llEmpty = llEmpty;
    this.llLogin = llLogin;
    this.loadingProgress = loadingProgress;
    this.loadingSmallProgress = loadingSmallProgress;
    this.tvEmpty = tvEmpty;
    this.tvLoadFail = tvLoadFail;
    this.tvLoadRetry = tvLoadRetry;
    this.tvLogin = tvLogin;
    this.tvNeedLogin = tvNeedLogin;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root stays detached and the caller must place getRoot() into the view
   * tree.
   */
  @NonNull
  public static BasePageStatusNightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, because the method calls parent.addView.
   */
  @NonNull
  public static BasePageStatusNightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root suitable layout params, yet
    // returns the root itself for bind.
    View root = inflater.inflate(R.layout.base_page_status_night, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree that contains these IDs beneath rootView. A root that is not a
   * FrameLayout fails with ClassCastException at the final cast, after every lookup has succeeded.
   */
  @NonNull
  public static BasePageStatusNightBinding bind(@NonNull View rootView) {
    // Look up every required child; the first missing one is reported by its resource name.
    int id;
    // break exits this block on the first missing view and goes straight to the throw. id keeps
    // the last ID tried, which is the one reported.
    missingId: {
      // Order matters only for which ID is reported. If ctl_data_empty and ctl_login are both
      // absent, id stays R.id.ctl_data_empty and ctl_login is never searched.
      id = R.id.ctl_data_empty;
      ConstraintLayout ctlDataEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ctlDataEmpty == null) {
        break missingId;
      }

      id = R.id.ctl_login;
      ConstraintLayout ctlLogin = ViewBindings.findChildViewById(rootView, id);
      if (ctlLogin == null) {
        break missingId;
      }

      id = R.id.iv_empty;
      ImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.iv_login;
      ImageView ivLogin = ViewBindings.findChildViewById(rootView, id);
      if (ivLogin == null) {
        break missingId;
      }

      id = R.id.layout_loading_dialog;
      RelativeLayout layoutLoadingDialog = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoadingDialog == null) {
        break missingId;
      }

      id = R.id.layout_page_error_retry;
      LinearLayoutCompat layoutPageErrorRetry = ViewBindings.findChildViewById(rootView, id);
      if (layoutPageErrorRetry == null) {
        break missingId;
      }

      id = R.id.layout_page_loading;
      ConstraintLayout layoutPageLoading = ViewBindings.findChildViewById(rootView, id);
      if (layoutPageLoading == null) {
        break missingId;
      }

      id = R.id.ll_empty;
      LinearLayout llEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llEmpty == null) {
        break missingId;
      }

      id = R.id.ll_login;
      LinearLayout llLogin = ViewBindings.findChildViewById(rootView, id);
      if (llLogin == null) {
        break missingId;
      }

      id = R.id.loading_progress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.loading_small_progress;
      ProgressBar loadingSmallProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingSmallProgress == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tv_load_fail;
      TextView tvLoadFail = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadFail == null) {
        break missingId;
      }

      id = R.id.tv_load_retry;
      TextView tvLoadRetry = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadRetry == null) {
        break missingId;
      }

      id = R.id.tv_login;
      TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tv_need_login;
      TextView tvNeedLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvNeedLogin == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups returned views.
      return new BasePageStatusNightBinding((FrameLayout) rootView, ctlDataEmpty, ctlLogin, ivEmpty,
          ivLogin, layoutLoadingDialog, layoutPageErrorRetry, layoutPageLoading, llEmpty, llLogin,
          loadingProgress, loadingSmallProgress, tvEmpty, tvLoadFail, tvLoadRetry, tvLogin,
          tvNeedLogin);
    }
    // Converts the numeric ID into its package:type/entry name, such as one ending in
    // id/ctl_data_empty, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
