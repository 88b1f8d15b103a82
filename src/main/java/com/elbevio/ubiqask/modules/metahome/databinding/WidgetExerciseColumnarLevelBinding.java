/*
 * Binds a ConstraintLayout layout holding three images and two text views, giving each a typed
 * field. inflate creates the root unattached, optionally adds it to the parent, and calls bind.
 * bind looks the five ids up in a fixed order and stops at the first one missing, reporting that
 * id, so a binding is built only when all five views are present.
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

public final class WidgetExerciseColumnarLevelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivColumarNormal;

  @NonNull
  public final ImageView ivColumarSelect;

  @NonNull
  public final ImageView ivMarkNormal;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView tvPercent;

  private WidgetExerciseColumnarLevelBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivColumarNormal, @NonNull ImageView ivColumarSelect,
      @NonNull ImageView ivMarkNormal, @NonNull TextView textView6, @NonNull TextView tvPercent) {
    this.rootView = rootView;
    this.ivColumarNormal = ivColumarNormal;
    this.ivColumarSelect = ivColumarSelect;
    this.ivMarkNormal = ivMarkNormal;
    this.textView6 = textView6;
    this.tvPercent = tvPercent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetExerciseColumnarLevelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetExerciseColumnarLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed for layout parameters only. When attachToParent is true, a null parent
    // makes addView throw.
    View root = inflater.inflate(R.layout.widget_exercise_columnar_level, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetExerciseColumnarLevelBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id so the error can name it.
    int id;
    // Each lookup overwrites id before searching, so at the break id holds the first missing one.
    // For example, if iv_columar_normal is found but iv_columar_select is not, the message names
    // iv_columar_select and later ids are never checked.
    missingId: {
      id = R.id.iv_columar_normal;
      ImageView ivColumarNormal = ViewBindings.findChildViewById(rootView, id);
      if (ivColumarNormal == null) {
        break missingId;
      }

      id = R.id.iv_columar_select;
      ImageView ivColumarSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivColumarSelect == null) {
        break missingId;
      }

      id = R.id.iv_mark_normal;
      ImageView ivMarkNormal = ViewBindings.findChildViewById(rootView, id);
      if (ivMarkNormal == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.tv_percent;
      TextView tvPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvPercent == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the cast requires the layout root to be a
      // ConstraintLayout.
      return new WidgetExerciseColumnarLevelBinding((ConstraintLayout) rootView, ivColumarNormal,
          ivColumarSelect, ivMarkNormal, textView6, tvPercent);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
