/*
 * Binds childitem_one_group_style2, which adds a tv_empty_name view to the nested linear layout,
 * name text and divider. inflate creates the layout and passes its root to bind. bind requires all
 * four children under a LinearLayout root and throws a NullPointerException naming the first
 * missing id. A returned binding therefore has every field non-null.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class ChilditemOneGroupStyle2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linearLayout;

  /**
   * Declared as View, so bind accepts whatever widget carries tv_empty_name, and callers get only
   * View methods unless they cast.
   */
  @NonNull
  public final View tvEmptyName;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final View viewDivider;

  private ChilditemOneGroupStyle2Binding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linearLayout, @NonNull View tvEmptyName, @NonNull TextView tvName,
      @NonNull View viewDivider) {
    this.rootView = rootView;
    this.linearLayout = linearLayout;
    this.tvEmptyName = tvEmptyName;
    this.tvName = tvName;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and leaves the root unattached; the caller adds the root and supplies
   * its LayoutParams.
   */
  @NonNull
  public static ChilditemOneGroupStyle2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChilditemOneGroupStyle2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams here; when attachToParent is true, parent must be
    // non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.childitem_one_group_style2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChilditemOneGroupStyle2Binding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order: linearLayout, tv_empty_name, tv_name, view_divider; the first
    // one not found stops the chain.
    missingId: {
      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.tv_empty_name;
      View tvEmptyName = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyName == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // Throws ClassCastException unless rootView is a LinearLayout.
      return new ChilditemOneGroupStyle2Binding((LinearLayout) rootView, linearLayout, tvEmptyName,
          tvName, viewDivider);
    }
    // Example: with tv_empty_name absent, id equals R.id.tv_empty_name, and the message ends with
    // its resource name, such as package:id/tv_empty_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
