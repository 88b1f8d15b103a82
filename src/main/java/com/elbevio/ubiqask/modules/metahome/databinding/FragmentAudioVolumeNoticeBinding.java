/*
 * Gives typed access to the fragment_audio_volume_notice layout. inflate loads it, and bind looks
 * up three child views by id, throwing a NullPointerException that names the first one missing.
 * clRoot is the root itself rather than a looked-up child, so it and getRoot() are the same
 * ConstraintLayout.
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

public final class FragmentAudioVolumeNoticeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; it is never looked up by id, so it cannot be the cause of a
   * missing-view error.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final ConstraintLayout clShareDialog;

  @NonNull
  public final LinearLayout llSettings;

  @NonNull
  public final TextView tvNext;

  private FragmentAudioVolumeNoticeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRoot, @NonNull ConstraintLayout clShareDialog,
      @NonNull LinearLayout llSettings, @NonNull TextView tvNext) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.clShareDialog = clShareDialog;
    this.llSettings = llSettings;
    this.tvNext = tvNext;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAudioVolumeNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAudioVolumeNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent needs a non-null parent for addView; inflating unattached keeps the
    // returned root as the new layout rather than the parent.
    View root = inflater.inflate(R.layout.fragment_audio_volume_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAudioVolumeNoticeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Cast before any id is assigned; Java still accepts the later use of id because every break
      // follows an assignment to it. A root that is not a ConstraintLayout fails here with
      // ClassCastException.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      id = R.id.cl_share_dialog;
      ConstraintLayout clShareDialog = ViewBindings.findChildViewById(rootView, id);
      if (clShareDialog == null) {
        break missingId;
      }

      id = R.id.ll_settings;
      LinearLayout llSettings = ViewBindings.findChildViewById(rootView, id);
      if (llSettings == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as clRoot.
      return new FragmentAudioVolumeNoticeBinding((ConstraintLayout) rootView, clRoot,
          clShareDialog, llSettings, tvNext);
    }
    // For example, if cl_share_dialog exists but ll_settings does not, the second lookup breaks
    // and the message names ll_settings; tv_next is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
