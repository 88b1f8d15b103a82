/*
 * Inflates or wraps the personal_select_avatar_dialog layout and holds typed references to its
 * LinearLayout root and three TextViews: tvAvatarAlbum, tvAvatarCamera and tvAvatarClose. Both
 * inflate overloads lead into bind, which resolves every child by id once, so callers read fields
 * instead of repeating findViewById.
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

public final class PersonalSelectAvatarDialogBinding implements ViewBinding {
  /**
   * The root is kept private and exposed only through getRoot, which returns it as a LinearLayout
   * rather than a plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAvatarAlbum;

  @NonNull
  public final TextView tvAvatarCamera;

  @NonNull
  public final TextView tvAvatarClose;

  private PersonalSelectAvatarDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvAvatarAlbum, @NonNull TextView tvAvatarCamera,
      @NonNull TextView tvAvatarClose) {
    this.rootView = rootView;
    this.tvAvatarAlbum = tvAvatarAlbum;
    this.tvAvatarCamera = tvAvatarCamera;
    this.tvAvatarClose = tvAvatarClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalSelectAvatarDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalSelectAvatarDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false, so the inflater can build layout params from
    // it without adding the view; attaching is done separately below.
    View root = inflater.inflate(R.layout.personal_select_avatar_dialog, parent, false);
    if (attachToParent) {
      // parent must be non-null here, because calling inflate(inflater, null, true) throws a
      // NullPointerException on this line.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalSelectAvatarDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching. When a view is missing, the break leaves
    // id holding the first absent one, checked in the order album, camera, close.
    missingId: {
      id = R.id.tvAvatarAlbum;
      TextView tvAvatarAlbum = ViewBindings.findChildViewById(rootView, id);
      if (tvAvatarAlbum == null) {
        break missingId;
      }

      id = R.id.tvAvatarCamera;
      TextView tvAvatarCamera = ViewBindings.findChildViewById(rootView, id);
      if (tvAvatarCamera == null) {
        break missingId;
      }

      id = R.id.tvAvatarClose;
      TextView tvAvatarClose = ViewBindings.findChildViewById(rootView, id);
      if (tvAvatarClose == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; binding any other view throws a
      // ClassCastException.
      return new PersonalSelectAvatarDialogBinding((LinearLayout) rootView, tvAvatarAlbum,
          tvAvatarCamera, tvAvatarClose);
    }
    // getResourceName turns the int id into its full resource name. A missing tvAvatarCamera is
    // therefore reported by name rather than as a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
