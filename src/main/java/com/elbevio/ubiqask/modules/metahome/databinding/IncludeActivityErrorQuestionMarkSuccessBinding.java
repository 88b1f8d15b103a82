/*
 * Keeps typed references to the views of the include_activity_error_question_mark_success layout.
 * Both inflate overloads lead into bind, which finds each required child by id. bind then either
 * builds the binding through the private constructor or throws, naming the first view it could not
 * find. The root layout is exposed twice: as the private rootView returned by getRoot, and as the
 * public field main.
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

import com.elbevio.ubiqask.modules.metahome.R;

public final class IncludeActivityErrorQuestionMarkSuccessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout8;

  @NonNull
  public final ImageView imageView5;

  /**
   * This is the same object as the root. bind casts the root instead of looking it up, so this
   * field can never be missing.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final TextView tvGotoErrorMark;

  @NonNull
  public final TextView tvSuccess;

  @NonNull
  public final TextView tvSuccessDesc;

  @NonNull
  public final TextView tvTakeQuestion;

  private IncludeActivityErrorQuestionMarkSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout8, @NonNull ImageView imageView5,
      @NonNull ConstraintLayout main, @NonNull TextView tvGotoErrorMark, @NonNull TextView tvSuccess,
      @NonNull TextView tvSuccessDesc, @NonNull TextView tvTakeQuestion) {
    this.rootView = rootView;
    this.constraintLayout8 = constraintLayout8;
    this.imageView5 = imageView5;
    this.main = main;
    this.tvGotoErrorMark = tvGotoErrorMark;
    this.tvSuccess = tvSuccess;
    this.tvSuccessDesc = tvSuccessDesc;
    this.tvTakeQuestion = tvTakeQuestion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeActivityErrorQuestionMarkSuccessBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeActivityErrorQuestionMarkSuccessBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false to the inflater keeps the returned View as the layout root, while parent still
    // supplies layout parameters. If attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.include_activity_error_question_mark_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeActivityErrorQuestionMarkSuccessBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Lookups run in field order, constraintLayout8 first, then imageView5, and so on. When
      // several views are missing, the exception names the earliest one checked.
      id = R.id.constraintLayout8;
      ConstraintLayout constraintLayout8 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout8 == null) {
        break missingId;
      }

      id = R.id.imageView5;
      ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      // This step sits between lookups and does not change id. A root that is not a
      // ConstraintLayout fails here with ClassCastException, before the text views are checked.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.tvGotoErrorMark;
      TextView tvGotoErrorMark = ViewBindings.findChildViewById(rootView, id);
      if (tvGotoErrorMark == null) {
        break missingId;
      }

      id = R.id.tv_success;
      TextView tvSuccess = ViewBindings.findChildViewById(rootView, id);
      if (tvSuccess == null) {
        break missingId;
      }

      id = R.id.tv_success_desc;
      TextView tvSuccessDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvSuccessDesc == null) {
        break missingId;
      }

      id = R.id.tvTakeQuestion;
      TextView tvTakeQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvTakeQuestion == null) {
        break missingId;
      }

      return new IncludeActivityErrorQuestionMarkSuccessBinding((ConstraintLayout) rootView,
          constraintLayout8, imageView5, main, tvGotoErrorMark, tvSuccess, tvSuccessDesc,
          tvTakeQuestion);
    }
    // id still holds the value assigned just before the failed lookup, which is what makes the
    // message point at the right view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
