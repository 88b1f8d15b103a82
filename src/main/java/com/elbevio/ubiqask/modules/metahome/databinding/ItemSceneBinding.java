/*
 * Binds the item_scene layout, giving callers the ConstraintLayout root plus one ImageView and two
 * TextViews as final fields. Both inflate overloads inflate the layout and pass the result to
 * bind. bind can also be called directly on a view inflated elsewhere, provided that view has the
 * same child ids and a ConstraintLayout root.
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

public final class ItemSceneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivSceneIcon;

  @NonNull
  public final TextView tvSceneDesc;

  @NonNull
  public final TextView tvSceneName;

  private ItemSceneBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivSceneIcon,
      @NonNull TextView tvSceneDesc, @NonNull TextView tvSceneName) {
    this.rootView = rootView;
    this.ivSceneIcon = ivSceneIcon;
    this.tvSceneDesc = tvSceneDesc;
    this.tvSceneName = tvSceneName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSceneBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes are not turned into layout params. A
    // caller that adds the view to a container later must supply params itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_scene, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSceneBinding bind(@NonNull View rootView) {
    int id;
    // Children are resolved in the order iv_scene_icon, tv_scene_desc, tv_scene_name. If two are
    // missing, only the first in this order appears in the exception.
    missingId: {
      id = R.id.iv_scene_icon;
      ImageView ivSceneIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSceneIcon == null) {
        break missingId;
      }

      id = R.id.tv_scene_desc;
      TextView tvSceneDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvSceneDesc == null) {
        break missingId;
      }

      id = R.id.tv_scene_name;
      TextView tvSceneName = ViewBindings.findChildViewById(rootView, id);
      if (tvSceneName == null) {
        break missingId;
      }

      return new ItemSceneBinding((ConstraintLayout) rootView, ivSceneIcon, tvSceneDesc,
          tvSceneName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
