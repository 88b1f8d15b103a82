/*
 * Gives typed access to the audio volume notice layout: the root ConstraintLayout, held as both
 * rootView and clRoot, a dialog container and two text views. bind needs every child view and
 * throws a NullPointerException naming the first one it cannot find.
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

import com.elbevio.ubiqask.modules.metahome.R;

public final class FragmentPadAudioVolumeNoticeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final ConstraintLayout clShareDialog;

  @NonNull
  public final TextView llSettings;

  @NonNull
  public final TextView tvNext;

  private FragmentPadAudioVolumeNoticeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRoot, @NonNull ConstraintLayout clShareDialog,
      @NonNull TextView llSettings, @NonNull TextView tvNext) {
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
  public static FragmentPadAudioVolumeNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPadAudioVolumeNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Added to the parent by addView after inflating; a true attachToParent with a null parent
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_pad_audio_volume_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPadAudioVolumeNoticeBinding bind(@NonNull View rootView) {
    // Set before each lookup so the exception can name the view that was missing.
    int id;
    missingId: {
      // Taken from the root before any lookup, so it needs no id or null check; a root that is not
      // a ConstraintLayout fails here with ClassCastException.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      id = R.id.cl_share_dialog;
      ConstraintLayout clShareDialog = ViewBindings.findChildViewById(rootView, id);
      // Required checks run in the order cl_share_dialog, ll_settings, tv_next; only the first
      // missing one is reported.
      if (clShareDialog == null) {
        break missingId;
      }

      id = R.id.ll_settings;
      TextView llSettings = ViewBindings.findChildViewById(rootView, id);
      if (llSettings == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      // rootView and clRoot receive the same root object.
      return new FragmentPadAudioVolumeNoticeBinding((ConstraintLayout) rootView, clRoot,
          clShareDialog, llSettings, tvNext);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
