/*
 * Inflates or binds the fragment_land_xiaolai_chat layout and exposes its ConstraintLayout root
 * plus twelve required views as final fields; one of these is an included layout held as a
 * LayoutPageErrorRetryBinding. Both inflate overloads funnel into bind, which looks up each id in
 * a fixed order and builds the instance only when all are present. Otherwise it throws a
 * NullPointerException that names the first missing id. The root appears twice, as rootView
 * returned by getRoot and as the public clRoot field, and both refer to the same object.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.feature.widget.AutoHidePanelRecyclerView;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.topic.widget.input.TextInputPanelView;

public final class FragmentLandXiaolaiChatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind assigns it from the root directly rather than by a lookup.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivToggle;

  @NonNull
  public final AutoHidePanelRecyclerView list;

  @NonNull
  public final LayoutPageErrorRetryBinding llError;

  @NonNull
  public final FrameLayout partGreyCover;

  @NonNull
  public final ConstraintLayout rlView;

  @NonNull
  public final TextView tvBack;

  /**
   * Declared as a plain View, so no cast is applied when it is looked up.
   */
  @NonNull
  public final View view;

  @NonNull
  public final TextInputPanelView widgetInputPanel;

  private FragmentLandXiaolaiChatBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRoot, @NonNull LinearLayout contentView,
      @NonNull ImageView imageView2, @NonNull ImageView ivClose, @NonNull ImageView ivToggle,
      @NonNull AutoHidePanelRecyclerView list, @NonNull LayoutPageErrorRetryBinding llError,
      @NonNull FrameLayout partGreyCover, @NonNull ConstraintLayout rlView,
      @NonNull TextView tvBack, @NonNull View view,
      @NonNull TextInputPanelView widgetInputPanel) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.contentView = contentView;
    this.imageView2 = imageView2;
    this.ivClose = ivClose;
    this.ivToggle = ivToggle;
    this.list = list;
    this.llError = llError;
    this.partGreyCover = partGreyCover;
    this.rlView = rlView;
    this.tvBack = tvBack;
    this.view = view;
    this.widgetInputPanel = widgetInputPanel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLandXiaolaiChatBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root comes back unattached, and the inflater has no parent from
    // which to build layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLandXiaolaiChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root that bind needs; attaching is
    // handled below.
    View root = inflater.inflate(R.layout.fragment_land_xiaolai_chat, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if parent is null while attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLandXiaolaiChatBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root itself is taken as clRoot without a lookup, so no id is set for it and it can
      // never cause the missingId break; a root that is not a ConstraintLayout throws
      // ClassCastException here, before any search.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      id = R.id.content_view;
      LinearLayout contentView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_toggle;
      ImageView ivToggle = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivToggle == null) {
        break missingId;
      }

      id = R.id.list;
      AutoHidePanelRecyclerView list = (AutoHidePanelRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.ll_error;
      // The include is found untyped and then wrapped, and the nested binding replaces the raw
      // view in the stored field.
      View llError = ViewBindings.findChildViewById(rootView, id);
      if (llError == null) {
        break missingId;
      }
      LayoutPageErrorRetryBinding binding_llError = LayoutPageErrorRetryBinding.bind(llError);

      id = R.id.partGreyCover;
      FrameLayout partGreyCover = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (partGreyCover == null) {
        break missingId;
      }

      id = R.id.rl_view;
      ConstraintLayout rlView = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlView == null) {
        break missingId;
      }

      id = R.id.tv_back;
      TextView tvBack = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.view;
      // No cast is applied, so any view with this id is accepted.
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.widgetInputPanel;
      TextInputPanelView widgetInputPanel = (TextInputPanelView) ViewBindings.findChildViewById(rootView, id);
      if (widgetInputPanel == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded, so every field of the new binding is
      // non-null.
      return new FragmentLandXiaolaiChatBinding((ConstraintLayout) rootView, clRoot, contentView,
          imageView2, ivClose, ivToggle, list, binding_llError, partGreyCover, rlView, tvBack, view,
          widgetInputPanel);
    }
    // For example, if widgetInputPanel is missing, every earlier view was found and the message
    // ends in id/widgetInputPanel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
