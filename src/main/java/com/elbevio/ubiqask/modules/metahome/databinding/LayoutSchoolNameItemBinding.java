/*
 * Binds the school name item layout, whose two text views hold a school's name and location under
 * a ConstraintLayout root. inflate creates the layout and passes it to bind, which requires both
 * children before building the holder.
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

public final class LayoutSchoolNameItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvSchoolLocation;

  @NonNull
  public final TextView tvSchoolName;

  private LayoutSchoolNameItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvSchoolLocation, @NonNull TextView tvSchoolName) {
    this.rootView = rootView;
    this.tvSchoolLocation = tvSchoolLocation;
    this.tvSchoolName = tvSchoolName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSchoolNameItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSchoolNameItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets attachToParent false, so the root is added only once, by addView. A
    // null parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.layout_school_name_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSchoolNameItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Location is looked up before name, so a layout missing both reports tvSchoolLocation.
      id = R.id.tvSchoolLocation;
      TextView tvSchoolLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvSchoolLocation == null) {
        break missingId;
      }

      id = R.id.tvSchoolName;
      TextView tvSchoolName = ViewBindings.findChildViewById(rootView, id);
      if (tvSchoolName == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout, matching getRoot's return type.
      return new LayoutSchoolNameItemBinding((ConstraintLayout) rootView, tvSchoolLocation,
          tvSchoolName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
