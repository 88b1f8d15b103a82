/*
 * Binds the dialog_confirm_student_code_info layout, a ConstraintLayout root with seven text views
 * and one child, spaceCenter, typed only as View. Either inflate overload inflates the layout and
 * hands the root to bind. bind searches the eight children in order and constructs the binding
 * only if none is missing. The binding holds no state beyond these references, all set at
 * construction.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class DialogConfirmStudentCodeInfoBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView content1;

  public final TextView content2;

  /**
   * Declared as View, so any view class in the layout satisfies the lookup; callers that need
   * type-specific methods must cast.
   */
  public final View spaceCenter;

  public final TextView tvLeft;

  public final TextView tvRight;

  public final TextView tvTitle;

  public final TextView tvTitle1;

  public final TextView tvTitle2;

  private DialogConfirmStudentCodeInfoBinding(ConstraintLayout rootView,
      TextView content1, TextView content2, View spaceCenter,
      TextView tvLeft, TextView tvRight, TextView tvTitle,
      TextView tvTitle1, TextView tvTitle2) {
    this.rootView = rootView;
    this.content1 = content1;
    this.content2 = content2;
    this.spaceCenter = spaceCenter;
    this.tvLeft = tvLeft;
    this.tvRight = tvRight;
    this.tvTitle = tvTitle;
    this.tvTitle1 = tvTitle1;
    this.tvTitle2 = tvTitle2;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DialogConfirmStudentCodeInfoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogConfirmStudentCodeInfoBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root's layout attributes resolve against it even though attachment
    // is deferred to the addView below.
    View root = inflater.inflate(R.layout.dialog_confirm_student_code_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogConfirmStudentCodeInfoBinding bind(View rootView) {
    int id;
    // All eight lookups share one exit: the first null result breaks out with id set to that
    // view's id. If tvLeft is missing, for example, content1, content2 and spaceCenter have
    // already been found, but the message names tvLeft, and tvRight onward is never searched.
    missingId: {
      id = R.id.content1;
      TextView content1 = ViewBindings.findChildViewById(rootView, id);
      if (content1 == null) {
        break missingId;
      }

      id = R.id.content2;
      TextView content2 = ViewBindings.findChildViewById(rootView, id);
      if (content2 == null) {
        break missingId;
      }

      id = R.id.spaceCenter;
      View spaceCenter = ViewBindings.findChildViewById(rootView, id);
      if (spaceCenter == null) {
        break missingId;
      }

      id = R.id.tvLeft;
      TextView tvLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tvRight;
      TextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle1;
      TextView tvTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle1 == null) {
        break missingId;
      }

      id = R.id.tvTitle2;
      TextView tvTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle2 == null) {
        break missingId;
      }

      return new DialogConfirmStudentCodeInfoBinding((ConstraintLayout) rootView, content1, content2,
          spaceCenter, tvLeft, tvRight, tvTitle, tvTitle1, tvTitle2);
    }
    // Reached only by a break; the resource name turns the numeric id back into a readable id name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
