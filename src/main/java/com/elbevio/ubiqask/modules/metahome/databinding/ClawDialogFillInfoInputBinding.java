/*
 * Inflates claw_dialog_fill_info_input and binds its ConstraintLayout root and six descendant
 * views into typed public fields. The one-argument inflate forwards with no parent. The
 * three-argument one inflates detached, adds the root to parent only when asked, and calls bind,
 * which constructs the object only after every id is found.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class ClawDialogFillInfoInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clInputBar;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final LinearLayout llInputPill;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvCounter;

  @NonNull
  public final View viewDismiss;

  private ClawDialogFillInfoInputBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clInputBar, @NonNull EditText etInput,
      @NonNull LinearLayout llInputPill, @NonNull TextView tvConfirm, @NonNull TextView tvCounter,
      @NonNull View viewDismiss) {
    this.rootView = rootView;
    this.clInputBar = clInputBar;
    this.etInput = etInput;
    this.llInputPill = llInputPill;
    this.tvConfirm = tvConfirm;
    this.tvCounter = tvCounter;
    this.viewDismiss = viewDismiss;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClawDialogFillInfoInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent, so the result is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClawDialogFillInfoInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, shapes the root's layout params, but the root is not attached here.
    View root = inflater.inflate(R.layout.claw_dialog_fill_info_input, parent, false);
    if (attachToParent) {
      // Needs a non-null parent; a null one with attachToParent true throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClawDialogFillInfoInputBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's resource id.
    int id;
    // The ids are resolved from clInputBar to viewDismiss in that order, so with etInput and
    // tvCounter both absent the message names etInput.
    missingId: {
      id = R.id.clInputBar;
      ConstraintLayout clInputBar = ViewBindings.findChildViewById(rootView, id);
      if (clInputBar == null) {
        break missingId;
      }

      id = R.id.etInput;
      // A view with this id that is not an EditText fails the cast at this assignment with
      // ClassCastException.
      EditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.llInputPill;
      LinearLayout llInputPill = ViewBindings.findChildViewById(rootView, id);
      if (llInputPill == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tvCounter;
      TextView tvCounter = ViewBindings.findChildViewById(rootView, id);
      if (tvCounter == null) {
        break missingId;
      }

      id = R.id.viewDismiss;
      // Declared as plain View, so any view class with this id satisfies the lookup.
      View viewDismiss = ViewBindings.findChildViewById(rootView, id);
      if (viewDismiss == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens last, after all six views are found.
      return new ClawDialogFillInfoInputBinding((ConstraintLayout) rootView, clInputBar, etInput,
          llInputPill, tvConfirm, tvCounter, viewDismiss);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
