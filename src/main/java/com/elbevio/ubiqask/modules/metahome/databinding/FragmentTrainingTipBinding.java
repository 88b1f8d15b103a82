/*
 * Gives typed access to the views of the fragment_training_tip layout. The inflate overloads build
 * the view tree from that layout and pass its root to bind. bind looks up ten children by id in a
 * fixed order, builds a nested binding for the included part, and stores everything in final
 * fields next to the root. Callers may also call bind directly on a tree they inflated themselves.
 * Either way, a missing id ends in a NullPointerException naming the first id not found.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.widgets.XesRichTextView;

public final class FragmentTrainingTipBinding implements ViewBinding {
  /**
   * Kept private and returned only through getRoot; it is typed ConstraintLayout because bind
   * casts the root to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clFirst;

  @NonNull
  public final ConstraintLayout clTips;

  @NonNull
  public final ConstraintLayout constraintLayout5;

  /**
   * Holds a binding for the included sub-layout rather than a view; bind builds it from the view
   * found under include_training_tip_part1.
   */
  @NonNull
  public final IncludeTrainingTipPart1Binding includeTrainingTipPart1;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ScrollView svContent;

  @NonNull
  public final XesRichTextView tvContent;

  @NonNull
  public final TextView tvContinue;

  @NonNull
  public final TextView tvKnow;

  @NonNull
  public final TextView tvStep;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument.
   */
  private FragmentTrainingTipBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clFirst, @NonNull ConstraintLayout clTips,
      @NonNull ConstraintLayout constraintLayout5,
      @NonNull IncludeTrainingTipPart1Binding includeTrainingTipPart1, @NonNull ImageView ivClose,
      @NonNull ScrollView svContent, @NonNull XesRichTextView tvContent,
      @NonNull TextView tvContinue, @NonNull TextView tvKnow, @NonNull TextView tvStep) {
    this.rootView = rootView;
    this.clFirst = clFirst;
    this.clTips = clTips;
    this.constraintLayout5 = constraintLayout5;
    this.includeTrainingTipPart1 = includeTrainingTipPart1;
    this.ivClose = ivClose;
    this.svContent = svContent;
    this.tvContent = tvContent;
    this.tvContinue = tvContinue;
    this.tvKnow = tvKnow;
    this.tvStep = tvStep;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTrainingTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTrainingTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater make layout params for that parent
    // while keeping the returned view as the layout's own root, which is what bind needs.
    // Attaching is then done by hand, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_training_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTrainingTipBinding bind(@NonNull View rootView) {
    // Each missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.cl_first;
      // findChildViewById searches the root's descendants, not the root itself. Lookups run in
      // this order, so with cl_first present and cl_tips absent the exception names cl_tips and
      // the later ids go unchecked.
      ConstraintLayout clFirst = ViewBindings.findChildViewById(rootView, id);
      if (clFirst == null) {
        break missingId;
      }

      id = R.id.cl_tips;
      ConstraintLayout clTips = ViewBindings.findChildViewById(rootView, id);
      if (clTips == null) {
        break missingId;
      }

      id = R.id.constraintLayout5;
      ConstraintLayout constraintLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout5 == null) {
        break missingId;
      }

      id = R.id.include_training_tip_part1;
      View includeTrainingTipPart1 = ViewBindings.findChildViewById(rootView, id);
      if (includeTrainingTipPart1 == null) {
        break missingId;
      }
      // The nested binding is built at this point, before iv_close and the ids after it are looked
      // up.
      IncludeTrainingTipPart1Binding binding_includeTrainingTipPart1 = IncludeTrainingTipPart1Binding.bind(includeTrainingTipPart1);

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.sv_content;
      ScrollView svContent = ViewBindings.findChildViewById(rootView, id);
      if (svContent == null) {
        break missingId;
      }

      id = R.id.tv_content;
      XesRichTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_continue;
      TextView tvContinue = ViewBindings.findChildViewById(rootView, id);
      if (tvContinue == null) {
        break missingId;
      }

      id = R.id.tv_know;
      TextView tvKnow = ViewBindings.findChildViewById(rootView, id);
      if (tvKnow == null) {
        break missingId;
      }

      id = R.id.tv_step;
      TextView tvStep = ViewBindings.findChildViewById(rootView, id);
      if (tvStep == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root class fails
      // here with a ClassCastException.
      return new FragmentTrainingTipBinding((ConstraintLayout) rootView, clFirst, clTips,
          constraintLayout5, binding_includeTrainingTipPart1, ivClose, svContent, tvContent,
          tvContinue, tvKnow, tvStep);
    }
    // Reached only through a break, so id holds the first id whose lookup returned null; its full
    // resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
