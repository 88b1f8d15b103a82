/*
 * Holds typed references for the popup_tutor_topic layout: a LinearLayout root and the
 * RecyclerView rvTopics. Both inflate overloads inflate the layout and delegate to bind. bind
 * resolves rvTopics and throws if it is absent, so a returned binding always carries the list
 * view.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class PopupTutorTopicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvTopics;

  private PopupTutorTopicBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvTopics) {
    this.rootView = rootView;
    this.rvTopics = rvTopics;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupTutorTopicBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached; the caller adds getRoot() to a container if needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupTutorTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_tutor_topic, parent, false);
    if (attachToParent) {
      // Adds the root after inflation. A null parent with attachToParent true throws a
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupTutorTopicBinding bind(@NonNull View rootView) {
    int id;
    // Only rv_topics is required; the label lets the null case fall through to the shared error
    // below.
    missingId: {
      id = R.id.rv_topics;
      RecyclerView rvTopics = ViewBindings.findChildViewById(rootView, id);
      if (rvTopics == null) {
        break missingId;
      }

      return new PopupTutorTopicBinding((LinearLayout) rootView, rvTopics);
    }
    // The message reports the resource name of the missing id rather than its numeric value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
