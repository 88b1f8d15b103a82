/*
 * Inflates or wraps the include_topic_land_guide layout, exposing its ConstraintLayout root and
 * four ImageView descendants. Inflation goes through bind, which looks each child up by id and
 * returns a binding only when all four are present, or otherwise throws naming the first missing
 * id.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class IncludeTopicLandGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivXiaosi;

  @NonNull
  public final ImageView ivXiaosiButton;

  @NonNull
  public final ImageView ivXiaozhi;

  @NonNull
  public final ImageView ivXiaozhiButton;

  private IncludeTopicLandGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivXiaosi, @NonNull ImageView ivXiaosiButton, @NonNull ImageView ivXiaozhi,
      @NonNull ImageView ivXiaozhiButton) {
    this.rootView = rootView;
    this.ivXiaosi = ivXiaosi;
    this.ivXiaosiButton = ivXiaosiButton;
    this.ivXiaozhi = ivXiaozhi;
    this.ivXiaozhiButton = ivXiaozhiButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeTopicLandGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeTopicLandGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives the layout's own root; attaching here would make
    // inflate return the parent.
    View root = inflater.inflate(R.layout.include_topic_land_guide, parent, false);
    // Requires a non-null parent when true, since addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeTopicLandGuideBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      // id always holds the id of the lookup in progress, so a break leaves the first missing one,
      // in this order, for the error message.
      id = R.id.iv_xiaosi;
      ImageView ivXiaosi = ViewBindings.findChildViewById(rootView, id);
      if (ivXiaosi == null) {
        break missingId;
      }

      id = R.id.iv_xiaosi_button;
      ImageView ivXiaosiButton = ViewBindings.findChildViewById(rootView, id);
      if (ivXiaosiButton == null) {
        break missingId;
      }

      id = R.id.iv_xiaozhi;
      ImageView ivXiaozhi = ViewBindings.findChildViewById(rootView, id);
      if (ivXiaozhi == null) {
        break missingId;
      }

      id = R.id.iv_xiaozhi_button;
      ImageView ivXiaozhiButton = ViewBindings.findChildViewById(rootView, id);
      if (ivXiaozhiButton == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout.
      return new IncludeTopicLandGuideBinding((ConstraintLayout) rootView, ivXiaosi, ivXiaosiButton,
          ivXiaozhi, ivXiaozhiButton);
    }
    // The id is resolved to its resource name so the exception identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
