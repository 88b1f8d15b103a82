/*
 * Binds the fragment_topic_explain_detail_land layout to typed fields on a ConstraintLayout root.
 * Unlike FragmentTopicExplainDetailBinding, its content area is a LinearLayout, it has no
 * panel-switch containers, and it carries a partGreyCover. The inflate overloads lead to bind,
 * which resolves all nine named children and builds the binding only when every one of them
 * exists.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.topic.widget.input.TextInputPanelView;

public final class FragmentTopicExplainDetailLandBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same content_view ID as in FragmentTopicExplainDetailBinding, but a LinearLayout here, so code
   * shared between the two must not assume one type.
   */
  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivToggle;

  @NonNull
  public final FrameLayout partGreyCover;

  @NonNull
  public final ConstraintLayout rlView;

  @NonNull
  public final View view;

  @NonNull
  public final TextInputPanelView widgetInputPanel;

  /**
   * Reached only through bind after all nine lookups succeeded; every field is non-null.
   */
  private FragmentTopicExplainDetailLandBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout contentView, @NonNull FrameLayout fragmentContainer,
      @NonNull ImageView imageView2, @NonNull ImageView ivClose, @NonNull ImageView ivToggle,
      @NonNull FrameLayout partGreyCover, @NonNull ConstraintLayout rlView, @NonNull View view,
      @NonNull TextInputPanelView widgetInputPanel) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.fragmentContainer = fragmentContainer;
    this.imageView2 = imageView2;
    this.ivClose = ivClose;
    this.ivToggle = ivToggle;
    this.partGreyCover = partGreyCover;
    this.rlView = rlView;
    this.view = view;
    this.widgetInputPanel = widgetInputPanel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached and without a parent, leaving layout parameters to whoever later adds the
   * root.
   */
  @NonNull
  public static FragmentTopicExplainDetailLandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches, so the returned view is the layout root. The optional addView
   * follows, and it needs a non-null parent whenever attachToParent is true.
   */
  @NonNull
  public static FragmentTopicExplainDetailLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_topic_explain_detail_land, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTopicExplainDetailLandBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Each break leaves id set to the failing ID. For example, if partGreyCover is missing, the
    // five earlier lookups succeed and id equals R.id.partGreyCover at the break.
    missingId: {
      id = R.id.content_view;
      LinearLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_toggle;
      ImageView ivToggle = ViewBindings.findChildViewById(rootView, id);
      if (ivToggle == null) {
        break missingId;
      }

      id = R.id.partGreyCover;
      FrameLayout partGreyCover = ViewBindings.findChildViewById(rootView, id);
      if (partGreyCover == null) {
        break missingId;
      }

      id = R.id.rl_view;
      ConstraintLayout rlView = ViewBindings.findChildViewById(rootView, id);
      if (rlView == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.widgetInputPanel;
      TextInputPanelView widgetInputPanel = ViewBindings.findChildViewById(rootView, id);
      if (widgetInputPanel == null) {
        break missingId;
      }

      // Built only after every lookup returned non-null; the cast fails if the root is not a
      // ConstraintLayout.
      return new FragmentTopicExplainDetailLandBinding((ConstraintLayout) rootView, contentView,
          fragmentContainer, imageView2, ivClose, ivToggle, partGreyCover, rlView, view,
          widgetInputPanel);
    }
    // Converts the failing numeric ID to its resource name, so the error text names the XML ID
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
