/*
 * Binds the claw_fragment_profile_setup layout to typed fields: inflate builds the view tree,
 * optionally adds it to a parent, and passes the root to bind. bind looks up 28 required child
 * views by id and constructs the binding only if all of them are found. Callers then read the
 * public final fields, each pointing to a view inside the tree returned by getRoot. Even views
 * that draw nothing, such as the Guideline and Space elements, are required, so removing any of
 * them from the layout makes bind throw rather than return.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.studentclaw.profile.view.LoopMarqueeView;
import com.elbevio.ubiqask.modules.metahome.R;

import org.libpag.PAGView;

public final class ClawFragmentProfileSetupBinding implements ViewBinding {
  /**
   * Kept private and returned only through getRoot; it is the view bind received, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like every public field here, this is declared non-null because bind never constructs the
   * binding while any lookup has returned null.
   */
  @NonNull
  public final ConstraintLayout clGradeItem;

  @NonNull
  public final ConstraintLayout clNicknameItem;

  @NonNull
  public final ConstraintLayout clRegionItem;

  @NonNull
  public final ConstraintLayout clTextbookItem;

  @NonNull
  public final Guideline glContentEnd;

  @NonNull
  public final Guideline glContentStart;

  @NonNull
  public final Guideline glContentTop;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivGradeArrow;

  @NonNull
  public final ImageView ivNicknameArrow;

  @NonNull
  public final ImageView ivRegionArrow;

  @NonNull
  public final ImageView ivTextbookArrow;

  /**
   * Declared as org.libpag's PAGView, so the element with id pag_mascot must be that class or a
   * subclass; otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final PAGView pagMascot;

  /**
   * The six Space fields only hold layout gaps, yet each one is looked up and required just like
   * the interactive views.
   */
  @NonNull
  public final Space spaceAfterSubtitle;

  @NonNull
  public final Space spaceAfterTitle;

  @NonNull
  public final Space spaceBtnGap;

  @NonNull
  public final Space spaceGap1;

  @NonNull
  public final Space spaceGap2;

  @NonNull
  public final Space spaceGap3;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvGradeValue;

  @NonNull
  public final TextView tvNicknameLabel;

  @NonNull
  public final TextView tvNicknameValue;

  @NonNull
  public final TextView tvRegionValue;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTextbook;

  /**
   * Unlike the other tv-prefixed fields, this one is a LoopMarqueeView, so the tv_textbook_value
   * element must be of that type for bind to succeed.
   */
  @NonNull
  public final LoopMarqueeView tvTextbookValue;

  @NonNull
  public final TextView tvTitle;

  /**
   * Takes the root plus the 28 children by position, in the order bind finds them. Many parameters
   * share a type, so swapping two of the same type would still compile but would attach fields to
   * the wrong views.
   */
  private ClawFragmentProfileSetupBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clGradeItem, @NonNull ConstraintLayout clNicknameItem,
      @NonNull ConstraintLayout clRegionItem, @NonNull ConstraintLayout clTextbookItem,
      @NonNull Guideline glContentEnd, @NonNull Guideline glContentStart,
      @NonNull Guideline glContentTop, @NonNull ImageView ivClose, @NonNull ImageView ivGradeArrow,
      @NonNull ImageView ivNicknameArrow, @NonNull ImageView ivRegionArrow,
      @NonNull ImageView ivTextbookArrow, @NonNull PAGView pagMascot,
      @NonNull Space spaceAfterSubtitle, @NonNull Space spaceAfterTitle, @NonNull Space spaceBtnGap,
      @NonNull Space spaceGap1, @NonNull Space spaceGap2, @NonNull Space spaceGap3,
      @NonNull TextView tvConfirm, @NonNull TextView tvGradeValue,
      @NonNull TextView tvNicknameLabel, @NonNull TextView tvNicknameValue,
      @NonNull TextView tvRegionValue, @NonNull TextView tvSubtitle, @NonNull TextView tvTextbook,
      @NonNull LoopMarqueeView tvTextbookValue, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clGradeItem = clGradeItem;
    this.clNicknameItem = clNicknameItem;
    this.clRegionItem = clRegionItem;
    this.clTextbookItem = clTextbookItem;
    this.glContentEnd = glContentEnd;
    this.glContentStart = glContentStart;
    this.glContentTop = glContentTop;
    this.ivClose = ivClose;
    this.ivGradeArrow = ivGradeArrow;
    this.ivNicknameArrow = ivNicknameArrow;
    this.ivRegionArrow = ivRegionArrow;
    this.ivTextbookArrow = ivTextbookArrow;
    this.pagMascot = pagMascot;
    this.spaceAfterSubtitle = spaceAfterSubtitle;
    this.spaceAfterTitle = spaceAfterTitle;
    this.spaceBtnGap = spaceBtnGap;
    this.spaceGap1 = spaceGap1;
    this.spaceGap2 = spaceGap2;
    this.spaceGap3 = spaceGap3;
    this.tvConfirm = tvConfirm;
    this.tvGradeValue = tvGradeValue;
    this.tvNicknameLabel = tvNicknameLabel;
    this.tvNicknameValue = tvNicknameValue;
    this.tvRegionValue = tvRegionValue;
    this.tvSubtitle = tvSubtitle;
    this.tvTextbook = tvTextbook;
    this.tvTextbookValue = tvTextbookValue;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClawFragmentProfileSetupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent: the root gets no parent-derived layout params and stays detached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClawFragmentProfileSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is still passed, with attachToRoot false, so the inflater can create layout
    // params for the root from it; attaching happens separately below, only when requested.
    View root = inflater.inflate(R.layout.claw_fragment_profile_setup, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    // Binding runs after any attach, so a lookup failure throws with the root already added to the
    // parent.
    return bind(root);
  }

  @NonNull
  public static ClawFragmentProfileSetupBinding bind(@NonNull View rootView) {
    // The first missing view breaks out so its resource name can be reported.
    int id;
    // Lookups follow a fixed order matching the constructor's parameter order and stop at the
    // first null. For example, if both space_gap2 and tv_title are absent, the exception names
    // space_gap2, because its check comes first and breaks out before tv_title is tried.
    missingId: {
      id = R.id.cl_grade_item;
      // findChildViewById is generic, so each result is cast to the declared local type. A view
      // that has the right id but a different class throws ClassCastException rather than taking
      // the missing-view path.
      ConstraintLayout clGradeItem = ViewBindings.findChildViewById(rootView, id);
      if (clGradeItem == null) {
        break missingId;
      }

      id = R.id.cl_nickname_item;
      ConstraintLayout clNicknameItem = ViewBindings.findChildViewById(rootView, id);
      if (clNicknameItem == null) {
        break missingId;
      }

      id = R.id.cl_region_item;
      ConstraintLayout clRegionItem = ViewBindings.findChildViewById(rootView, id);
      if (clRegionItem == null) {
        break missingId;
      }

      id = R.id.cl_textbook_item;
      ConstraintLayout clTextbookItem = ViewBindings.findChildViewById(rootView, id);
      if (clTextbookItem == null) {
        break missingId;
      }

      id = R.id.gl_content_end;
      Guideline glContentEnd = ViewBindings.findChildViewById(rootView, id);
      if (glContentEnd == null) {
        break missingId;
      }

      id = R.id.gl_content_start;
      Guideline glContentStart = ViewBindings.findChildViewById(rootView, id);
      if (glContentStart == null) {
        break missingId;
      }

      id = R.id.gl_content_top;
      Guideline glContentTop = ViewBindings.findChildViewById(rootView, id);
      if (glContentTop == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_grade_arrow;
      ImageView ivGradeArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivGradeArrow == null) {
        break missingId;
      }

      id = R.id.iv_nickname_arrow;
      ImageView ivNicknameArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivNicknameArrow == null) {
        break missingId;
      }

      id = R.id.iv_region_arrow;
      ImageView ivRegionArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivRegionArrow == null) {
        break missingId;
      }

      id = R.id.iv_textbook_arrow;
      ImageView ivTextbookArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivTextbookArrow == null) {
        break missingId;
      }

      id = R.id.pag_mascot;
      PAGView pagMascot = ViewBindings.findChildViewById(rootView, id);
      if (pagMascot == null) {
        break missingId;
      }

      id = R.id.space_after_subtitle;
      Space spaceAfterSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (spaceAfterSubtitle == null) {
        break missingId;
      }

      id = R.id.space_after_title;
      Space spaceAfterTitle = ViewBindings.findChildViewById(rootView, id);
      if (spaceAfterTitle == null) {
        break missingId;
      }

      id = R.id.space_btn_gap;
      Space spaceBtnGap = ViewBindings.findChildViewById(rootView, id);
      if (spaceBtnGap == null) {
        break missingId;
      }

      id = R.id.space_gap1;
      Space spaceGap1 = ViewBindings.findChildViewById(rootView, id);
      if (spaceGap1 == null) {
        break missingId;
      }

      id = R.id.space_gap2;
      Space spaceGap2 = ViewBindings.findChildViewById(rootView, id);
      if (spaceGap2 == null) {
        break missingId;
      }

      id = R.id.space_gap3;
      Space spaceGap3 = ViewBindings.findChildViewById(rootView, id);
      if (spaceGap3 == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_grade_value;
      TextView tvGradeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvGradeValue == null) {
        break missingId;
      }

      id = R.id.tv_nickname_label;
      TextView tvNicknameLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvNicknameLabel == null) {
        break missingId;
      }

      id = R.id.tv_nickname_value;
      TextView tvNicknameValue = ViewBindings.findChildViewById(rootView, id);
      if (tvNicknameValue == null) {
        break missingId;
      }

      id = R.id.tv_region_value;
      TextView tvRegionValue = ViewBindings.findChildViewById(rootView, id);
      if (tvRegionValue == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_textbook;
      TextView tvTextbook = ViewBindings.findChildViewById(rootView, id);
      if (tvTextbook == null) {
        break missingId;
      }

      id = R.id.tv_textbook_value;
      LoopMarqueeView tvTextbookValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTextbookValue == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all 28 lookups succeeded. The cast needs the layout's root element to be
      // a ConstraintLayout and throws ClassCastException otherwise.
      return new ClawFragmentProfileSetupBinding((ConstraintLayout) rootView, clGradeItem,
          clNicknameItem, clRegionItem, clTextbookItem, glContentEnd, glContentStart, glContentTop,
          ivClose, ivGradeArrow, ivNicknameArrow, ivRegionArrow, ivTextbookArrow, pagMascot,
          spaceAfterSubtitle, spaceAfterTitle, spaceBtnGap, spaceGap1, spaceGap2, spaceGap3,
          tvConfirm, tvGradeValue, tvNicknameLabel, tvNicknameValue, tvRegionValue, tvSubtitle,
          tvTextbook, tvTextbookValue, tvTitle);
    }
    // After a break, id holds the id whose lookup just failed; getResourceName expands it to a
    // full package:type/name string so the exception names the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
