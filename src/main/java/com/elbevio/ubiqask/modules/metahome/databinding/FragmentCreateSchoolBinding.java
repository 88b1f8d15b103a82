/*
 * Holds typed references to an EditText, an image and two TextViews from the
 * fragment_create_school layout. The inflate overloads create the tree and hand it to bind, which
 * looks up etSchoolName, ivRight, tv1 and tvLocation in that order. It builds the holder only if
 * all four are present, and otherwise throws naming the first that was not.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class FragmentCreateSchoolBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etSchoolName;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tvLocation;

  private FragmentCreateSchoolBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etSchoolName, @NonNull ImageView ivRight, @NonNull TextView tv1,
      @NonNull TextView tvLocation) {
    this.rootView = rootView;
    this.etSchoolName = etSchoolName;
    this.ivRight = ivRight;
    this.tv1 = tv1;
    this.tvLocation = tvLocation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreateSchoolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateSchoolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the inflated root as the value bind receives,
    // while a given parent still sets its layout params.
    View root = inflater.inflate(R.layout.fragment_create_school, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreateSchoolBinding bind(@NonNull View rootView) {
    int id;
    // id changes before every lookup, so if etSchoolName and ivRight are found but tv1 is not, id
    // is R.id.tv1 at the break and tvLocation is never searched.
    missingId: {
      id = R.id.etSchoolName;
      EditText etSchoolName = ViewBindings.findChildViewById(rootView, id);
      if (etSchoolName == null) {
        break missingId;
      }

      id = R.id.ivRight;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tvLocation;
      TextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      return new FragmentCreateSchoolBinding((ConstraintLayout) rootView, etSchoolName, ivRight,
          tv1, tvLocation);
    }
    // getResourceName turns the stored ID into a package:type/entry name, appended to the message
    // of the thrown NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
