/*
 * Binds eight views of the widget_ai_video_header_view layout to typed, non-null fields:
 * ImageViews, TextViews, two LinearLayouts and a plain View. inflate attaches the layout's views
 * to the given parent and delegates to bind, using that parent as the root. bind resolves the ids
 * in a fixed order and either builds the binding or throws with the full name of the first id it
 * cannot resolve. Callers then reach each view directly through its final field.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class WidgetAiVideoHeaderViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView cameraButton;

  @NonNull
  public final ImageView closeBtn;

  /**
   * Typed only as View, so whatever view carries the id divider is accepted without a narrower
   * cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout rightButtonContainer;

  @NonNull
  public final ImageView sceneIcon;

  @NonNull
  public final TextView sceneText;

  @NonNull
  public final TextView subtitleButton;

  @NonNull
  public final LinearLayout viewSceneSwitch;

  /**
   * Private. Every argument has already passed the null checks in bind.
   */
  private WidgetAiVideoHeaderViewBinding(@NonNull View rootView,
      @NonNull ImageView cameraButton, @NonNull ImageView closeBtn, @NonNull View divider,
      @NonNull LinearLayout rightButtonContainer, @NonNull ImageView sceneIcon,
      @NonNull TextView sceneText, @NonNull TextView subtitleButton,
      @NonNull LinearLayout viewSceneSwitch) {
    this.rootView = rootView;
    this.cameraButton = cameraButton;
    this.closeBtn = closeBtn;
    this.divider = divider;
    this.rightButtonContainer = rightButtonContainer;
    this.sceneIcon = sceneIcon;
    this.sceneText = sceneText;
    this.subtitleButton = subtitleButton;
    this.viewSceneSwitch = viewSceneSwitch;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetAiVideoHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation does not stop a null at run time. This check turns a null parent into a
    // NullPointerException named "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The layout's views become children of parent, and parent becomes the root of the returned
    // binding.
    inflater.inflate(R.layout.widget_ai_video_header_view, parent);
    return bind(parent);
  }

  @NonNull
  public static WidgetAiVideoHeaderViewBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // The order of checks decides which id is reported. With both closeBtn and sceneText missing,
    // the exception names closeBtn.
    missingId: {
      id = R.id.cameraButton;
      ImageView cameraButton = ViewBindings.findChildViewById(rootView, id);
      if (cameraButton == null) {
        break missingId;
      }

      id = R.id.closeBtn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.divider;
      // The generic lookup needs no cast beyond View here, so any view type with this id passes.
      // Only a missing view leads to the break.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.rightButtonContainer;
      LinearLayout rightButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (rightButtonContainer == null) {
        break missingId;
      }

      id = R.id.sceneIcon;
      ImageView sceneIcon = ViewBindings.findChildViewById(rootView, id);
      if (sceneIcon == null) {
        break missingId;
      }

      id = R.id.sceneText;
      TextView sceneText = ViewBindings.findChildViewById(rootView, id);
      if (sceneText == null) {
        break missingId;
      }

      id = R.id.subtitleButton;
      TextView subtitleButton = ViewBindings.findChildViewById(rootView, id);
      if (subtitleButton == null) {
        break missingId;
      }

      id = R.id.viewSceneSwitch;
      LinearLayout viewSceneSwitch = ViewBindings.findChildViewById(rootView, id);
      if (viewSceneSwitch == null) {
        break missingId;
      }

      // Several parameters share a type: three ImageViews, two TextViews and two LinearLayouts.
      // Their order must follow the constructor, or views end up in the wrong fields without a
      // compile error.
      return new WidgetAiVideoHeaderViewBinding(rootView, cameraButton, closeBtn, divider,
          rightButtonContainer, sceneIcon, sceneText, subtitleButton, viewSceneSwitch);
    }
    // getResourceName can itself throw if the id is not a known resource; for ids from R.id it
    // yields the full name of the id.
    String missingId = rootView.getResources().getResourceName(id);
    // The message holds the full resource name of the missing id, for example one ending in
    // id/viewSceneSwitch.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
