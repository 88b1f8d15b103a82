/*
 * Gives typed access to the activity_topic_h5 layout: a ConstraintLayout root holding one
 * TopicWebView. The inflate overloads inflate the layout and pass its root to bind, which requires
 * the web view and throws with its resource name if absent.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.aitutor.modules.call.h5topic.TopicWebView;
import com.elbevio.ubiqask.modules.metahome.R;

public final class ActivityTopicH5Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TopicWebView webview;

  private ActivityTopicH5Binding(@NonNull ConstraintLayout rootView,
      @NonNull TopicWebView webview) {
    this.rootView = rootView;
    this.webview = webview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTopicH5Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTopicH5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the returned View as the layout root rather than parent; attaching happens next
    // and needs a non-null parent when requested.
    View root = inflater.inflate(R.layout.activity_topic_h5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTopicH5Binding bind(@NonNull View rootView) {
    int id;
    // With a single required view, a break always leaves id as R.id.webview, so the message can
    // only name that ID.
    missingId: {
      id = R.id.webview;
      TopicWebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so another root type fails here.
      return new ActivityTopicH5Binding((ConstraintLayout) rootView, webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
