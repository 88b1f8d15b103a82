/*
 * Gives typed access to the views of the base_page_status layout, so callers can reach its
 * loading, error, empty and login widgets without looking each one up. An instance comes from
 * inflate, which inflates the layout and then calls bind, or from bind on a view tree that already
 * exists. bind searches for twenty-one children by ID in a fixed order and passes them, with the
 * FrameLayout root, to a private constructor. If any child is absent, no binding is made and bind
 * throws a NullPointerException naming the first ID it could not find.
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
 * Holds the root and every child view as final fields. An instance is made only by bind, after
 * every lookup has succeeded, so none of these references is null in a built binding.
 */
public final class BasePageStatusBinding implements ViewBinding {
  /**
   * Private and returned through getRoot, which the ViewBinding interface requires. Its type is
   * FrameLayout because bind casts the root to that class.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public field is assigned once in the constructor and keeps pointing at the view bind
   * found, even if the view tree changes later.
   */
  @NonNull
  public final TextView btnHideAll;

  @NonNull
  public final TextView btnStatusEmpty;

  @NonNull
  public final TextView btnStatusError;

  @NonNull
  public final TextView btnStatusLogin;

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
  public final LinearLayout llStatus;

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
   * Private, so bind is the only way to create an instance. It stores the views as passed, with no
   * checks, relying on bind to have rejected nulls.
   */
  private BasePageStatusBinding(@NonNull FrameLayout rootView, @NonNull TextView btnHideAll,
      @NonNull TextView btnStatusEmpty, @NonNull TextView btnStatusError,
      @NonNull TextView btnStatusLogin, @NonNull ConstraintLayout ctlDataEmpty,
      @NonNull ConstraintLayout ctlLogin, @NonNull ImageView ivEmpty, @NonNull ImageView ivLogin,
      @NonNull RelativeLayout layoutLoadingDialog,
      @NonNull LinearLayoutCompat layoutPageErrorRetry,
      @NonNull ConstraintLayout layoutPageLoading, @NonNull LinearLayout llEmpty,
      @NonNull LinearLayout llLogin, @NonNull LinearLayout llStatus,
      @NonNull ProgressBar loadingProgress, @NonNull ProgressBar loadingSmallProgress,
      @NonNull TextView tvEmpty, @NonNull TextView tvLoadFail, @NonNull TextView tvLoadRetry,
      @NonNull TextView tvLogin, @NonNull TextView tvNeedLogin) {
    this.rootView = rootView;
    this.btnHideAll = btnHideAll;
    this.btnStatusEmpty = btnStatusEmpty;
    this.btnStatusError = btnStatusError;
    this.btnStatusLogin = btnStatusLogin;
    this.ctlDataEmpty = ctlDataEmpty;
    this.ctlLogin = ctlLogin;
    this.ivEmpty = ivEmpty;
    this.ivLogin = ivLogin;
    this.layoutLoadingDialog = layoutLoadingDialog;
    this.layoutPageErrorRetry = layoutPageErrorRetry;
    this.layoutPageLoading = layoutPageLoading;
    this.llEmpty = llEmpty;
    this.llLogin = llLogin;
    this.llStatus = llStatus;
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
   * Inflates with no parent, so the layout_* attributes on the root get no parent to resolve
   * against, and the root is left detached until the caller adds getRoot() to a view tree.
   */
  @NonNull
  public static BasePageStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because parent.addView is called on it.
   * When it is false, parent may be null.
   */
  @NonNull
  public static BasePageStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but false lets the inflater build the root's layout params from parent, while
    // still returning the root itself rather than parent, which bind needs.
    View root = inflater.inflate(R.layout.base_page_status, parent, false);
    if (attachToParent) {
      // Attaching after inflation adds the root as the last child of parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds the expected IDs. The root itself must be a FrameLayout,
   * or the cast at the end throws ClassCastException, and that cast runs only after every lookup
   * has passed.
   */
  @NonNull
  public static BasePageStatusBinding bind(@NonNull View rootView) {
    // Look up every required child; the first missing one is reported by its resource name.
    int id;
    // On the first null lookup, break leaves the labeled block, skips the return and falls through
    // to the throw. id always holds the ID of the lookup just tried, so the message names exactly
    // the view that failed.
    missingId: {
      // Lookups run in this order. If btn_hide_all is found but btn_status_empty is not, the
      // second check breaks with id set to R.id.btn_status_empty, and the later views are never
      // searched.
      id = R.id.btn_hide_all;
      TextView btnHideAll = ViewBindings.findChildViewById(rootView, id);
      if (btnHideAll == null) {
        break missingId;
      }

      id = R.id.btn_status_empty;
      TextView btnStatusEmpty = ViewBindings.findChildViewById(rootView, id);
      if (btnStatusEmpty == null) {
        break missingId;
      }

      id = R.id.btn_status_error;
      TextView btnStatusError = ViewBindings.findChildViewById(rootView, id);
      if (btnStatusError == null) {
        break missingId;
      }

      id = R.id.btn_status_login;
      TextView btnStatusLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnStatusLogin == null) {
        break missingId;
      }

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

      id = R.id.ll_status;
      LinearLayout llStatus = ViewBindings.findChildViewById(rootView, id);
      if (llStatus == null) {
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

      // Reached only when all twenty-one lookups returned views.
      return new BasePageStatusBinding((FrameLayout) rootView, btnHideAll, btnStatusEmpty,
          btnStatusError, btnStatusLogin, ctlDataEmpty, ctlLogin, ivEmpty, ivLogin,
          layoutLoadingDialog, layoutPageErrorRetry, layoutPageLoading, llEmpty, llLogin, llStatus,
          loadingProgress, loadingSmallProgress, tvEmpty, tvLoadFail, tvLoadRetry, tvLogin,
          tvNeedLogin);
    }
    // getResourceName turns the integer ID into a full name in package:type/entry form, so the
    // message ends in something like id/btn_status_empty.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
