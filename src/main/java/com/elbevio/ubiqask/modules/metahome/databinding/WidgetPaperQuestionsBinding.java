/*
 * Binds views that the layout places directly inside a parent the caller supplies. inflate adds
 * the layout's content to that parent and then binds against the parent itself, so getRoot returns
 * the parent rather than a new view. bind finds the marks frame, photo image, content container,
 * nested scroll view and animation view by id below the root, and throws with the resource name of
 * the first missing id.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class WidgetPaperQuestionsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout flMarks;

  @NonNull
  public final ImageView labPhotoView;

  @NonNull
  public final RelativeLayout llContent;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final View vAnim;

  private WidgetPaperQuestionsBinding(@NonNull View rootView, @NonNull FrameLayout flMarks,
      @NonNull ImageView labPhotoView, @NonNull RelativeLayout llContent,
      @NonNull NestedScrollView scrollView, @NonNull View vAnim) {
    this.rootView = rootView;
    this.flMarks = flMarks;
    this.labPhotoView = labPhotoView;
    this.llContent = llContent;
    this.scrollView = scrollView;
    this.vAnim = vAnim;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPaperQuestionsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is mandatory here because it becomes the binding's root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent, which is why bind is given
    // parent and not the value inflate returns.
    inflater.inflate(R.layout.widget_paper_questions, parent);
    return bind(parent);
  }

  @NonNull
  public static WidgetPaperQuestionsBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // The lookups run in this fixed order, so when several views are missing the exception names
      // the earliest one in this sequence.
      id = R.id.flMarks;
      FrameLayout flMarks = ViewBindings.findChildViewById(rootView, id);
      if (flMarks == null) {
        break missingId;
      }

      id = R.id.labPhotoView;
      ImageView labPhotoView = ViewBindings.findChildViewById(rootView, id);
      if (labPhotoView == null) {
        break missingId;
      }

      id = R.id.llContent;
      RelativeLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.vAnim;
      View vAnim = ViewBindings.findChildViewById(rootView, id);
      if (vAnim == null) {
        break missingId;
      }

      // rootView is stored uncast, so any View type is accepted as the root.
      return new WidgetPaperQuestionsBinding(rootView, flMarks, labPhotoView, llContent, scrollView,
          vAnim);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
