/*
 * View binding for the claw_item_textbook_version layout: a root FrameLayout with one TextView,
 * tvVersion. The inflate overloads inflate the layout and pass its root to bind. bind finds the
 * TextView by id and returns an immutable holder of both views. If the view is absent, bind throws
 * a NullPointerException naming the id. bind can also wrap a view inflated by other code, provided
 * the root is a FrameLayout.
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
 * Holds the views of claw_item_textbook_version, one textbook version cell.
 */
public final class ClawItemTextbookVersionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvVersion;

  private ClawItemTextbookVersionBinding(@NonNull FrameLayout rootView, @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClawItemTextbookVersionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClawItemTextbookVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the parent contributes only layout params; attaching
    // happens once, in the addView below, and only when attachToParent is true, which then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.claw_item_textbook_version, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClawItemTextbookVersionBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the constructor call and reaches the error path; a found
    // view returns from inside the block.
    missingId: {
      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new ClawItemTextbookVersionBinding((FrameLayout) rootView, tvVersion);
    }
    // Resolves the id to its resource name so the failure message says which view is missing from
    // the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
