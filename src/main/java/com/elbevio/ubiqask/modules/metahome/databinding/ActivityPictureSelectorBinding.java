/*
 * Binds the activity_picture_selector layout, whose root is a ConstraintLayout, to five typed
 * child views. inflate creates the tree from the layout resource and forwards the root to bind.
 * bind looks the children up by id in a fixed order and throws on the first one that is absent,
 * naming its resource id.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.parentsmeeting.widget.SettingTitleBar;

public final class ActivityPictureSelectorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBottom;

  @NonNull
  public final FrameLayout flAvatarEditOverlay;

  @NonNull
  public final FrameLayout fragmentContainer;

  /**
   * Title bar widget from a separate widget package. The lookup below is typed to it, so a view
   * with this id but of another class fails at assignment with ClassCastException.
   */
  @NonNull
  public final SettingTitleBar stbTitle;

  @NonNull
  public final TextView tvSelect;

  private ActivityPictureSelectorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBottom, @NonNull FrameLayout flAvatarEditOverlay,
      @NonNull FrameLayout fragmentContainer, @NonNull SettingTitleBar stbTitle,
      @NonNull TextView tvSelect) {
    this.rootView = rootView;
    this.clBottom = clBottom;
    this.flAvatarEditOverlay = flAvatarEditOverlay;
    this.fragmentContainer = fragmentContainer;
    this.stbTitle = stbTitle;
    this.tvSelect = tvSelect;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPictureSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPictureSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation, so bind always gets the layout root. When a
    // parent is given, it supplies the root's layout params, and it must be non-null if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_picture_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPictureSelectorBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing child can be named in the exception.
    int id;
    missingId: {
      // Lookups run in the order cl_bottom, fl_avatar_edit_overlay, fragment_container, stb_title,
      // tv_select. For example, if the first two exist and fragment_container does not, id still
      // holds fragment_container when the block is left, so that name is reported.
      id = R.id.cl_bottom;
      ConstraintLayout clBottom = ViewBindings.findChildViewById(rootView, id);
      if (clBottom == null) {
        break missingId;
      }

      id = R.id.fl_avatar_edit_overlay;
      FrameLayout flAvatarEditOverlay = ViewBindings.findChildViewById(rootView, id);
      if (flAvatarEditOverlay == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.stb_title;
      SettingTitleBar stbTitle = ViewBindings.findChildViewById(rootView, id);
      if (stbTitle == null) {
        break missingId;
      }

      id = R.id.tv_select;
      TextView tvSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvSelect == null) {
        break missingId;
      }

      // Reached only when all five lookups found a view; the cast assumes the layout root is a
      // ConstraintLayout.
      return new ActivityPictureSelectorBinding((ConstraintLayout) rootView, clBottom,
          flAvatarEditOverlay, fragmentContainer, stbTitle, tvSelect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
