/*
 * Binds the item_feedback_content_new layout, whose root view is a TextView and is also the single
 * bound child, so getRoot and tvContent return the same object. Each inflate overload inflates the
 * layout, optionally adds it to the parent, and passes the root to bind, which casts it rather
 * than looking up any id.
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

public final class ItemFeedbackContentNewBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvContent;

  private ItemFeedbackContentNewBinding(@NonNull TextView rootView, @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedbackContentNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeedbackContentNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent without attaching gives root the parent's layout params, and the explicit
    // addView below does the attaching.
    View root = inflater.inflate(R.layout.item_feedback_content_new, parent, false);
    if (attachToParent) {
      // Only runs when attachToParent is true, and that case needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedbackContentNewBinding bind(@NonNull View rootView) {
    // A null root is rejected with a NullPointerException whose message is the argument name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a TextView, and a different type throws ClassCastException.
    TextView tvContent = (TextView) rootView;

    return new ItemFeedbackContentNewBinding((TextView) rootView, tvContent);
  }
}
