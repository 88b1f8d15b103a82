/*
 * Binds the views of the fragment_vr_roomclass_board layout to seventeen typed final fields plus
 * the root. inflate builds the tree from the layout and passes its root to bind. bind looks each
 * id up in turn and stops at the first one that returns null, throwing a NullPointerException with
 * that id's resource name. Otherwise it constructs the binding from the found views. The views are
 * fetched once, so later code reads the fields instead of searching the tree again.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.newtopic.main.widget.BoardWebView;
import com.elbevio.ubiqask.modules.newtopic.main.widget.DebounceScroll;
import com.elbevio.ubiqask.modules.widget.labtext.LabLevelViewByText;
import com.elbevio.widgets.XesRichTextView;

public final class FragmentVrRoomclassBoardBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot; the ConstraintLayout type matches the cast bind applies
   * to the root view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as DebounceScroll rather than a layout class. The view under clBoard must be of that
   * class, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final DebounceScroll clBoard;

  @NonNull
  public final ConstraintLayout clBoard2;

  @NonNull
  public final ConstraintLayout clSolutions;

  @NonNull
  public final ConstraintLayout clSolutionsWrapper;

  @NonNull
  public final ConstraintLayout clSpecialImg;

  @NonNull
  public final ConstraintLayout clWebViewHolder;

  @NonNull
  public final ImageView ivZoom;

  @NonNull
  public final LabLevelViewByText labLevel;

  @NonNull
  public final NestedScrollView nsQuestion;

  @NonNull
  public final RecyclerView recycler;

  /**
   * A ConstraintLayout Barrier is a helper view whose position comes from other views. It still
   * carries an id and is looked up like the rest, so removing it from the layout makes bind fail.
   */
  @NonNull
  public final Barrier recyclerTop;

  @NonNull
  public final TextView solutionDescTv;

  @NonNull
  public final TextView solutionNameTv;

  @NonNull
  public final TextView solutionSwitchTv;

  @NonNull
  public final BoardWebView specialImg;

  /**
   * Held as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View specialWidth;

  @NonNull
  public final XesRichTextView tvQuestionContent;

  /**
   * Called only from bind after each argument has passed its null check. The parameter order
   * matches the call in bind one for one, so adding a view means changing both places.
   */
  private FragmentVrRoomclassBoardBinding(@NonNull ConstraintLayout rootView,
      @NonNull DebounceScroll clBoard, @NonNull ConstraintLayout clBoard2,
      @NonNull ConstraintLayout clSolutions, @NonNull ConstraintLayout clSolutionsWrapper,
      @NonNull ConstraintLayout clSpecialImg, @NonNull ConstraintLayout clWebViewHolder,
      @NonNull ImageView ivZoom, @NonNull LabLevelViewByText labLevel,
      @NonNull NestedScrollView nsQuestion, @NonNull RecyclerView recycler,
      @NonNull Barrier recyclerTop, @NonNull TextView solutionDescTv,
      @NonNull TextView solutionNameTv, @NonNull TextView solutionSwitchTv,
      @NonNull BoardWebView specialImg, @NonNull View specialWidth,
      @NonNull XesRichTextView tvQuestionContent) {
    this.rootView = rootView;
    this.clBoard = clBoard;
    this.clBoard2 = clBoard2;
    this.clSolutions = clSolutions;
    this.clSolutionsWrapper = clSolutionsWrapper;
    this.clSpecialImg = clSpecialImg;
    this.clWebViewHolder = clWebViewHolder;
    this.ivZoom = ivZoom;
    this.labLevel = labLevel;
    this.nsQuestion = nsQuestion;
    this.recycler = recycler;
    this.recyclerTop = recyclerTop;
    this.solutionDescTv = solutionDescTv;
    this.solutionNameTv = solutionNameTv;
    this.solutionSwitchTv = solutionSwitchTv;
    this.specialImg = specialImg;
    this.specialWidth = specialWidth;
    this.tvQuestionContent = tvQuestionContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVrRoomclassBoardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVrRoomclassBoardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params fit it; the inflater returns the layout root
    // itself, and attaching follows by hand, which requires a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.fragment_vr_roomclass_board, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVrRoomclassBoardBinding bind(@NonNull View rootView) {
    // Each missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.clBoard;
      // Suppose clBoard and clBoard2 are found but clSolutions is not. The break then leaves the
      // block with id still set to clSolutions, so the message names that id and the fourteen
      // lookups after it never run.
      DebounceScroll clBoard = ViewBindings.findChildViewById(rootView, id);
      if (clBoard == null) {
        break missingId;
      }

      id = R.id.clBoard2;
      ConstraintLayout clBoard2 = ViewBindings.findChildViewById(rootView, id);
      if (clBoard2 == null) {
        break missingId;
      }

      id = R.id.clSolutions;
      ConstraintLayout clSolutions = ViewBindings.findChildViewById(rootView, id);
      if (clSolutions == null) {
        break missingId;
      }

      id = R.id.clSolutionsWrapper;
      ConstraintLayout clSolutionsWrapper = ViewBindings.findChildViewById(rootView, id);
      if (clSolutionsWrapper == null) {
        break missingId;
      }

      id = R.id.clSpecialImg;
      ConstraintLayout clSpecialImg = ViewBindings.findChildViewById(rootView, id);
      if (clSpecialImg == null) {
        break missingId;
      }

      id = R.id.clWebViewHolder;
      ConstraintLayout clWebViewHolder = ViewBindings.findChildViewById(rootView, id);
      if (clWebViewHolder == null) {
        break missingId;
      }

      id = R.id.ivZoom;
      ImageView ivZoom = ViewBindings.findChildViewById(rootView, id);
      if (ivZoom == null) {
        break missingId;
      }

      id = R.id.labLevel;
      LabLevelViewByText labLevel = ViewBindings.findChildViewById(rootView, id);
      if (labLevel == null) {
        break missingId;
      }

      id = R.id.nsQuestion;
      NestedScrollView nsQuestion = ViewBindings.findChildViewById(rootView, id);
      if (nsQuestion == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.recyclerTop;
      Barrier recyclerTop = ViewBindings.findChildViewById(rootView, id);
      if (recyclerTop == null) {
        break missingId;
      }

      id = R.id.solutionDescTv;
      TextView solutionDescTv = ViewBindings.findChildViewById(rootView, id);
      if (solutionDescTv == null) {
        break missingId;
      }

      id = R.id.solutionNameTv;
      TextView solutionNameTv = ViewBindings.findChildViewById(rootView, id);
      if (solutionNameTv == null) {
        break missingId;
      }

      id = R.id.solutionSwitchTv;
      TextView solutionSwitchTv = ViewBindings.findChildViewById(rootView, id);
      if (solutionSwitchTv == null) {
        break missingId;
      }

      id = R.id.specialImg;
      // Typed as BoardWebView, so the view under specialImg must be that class for the assignment
      // to succeed.
      BoardWebView specialImg = ViewBindings.findChildViewById(rootView, id);
      if (specialImg == null) {
        break missingId;
      }

      id = R.id.specialWidth;
      View specialWidth = ViewBindings.findChildViewById(rootView, id);
      if (specialWidth == null) {
        break missingId;
      }

      id = R.id.tvQuestionContent;
      XesRichTextView tvQuestionContent = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionContent == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed; otherwise bind throws
      // ClassCastException after every child was found.
      return new FragmentVrRoomclassBoardBinding((ConstraintLayout) rootView, clBoard, clBoard2,
          clSolutions, clSolutionsWrapper, clSpecialImg, clWebViewHolder, ivZoom, labLevel,
          nsQuestion, recycler, recyclerTop, solutionDescTv, solutionNameTv, solutionSwitchTv,
          specialImg, specialWidth, tvQuestionContent);
    }
    // Only the break paths reach this point, so id is the first id in lookup order that was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
