/*
 * Binds one level item layout: a ConstraintLayout root with a default image, a highlight image and
 * a level text view. inflate creates the root without attaching, adds it to the parent only when
 * attachToParent is set, and passes it to bind. bind finds the three children in a fixed order and
 * throws a NullPointerException with the first missing id's resource name. It builds the binding
 * only once all three views exist.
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

public final class WidgetExerciseLevelProgressItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivDefaultPort;

  @NonNull
  public final ImageView ivHighlightPort;

  @NonNull
  public final TextView tvLevel;

  private WidgetExerciseLevelProgressItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivDefaultPort, @NonNull ImageView ivHighlightPort,
      @NonNull TextView tvLevel) {
    this.rootView = rootView;
    this.ivDefaultPort = ivDefaultPort;
    this.ivHighlightPort = ivHighlightPort;
    this.tvLevel = tvLevel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetExerciseLevelProgressItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetExerciseLevelProgressItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the layout's own root as the returned view; a null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.widget_exercise_level_progress_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetExerciseLevelProgressItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.iv_default_port;
      ImageView ivDefaultPort = ViewBindings.findChildViewById(rootView, id);
      if (ivDefaultPort == null) {
        break missingId;
      }

      id = R.id.iv_highlight_port;
      ImageView ivHighlightPort = ViewBindings.findChildViewById(rootView, id);
      if (ivHighlightPort == null) {
        break missingId;
      }

      // Reaching this last lookup means both images were found, so a failure here names tv_level.
      id = R.id.tv_level;
      TextView tvLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvLevel == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout.
      return new WidgetExerciseLevelProgressItemBinding((ConstraintLayout) rootView, ivDefaultPort,
          ivHighlightPort, tvLevel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
