/*
 * Binds the subtitle item layout, exposing its ConstraintLayout root and one XesRichTextView
 * child. inflate builds the tree and delegates to bind, which finds that child by id before
 * building the holder. If the child is missing, bind throws instead of returning.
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

public final class ItemChatSubtitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final XesRichTextView tvSubtitleText;

  private ItemChatSubtitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull XesRichTextView tvSubtitleText) {
    this.rootView = rootView;
    this.tvSubtitleText = tvSubtitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatSubtitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns an unattached root that has no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatSubtitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attach false still gives the root the parent's layout
    // params. Attaching requires a non-null parent.
    View root = inflater.inflate(R.layout.item_chat_subtitle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatSubtitleBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required child that is missing.
    int id;
    // With a single required child, any failure here reports tv_subtitle_text.
    missingId: {
      id = R.id.tv_subtitle_text;
      // The result is cast to XesRichTextView on assignment, so a view with this id of an
      // unrelated class throws ClassCastException.
      XesRichTextView tvSubtitleText = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitleText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws.
      return new ItemChatSubtitleBinding((ConstraintLayout) rootView, tvSubtitleText);
    }
    // Resolves the missing id to its resource name so the exception text is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
