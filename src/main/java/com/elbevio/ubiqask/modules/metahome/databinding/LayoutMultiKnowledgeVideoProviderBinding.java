/*
 * Holds typed references to the fourteen child views of the layout_multi_knowledge_video_provider
 * layout and to its LinearLayout root, so callers reach them without repeating id lookups. Both
 * inflate overloads end in bind. bind looks up each required id under the root in a fixed order
 * and builds an instance only once every view has been found. A missing view stops the lookup at
 * the first absent id and surfaces as a NullPointerException naming that id's resource, so the
 * layout file and this class must declare the same ids. All fields are final and are set once in
 * the private constructor.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class LayoutMultiKnowledgeVideoProviderBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed only through getRoot; its declared type
   * is what bind casts the root to.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clSample;

  @NonNull
  public final ConstraintLayout clSubTitle1;

  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final ImageView imageView10;

  @NonNull
  public final ImageView ivItemStatus;

  @NonNull
  public final View lineView;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final RecyclerView rvSamples;

  @NonNull
  public final Space space;

  @NonNull
  public final TextView tvExpand;

  @NonNull
  public final TextView tvItemStatus;

  @NonNull
  public final TextView tvItemTitle;

  @NonNull
  public final TextView tvKnowledgeName;

  @NonNull
  public final TextView tvKnowledgeSampleTitle;

  /**
   * Private so that instances come only from bind, after every view has passed its null check.
   */
  private LayoutMultiKnowledgeVideoProviderBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clSample, @NonNull ConstraintLayout clSubTitle1,
      @NonNull ConstraintLayout clTitle, @NonNull ImageView imageView10,
      @NonNull ImageView ivItemStatus, @NonNull View lineView, @NonNull RecyclerView rvContent,
      @NonNull RecyclerView rvSamples, @NonNull Space space, @NonNull TextView tvExpand,
      @NonNull TextView tvItemStatus, @NonNull TextView tvItemTitle,
      @NonNull TextView tvKnowledgeName, @NonNull TextView tvKnowledgeSampleTitle) {
    this.rootView = rootView;
    this.clSample = clSample;
    this.clSubTitle1 = clSubTitle1;
    this.clTitle = clTitle;
    this.imageView10 = imageView10;
    this.ivItemStatus = ivItemStatus;
    this.lineView = lineView;
    this.rvContent = rvContent;
    this.rvSamples = rvSamples;
    this.space = space;
    this.tvExpand = tvExpand;
    this.tvItemStatus = tvItemStatus;
    this.tvItemTitle = tvItemTitle;
    this.tvKnowledgeName = tvKnowledgeName;
    this.tvKnowledgeSampleTitle = tvKnowledgeSampleTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMultiKnowledgeVideoProviderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMultiKnowledgeVideoProviderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater and attaches by hand afterwards, so the parent still
    // supplies layout params while bind receives the inflated layout root rather than the parent,
    // which inflate returns when it attaches.
    View root = inflater.inflate(R.layout.layout_multi_knowledge_video_provider, parent, false);
    // attachToParent set to true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMultiKnowledgeVideoProviderBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that after a break it still holds the id that failed,
    // and the error message can name it.
    int id;
    missingId: {
      // Lookups run in this order; when several views are missing, only the first in this order is
      // reported.
      id = R.id.clSample;
      ConstraintLayout clSample = ViewBindings.findChildViewById(rootView, id);
      if (clSample == null) {
        break missingId;
      }

      id = R.id.clSubTitle1;
      ConstraintLayout clSubTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (clSubTitle1 == null) {
        break missingId;
      }

      id = R.id.clTitle;
      ConstraintLayout clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }

      id = R.id.imageView10;
      ImageView imageView10 = ViewBindings.findChildViewById(rootView, id);
      if (imageView10 == null) {
        break missingId;
      }

      id = R.id.iv_item_status;
      ImageView ivItemStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivItemStatus == null) {
        break missingId;
      }

      id = R.id.lineView;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.rvContent;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.rvSamples;
      RecyclerView rvSamples = ViewBindings.findChildViewById(rootView, id);
      if (rvSamples == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.tvExpand;
      TextView tvExpand = ViewBindings.findChildViewById(rootView, id);
      if (tvExpand == null) {
        break missingId;
      }

      id = R.id.tv_item_status;
      TextView tvItemStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvItemStatus == null) {
        break missingId;
      }

      id = R.id.tvItemTitle;
      TextView tvItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTitle == null) {
        break missingId;
      }

      id = R.id.tvKnowledgeName;
      TextView tvKnowledgeName = ViewBindings.findChildViewById(rootView, id);
      if (tvKnowledgeName == null) {
        break missingId;
      }

      id = R.id.tvKnowledgeSampleTitle;
      TextView tvKnowledgeSampleTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvKnowledgeSampleTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; a root of any other type throws
      // ClassCastException here.
      return new LayoutMultiKnowledgeVideoProviderBinding((LinearLayout) rootView, clSample,
          clSubTitle1, clTitle, imageView10, ivItemStatus, lineView, rvContent, rvSamples, space,
          tvExpand, tvItemStatus, tvItemTitle, tvKnowledgeName, tvKnowledgeSampleTitle);
    }
    // Reached only through a break; getResourceName turns the numeric id into its resource name in
    // the form package:id/name, so a missing tvExpand is reported under that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
