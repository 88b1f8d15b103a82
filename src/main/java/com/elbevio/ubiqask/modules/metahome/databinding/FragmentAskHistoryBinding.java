/*
 * Gives typed access to the fragment_ask_history layout. inflate loads the layout, bind resolves
 * eight child views by id in a fixed order, and the private constructor stores them along with the
 * root. One field, llAskhistoryBg, is not looked up but is the root itself, so it and getRoot()
 * return the same ConstraintLayout. Binding succeeds only when every lookup finds a view;
 * otherwise it throws a NullPointerException naming the first missing id.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.elbevio.ubiqask.modules.main.widget.PageIndicatorView2;
import com.elbevio.ubiqask.modules.metahome.R;

public final class FragmentAskHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ConstraintLayout clHeader;

  @NonNull
  public final FrameLayout flDialogBg;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivDelete;

  /**
   * The same object as rootView, so changes made through it, such as background or visibility,
   * apply to the whole layout.
   */
  @NonNull
  public final ConstraintLayout llAskhistoryBg;

  @NonNull
  public final PageIndicatorView2 pageIndicatorView;

  @NonNull
  public final TextView tvAskHistoryTitle;

  @NonNull
  public final ViewPager2 vpContainer;

  private FragmentAskHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull ConstraintLayout clHeader,
      @NonNull FrameLayout flDialogBg, @NonNull ImageView ivBack, @NonNull ImageView ivDelete,
      @NonNull ConstraintLayout llAskhistoryBg, @NonNull PageIndicatorView2 pageIndicatorView,
      @NonNull TextView tvAskHistoryTitle, @NonNull ViewPager2 vpContainer) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.clHeader = clHeader;
    this.flDialogBg = flDialogBg;
    this.ivBack = ivBack;
    this.ivDelete = ivDelete;
    this.llAskhistoryBg = llAskhistoryBg;
    this.pageIndicatorView = pageIndicatorView;
    this.tvAskHistoryTitle = tvAskHistoryTitle;
    this.vpContainer = vpContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAskHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it; when
   * false, the inflater still uses a given parent for the root's layout params.
   */
  @NonNull
  public static FragmentAskHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_ask_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAskHistoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.cl_content;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.cl_header;
      ConstraintLayout clHeader = ViewBindings.findChildViewById(rootView, id);
      if (clHeader == null) {
        break missingId;
      }

      id = R.id.flDialogBg;
      FrameLayout flDialogBg = ViewBindings.findChildViewById(rootView, id);
      if (flDialogBg == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivDelete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      // Taken by casting the root rather than by lookup, so no id is recorded and a failure here
      // is a ClassCastException, not the missing-view message; id keeps the ivDelete value until
      // the next lookup overwrites it.
      ConstraintLayout llAskhistoryBg = (ConstraintLayout) rootView;

      id = R.id.pageIndicatorView;
      PageIndicatorView2 pageIndicatorView = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicatorView == null) {
        break missingId;
      }

      id = R.id.tvAskHistoryTitle;
      TextView tvAskHistoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAskHistoryTitle == null) {
        break missingId;
      }

      id = R.id.vp_container;
      ViewPager2 vpContainer = ViewBindings.findChildViewById(rootView, id);
      if (vpContainer == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as llAskhistoryBg.
      return new FragmentAskHistoryBinding((ConstraintLayout) rootView, clContent, clHeader,
          flDialogBg, ivBack, ivDelete, llAskhistoryBg, pageIndicatorView, tvAskHistoryTitle,
          vpContainer);
    }
    // Example: if only vp_container is absent, the first seven lookups pass, id ends as the
    // vp_container id, and the message reports that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
