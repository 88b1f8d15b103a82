/*
 * Binds activity_pad_photo_question_detail, whose root LinearLayout holds an included
 * composition-content layout and a FrameLayout. bind resolves the include through its own binding
 * class and the frame by id, and throws naming the first missing id.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class ActivityPadPhotoQuestionDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not a separate child: bind casts the root view into this field, so it is the same object as
   * getRoot().
   */
  @NonNull
  public final LinearLayout clMainContent;

  @NonNull
  public final ViewCompositionContentBinding compositionContentContainer;

  @NonNull
  public final FrameLayout flMainContent;

  private ActivityPadPhotoQuestionDetailBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout clMainContent,
      @NonNull ViewCompositionContentBinding compositionContentContainer,
      @NonNull FrameLayout flMainContent) {
    this.rootView = rootView;
    this.clMainContent = clMainContent;
    this.compositionContentContainer = compositionContentContainer;
    this.flMainContent = flMainContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPadPhotoQuestionDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPadPhotoQuestionDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_pad_photo_question_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPadPhotoQuestionDetailBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root that is not a LinearLayout fails with
    // ClassCastException rather than with the missing-id message.
    LinearLayout clMainContent = (LinearLayout) rootView;

    int id;
    missingId: {
      id = R.id.composition_content_container;
      View compositionContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (compositionContentContainer == null) {
        break missingId;
      }
      // The include is found as a plain View and then bound, so callers reach its children through
      // compositionContentContainer instead of through this class.
      ViewCompositionContentBinding binding_compositionContentContainer = ViewCompositionContentBinding.bind(compositionContentContainer);

      id = R.id.fl_main_content;
      FrameLayout flMainContent = ViewBindings.findChildViewById(rootView, id);
      if (flMainContent == null) {
        break missingId;
      }

      return new ActivityPadPhotoQuestionDetailBinding((LinearLayout) rootView, clMainContent,
          binding_compositionContentContainer, flMainContent);
    }
    // Only reached via break; id then holds whichever of the two required ids was not found first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
