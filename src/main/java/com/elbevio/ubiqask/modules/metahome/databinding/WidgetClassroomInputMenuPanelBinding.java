/*
 * Binds the widget_classroom_input_menu_panel layout, a ConstraintLayout root holding four
 * ImageViews, to typed fields. inflate creates the root without attaching it, adds it to the
 * parent only on request, and passes it to bind. bind resolves the four ids in order. It throws a
 * NullPointerException naming the first missing id, or otherwise builds the binding.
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

/**
 * This class contains references to the views in a view hierarchy.
 */
public final class WidgetClassroomInputMenuPanelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivAddToNotebook;

  @NonNull
  public final ImageView ivCorrectionAgain;

  @NonNull
  public final ImageView ivExplainAgain;

  @NonNull
  public final ImageView ivTopicBack;

  /**
   * Private, so only bind can construct an instance, and only after all four lookups return
   * non-null views.
   */
  private WidgetClassroomInputMenuPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivAddToNotebook, @NonNull ImageView ivCorrectionAgain,
      @NonNull ImageView ivExplainAgain, @NonNull ImageView ivTopicBack) {
    this.rootView = rootView;
    this.ivAddToNotebook = ivAddToNotebook;
    this.ivCorrectionAgain = ivCorrectionAgain;
    this.ivExplainAgain = ivExplainAgain;
    this.ivTopicBack = ivTopicBack;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetClassroomInputMenuPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the result is a standalone root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetClassroomInputMenuPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation. The returned root is the ConstraintLayout from the layout,
    // while parent only shapes its layout params.
    View root = inflater.inflate(R.layout.widget_classroom_input_menu_panel, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetClassroomInputMenuPanelBinding bind(@NonNull View rootView) {
    // Tracks the id currently being tried. After a break, it names the missing view.
    int id;
    missingId: {
      // The lookup order decides which id is reported. If both ivAddToNotebook and ivTopicBack are
      // missing, only ivAddToNotebook is named.
      id = R.id.ivAddToNotebook;
      ImageView ivAddToNotebook = ViewBindings.findChildViewById(rootView, id);
      if (ivAddToNotebook == null) {
        break missingId;
      }

      id = R.id.ivCorrectionAgain;
      ImageView ivCorrectionAgain = ViewBindings.findChildViewById(rootView, id);
      if (ivCorrectionAgain == null) {
        break missingId;
      }

      id = R.id.ivExplainAgain;
      ImageView ivExplainAgain = ViewBindings.findChildViewById(rootView, id);
      if (ivExplainAgain == null) {
        break missingId;
      }

      id = R.id.ivTopicBack;
      ImageView ivTopicBack = ViewBindings.findChildViewById(rootView, id);
      if (ivTopicBack == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new WidgetClassroomInputMenuPanelBinding((ConstraintLayout) rootView, ivAddToNotebook,
          ivCorrectionAgain, ivExplainAgain, ivTopicBack);
    }
    // Converts the missing numeric id into its resource name so the exception message identifies
    // the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
