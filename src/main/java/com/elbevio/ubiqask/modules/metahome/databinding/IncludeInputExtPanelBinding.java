/*
 * Provides typed access to the views of the include_input_ext_panel layout. Inflation goes through
 * one of the inflate overloads and ends in bind. bind treats the root itself as clNew and looks up
 * the two LinearLayouts and the TextView by id. It then either builds the binding or throws,
 * naming the absent view.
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

public final class IncludeInputExtPanelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clNew;

  @NonNull
  public final LinearLayout llNewStart;

  @NonNull
  public final LinearLayout llRetell;

  @NonNull
  public final TextView tvNewStart;

  private IncludeInputExtPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clNew, @NonNull LinearLayout llNewStart,
      @NonNull LinearLayout llRetell, @NonNull TextView tvNewStart) {
    this.rootView = rootView;
    this.clNew = clNew;
    this.llNewStart = llNewStart;
    this.llRetell = llRetell;
    this.tvNewStart = tvNewStart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand with no parent and no attaching. The caller places the returned root.
   */
  @NonNull
  public static IncludeInputExtPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeInputExtPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_input_ext_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeInputExtPanelBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // clNew is taken from the root rather than looked up. A root of another type makes this cast
      // throw ClassCastException, but clNew can never trigger the missing-view path.
      ConstraintLayout clNew = (ConstraintLayout) rootView;

      id = R.id.ll_new_start;
      LinearLayout llNewStart = ViewBindings.findChildViewById(rootView, id);
      if (llNewStart == null) {
        break missingId;
      }

      id = R.id.ll_retell;
      LinearLayout llRetell = ViewBindings.findChildViewById(rootView, id);
      if (llRetell == null) {
        break missingId;
      }

      // Example: if ll_new_start and ll_retell are found but this view is not, id already equals
      // R.id.tv_new_start, so the message names it.
      id = R.id.tv_new_start;
      TextView tvNewStart = ViewBindings.findChildViewById(rootView, id);
      if (tvNewStart == null) {
        break missingId;
      }

      // clNew and the rootView argument are the same object, so getRoot() and clNew refer to one
      // view.
      return new IncludeInputExtPanelBinding((ConstraintLayout) rootView, clNew, llNewStart,
          llRetell, tvNewStart);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
