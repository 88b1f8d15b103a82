/*
 * Binds the fragment_personalized_explanation_dialog layout, whose ConstraintLayout root holds one
 * required child, tvPersonalizedBtn. inflate builds the tree and passes its root to bind. bind
 * finds that child by id or throws a NullPointerException naming the id.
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

public final class FragmentPersonalizedExplanationDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvPersonalizedBtn;

  private FragmentPersonalizedExplanationDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvPersonalizedBtn) {
    this.rootView = rootView;
    this.tvPersonalizedBtn = tvPersonalizedBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPersonalizedExplanationDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent and no attachment: the caller places getRoot where it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPersonalizedExplanationDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here so that the layout root, not parent, is what bind receives;
    // addView handles the attach case and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_personalized_explanation_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPersonalizedExplanationDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvPersonalizedBtn;
      TextView tvPersonalizedBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvPersonalizedBtn == null) {
        break missingId;
      }

      return new FragmentPersonalizedExplanationDialogBinding((ConstraintLayout) rootView,
          tvPersonalizedBtn);
    }
    // Reached only when the single lookup fails, so id is always R.id.tvPersonalizedBtn at this
    // point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
