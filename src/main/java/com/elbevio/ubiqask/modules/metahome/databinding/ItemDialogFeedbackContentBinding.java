/*
 * Wraps the item_dialog_feedback_content layout, a single TextView that serves as both the root
 * and the content field. bind rejects null, casts the view and stores it twice; there is no child
 * lookup and so no missing-view error path.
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

public final class ItemDialogFeedbackContentBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Points at the root TextView, not a child found by id.
   */
  @NonNull
  public final TextView tvContent;

  private ItemDialogFeedbackContentBinding(@NonNull TextView rootView,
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
  public static ItemDialogFeedbackContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDialogFeedbackContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done separately when the flag is
    // true.
    View root = inflater.inflate(R.layout.item_dialog_feedback_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDialogFeedbackContentBinding bind(@NonNull View rootView) {
    // Gives a NullPointerException named rootView before the cast would run.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type ends in ClassCastException here.
    TextView tvContent = (TextView) rootView;

    return new ItemDialogFeedbackContentBinding((TextView) rootView, tvContent);
  }
}
