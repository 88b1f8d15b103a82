/*
 * Inflates the widget_homework_select layout and holds its ConstraintLayout root with seven
 * children: a FrameLayout, a nested ConstraintLayout, a RecyclerView and four TextViews. inflate
 * goes through bind, which finds the children one by one in declaration order and constructs the
 * binding only when none is missing. The binding sets no adapter, listener, text or visibility;
 * tvExpandAll and tvShrinkAll are just references, and any expand or shrink behavior comes from
 * callers. A missing child ends in a NullPointerException naming that child's id.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class WidgetHomeworkSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ConstraintLayout layoutHomeworkDetail;

  /**
   * Comes without an adapter or layout manager; callers must set both before the list shows items.
   */
  @NonNull
  public final RecyclerView rvHomeworkTypes;

  @NonNull
  public final TextView tvExpandAll;

  @NonNull
  public final TextView tvHomeworkDesc;

  @NonNull
  public final TextView tvHomeworkName;

  @NonNull
  public final TextView tvShrinkAll;

  /**
   * Arguments arrive in the same order bind looks them up, matching the field order.
   */
  private WidgetHomeworkSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout frameLayout, @NonNull ConstraintLayout layoutHomeworkDetail,
      @NonNull RecyclerView rvHomeworkTypes, @NonNull TextView tvExpandAll,
      @NonNull TextView tvHomeworkDesc, @NonNull TextView tvHomeworkName,
      @NonNull TextView tvShrinkAll) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.layoutHomeworkDetail = layoutHomeworkDetail;
    this.rvHomeworkTypes = rvHomeworkTypes;
    this.tvExpandAll = tvExpandAll;
    this.tvHomeworkDesc = tvHomeworkDesc;
    this.tvHomeworkName = tvHomeworkName;
    this.tvShrinkAll = tvShrinkAll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetHomeworkSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetHomeworkSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here so the returned view is the layout's root; addView below does
    // the attaching when asked.
    View root = inflater.inflate(R.layout.widget_homework_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetHomeworkSelectBinding bind(@NonNull View rootView) {
    // Any missing required view jumps out of the block to the error below.
    int id;
    // Lookups run from frameLayout to tv_shrink_all, so if several views are missing, the earliest
    // in this order is the one reported.
    missingId: {
      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.layout_homework_detail;
      ConstraintLayout layoutHomeworkDetail = ViewBindings.findChildViewById(rootView, id);
      if (layoutHomeworkDetail == null) {
        break missingId;
      }

      id = R.id.rv_homework_types;
      RecyclerView rvHomeworkTypes = ViewBindings.findChildViewById(rootView, id);
      if (rvHomeworkTypes == null) {
        break missingId;
      }

      id = R.id.tv_expand_all;
      TextView tvExpandAll = ViewBindings.findChildViewById(rootView, id);
      if (tvExpandAll == null) {
        break missingId;
      }

      id = R.id.tv_homework_desc;
      TextView tvHomeworkDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeworkDesc == null) {
        break missingId;
      }

      id = R.id.tv_homework_name;
      TextView tvHomeworkName = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeworkName == null) {
        break missingId;
      }

      id = R.id.tv_shrink_all;
      TextView tvShrinkAll = ViewBindings.findChildViewById(rootView, id);
      if (tvShrinkAll == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; otherwise ClassCastException
      // is thrown before any field is set.
      return new WidgetHomeworkSelectBinding((ConstraintLayout) rootView, frameLayout,
          layoutHomeworkDetail, rvHomeworkTypes, tvExpandAll, tvHomeworkDesc, tvHomeworkName,
          tvShrinkAll);
    }
    // id still holds the failed lookup's id; e.g. with rv_homework_types absent, frameLayout and
    // layout_homework_detail pass and the message names rv_homework_types.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
