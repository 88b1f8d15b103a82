/*
 * Binds the fragment_textbook_edition layout, in which three ids point at included layouts that
 * get their own binding objects while the rest are plain views. inflate hands the root to bind,
 * which looks up each id in order. For each included layout it first checks that the view exists
 * and then calls the nested binding's bind on it, so a missing id inside an include fails there,
 * not here. The first missing top-level id is reported in a NullPointerException.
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

public final class FragmentTextbookEditionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding over the included title bar; its own fields give access to the views inside
   * that include.
   */
  @NonNull
  public final ViewModulecallDialogTitleBinding ctlTitlebar;

  /**
   * Kept as a plain View rather than a nested binding, so its inner views are not exposed here.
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
  public final RecyclerView rv;

  @NonNull
  public final TextView tvConfirm;

  private FragmentTextbookEditionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewModulecallDialogTitleBinding ctlTitlebar, @NonNull View layoutLoadingDialog,
      @NonNull LinearLayout layoutPageContent,
      @NonNull LayoutPageErrorRetryBinding layoutPageErrorRetry,
      @NonNull LayoutPageLoadingBinding layoutPageLoading, @NonNull RecyclerView rv,
      @NonNull TextView tvConfirm) {
    this.rootView = rootView;
    this.ctlTitlebar = ctlTitlebar;
    this.layoutLoadingDialog = layoutLoadingDialog;
    this.layoutPageContent = layoutPageContent;
    this.layoutPageErrorRetry = layoutPageErrorRetry;
    this.layoutPageLoading = layoutPageLoading;
    this.rv = rv;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTextbookEditionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTextbookEditionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the inflated root as the return value while parent only supplies
    // layout params; parent must be non-null if attachToParent is true, because addView is called
    // on it.
    View root = inflater.inflate(R.layout.fragment_textbook_edition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTextbookEditionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ctl_titlebar;
      View ctlTitlebar = ViewBindings.findChildViewById(rootView, id);
      if (ctlTitlebar == null) {
        break missingId;
      }
      // Runs right after the null check, so the nested bind always receives a non-null view; any
      // NullPointerException it throws names an id from the included layout and leaves this method
      // directly.
      ViewModulecallDialogTitleBinding ctlTitlebar1 = ViewModulecallDialogTitleBinding.bind(ctlTitlebar);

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
      // Same pattern as the title bar: find the view, check it, then bind the include.
      LayoutPageErrorRetryBinding layoutPageErrorRetry1 = LayoutPageErrorRetryBinding.bind(layoutPageErrorRetry);

      id = R.id.layout_page_loading;
      View layoutPageLoading = ViewBindings.findChildViewById(rootView, id);
      if (layoutPageLoading == null) {
        break missingId;
      }
      LayoutPageLoadingBinding layoutPageLoading1 = LayoutPageLoadingBinding.bind(layoutPageLoading);

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      // Passes the nested bindings, not the raw views found for their ids.
      return new FragmentTextbookEditionBinding((ConstraintLayout) rootView, ctlTitlebar1,
          layoutLoadingDialog, layoutPageContent, layoutPageErrorRetry1, layoutPageLoading1, rv,
          tvConfirm);
    }
    // id still holds the failed top-level id, because the nested bind calls never assign it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
