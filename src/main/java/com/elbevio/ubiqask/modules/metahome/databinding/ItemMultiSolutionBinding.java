/*
 * Holds typed references to the two text views of the item_multi_solution layout, whose root must
 * be a ConstraintLayout. inflate creates the tree and passes it to bind, and bind can also wrap a
 * tree inflated elsewhere. bind throws instead of returning a binding with a missing view.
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

public final class ItemMultiSolutionBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView descTv;

  @NonNull
  public final TextView titleTv;

  private ItemMultiSolutionBinding(@NonNull ConstraintLayout rootView, @NonNull TextView descTv,
      @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.descTv = descTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMultiSolutionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the returned root is detached, and the caller must add it to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMultiSolutionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_multi_solution, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMultiSolutionBinding bind(@NonNull View rootView) {
      int id;
      // descTv is checked before titleTv. If both are absent, the exception names only descTv,
      // because the first break ends the search.
      missingId:
        {
          id = R.id.descTv;
          TextView descTv = ViewBindings.findChildViewById(rootView, id);
          if (descTv == null) {
            break missingId;
          }

          id = R.id.titleTv;
          TextView titleTv = ViewBindings.findChildViewById(rootView, id);
          if (titleTv == null) {
            break missingId;
          }

          // The cast assumes the root is a ConstraintLayout. Any other root type fails here with
          // ClassCastException, even after both children were found.
          return new ItemMultiSolutionBinding((ConstraintLayout) rootView, descTv, titleTv);
        }
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
