/*
 * Binds claw_view_timer to a LinearLayout root with a FrameLayout, an ImageView and a TextView
 * beneath it. inflate builds the tree from the layout, and bind resolves the three children by id
 * in a fixed order. A binding is returned only when all three exist; otherwise a
 * NullPointerException names the first missing resource.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class ClawViewTimerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flTimerTextBg;

  @NonNull
  public final ImageView ivTimerHeader;

  @NonNull
  public final TextView tvTimerText;

  private ClawViewTimerBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flTimerTextBg,
      @NonNull ImageView ivTimerHeader, @NonNull TextView tvTimerText) {
    this.rootView = rootView;
    this.flTimerTextBg = flTimerTextBg;
    this.ivTimerHeader = ivTimerHeader;
    this.tvTimerText = tvTimerText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClawViewTimerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClawViewTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Passing false keeps the add under the flag below,
    // so the root is added at most once.
    View root = inflater.inflate(R.layout.claw_view_timer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClawViewTimerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // A failed lookup at any step jumps past the return to the throw below, with id holding that
    // step's resource.
    missingId: {
      id = R.id.fl_timer_text_bg;
      FrameLayout flTimerTextBg = ViewBindings.findChildViewById(rootView, id);
      if (flTimerTextBg == null) {
        break missingId;
      }

      id = R.id.iv_timer_header;
      ImageView ivTimerHeader = ViewBindings.findChildViewById(rootView, id);
      if (ivTimerHeader == null) {
        break missingId;
      }

      id = R.id.tv_timer_text;
      TextView tvTimerText = ViewBindings.findChildViewById(rootView, id);
      if (tvTimerText == null) {
        break missingId;
      }

      // The root cast throws ClassCastException for any root that is not a LinearLayout.
      return new ClawViewTimerBinding((LinearLayout) rootView, flTimerTextBg, ivTimerHeader,
          tvTimerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the numeric id into its package:type/name form for the message. It
    // throws Resources.NotFoundException if the id has no resource entry.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
