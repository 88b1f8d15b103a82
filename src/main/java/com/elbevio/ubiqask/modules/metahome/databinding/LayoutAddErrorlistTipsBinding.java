/*
 * Holds the views of a tips layout made of two rows, each a LinearLayout paired with a TextView,
 * under a ConstraintLayout root. inflate creates the tree and passes its root to bind, which finds
 * all four children by id in a fixed order and builds the object only once every one is present.
 * Callers then show, hide or set text on the rows through the public final fields, which are all
 * non-null after construction; the class holds no other state.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class LayoutAddErrorlistTipsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llMessageEnterTipsView;

  @NonNull
  public final LinearLayout llMessageTipsView;

  @NonNull
  public final TextView tvMessageEnterTipsView;

  @NonNull
  public final TextView tvMessageTipsView;

  private LayoutAddErrorlistTipsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llMessageEnterTipsView, @NonNull LinearLayout llMessageTipsView,
      @NonNull TextView tvMessageEnterTipsView, @NonNull TextView tvMessageTipsView) {
    this.rootView = rootView;
    this.llMessageEnterTipsView = llMessageEnterTipsView;
    this.llMessageTipsView = llMessageTipsView;
    this.tvMessageEnterTipsView = tvMessageEnterTipsView;
    this.tvMessageTipsView = tvMessageTipsView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAddErrorlistTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAddErrorlistTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets it shape the root's layout params, while
    // the inflated root, not the parent, is what bind receives.
    View root = inflater.inflate(R.layout.layout_add_errorlist_tips, parent, false);
    // A true flag with a null parent fails at addView, so callers must pass a parent whenever they
    // ask to attach.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAddErrorlistTipsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.llMessageEnterTipsView;
      LinearLayout llMessageEnterTipsView = ViewBindings.findChildViewById(rootView, id);
      if (llMessageEnterTipsView == null) {
        break missingId;
      }

      id = R.id.llMessageTipsView;
      LinearLayout llMessageTipsView = ViewBindings.findChildViewById(rootView, id);
      if (llMessageTipsView == null) {
        break missingId;
      }

      id = R.id.tvMessageEnterTipsView;
      TextView tvMessageEnterTipsView = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageEnterTipsView == null) {
        break missingId;
      }

      id = R.id.tvMessageTipsView;
      TextView tvMessageTipsView = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageTipsView == null) {
        break missingId;
      }

      // The root cast comes after the lookups, so a missing child id is reported before a root of
      // the wrong type is.
      return new LayoutAddErrorlistTipsBinding((ConstraintLayout) rootView,
          llMessageEnterTipsView, llMessageTipsView, tvMessageEnterTipsView, tvMessageTipsView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
