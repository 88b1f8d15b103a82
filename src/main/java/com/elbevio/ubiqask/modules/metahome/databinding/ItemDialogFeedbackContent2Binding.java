/*
 * Wraps the item_dialog_feedback_content2 layout, whose only view is a TextView that is also the
 * root. bind does no id lookups; it checks for null and casts, so the one exposed field and
 * getRoot refer to the same view.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elbevio.ubiqask.modules.metahome.R;

public final class ItemDialogFeedbackContent2Binding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Same instance as rootView; writing text through either field changes the one view.
   */
  @NonNull
  public final TextView tvContent;

  private ItemDialogFeedbackContent2Binding(@NonNull TextView rootView,
      @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDialogFeedbackContent2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDialogFeedbackContent2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, then added to parent only when attachToParent is true, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_dialog_feedback_content2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDialogFeedbackContent2Binding bind(@NonNull View rootView) {
    // Explicit guard since no lookup would fail first; the message names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the inflated root is not a TextView.
    TextView tvContent = (TextView) rootView;

    return new ItemDialogFeedbackContent2Binding((TextView) rootView, tvContent);
  }
}
