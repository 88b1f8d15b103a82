/*
 * Wraps the item_dot_message_remote layout, built like the local one: a ConstraintLayout root
 * holding a single XesRichTextView found by id. Both inflate overloads route through bind, which
 * either returns a wrapper with that child set or throws a NullPointerException naming the absent
 * id.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.widgets.XesRichTextView;

public final class ItemDotMessageRemoteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A child of the root looked up by tv_content, not the root itself.
   */
  @NonNull
  public final XesRichTextView tvContent;

  private ItemDotMessageRemoteBinding(@NonNull ConstraintLayout rootView,
      @NonNull XesRichTextView tvContent) {
    this.rootView = rootView;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDotMessageRemoteBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDotMessageRemoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; the next check attaches, which fails in addView if parent is null
    // and the flag is true.
    View root = inflater.inflate(R.layout.item_dot_message_remote, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDotMessageRemoteBinding bind(@NonNull View rootView) {
    // id holds the view id last looked up; it is reported when that view is missing.
    int id;
    missingId: {
      // Single required child, so tv_content is the only id this method can report.
      id = R.id.tv_content;
      XesRichTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      // The ConstraintLayout cast comes after the lookup; a root of another type throws
      // ClassCastException at this point.
      return new ItemDotMessageRemoteBinding((ConstraintLayout) rootView, tvContent);
    }
    // Resolves the id to its resource name before throwing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
