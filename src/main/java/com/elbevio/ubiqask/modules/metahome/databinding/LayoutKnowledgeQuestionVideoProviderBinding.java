/*
 * Binds the layout_knowledge_question_video_provider layout: a ConstraintLayout root holding a
 * content container, a play icon, a StarRatingView, a XesRichTextView and five text views for
 * title, time and state. The inflate overloads create the tree and hand its root to bind. bind
 * resolves nine child IDs in a fixed order and builds the holder only if every one is present,
 * otherwise throwing a NullPointerException that names the first absent ID. The fields are final,
 * so one binding keeps the same view references for its whole lifetime.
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

import com.elbevio.ubiqask.modules.main.widget.StarRatingView;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.widgets.XesRichTextView;

public final class LayoutKnowledgeQuestionVideoProviderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ImageView ivPlay;

  /**
   * Found under R.id.srv_star, which is written in underscore form, unlike the camel-case IDs of
   * the other fields here; a rename in the layout must keep this lookup in step.
   */
  @NonNull
  public final StarRatingView srvStar;

  @NonNull
  public final TextView tvState;

  @NonNull
  public final TextView tvStudentState;

  @NonNull
  public final TextView tvStudentTime;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final XesRichTextView xrsText;

  /**
   * Private so that a binding exists only after bind has confirmed that all nine views are
   * present.
   */
  private LayoutKnowledgeQuestionVideoProviderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull ImageView ivPlay,
      @NonNull StarRatingView srvStar, @NonNull TextView tvState, @NonNull TextView tvStudentState,
      @NonNull TextView tvStudentTime, @NonNull TextView tvTime, @NonNull TextView tvTitle,
      @NonNull XesRichTextView xrsText) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.ivPlay = ivPlay;
    this.srvStar = srvStar;
    this.tvState = tvState;
    this.tvStudentState = tvStudentState;
    this.tvStudentTime = tvStudentTime;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.xrsText = xrsText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutKnowledgeQuestionVideoProviderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attachment, so the caller must add the returned root to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutKnowledgeQuestionVideoProviderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; when attachToParent is true the root is added by hand
    // just below, which keeps the inflater from attaching it a second time.
    View root = inflater.inflate(R.layout.layout_knowledge_question_video_provider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutKnowledgeQuestionVideoProviderBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id on the view that failed. Tracing
    // one case: clContent, ivPlay and srv_star are found, tvState is missing, so the break fires
    // with id equal to R.id.tvState and the remaining five lookups are skipped.
    missingId: {
      id = R.id.clContent;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.ivPlay;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.srv_star;
      StarRatingView srvStar = ViewBindings.findChildViewById(rootView, id);
      if (srvStar == null) {
        break missingId;
      }

      id = R.id.tvState;
      TextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      id = R.id.tvStudentState;
      TextView tvStudentState = ViewBindings.findChildViewById(rootView, id);
      if (tvStudentState == null) {
        break missingId;
      }

      id = R.id.tvStudentTime;
      TextView tvStudentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStudentTime == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.xrsText;
      XesRichTextView xrsText = ViewBindings.findChildViewById(rootView, id);
      if (xrsText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed; the child lookups above do
      // not check the root's own type.
      return new LayoutKnowledgeQuestionVideoProviderBinding((ConstraintLayout) rootView, clContent,
          ivPlay, srvStar, tvState, tvStudentState, tvStudentTime, tvTime, tvTitle, xrsText);
    }
    // getResourceName turns the numeric ID into its package:type/name string for the message, and
    // throws Resources.NotFoundException if the ID is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
