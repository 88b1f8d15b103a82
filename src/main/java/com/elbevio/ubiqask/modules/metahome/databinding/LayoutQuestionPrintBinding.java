/*
 * Holds the views of the question print layout: an answering area, a constraint Barrier, three
 * ImageViews, the question-number text and a XesRichTextView. inflate creates the layout and calls
 * bind, which looks up all seven children in a fixed order and fails on the first absent one. Only
 * when all are found does it construct the holder around the ConstraintLayout root. Callers then
 * read the public fields directly, and getRoot gives the view to place on screen.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.widgets.XesRichTextView;

public final class LayoutQuestionPrintBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed only as View, so callers get no widget-specific methods through this field.
   */
  @NonNull
  public final View answeringArea;

  /**
   * A Barrier is a ConstraintLayout helper that positions against several views. It is bound like
   * any other child and must be present for bind to succeed.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ImageView ivQuestion;

  @NonNull
  public final ImageView ivZoom;

  @NonNull
  public final ImageView ivZoomImg;

  @NonNull
  public final TextView tvQuestionNum;

  @NonNull
  public final XesRichTextView xesRiche;

  private LayoutQuestionPrintBinding(@NonNull ConstraintLayout rootView,
      @NonNull View answeringArea, @NonNull Barrier barrier, @NonNull ImageView ivQuestion,
      @NonNull ImageView ivZoom, @NonNull ImageView ivZoomImg, @NonNull TextView tvQuestionNum,
      @NonNull XesRichTextView xesRiche) {
    this.rootView = rootView;
    this.answeringArea = answeringArea;
    this.barrier = barrier;
    this.ivQuestion = ivQuestion;
    this.ivZoom = ivZoom;
    this.ivZoomImg = ivZoomImg;
    this.tvQuestionNum = tvQuestionNum;
    this.xesRiche = xesRiche;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutQuestionPrintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutQuestionPrintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_question_print, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutQuestionPrintBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in field order. If answeringArea and barrier are found but ivQuestion is not, id
    // is left at R.id.ivQuestion and the exception names that view.
    missingId: {
      id = R.id.answeringArea;
      View answeringArea = ViewBindings.findChildViewById(rootView, id);
      if (answeringArea == null) {
        break missingId;
      }

      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.ivQuestion;
      ImageView ivQuestion = ViewBindings.findChildViewById(rootView, id);
      if (ivQuestion == null) {
        break missingId;
      }

      id = R.id.ivZoom;
      ImageView ivZoom = ViewBindings.findChildViewById(rootView, id);
      if (ivZoom == null) {
        break missingId;
      }

      id = R.id.ivZoomImg;
      ImageView ivZoomImg = ViewBindings.findChildViewById(rootView, id);
      if (ivZoomImg == null) {
        break missingId;
      }

      id = R.id.tvQuestionNum;
      TextView tvQuestionNum = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionNum == null) {
        break missingId;
      }

      id = R.id.xesRiche;
      XesRichTextView xesRiche = ViewBindings.findChildViewById(rootView, id);
      if (xesRiche == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null; the cast needs the root to be a
      // ConstraintLayout.
      return new LayoutQuestionPrintBinding((ConstraintLayout) rootView, answeringArea, barrier,
          ivQuestion, ivZoom, ivZoomImg, tvQuestionNum, xesRiche);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
