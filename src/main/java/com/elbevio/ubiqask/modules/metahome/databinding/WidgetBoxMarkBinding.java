/*
 * Binds the widget_box_mark layout, a FrameLayout root holding two TextViews and a Lottie
 * animation view, to typed fields. inflate creates the root detached, adds it to a parent only on
 * request, and passes it to bind. bind finds the three children in order and throws, naming the
 * first missing id.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.elbevio.ubiqask.modules.metahome.R;

/**
 * This class contains references to the views in a view hierarchy.
 */
public final class WidgetBoxMarkBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvErrorDesc;

  @NonNull
  public final TextView tvIndex;

  @NonNull
  public final LottieAnimationView viewLoading;

  private WidgetBoxMarkBinding(@NonNull FrameLayout rootView, @NonNull TextView tvErrorDesc,
      @NonNull TextView tvIndex, @NonNull LottieAnimationView viewLoading) {
    this.rootView = rootView;
    this.tvErrorDesc = tvErrorDesc;
    this.tvIndex = tvIndex;
    this.viewLoading = viewLoading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetBoxMarkBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the returned root stands alone until the caller adds it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetBoxMarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is handled separately below, so the returned root is the FrameLayout from the
    // layout and never the parent.
    View root = inflater.inflate(R.layout.widget_box_mark, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetBoxMarkBinding bind(@NonNull View rootView) {
    // Remembers the last id tried so the error message can name the missing view.
    int id;
    missingId: {
      id = R.id.tvErrorDesc;
      TextView tvErrorDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorDesc == null) {
        break missingId;
      }

      id = R.id.tvIndex;
      TextView tvIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvIndex == null) {
        break missingId;
      }

      // The declared type forces a cast. A view of another class under this id throws
      // ClassCastException instead of the missing-view message.
      id = R.id.viewLoading;
      LottieAnimationView viewLoading = ViewBindings.findChildViewById(rootView, id);
      if (viewLoading == null) {
        break missingId;
      }

      // The root is cast to FrameLayout. A root of any other type throws ClassCastException at
      // this point.
      return new WidgetBoxMarkBinding((FrameLayout) rootView, tvErrorDesc, tvIndex, viewLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The first missing id in lookup order is reported, even if later views are also absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
