/*
 * Binds the view_composition_content layout under a FrameLayout root. Three children are required:
 * iv_back, iv_voice and the LabPhotoView iv_question_photo. llTopView is the root itself, so
 * getRoot and llTopView return the same FrameLayout.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.widget.photoview.LabPhotoView;

public final class ViewCompositionContentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivBack;

  /**
   * Declared as LabPhotoView, so the view with id iv_question_photo must be of that class or a
   * subclass.
   */
  @NonNull
  public final LabPhotoView ivQuestionPhoto;

  @NonNull
  public final ImageView ivVoice;

  @NonNull
  public final FrameLayout llTopView;

  private ViewCompositionContentBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBack,
      @NonNull LabPhotoView ivQuestionPhoto, @NonNull ImageView ivVoice,
      @NonNull FrameLayout llTopView) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivQuestionPhoto = ivQuestionPhoto;
    this.ivVoice = ivVoice;
    this.llTopView = llTopView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCompositionContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCompositionContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_composition_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCompositionContentBinding bind(@NonNull View rootView) {
    int id;
    // The children are checked in the order iv_back, iv_question_photo, iv_voice, and the first
    // missing one ends the search. That first missing id is the one put into the exception
    // message.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_question_photo;
      LabPhotoView ivQuestionPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivQuestionPhoto == null) {
        break missingId;
      }

      id = R.id.iv_voice;
      ImageView ivVoice = ViewBindings.findChildViewById(rootView, id);
      if (ivVoice == null) {
        break missingId;
      }

      // Found by casting the root rather than by id lookup, so this step cannot trigger the
      // missing-id path. It throws ClassCastException instead if the root is not a FrameLayout.
      FrameLayout llTopView = (FrameLayout) rootView;

      return new ViewCompositionContentBinding((FrameLayout) rootView, ivBack, ivQuestionPhoto,
          ivVoice, llTopView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
