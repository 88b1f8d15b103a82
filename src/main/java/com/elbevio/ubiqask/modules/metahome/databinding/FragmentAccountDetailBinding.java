/*
 * Holds typed references to the account detail layout's title bar, its frame containers, a bottom
 * panel and a fragment container. Callers use inflate, which ends in bind, or call bind on a root
 * they already have. Bind casts the root, then checks each required id in turn and throws a
 * NullPointerException naming the first missing one. As a result, a constructed instance always
 * holds non-null references in all its fields.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.parentsmeeting.widget.SettingTitleBar;

public final class FragmentAccountDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView: bind takes it from a cast of the root instead of an id lookup.
   */
  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final LinearLayout flBottomDialog;

  @NonNull
  public final FrameLayout flContainerPad;

  @NonNull
  public final FrameLayout flPreview;

  @NonNull
  public final FrameLayout flSwitchPadBg;

  /**
   * Holds only the container view. Nothing in this class adds fragments to it.
   */
  @NonNull
  public final FragmentContainerView fragmentContainerView;

  @NonNull
  public final SettingTitleBar stbTitle;

  /**
   * Called only from bind, after every lookup has succeeded. It stores the references without
   * checking or copying them.
   */
  private FragmentAccountDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContainer, @NonNull LinearLayout flBottomDialog,
      @NonNull FrameLayout flContainerPad, @NonNull FrameLayout flPreview,
      @NonNull FrameLayout flSwitchPadBg, @NonNull FragmentContainerView fragmentContainerView,
      @NonNull SettingTitleBar stbTitle) {
    this.rootView = rootView;
    this.clContainer = clContainer;
    this.flBottomDialog = flBottomDialog;
    this.flContainerPad = flContainerPad;
    this.flPreview = flPreview;
    this.flSwitchPadBg = flSwitchPadBg;
    this.fragmentContainerView = fragmentContainerView;
    this.stbTitle = stbTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build the root's layout params. Attaching
    // happens next, only when attachToParent is true, and in that case parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_account_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Unlike the content detail binding, the root is cast before any lookup.
   */
  @NonNull
  public static FragmentAccountDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Because this cast comes first, a root that is not a ConstraintLayout fails with a
      // ClassCastException before any child is searched.
      ConstraintLayout clContainer = (ConstraintLayout) rootView;

      // If fl_bottom_dialog is missing, id stays R.id.fl_bottom_dialog and the throw below names
      // it.
      id = R.id.fl_bottom_dialog;
      LinearLayout flBottomDialog = ViewBindings.findChildViewById(rootView, id);
      if (flBottomDialog == null) {
        break missingId;
      }

      id = R.id.fl_container_pad;
      FrameLayout flContainerPad = ViewBindings.findChildViewById(rootView, id);
      if (flContainerPad == null) {
        break missingId;
      }

      id = R.id.fl_preview;
      FrameLayout flPreview = ViewBindings.findChildViewById(rootView, id);
      if (flPreview == null) {
        break missingId;
      }

      id = R.id.fl_switch_pad_bg;
      FrameLayout flSwitchPadBg = ViewBindings.findChildViewById(rootView, id);
      if (flSwitchPadBg == null) {
        break missingId;
      }

      id = R.id.fragment_container_view;
      FragmentContainerView fragmentContainerView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerView == null) {
        break missingId;
      }

      id = R.id.stb_title;
      SettingTitleBar stbTitle = ViewBindings.findChildViewById(rootView, id);
      if (stbTitle == null) {
        break missingId;
      }

      return new FragmentAccountDetailBinding((ConstraintLayout) rootView, clContainer,
          flBottomDialog, flContainerPad, flPreview, flSwitchPadBg, fragmentContainerView,
          stbTitle);
    }
    // Turns the failed id into its resource name for the message, then fails at the first missing
    // view. Lookups after it are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
