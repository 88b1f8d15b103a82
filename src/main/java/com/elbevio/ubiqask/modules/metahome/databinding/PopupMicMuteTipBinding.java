/*
 * Wraps the popup_mic_mute_tip layout, a LinearLayout root holding one TextView, tvMicMuteTip.
 * inflate creates the views and bind verifies that the TextView is present, so the binding's field
 * can be used without null checks.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class PopupMicMuteTipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvMicMuteTip;

  private PopupMicMuteTipBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvMicMuteTip) {
    this.rootView = rootView;
    this.tvMicMuteTip = tvMicMuteTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupMicMuteTipBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false), so the view is created detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupMicMuteTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_mic_mute_tip, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupMicMuteTipBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before the lookup, so the error path can name tv_mic_mute_tip if it is
    // missing.
    missingId: {
      id = R.id.tv_mic_mute_tip;
      TextView tvMicMuteTip = ViewBindings.findChildViewById(rootView, id);
      if (tvMicMuteTip == null) {
        break missingId;
      }

      // Fails with a ClassCastException if the bound root is not a LinearLayout.
      return new PopupMicMuteTipBinding((LinearLayout) rootView, tvMicMuteTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
