/*
 * Binds a layout of a large image, a large text view and a title text view under a
 * ConstraintLayout root. inflate hands the inflated root to bind. bind looks up all three children
 * by id and throws a NullPointerException naming the first absent one, so every public view field
 * is non-null once an instance exists.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class LayoutKnowledegeDetailItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivLarge;

  @NonNull
  public final TextView tvLarge;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; instances come only from bind, after every required lookup succeeded.
   */
  private LayoutKnowledegeDetailItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivLarge, @NonNull TextView tvLarge, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivLarge = ivLarge;
    this.tvLarge = tvLarge;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutKnowledegeDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutKnowledegeDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation so the return value is the layout root; when attachToParent is
    // true, parent must be non-null.
    View root = inflater.inflate(R.layout.layout_knowledege_detail_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutKnowledegeDetailItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    // Checks run in order, so with ivLarge present but tvLarge and tvTitle both absent, the
    // tvLarge check breaks first and only tvLarge is reported.
    missingId: {
      id = R.id.ivLarge;
      ImageView ivLarge = ViewBindings.findChildViewById(rootView, id);
      if (ivLarge == null) {
        break missingId;
      }

      id = R.id.tvLarge;
      TextView tvLarge = ViewBindings.findChildViewById(rootView, id);
      if (tvLarge == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a ConstraintLayout.
      return new LayoutKnowledegeDetailItemBinding((ConstraintLayout) rootView, ivLarge, tvLarge,
          tvTitle);
    }
    // Reached only through a break; the resource name, of the form package:id/entry, goes into the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
