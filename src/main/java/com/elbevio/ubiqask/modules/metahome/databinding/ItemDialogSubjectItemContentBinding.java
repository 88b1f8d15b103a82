/*
 * Wraps the item_dialog_subject_item_content layout, made of one TextView that is both root and
 * content. bind checks for null, casts once and passes the same view as both constructor
 * arguments, so getRoot and tvContent always return one object.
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

public final class ItemDialogSubjectItemContentBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Aliases rootView; there is no separate content child.
   */
  @NonNull
  public final TextView tvContent;

  private ItemDialogSubjectItemContentBinding(@NonNull TextView rootView,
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
  public static ItemDialogSubjectItemContentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so no layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDialogSubjectItemContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false; when attachToParent is true the parent must not be null.
    View root = inflater.inflate(R.layout.item_dialog_subject_item_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDialogSubjectItemContentBinding bind(@NonNull View rootView) {
    // Null is rejected explicitly because nothing else in this method would report it by name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Fails with ClassCastException if the root is not a TextView.
    TextView tvContent = (TextView) rootView;

    return new ItemDialogSubjectItemContentBinding((TextView) rootView, tvContent);
  }
}
