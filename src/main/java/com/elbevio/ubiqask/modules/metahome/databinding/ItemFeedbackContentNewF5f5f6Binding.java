/*
 * Binds the item_feedback_content_new_f5f5f6 layout, which consists of one TextView that is both
 * the root and the tvContent field. The inflate overloads inflate that layout, add it to the
 * parent only on request, and delegate to bind, which checks for null and casts the root. Both
 * fields end up referring to the same TextView.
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

public final class ItemFeedbackContentNewF5f5f6Binding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvContent;

  private ItemFeedbackContentNewF5f5f6Binding(@NonNull TextView rootView,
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
  public static ItemFeedbackContentNewF5f5f6Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeedbackContentNewF5f5f6Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets it provide layout params while keeping root as the returned
    // view, and attaching is done below by hand.
    View root = inflater.inflate(R.layout.item_feedback_content_new_f5f5f6, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedbackContentNewF5f5f6Binding bind(@NonNull View rootView) {
    // The null check turns a null root into a NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Root and tvContent are the same view, and any root that is not a TextView throws
    // ClassCastException.
    TextView tvContent = (TextView) rootView;

    return new ItemFeedbackContentNewF5f5f6Binding((TextView) rootView, tvContent);
  }
}
