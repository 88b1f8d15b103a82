/*
 * Inflates or wraps the include_test_latex layout and holds typed references to its root and
 * fifteen named descendants. Both inflate overloads funnel into bind, which looks up each child by
 * id in a fixed order and only builds an instance once every lookup has succeeded. A binding
 * therefore either holds every view or is never created; bind throws instead, naming the first id
 * it could not find.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.exerciseprecision.widget.GestureFrameLayout;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.widgets.XesRichTextView;

import org.libpag.PAGView;

/**
 * Instances come only from bind through the private constructor, so every public field refers to a
 * view found under the same root.
 */
public final class IncludeTestLatexBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout clBottom;

  @NonNull
  public final ConstraintLayout clBottomGroup1;

  @NonNull
  public final ConstraintLayout clBottomGroup2;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ConstraintLayout clQuesitonContent;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final ConstraintLayout clScrollContent;

  @NonNull
  public final ImageView ivTrainingPre;

  @NonNull
  public final PAGView ivXiaosi;

  @NonNull
  public final GestureFrameLayout nsvContent;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final XesRichTextView tvContent;

  @NonNull
  public final TextView tvTrainingEnter;

  @NonNull
  public final TextView tvTrainingNext;

  @NonNull
  public final TextView tvTrainingPre;

  @NonNull
  public final TextView tvTrainingSubmit;

  private IncludeTestLatexBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout clBottom, @NonNull ConstraintLayout clBottomGroup1,
      @NonNull ConstraintLayout clBottomGroup2, @NonNull ConstraintLayout clContent,
      @NonNull ConstraintLayout clQuesitonContent, @NonNull ConstraintLayout clRoot,
      @NonNull ConstraintLayout clScrollContent, @NonNull ImageView ivTrainingPre,
      @NonNull PAGView ivXiaosi, @NonNull GestureFrameLayout nsvContent,
      @NonNull RecyclerView rvContent, @NonNull XesRichTextView tvContent,
      @NonNull TextView tvTrainingEnter, @NonNull TextView tvTrainingNext,
      @NonNull TextView tvTrainingPre, @NonNull TextView tvTrainingSubmit) {
    this.rootView = rootView;
    this.clBottom = clBottom;
    this.clBottomGroup1 = clBottomGroup1;
    this.clBottomGroup2 = clBottomGroup2;
    this.clContent = clContent;
    this.clQuesitonContent = clQuesitonContent;
    this.clRoot = clRoot;
    this.clScrollContent = clScrollContent;
    this.ivTrainingPre = ivTrainingPre;
    this.ivXiaosi = ivXiaosi;
    this.nsvContent = nsvContent;
    this.rvContent = rvContent;
    this.tvContent = tvContent;
    this.tvTrainingEnter = tvTrainingEnter;
    this.tvTrainingNext = tvTrainingNext;
    this.tvTrainingPre = tvTrainingPre;
    this.tvTrainingSubmit = tvTrainingSubmit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeTestLatexBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent leaves the inflated root detached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeTestLatexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached: with attach set to true LayoutInflater would
    // return the parent, not the layout's root, and bind needs the root. Passing the parent still
    // lets layout params be generated for the root.
    View root = inflater.inflate(R.layout.include_test_latex, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeTestLatexBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id, which is reported below.
    int id;
    // The block ends in a return, so control reaches the code after it only through a break.
    missingId: {
      // id is set before each lookup so that after a break it holds the failing id; with several
      // views missing, the first one in this order is reported.
      id = R.id.cl_bottom;
      LinearLayout clBottom = ViewBindings.findChildViewById(rootView, id);
      if (clBottom == null) {
        break missingId;
      }

      id = R.id.cl_bottom_group1;
      ConstraintLayout clBottomGroup1 = ViewBindings.findChildViewById(rootView, id);
      if (clBottomGroup1 == null) {
        break missingId;
      }

      id = R.id.cl_bottom_group2;
      ConstraintLayout clBottomGroup2 = ViewBindings.findChildViewById(rootView, id);
      if (clBottomGroup2 == null) {
        break missingId;
      }

      id = R.id.cl_content;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.cl_quesiton_content;
      ConstraintLayout clQuesitonContent = ViewBindings.findChildViewById(rootView, id);
      if (clQuesitonContent == null) {
        break missingId;
      }

      // Not looked up: the root itself is used, so rootView must be a ConstraintLayout or the cast
      // throws ClassCastException before any instance exists.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      id = R.id.cl_scroll_content;
      ConstraintLayout clScrollContent = ViewBindings.findChildViewById(rootView, id);
      if (clScrollContent == null) {
        break missingId;
      }

      id = R.id.iv_training_pre;
      ImageView ivTrainingPre = ViewBindings.findChildViewById(rootView, id);
      if (ivTrainingPre == null) {
        break missingId;
      }

      id = R.id.iv_xiaosi;
      PAGView ivXiaosi = ViewBindings.findChildViewById(rootView, id);
      if (ivXiaosi == null) {
        break missingId;
      }

      id = R.id.nsv_content;
      GestureFrameLayout nsvContent = ViewBindings.findChildViewById(rootView, id);
      if (nsvContent == null) {
        break missingId;
      }

      id = R.id.rv_content;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.tv_content;
      XesRichTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_training_enter;
      TextView tvTrainingEnter = ViewBindings.findChildViewById(rootView, id);
      if (tvTrainingEnter == null) {
        break missingId;
      }

      id = R.id.tv_training_next;
      TextView tvTrainingNext = ViewBindings.findChildViewById(rootView, id);
      if (tvTrainingNext == null) {
        break missingId;
      }

      id = R.id.tv_training_pre;
      TextView tvTrainingPre = ViewBindings.findChildViewById(rootView, id);
      if (tvTrainingPre == null) {
        break missingId;
      }

      id = R.id.tv_training_submit;
      TextView tvTrainingSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvTrainingSubmit == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups found a view; rootView is cast a second time for the
      // private root field.
      return new IncludeTestLatexBinding((ConstraintLayout) rootView, clBottom, clBottomGroup1,
          clBottomGroup2, clContent, clQuesitonContent, clRoot, clScrollContent, ivTrainingPre,
          ivXiaosi, nsvContent, rvContent, tvContent, tvTrainingEnter, tvTrainingNext, tvTrainingPre,
          tvTrainingSubmit);
    }
    // getResourceName turns the numeric id into its full resource name, so the message names the
    // missing view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
