/*
 * Binds the camera_tips_text_view layout, whose root is a LinearLayout, plus three text views
 * found beneath it. inflate creates the layout as its own tree, attaches it to the parent only
 * when asked, and hands that new root to bind, so getRoot returns the layout's LinearLayout. bind
 * throws a NullPointerException naming the first missing text view.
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

public final class CameraTipsTextViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, because bind assigns the root view itself to this field.
   */
  @NonNull
  public final LinearLayout llCameraTips;

  @NonNull
  public final TextView tvCameraTips;

  @NonNull
  public final TextView tvCameraTips1;

  @NonNull
  public final TextView tvCameraTips2;

  private CameraTipsTextViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llCameraTips, @NonNull TextView tvCameraTips,
      @NonNull TextView tvCameraTips1, @NonNull TextView tvCameraTips2) {
    this.rootView = rootView;
    this.llCameraTips = llCameraTips;
    this.tvCameraTips = tvCameraTips;
    this.tvCameraTips1 = tvCameraTips1;
    this.tvCameraTips2 = tvCameraTips2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraTipsTextViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraTipsTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout parameters. Attaching is done
    // separately below, and the returned view is the layout root rather than parent.
    View root = inflater.inflate(R.layout.camera_tips_text_view, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true; the one-argument inflate passes
      // null with false, so it never reaches this line.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraTipsTextViewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      // The cast throws ClassCastException if the given root is not a LinearLayout, before any
      // child lookup runs.
      LinearLayout llCameraTips = (LinearLayout) rootView;
      id = R.id.tv_camera_tips;
      TextView tvCameraTips = ViewBindings.findChildViewById(rootView, id);
      if (tvCameraTips == null) {
        break missingId;
      }

      id = R.id.tv_camera_tips1;
      TextView tvCameraTips1 = ViewBindings.findChildViewById(rootView, id);
      if (tvCameraTips1 == null) {
        break missingId;
      }

      id = R.id.tv_camera_tips2;
      TextView tvCameraTips2 = ViewBindings.findChildViewById(rootView, id);
      if (tvCameraTips2 == null) {
        break missingId;
      }

      return new CameraTipsTextViewBinding((LinearLayout) rootView, llCameraTips, tvCameraTips,
          tvCameraTips1, tvCameraTips2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
