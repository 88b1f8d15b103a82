/*
 * Binds the view_conversation_footer layout: a ConstraintLayout root with one required TextView,
 * tv_item_grade. inflate always creates the root detached, optionally adds it to the parent, then
 * calls bind.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class ViewConversationFooterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvItemGrade;

  private ViewConversationFooterBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvItemGrade) {
    this.rootView = rootView;
    this.tvItemGrade = tvItemGrade;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewConversationFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewConversationFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root; a caller asking to attach
    // must pass a non-null parent.
    View root = inflater.inflate(R.layout.view_conversation_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewConversationFooterBinding bind(@NonNull View rootView) {
    int id;
    // With a single required child, any failure here reports tv_item_grade.
    missingId: {
      id = R.id.tv_item_grade;
      TextView tvItemGrade = ViewBindings.findChildViewById(rootView, id);
      if (tvItemGrade == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; otherwise this cast throws before a binding is made.
      return new ViewConversationFooterBinding((ConstraintLayout) rootView, tvItemGrade);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
