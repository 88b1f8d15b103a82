/*
 * Binds the question steps layout rooted at a ConstraintLayout, exposing an image, a list
 * container, a multiple-solutions title row and title view, a progress group with an animated
 * loading view, feedback and hint texts, and a plain view. inflate creates the view tree and hands
 * it to bind, which resolves each child by id in a fixed order and stops at the first one missing,
 * throwing with its resource name. The root view is exposed twice, through getRoot and as rlView.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.main.widget.MultipleSolutionsTitleView;
import com.elbevio.ubiqask.modules.metahome.R;

import org.libpag.PAGView;

/**
 * A view binding class for the widget_simple_question_steps layout file.
 */
public final class WidgetSimpleQuestionStepsBinding implements ViewBinding {
  /**
   * Same object as rlView; both are set from the view passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final LinearLayout llList;

  @NonNull
  public final LinearLayout llMultipleTitle;

  @NonNull
  public final ConstraintLayout llProgress;

  @NonNull
  public final MultipleSolutionsTitleView multipleTitleView;

  @NonNull
  public final PAGView pagLoading;

  /**
   * Not looked up by id: bind assigns the root view itself here, so this is always the same object
   * that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout rlView;

  @NonNull
  public final TextView tvFeedback;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final View view;

  private WidgetSimpleQuestionStepsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView3, @NonNull LinearLayout llList,
      @NonNull LinearLayout llMultipleTitle, @NonNull ConstraintLayout llProgress,
      @NonNull MultipleSolutionsTitleView multipleTitleView, @NonNull PAGView pagLoading,
      @NonNull ConstraintLayout rlView, @NonNull TextView tvFeedback, @NonNull TextView tvHint,
      @NonNull View view) {
    this.rootView = rootView;
    this.imageView3 = imageView3;
    this.llList = llList;
    this.llMultipleTitle = llMultipleTitle;
    this.llProgress = llProgress;
    this.multipleTitleView = multipleTitleView;
    this.pagLoading = pagLoading;
    this.rlView = rlView;
    this.tvFeedback = tvFeedback;
    this.tvHint = tvHint;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetSimpleQuestionStepsBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns an unattached view; the caller adds getRoot() to a hierarchy itself if needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetSimpleQuestionStepsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here; attaching happens below, and attachToParent
    // true with a null parent throws from addView.
    View root = inflater.inflate(R.layout.widget_simple_question_steps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetSimpleQuestionStepsBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // Each lookup searches only beneath rootView, not rootView itself.
      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.ll_list;
      LinearLayout llList = ViewBindings.findChildViewById(rootView, id);
      if (llList == null) {
        break missingId;
      }

      id = R.id.llMultipleTitle;
      LinearLayout llMultipleTitle = ViewBindings.findChildViewById(rootView, id);
      if (llMultipleTitle == null) {
        break missingId;
      }

      id = R.id.llProgress;
      ConstraintLayout llProgress = ViewBindings.findChildViewById(rootView, id);
      if (llProgress == null) {
        break missingId;
      }

      id = R.id.multipleTitleView;
      MultipleSolutionsTitleView multipleTitleView = ViewBindings.findChildViewById(rootView, id);
      if (multipleTitleView == null) {
        break missingId;
      }

      id = R.id.pag_loading;
      PAGView pagLoading = ViewBindings.findChildViewById(rootView, id);
      if (pagLoading == null) {
        break missingId;
      }

      // The cast happens before tv_feedback, tv_hint and view are checked, so a root of the wrong
      // type throws ClassCastException even if those are also missing.
      ConstraintLayout rlView = (ConstraintLayout) rootView;

      id = R.id.tv_feedback;
      TextView tvFeedback = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedback == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView field; this cannot fail here because the
      // cast above already succeeded.
      return new WidgetSimpleQuestionStepsBinding((ConstraintLayout) rootView, imageView3, llList,
          llMultipleTitle, llProgress, multipleTitleView, pagLoading, rlView, tvFeedback, tvHint,
          view);
    }
    // Reached only by a break, with id naming the first view that was not found; getResourceName
    // turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
