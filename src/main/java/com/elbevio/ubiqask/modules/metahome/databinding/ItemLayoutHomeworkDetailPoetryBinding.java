/*
 * Wraps the item_layout_homework_detail_poetry layout, whose required views match the dictate
 * item: the included header as a nested binding, the rvImages LinearLayout, and tvSubmit. Both
 * inflate overloads lead into bind. bind resolves the ids in header, images, submit order, casts
 * the root to ConstraintLayout, and throws a NullPointerException naming the first id that has no
 * view.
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

public final class ItemLayoutHomeworkDetailPoetryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IncludeLayoutHomeworkDetailItemPartBinding clHeader;

  @NonNull
  public final LinearLayout rvImages;

  @NonNull
  public final TextView tvSubmit;

  private ItemLayoutHomeworkDetailPoetryBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeLayoutHomeworkDetailItemPartBinding clHeader,
      @NonNull LinearLayout rvImages, @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.clHeader = clHeader;
    this.rvImages = rvImages;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLayoutHomeworkDetailPoetryBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent and no attaching; the root comes back without layout params taken
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLayoutHomeworkDetailPoetryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_layout_homework_detail_poetry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLayoutHomeworkDetailPoetryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.clHeader;
      View clHeader = ViewBindings.findChildViewById(rootView, id);
      if (clHeader == null) {
        break missingId;
      }
      // The header is wrapped before the remaining lookups, so the nested binding is built even
      // when a later id is missing and this method then throws.
      IncludeLayoutHomeworkDetailItemPartBinding binding_clHeader = IncludeLayoutHomeworkDetailItemPartBinding.bind(clHeader);

      id = R.id.rvImages;
      LinearLayout rvImages = ViewBindings.findChildViewById(rootView, id);
      if (rvImages == null) {
        break missingId;
      }

      id = R.id.tvSubmit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      return new ItemLayoutHomeworkDetailPoetryBinding((ConstraintLayout) rootView, binding_clHeader,
          rvImages, tvSubmit);
    }
    // id still holds whichever lookup ran last, which is the failed one, because every successful
    // path returns before this line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
