/*
 * Inflates the widget_audio_input_panel layout straight into a parent supplied by the caller, then
 * collects fourteen of its views into public final fields so callers can reach them without
 * repeated lookups. inflate adds the layout's views to the parent and hands that parent to bind,
 * so the parent becomes the binding's root. bind looks up each required id in a fixed order. It
 * builds the binding through the private constructor only when every view is found, and otherwise
 * throws naming the first absent id. The fields are set once in the constructor and never
 * reassigned.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.main.home.chatdot.widget.DotAudioVisualizeView;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.topic.widget.input.ClipRoundedImageView;

/**
 * This class contains references to the views in a view hierarchy.
 */
public final class WidgetAudioInputPanelBinding implements ViewBinding {
  /**
   * This is the view passed to bind. When the binding comes from inflate, it is the caller's
   * parent that received the inflated views, not a view created from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ImageView ivCancelBg;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final ImageView ivEditBg;

  @NonNull
  public final FrameLayout llCancel;

  @NonNull
  public final FrameLayout llEdit;

  @NonNull
  public final ScrollView scrollbarAudioContent;

  @NonNull
  public final TextView tvAudioContent;

  @NonNull
  public final TextView tvAudioInputNotice;

  @NonNull
  public final ClipRoundedImageView vBottom;

  @NonNull
  public final View vLeft;

  @NonNull
  public final View vRight;

  @NonNull
  public final DotAudioVisualizeView visualizeView;

  /**
   * The constructor is private, so bind is the only way to create an instance. Every field
   * therefore holds a view that bind has already checked to be non-null.
   */
  private WidgetAudioInputPanelBinding(@NonNull View rootView,
      @NonNull ConstraintLayout clContent, @NonNull ImageView ivCancel,
      @NonNull ImageView ivCancelBg, @NonNull ImageView ivEdit, @NonNull ImageView ivEditBg,
      @NonNull FrameLayout llCancel, @NonNull FrameLayout llEdit,
      @NonNull ScrollView scrollbarAudioContent, @NonNull TextView tvAudioContent,
      @NonNull TextView tvAudioInputNotice, @NonNull ClipRoundedImageView vBottom,
      @NonNull View vLeft, @NonNull View vRight, @NonNull DotAudioVisualizeView visualizeView) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.ivCancel = ivCancel;
    this.ivCancelBg = ivCancelBg;
    this.ivEdit = ivEdit;
    this.ivEditBg = ivEditBg;
    this.llCancel = llCancel;
    this.llEdit = llEdit;
    this.scrollbarAudioContent = scrollbarAudioContent;
    this.tvAudioContent = tvAudioContent;
    this.tvAudioInputNotice = tvAudioInputNotice;
    this.vBottom = vBottom;
    this.vLeft = vLeft;
    this.vRight = vRight;
    this.visualizeView = visualizeView;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the exact object given to bind. It is typed as plain View because the root can be
    // any parent container.
    return rootView;
  }

  @NonNull
  public static WidgetAudioInputPanelBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout is attached to parent during inflation, so a parent is mandatory. A null parent
    // fails here with the message "parent" before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null root attaches the new views to parent at once. This
    // method has no way to create them detached.
    inflater.inflate(R.layout.widget_audio_input_panel, parent);
    // bind is given the parent, so lookups search everything beneath the parent, including
    // children it already held before this call.
    return bind(parent);
  }

  @NonNull
  public static WidgetAudioInputPanelBinding bind(@NonNull View rootView) {
    // Holds the id most recently tried. When the labeled block is left by break, it identifies the
    // view that was missing.
    int id;
    // A null lookup breaks out of this labeled block to the error path below, skipping the
    // remaining lookups and the constructor. Success returns from inside the block.
    missingId: {
      // Lookups run in this fixed order. For example, if clContent is found but ivCancel is not,
      // the search stops there and the exception names ivCancel even if later views are also
      // absent.
      id = R.id.clContent;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.ivCancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.ivCancelBg;
      ImageView ivCancelBg = ViewBindings.findChildViewById(rootView, id);
      if (ivCancelBg == null) {
        break missingId;
      }

      id = R.id.ivEdit;
      ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.ivEditBg;
      ImageView ivEditBg = ViewBindings.findChildViewById(rootView, id);
      if (ivEditBg == null) {
        break missingId;
      }

      id = R.id.llCancel;
      FrameLayout llCancel = ViewBindings.findChildViewById(rootView, id);
      if (llCancel == null) {
        break missingId;
      }

      id = R.id.llEdit;
      FrameLayout llEdit = ViewBindings.findChildViewById(rootView, id);
      if (llEdit == null) {
        break missingId;
      }

      id = R.id.scrollbarAudioContent;
      ScrollView scrollbarAudioContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollbarAudioContent == null) {
        break missingId;
      }

      id = R.id.tvAudioContent;
      TextView tvAudioContent = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioContent == null) {
        break missingId;
      }

      // This id is written with underscores while most ids here are camel-case. Renaming it in the
      // layout requires changing this constant, but the field name tvAudioInputNotice is
      // unaffected.
      id = R.id.tv_audio_input_notice;
      TextView tvAudioInputNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioInputNotice == null) {
        break missingId;
      }

      id = R.id.vBottom;
      ClipRoundedImageView vBottom = ViewBindings.findChildViewById(rootView, id);
      if (vBottom == null) {
        break missingId;
      }

      id = R.id.vLeft;
      View vLeft = ViewBindings.findChildViewById(rootView, id);
      if (vLeft == null) {
        break missingId;
      }

      id = R.id.vRight;
      View vRight = ViewBindings.findChildViewById(rootView, id);
      if (vRight == null) {
        break missingId;
      }

      id = R.id.visualize_view;
      DotAudioVisualizeView visualizeView = ViewBindings.findChildViewById(rootView, id);
      if (visualizeView == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups have returned non-null views.
      return new WidgetAudioInputPanelBinding(rootView, clContent, ivCancel, ivCancelBg, ivEdit,
          ivEditBg, llCancel, llEdit, scrollbarAudioContent, tvAudioContent, tvAudioInputNotice,
          vBottom, vLeft, vRight, visualizeView);
    }
    // getResourceName turns the numeric id held in id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported as a NullPointerException. Callers that catch other exception types
    // will not intercept a mismatch between this class and the layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
