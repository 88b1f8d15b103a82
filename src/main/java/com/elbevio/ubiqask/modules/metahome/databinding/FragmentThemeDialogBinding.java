/*
 * Binds the fragment_theme_dialog layout, with its title, its close icon and two mode rows that
 * each have an image. bind checks the required ids in order and throws a NullPointerException
 * naming the first missing one. The line view is looked up without a check, so its field may be
 * null and its absence never stops binding.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class FragmentThemeDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clLightMode;

  @NonNull
  public final ConstraintLayout clNightMode;

  @NonNull
  public final AppCompatImageView icClose;

  @NonNull
  public final ImageView ivLight;

  @NonNull
  public final ImageView ivNight;

  /**
   * Nullable, unlike the other fields: code that uses it must handle null when the layout has no
   * view with this id.
   */
  @Nullable
  public final View line;

  @NonNull
  public final TextView tvTitle;

  private FragmentThemeDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clLightMode, @NonNull ConstraintLayout clNightMode,
      @NonNull AppCompatImageView icClose, @NonNull ImageView ivLight, @NonNull ImageView ivNight,
      @Nullable View line, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clLightMode = clLightMode;
    this.clNightMode = clNightMode;
    this.icClose = icClose;
    this.ivLight = ivLight;
    this.ivNight = ivNight;
    this.line = line;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentThemeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentThemeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes layout params only; the attach is done by addView below, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_theme_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentThemeDialogBinding bind(@NonNull View rootView) {
    int id;
    // Any break jumps past the constructor to the throw, and id then holds the id that was not
    // found.
    missingId: {
      id = R.id.clLightMode;
      ConstraintLayout clLightMode = ViewBindings.findChildViewById(rootView, id);
      if (clLightMode == null) {
        break missingId;
      }

      id = R.id.clNightMode;
      ConstraintLayout clNightMode = ViewBindings.findChildViewById(rootView, id);
      if (clNightMode == null) {
        break missingId;
      }

      id = R.id.ic_close;
      AppCompatImageView icClose = ViewBindings.findChildViewById(rootView, id);
      if (icClose == null) {
        break missingId;
      }

      id = R.id.ivLight;
      ImageView ivLight = ViewBindings.findChildViewById(rootView, id);
      if (ivLight == null) {
        break missingId;
      }

      id = R.id.ivNight;
      ImageView ivNight = ViewBindings.findChildViewById(rootView, id);
      if (ivNight == null) {
        break missingId;
      }

      // Optional: not every layout variant has this view.
      View line = ViewBindings.findChildViewById(rootView, R.id.line);

      // The optional line lookup passes its id directly without assigning id, so line can never be
      // the view reported as missing.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // line may be null here; every other argument has passed its check.
      return new FragmentThemeDialogBinding((ConstraintLayout) rootView, clLightMode, clNightMode,
          icClose, ivLight, ivNight, line, tvTitle);
    }
    // Resolves the failed id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
