/*
 * Wraps the tutor card item layout: inflate builds the view tree and passes its root to bind,
 * which looks up six required child views by id and stores them with the root in final fields.
 * Callers then reach the avatar, check box, name texts and the rest through public fields instead
 * of repeated lookups. The root ConstraintLayout is exposed twice, as getRoot() and as
 * ctlTutorCard, because bind casts the root itself for that field. bind throws a
 * NullPointerException naming the first id it cannot find, so the layout and this class must agree
 * on ids and view types.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.ui.widget.CircleImageView;

public final class ItemTopicTutorCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout ctlTutorCard;

  @NonNull
  public final FrameLayout flIcon;

  @NonNull
  public final CircleImageView ivAvatar;

  @NonNull
  public final Space spaceBottom;

  @NonNull
  public final CheckBox tvCheck;

  @NonNull
  public final TextView tvIconUsername;

  @NonNull
  public final TextView tvTutorName;

  private ItemTopicTutorCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout ctlTutorCard, @NonNull FrameLayout flIcon,
      @NonNull CircleImageView ivAvatar, @NonNull Space spaceBottom, @NonNull CheckBox tvCheck,
      @NonNull TextView tvIconUsername, @NonNull TextView tvTutorName) {
    this.rootView = rootView;
    this.ctlTutorCard = ctlTutorCard;
    this.flIcon = flIcon;
    this.ivAvatar = ivAvatar;
    this.spaceBottom = spaceBottom;
    this.tvCheck = tvCheck;
    this.tvIconUsername = tvIconUsername;
    this.tvTutorName = tvTutorName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTopicTutorCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTopicTutorCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attach set to false lets the parent supply layout params while
    // the call still returns the item root rather than the parent; attaching is then done by hand
    // below.
    View root = inflater.inflate(R.layout.item_topic_tutor_card, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTopicTutorCardBinding bind(@NonNull View rootView) {
    // This cast runs before any lookup, so a root of another type fails with ClassCastException
    // before any id is checked.
    ConstraintLayout ctlTutorCard = (ConstraintLayout) rootView;

    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.fl_icon;
      FrameLayout flIcon = ViewBindings.findChildViewById(rootView, id);
      if (flIcon == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      CircleImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.space_bottom;
      Space spaceBottom = ViewBindings.findChildViewById(rootView, id);
      if (spaceBottom == null) {
        break missingId;
      }

      id = R.id.tv_check;
      CheckBox tvCheck = ViewBindings.findChildViewById(rootView, id);
      if (tvCheck == null) {
        break missingId;
      }

      id = R.id.tv_icon_username;
      TextView tvIconUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvIconUsername == null) {
        break missingId;
      }

      id = R.id.tv_tutor_name;
      TextView tvTutorName = ViewBindings.findChildViewById(rootView, id);
      if (tvTutorName == null) {
        break missingId;
      }

      return new ItemTopicTutorCardBinding((ConstraintLayout) rootView, ctlTutorCard, flIcon,
          ivAvatar, spaceBottom, tvCheck, tvIconUsername, tvTutorName);
    }
    // Example: if fl_icon is found but iv_avatar is not, id still holds R.id.iv_avatar here, so
    // the message carries that full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
