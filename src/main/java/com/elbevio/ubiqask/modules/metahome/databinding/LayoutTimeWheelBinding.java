/*
 * Binds the layout_time_wheel layout: a LinearLayout container, two LoopView wheels and two text
 * views. inflate turns the resource into a view tree and passes its root to bind. bind checks all
 * five children in declaration order before building the binding, so a caller that receives one
 * can use every field without null checks. The wheels are typed as LoopView, so the layout must
 * place that class, not just any view, under those ids.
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
import com.evrirex.ui.widget.loopview.LoopView;

public final class LayoutTimeWheelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llTime;

  @NonNull
  public final LoopView loopViewYMonth;

  @NonNull
  public final LoopView loopViewYear;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvRest;

  private LayoutTimeWheelBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout llTime,
      @NonNull LoopView loopViewYMonth, @NonNull LoopView loopViewYear,
      @NonNull TextView tvConfirm, @NonNull TextView tvRest) {
    this.rootView = rootView;
    this.llTime = llTime;
    this.loopViewYMonth = loopViewYMonth;
    this.loopViewYear = loopViewYear;
    this.tvConfirm = tvConfirm;
    this.tvRest = tvRest;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTimeWheelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTimeWheelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_time_wheel, parent, false);
    if (attachToParent) {
      // The root is attached by hand after inflation so that bind always receives the inflated
      // layout's own root. If the inflater were given the parent and true, it would return the
      // parent instead.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTimeWheelBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.llTime;
      // The generic result of findChildViewById is cast on assignment. A child of the wrong class
      // under this id therefore throws ClassCastException here instead of breaking out.
      LinearLayout llTime = ViewBindings.findChildViewById(rootView, id);
      if (llTime == null) {
        break missingId;
      }

      id = R.id.loopViewYMonth;
      LoopView loopViewYMonth = ViewBindings.findChildViewById(rootView, id);
      if (loopViewYMonth == null) {
        break missingId;
      }

      id = R.id.loopViewYear;
      LoopView loopViewYear = ViewBindings.findChildViewById(rootView, id);
      if (loopViewYear == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tvRest;
      TextView tvRest = ViewBindings.findChildViewById(rootView, id);
      if (tvRest == null) {
        break missingId;
      }

      return new LayoutTimeWheelBinding((ConstraintLayout) rootView, llTime, loopViewYMonth,
          loopViewYear, tvConfirm, tvRest);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
