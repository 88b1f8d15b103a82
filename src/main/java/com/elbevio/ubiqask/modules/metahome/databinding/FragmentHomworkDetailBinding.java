/*
 * Gives typed access to the views of the homework detail layout, either by inflating that layout
 * or by wrapping a root that is already inflated. Both inflate methods pass the new tree to bind.
 * bind looks up each required child by id in a fixed order, wraps the two included sub-layouts in
 * their own binding objects, and only then calls the private constructor. An instance therefore
 * exists only if every required view was found; otherwise bind throws and nothing is built.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class FragmentHomworkDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BasePageStatusBinding clBaseStatusPage;

  @NonNull
  public final LayoutHomeworkHeaderBinding clHeader;

  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView rlGrade;

  @NonNull
  public final TextView tvSubmitCorrect;

  @NonNull
  public final TextView tvTitleBarContent;

  private FragmentHomworkDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull BasePageStatusBinding clBaseStatusPage, @NonNull LayoutHomeworkHeaderBinding clHeader,
      @NonNull ConstraintLayout clTitle, @NonNull ImageView ivBack, @NonNull RecyclerView rlGrade,
      @NonNull TextView tvSubmitCorrect, @NonNull TextView tvTitleBarContent) {
    this.rootView = rootView;
    this.clBaseStatusPage = clBaseStatusPage;
    this.clHeader = clHeader;
    this.clTitle = clTitle;
    this.ivBack = ivBack;
    this.rlGrade = rlGrade;
    this.tvSubmitCorrect = tvSubmitCorrect;
    this.tvTitleBarContent = tvTitleBarContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomworkDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomworkDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can give the root layout
    // params from parent without adding it; the add happens below only when asked. If
    // attachToParent is true, parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.fragment_homwork_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomworkDetailBinding bind(@NonNull View rootView) {
    int id;
    // Every step stores its id in id before the lookup. A break out of this labelled block
    // therefore leaves id holding the first view that was not found, and no later ids are checked.
    missingId: {
      id = R.id.cl_base_status_page;
      View clBaseStatusPage = ViewBindings.findChildViewById(rootView, id);
      if (clBaseStatusPage == null) {
        break missingId;
      }
      // Binding the included layout can throw by itself if that layout lacks one of its own
      // required views, before the rest of this layout is checked.
      BasePageStatusBinding binding_clBaseStatusPage = BasePageStatusBinding.bind(clBaseStatusPage);

      id = R.id.clHeader;
      View clHeader = ViewBindings.findChildViewById(rootView, id);
      if (clHeader == null) {
        break missingId;
      }
      LayoutHomeworkHeaderBinding binding_clHeader = LayoutHomeworkHeaderBinding.bind(clHeader);

      id = R.id.clTitle;
      ConstraintLayout clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rlGrade;
      RecyclerView rlGrade = ViewBindings.findChildViewById(rootView, id);
      if (rlGrade == null) {
        break missingId;
      }

      id = R.id.tvSubmitCorrect;
      TextView tvSubmitCorrect = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmitCorrect == null) {
        break missingId;
      }

      id = R.id.tv_title_bar_content;
      TextView tvTitleBarContent = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleBarContent == null) {
        break missingId;
      }

      return new FragmentHomworkDetailBinding((ConstraintLayout) rootView, binding_clBaseStatusPage,
          binding_clHeader, clTitle, ivBack, rlGrade, tvSubmitCorrect, tvTitleBarContent);
    }
    // Reached only through a break. Example: if clHeader is absent, id still holds R.id.clHeader,
    // so the message ends with its full resource name in the form package:id/clHeader.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
