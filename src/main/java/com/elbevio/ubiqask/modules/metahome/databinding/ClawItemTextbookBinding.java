/*
 * View binding for the claw_item_textbook layout, holding the root FrameLayout and its one
 * TextView. Both inflate overloads inflate the layout and hand the root to bind. bind looks up the
 * required TextView by id and wraps both views in an immutable holder. Callers use getRoot as the
 * item view and read tvTextbook directly. bind also works on a view inflated elsewhere, as long as
 * its root is a FrameLayout that contains that id.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

/**
 * Holds the views of claw_item_textbook, one textbook cell.
 */
public final class ClawItemTextbookBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvTextbook;

  private ClawItemTextbookBinding(@NonNull FrameLayout rootView, @NonNull TextView tvTextbook) {
    this.rootView = rootView;
    this.tvTextbook = tvTextbook;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClawItemTextbookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClawItemTextbookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach set to false, so the parent only supplies layout params
    // and the addView below does the attaching. Passing attachToParent as true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.claw_item_textbook, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClawItemTextbookBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block sends a failed lookup to one shared error path, while a successful lookup
    // returns from inside the block.
    missingId: {
      id = R.id.tv_textbook;
      TextView tvTextbook = ViewBindings.findChildViewById(rootView, id);
      if (tvTextbook == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; any other root throws
      // ClassCastException.
      return new ClawItemTextbookBinding((FrameLayout) rootView, tvTextbook);
    }
    // Turns the numeric id into its resource name so that the exception message names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
