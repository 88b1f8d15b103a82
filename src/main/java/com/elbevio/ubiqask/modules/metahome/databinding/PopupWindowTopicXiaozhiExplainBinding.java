/*
 * Holds typed references for the popup_window_topic_xiaozhi_explain layout: a ConstraintLayout
 * root and one ImageView, imageView4. inflate creates the tree and bind locates imageView4,
 * throwing if it is missing, so a constructed binding always has both references.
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

public final class PopupWindowTopicXiaozhiExplainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView4;

  private PopupWindowTopicXiaozhiExplainBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView4) {
    this.rootView = rootView;
    this.imageView4 = imageView4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupWindowTopicXiaozhiExplainBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload that inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupWindowTopicXiaozhiExplainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_window_topic_xiaozhi_explain, parent, false);
    if (attachToParent) {
      // parent must be non-null here; the view is attached after inflation rather than by the
      // inflater.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupWindowTopicXiaozhiExplainBinding bind(@NonNull View rootView) {
    int id;
    // imageView4 is the only required child. A null result breaks to the shared error path with id
    // still set.
    missingId: {
      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout.
      return new PopupWindowTopicXiaozhiExplainBinding((ConstraintLayout) rootView, imageView4);
    }
    // The thrown message carries the resource name of imageView4, not its numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
