/*
 * Gives typed access to the activity_teen_mod_pwd layout: its root ConstraintLayout, the EditText
 * etCode and the TextView tv1. Both inflate overloads build the tree and pass its root to bind,
 * which looks up each child by ID and throws if any is absent, so a returned binding always has
 * every field set.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class ActivityTeenModPwdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final TextView tv1;

  private ActivityTeenModPwdBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etCode,
      @NonNull TextView tv1) {
    this.rootView = rootView;
    this.etCode = etCode;
    this.tv1 = tv1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTeenModPwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTeenModPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so the returned View is the layout root, not parent; parent only lends
    // layout params, and a true attachToParent needs it non-null.
    View root = inflater.inflate(R.layout.activity_teen_mod_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTeenModPwdBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id still set, so the message names it, e.g. R.id.tv_1 when
    // only tv1 is absent.
    missingId: {
      id = R.id.et_code;
      EditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.tv_1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      return new ActivityTeenModPwdBinding((ConstraintLayout) rootView, etCode, tv1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
