/*
 * Binds the item_data_ask_remote_steps layout to fifteen typed view references, one of which is
 * the root itself. The inflate methods build the view tree and pass the root to bind. bind looks
 * up fourteen descendants in a fixed order. It throws on the first id with no view, so a binding
 * is either complete or never created. The root must be a LinearLayout; it is returned by getRoot
 * and also exposed as itemView.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.main.widget.MultipleSolutionsTitleView;
import com.elbevio.ubiqask.modules.metahome.R;

public final class ItemDataAskRemoteStepsBinding implements ViewBinding {
  /**
   * Private root returned by getRoot; itemView points to the same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout clParent;

  @NonNull
  public final ImageView imageView3;

  /**
   * Filled by casting the root, not by an id lookup.
   */
  @NonNull
  public final LinearLayout itemView;

  @NonNull
  public final LinearLayout llList;

  @NonNull
  public final LinearLayout llMultipleTitle;

  @NonNull
  public final LinearLayout llNoLogin;

  @NonNull
  public final ConstraintLayout llProgress;

  @NonNull
  public final LinearLayout llUnSupport;

  /**
   * Typed as MultipleSolutionsTitleView, so the view under multipleTitleView must be that class or
   * a subclass for bind to succeed.
   */
  @NonNull
  public final MultipleSolutionsTitleView multipleTitleView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ConstraintLayout rlView;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvIdentify;

  @NonNull
  public final TextView tvLogin;

  /**
   * Declared as plain View, so any view class under the id view satisfies its lookup.
   */
  @NonNull
  public final View view;

  private ItemDataAskRemoteStepsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout clParent, @NonNull ImageView imageView3,
      @NonNull LinearLayout itemView, @NonNull LinearLayout llList,
      @NonNull LinearLayout llMultipleTitle, @NonNull LinearLayout llNoLogin,
      @NonNull ConstraintLayout llProgress, @NonNull LinearLayout llUnSupport,
      @NonNull MultipleSolutionsTitleView multipleTitleView, @NonNull ProgressBar progressBar,
      @NonNull ConstraintLayout rlView, @NonNull TextView tvHint, @NonNull TextView tvIdentify,
      @NonNull TextView tvLogin, @NonNull View view) {
    // The constructor checks nothing; bind is its only caller and passes it only non-null views.
    this.rootView = rootView;
    this.clParent = clParent;
    this.imageView3 = imageView3;
    this.itemView = itemView;
    this.llList = llList;
    this.llMultipleTitle = llMultipleTitle;
    this.llNoLogin = llNoLogin;
    this.llProgress = llProgress;
    this.llUnSupport = llUnSupport;
    this.multipleTitleView = multipleTitleView;
    this.progressBar = progressBar;
    this.rlView = rlView;
    this.tvHint = tvHint;
    this.tvIdentify = tvIdentify;
    this.tvLogin = tvLogin;
    this.view = view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDataAskRemoteStepsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the root is returned free for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDataAskRemoteStepsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater uses the parent only for layout params; adding to the
    // parent is done by the flag check below.
    View root = inflater.inflate(R.layout.item_data_ask_remote_steps, parent, false);
    // With attachToParent true, parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDataAskRemoteStepsBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      // Each step sets id before the lookup, so a break leaves id holding the failed one; with
      // cl_parent and tv_login both absent, the error names cl_parent.
      id = R.id.cl_parent;
      LinearLayout clParent = ViewBindings.findChildViewById(rootView, id);
      if (clParent == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      // findChildViewById searches only below the root, so the root is cast directly; a
      // non-LinearLayout root throws ClassCastException here.
      LinearLayout itemView = (LinearLayout) rootView;

      id = R.id.ll_list;
      LinearLayout llList = ViewBindings.findChildViewById(rootView, id);
      if (llList == null) {
        break missingId;
      }

      // The id constants mix camelCase and snake_case names, and each must match the layout's id
      // exactly as written.
      id = R.id.llMultipleTitle;
      LinearLayout llMultipleTitle = ViewBindings.findChildViewById(rootView, id);
      if (llMultipleTitle == null) {
        break missingId;
      }

      id = R.id.ll_no_login;
      LinearLayout llNoLogin = ViewBindings.findChildViewById(rootView, id);
      if (llNoLogin == null) {
        break missingId;
      }

      id = R.id.ll_progress;
      ConstraintLayout llProgress = ViewBindings.findChildViewById(rootView, id);
      if (llProgress == null) {
        break missingId;
      }

      id = R.id.ll_unSupport;
      LinearLayout llUnSupport = ViewBindings.findChildViewById(rootView, id);
      if (llUnSupport == null) {
        break missingId;
      }

      id = R.id.multipleTitleView;
      // The generic lookup's assignment throws ClassCastException if the view found is not a
      // MultipleSolutionsTitleView.
      MultipleSolutionsTitleView multipleTitleView = ViewBindings.findChildViewById(rootView, id);
      if (multipleTitleView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rl_view;
      ConstraintLayout rlView = ViewBindings.findChildViewById(rootView, id);
      if (rlView == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_identify;
      TextView tvIdentify = ViewBindings.findChildViewById(rootView, id);
      if (tvIdentify == null) {
        break missingId;
      }

      id = R.id.tv_login;
      TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned views; the root is passed both as the
      // private root and as itemView.
      return new ItemDataAskRemoteStepsBinding((LinearLayout) rootView, clParent, imageView3,
          itemView, llList, llMultipleTitle, llNoLogin, llProgress, llUnSupport, multipleTitleView,
          progressBar, rlView, tvHint, tvIdentify, tvLogin, view);
    }
    // getResourceName turns the failed id into a package:type/entry name, so the exception text
    // shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
