/*
 * Binds the fragment_main2 layout, a ConstraintLayout root with a button and a message text view.
 * bind takes the root itself as aiTutorMain and checks only the two child ids, throwing on the
 * first one missing.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class FragmentMain2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout aiTutorMain;

  @NonNull
  public final Button button;

  @NonNull
  public final TextView message;

  private FragmentMain2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout aiTutorMain, @NonNull Button button, @NonNull TextView message) {
    this.rootView = rootView;
    this.aiTutorMain = aiTutorMain;
    this.button = button;
    this.message = message;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMain2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMain2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot forced false, then added by hand only when requested, so a null
    // parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.fragment_main2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMain2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root itself serves as aiTutorMain, so there is no lookup or null check and aiTutorMain
      // and the private rootView refer to the same object; a root that is not a ConstraintLayout
      // throws ClassCastException here before any id is checked.
      ConstraintLayout aiTutorMain = (ConstraintLayout) rootView;

      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      return new FragmentMain2Binding((ConstraintLayout) rootView, aiTutorMain, button, message);
    }
    // id is R.id.button or R.id.message, whichever lookup returned null first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
