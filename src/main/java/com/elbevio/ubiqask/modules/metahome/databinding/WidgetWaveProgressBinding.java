/*
 * Binds the wave progress widget, exposing its root, a progress TextView and a WaveProgressView
 * from another module. bind checks the two children in order, text first, and throws naming the
 * first missing one, while the root is reused as rlView rather than looked up.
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

import com.elbevio.ubiqask.modules.exerciseprecision.widget.WaveProgressView;
import com.elbevio.ubiqask.modules.metahome.R;

public final class WidgetWaveProgressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout rlView;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final WaveProgressView waveview;

  private WidgetWaveProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rlView, @NonNull TextView tvProgress,
      @NonNull WaveProgressView waveview) {
    this.rootView = rootView;
    this.rlView = rlView;
    this.tvProgress = tvProgress;
    this.waveview = waveview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetWaveProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetWaveProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params during inflation, and when attachToParent is true it must
    // be non-null for the addView call.
    View root = inflater.inflate(R.layout.widget_wave_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetWaveProgressBinding bind(@NonNull View rootView) {
    // Java's definite-assignment rule accepts the use of id after the block because every break
    // follows an assignment.
    int id;
    missingId: {
      // The root is cast rather than searched for, so rlView cannot be missing and is the same
      // object getRoot returns, while a root that is not a ConstraintLayout throws
      // ClassCastException here.
      ConstraintLayout rlView = (ConstraintLayout) rootView;

      id = R.id.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.waveview;
      WaveProgressView waveview = ViewBindings.findChildViewById(rootView, id);
      if (waveview == null) {
        break missingId;
      }

      return new WidgetWaveProgressBinding((ConstraintLayout) rootView, rlView, tvProgress,
          waveview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
