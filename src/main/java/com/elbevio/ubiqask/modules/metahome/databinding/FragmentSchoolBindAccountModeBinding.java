/*
 * Wraps the fragment_school_bind_account_mode layout so that its eight child views are reached
 * through typed final fields instead of repeated id lookups. Both inflate overloads inflate the
 * layout and hand the new root to bind. bind can also be called directly on a tree that is already
 * inflated. It resolves each child once and builds the binding only when all of them are present.
 * A binding holds only references fixed at construction, so it shares no mutable state.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class FragmentSchoolBindAccountModeBinding implements ViewBinding {
@NonNull
private final ConstraintLayout rootView;

@NonNull
public final ConstraintLayout clCode;

@NonNull
public final ConstraintLayout clSrarch;

@NonNull
public final ImageView iv;

@NonNull
public final ImageView iv1;

@NonNull
public final ImageView ivCodeMode;

@NonNull
public final ImageView ivSearchMode;

@NonNull
public final TextView tv1;

@NonNull
public final TextView tv2;

/**
 * Private, so a binding is created only by bind, after every argument has been checked as
 * non-null.
 */
private FragmentSchoolBindAccountModeBinding(@NonNull ConstraintLayout rootView,
    @NonNull ConstraintLayout clCode, @NonNull ConstraintLayout clSrarch, @NonNull ImageView iv,
    @NonNull ImageView iv1, @NonNull ImageView ivCodeMode, @NonNull ImageView ivSearchMode,
    @NonNull TextView tv1, @NonNull TextView tv2) {
  this.rootView = rootView;
  this.clCode = clCode;
  this.clSrarch = clSrarch;
  this.iv = iv;
  this.iv1 = iv1;
  this.ivCodeMode = ivCodeMode;
  this.ivSearchMode = ivSearchMode;
  this.tv1 = tv1;
  this.tv2 = tv2;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
  return rootView;
}

@NonNull
public static FragmentSchoolBindAccountModeBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

@NonNull
public static FragmentSchoolBindAccountModeBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // Passing parent with false lets the inflater build layout params from parent without attaching
  // the root; addView below attaches it only on request, so parent must be non-null whenever
  // attachToParent is true.
  View root = inflater.inflate(R.layout.fragment_school_bind_account_mode, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static FragmentSchoolBindAccountModeBinding bind(@NonNull View rootView) {
  // Each required view is looked up in turn; a missing one breaks out with its id.
  int id;
  missingId: {
    id = R.id.clCode;
    ConstraintLayout clCode = ViewBindings.findChildViewById(rootView, id);
    if (clCode == null) {
      break missingId;
    }

    id = R.id.clSrarch;
    ConstraintLayout clSrarch = ViewBindings.findChildViewById(rootView, id);
    if (clSrarch == null) {
      break missingId;
    }

    id = R.id.iv;
    ImageView iv = ViewBindings.findChildViewById(rootView, id);
    if (iv == null) {
      break missingId;
    }

    id = R.id.iv1;
    ImageView iv1 = ViewBindings.findChildViewById(rootView, id);
    if (iv1 == null) {
      break missingId;
    }

    id = R.id.ivCodeMode;
    ImageView ivCodeMode = ViewBindings.findChildViewById(rootView, id);
    if (ivCodeMode == null) {
      break missingId;
    }

    id = R.id.ivSearchMode;
    ImageView ivSearchMode = ViewBindings.findChildViewById(rootView, id);
    if (ivSearchMode == null) {
      break missingId;
    }

    id = R.id.tv1;
    TextView tv1 = ViewBindings.findChildViewById(rootView, id);
    if (tv1 == null) {
      break missingId;
    }

    id = R.id.tv2;
    TextView tv2 = ViewBindings.findChildViewById(rootView, id);
    if (tv2 == null) {
      break missingId;
    }

    // The cast requires the layout's top element to be a ConstraintLayout; any other root type
    // fails here with a ClassCastException rather than the missing-view message.
    return new FragmentSchoolBindAccountModeBinding((ConstraintLayout) rootView, clCode, clSrarch,
        iv, iv1, ivCodeMode, ivSearchMode, tv1, tv2);
  }
  // Reached only by a break, with id still holding the last id tried: if clCode is found but
  // clSrarch is not, the message ends with the resource name of clSrarch.
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
