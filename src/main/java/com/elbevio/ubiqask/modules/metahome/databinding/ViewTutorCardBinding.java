/*
 * Binds a ConstraintLayout-rooted card layout to five typed views: the root again as ctlTutorCard,
 * a CustomImageView, an ImageView and two TextViews. inflate creates the tree and passes it to
 * bind, the only place views are resolved. bind casts the root first, then looks up
 * iv_tutor_avatar, iv_tutor_cover, tv_tutor_desc and tv_tutor_name in that order, throwing a
 * NullPointerException that names the first missing id.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.usersettings.widget.CustomImageView;

public final class ViewTutorCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, obtained by cast rather than by lookup.
   */
  @NonNull
  public final ConstraintLayout ctlTutorCard;

  @NonNull
  public final CustomImageView ivTutorAvatar;

  @NonNull
  public final ImageView ivTutorCover;

  @NonNull
  public final TextView tvTutorDesc;

  @NonNull
  public final TextView tvTutorName;

  private ViewTutorCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout ctlTutorCard, @NonNull CustomImageView ivTutorAvatar,
      @NonNull ImageView ivTutorCover, @NonNull TextView tvTutorDesc,
      @NonNull TextView tvTutorName) {
    this.rootView = rootView;
    this.ctlTutorCard = ctlTutorCard;
    this.ivTutorAvatar = ivTutorAvatar;
    this.ivTutorCover = ivTutorCover;
    this.tvTutorDesc = tvTutorDesc;
    this.tvTutorName = tvTutorName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTutorCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTutorCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the parent only shapes layout params, and addView below
    // attaches, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.view_tutor_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTutorCardBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // The cast runs before id is first assigned, which is allowed because no break can occur
      // until after that assignment; a root that is not a ConstraintLayout throws
      // ClassCastException before any child is checked.
      ConstraintLayout ctlTutorCard = (ConstraintLayout) rootView;

      id = R.id.iv_tutor_avatar;
      // The lookup is typed by the target variable, so a view with this id that is not a
      // CustomImageView fails with ClassCastException rather than the missing-id exception.
      CustomImageView ivTutorAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivTutorAvatar == null) {
        break missingId;
      }

      id = R.id.iv_tutor_cover;
      ImageView ivTutorCover = ViewBindings.findChildViewById(rootView, id);
      if (ivTutorCover == null) {
        break missingId;
      }

      id = R.id.tv_tutor_desc;
      TextView tvTutorDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvTutorDesc == null) {
        break missingId;
      }

      id = R.id.tv_tutor_name;
      TextView tvTutorName = ViewBindings.findChildViewById(rootView, id);
      if (tvTutorName == null) {
        break missingId;
      }

      return new ViewTutorCardBinding((ConstraintLayout) rootView, ctlTutorCard, ivTutorAvatar,
          ivTutorCover, tvTutorDesc, tvTutorName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
