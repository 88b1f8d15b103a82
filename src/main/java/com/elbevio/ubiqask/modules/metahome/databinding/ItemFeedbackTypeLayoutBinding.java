/*
 * Binds the item_feedback_type_layout layout, whose LinearLayout root doubles as the
 * llItemFeedBack field, along with a FlexboxLayout and a TextView found by id. Both inflate
 * overloads inflate the layout and delegate to bind, the same entry point used for a root inflated
 * elsewhere. bind takes the root by cast, then looks up the two children in order and throws on
 * the first one missing. getRoot and llItemFeedBack therefore always return the same object.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.elbevio.ubiqask.modules.metahome.R;

public final class ItemFeedbackTypeLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llItemFeedBack;

  @NonNull
  public final FlexboxLayout tvFeedbackTypeBoxLayout;

  @NonNull
  public final TextView tvFeedbackTypeTitle;

  private ItemFeedbackTypeLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llItemFeedBack, @NonNull FlexboxLayout tvFeedbackTypeBoxLayout,
      @NonNull TextView tvFeedbackTypeTitle) {
    this.rootView = rootView;
    this.llItemFeedBack = llItemFeedBack;
    this.tvFeedbackTypeBoxLayout = tvFeedbackTypeBoxLayout;
    this.tvFeedbackTypeTitle = tvFeedbackTypeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedbackTypeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeedbackTypeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater a parent without attaching lets root take the parent's layout params,
    // and it is added below only if requested.
    View root = inflater.inflate(R.layout.item_feedback_type_layout, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedbackTypeLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // This field needs no id lookup because it is the root itself, and a root that is not a
      // LinearLayout throws ClassCastException before any child is checked.
      LinearLayout llItemFeedBack = (LinearLayout) rootView;

      // The FlexboxLayout is looked up before the title, so if both are missing the error names
      // tv_feedback_type_boxLayout and the title is never searched.
      id = R.id.tv_feedback_type_boxLayout;
      FlexboxLayout tvFeedbackTypeBoxLayout = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedbackTypeBoxLayout == null) {
        break missingId;
      }

      id = R.id.tv_feedback_type_title;
      TextView tvFeedbackTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedbackTypeTitle == null) {
        break missingId;
      }

      return new ItemFeedbackTypeLayoutBinding((LinearLayout) rootView, llItemFeedBack,
          tvFeedbackTypeBoxLayout, tvFeedbackTypeTitle);
    }
    // id still holds the failed child's id, and getResourceName turns it into the full
    // package:id/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
