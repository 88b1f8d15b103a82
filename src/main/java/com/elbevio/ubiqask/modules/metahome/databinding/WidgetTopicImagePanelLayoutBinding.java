/*
 * Wraps a topic image panel view tree and resolves each child view by id once, so callers get
 * typed fields instead of repeated lookups. Either inflate overload loads the panel layout and
 * passes its root to bind. bind looks up every child, fails fast on the first required one that is
 * absent, and otherwise builds a single instance whose fields never change. The four Nullable
 * fields (indicator, ivLeft, ivRight, rrlViewPager) are stored without any check and stay null
 * when the layout in use lacks them, so callers must null-check those before use.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.elbevio.ubiqask.modules.main.widget.SimpleGalleryIndicator;
import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.ui.widget.round.RoundRelativeLayout;

public final class WidgetTopicImagePanelLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnCollected;

  @NonNull
  public final ConstraintLayout clCollected;

  @NonNull
  public final View clExpand;

  @NonNull
  public final View divider;

  /**
   * Null whenever the layout in use lacks this view, because bind never rejects its absence,
   * unlike the NonNull fields.
   */
  @Nullable
  public final SimpleGalleryIndicator indicator;

  @Nullable
  public final ImageView ivLeft;

  @Nullable
  public final ImageView ivRight;

  @Nullable
  public final RoundRelativeLayout rrlViewPager;

  @NonNull
  public final View tvCollect;

  @NonNull
  public final ViewPager2 viewPager;

  private WidgetTopicImagePanelLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnCollected, @NonNull ConstraintLayout clCollected,
      @NonNull View clExpand, @NonNull View divider, @Nullable SimpleGalleryIndicator indicator,
      @Nullable ImageView ivLeft, @Nullable ImageView ivRight,
      @Nullable RoundRelativeLayout rrlViewPager, @NonNull View tvCollect,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.btnCollected = btnCollected;
    this.clCollected = clCollected;
    this.clExpand = clExpand;
    this.divider = divider;
    this.indicator = indicator;
    this.ivLeft = ivLeft;
    this.ivRight = ivRight;
    this.rrlViewPager = rrlViewPager;
    this.tvCollect = tvCollect;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetTopicImagePanelLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetTopicImagePanelLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is only used for layout params here, and attaching happens explicitly below, so
    // an attachToParent of true requires a non-null parent.
    View root = inflater.inflate(R.layout.widget_topic_image_panel_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetTopicImagePanelLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each required lookup first stores its id in id, so a break out of this block leaves id
    // holding the first missing view, which the code after the block then reports.
    missingId: {
      id = R.id.btn_collected;
      TextView btnCollected = ViewBindings.findChildViewById(rootView, id);
      if (btnCollected == null) {
        break missingId;
      }

      id = R.id.cl_collected;
      ConstraintLayout clCollected = ViewBindings.findChildViewById(rootView, id);
      if (clCollected == null) {
        break missingId;
      }

      id = R.id.cl_expand;
      View clExpand = ViewBindings.findChildViewById(rootView, id);
      if (clExpand == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // Optional views: may be absent in some layout variants
      SimpleGalleryIndicator indicator = ViewBindings.findChildViewById(rootView, R.id.indicator);

      ImageView ivLeft = ViewBindings.findChildViewById(rootView, R.id.iv_left);

      ImageView ivRight = ViewBindings.findChildViewById(rootView, R.id.iv_right);

      RoundRelativeLayout rrlViewPager = ViewBindings.findChildViewById(rootView, R.id.rrl_viewPager);

      id = R.id.tv_collect;
      View tvCollect = ViewBindings.findChildViewById(rootView, id);
      if (tvCollect == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Assumes the layout's root is a ConstraintLayout, and any other root type makes this cast
      // throw ClassCastException.
      return new WidgetTopicImagePanelLayoutBinding((ConstraintLayout) rootView, btnCollected,
          clCollected, clExpand, divider, indicator, ivLeft, ivRight, rrlViewPager, tvCollect,
          viewPager);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the exception names
    // the missing view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
