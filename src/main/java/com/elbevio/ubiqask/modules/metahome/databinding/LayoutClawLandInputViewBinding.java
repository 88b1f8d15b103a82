/*
 * Binds an input bar in a LinearLayout root holding a voice button, a camera button and a PAG
 * animation view. inflate creates the bar and passes its root to bind, which requires all three
 * children by id and throws a NullPointerException naming the first absent one. After construction
 * every public field holds a non-null view, so callers can set listeners and drive the animation
 * without null checks.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

import org.libpag.PAGView;

public final class LayoutClawLandInputViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAsrVoice;

  @NonNull
  public final ImageView ivCamera;

  /**
   * The animation view is a PAGView from the libpag library, not a platform widget, so the layout
   * must declare that class for the lookup's cast to succeed.
   */
  @NonNull
  public final PAGView pagAsrAnim;

  private LayoutClawLandInputViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivAsrVoice, @NonNull ImageView ivCamera, @NonNull PAGView pagAsrAnim) {
    this.rootView = rootView;
    this.ivAsrVoice = ivAsrVoice;
    this.ivCamera = ivCamera;
    this.pagAsrAnim = pagAsrAnim;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutClawLandInputViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutClawLandInputViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the inflater returns the bar's own root, while the parent still supplies
    // its layout params.
    View root = inflater.inflate(R.layout.layout_claw_land_input_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutClawLandInputViewBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_asr_voice;
      ImageView ivAsrVoice = ViewBindings.findChildViewById(rootView, id);
      if (ivAsrVoice == null) {
        break missingId;
      }

      id = R.id.iv_camera;
      ImageView ivCamera = ViewBindings.findChildViewById(rootView, id);
      if (ivCamera == null) {
        break missingId;
      }

      id = R.id.pag_asr_anim;
      PAGView pagAsrAnim = ViewBindings.findChildViewById(rootView, id);
      if (pagAsrAnim == null) {
        break missingId;
      }

      return new LayoutClawLandInputViewBinding((LinearLayout) rootView, ivAsrVoice, ivCamera,
          pagAsrAnim);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
