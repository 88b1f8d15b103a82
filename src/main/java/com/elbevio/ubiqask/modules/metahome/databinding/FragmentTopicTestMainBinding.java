/*
 * Binds the views of the fragment_topic_test_main layout to typed fields. inflate builds the view
 * tree, optionally adds it to a parent, and hands the root to bind. bind looks up the single
 * required child, message, and builds the holder. If that child is absent, bind throws a
 * NullPointerException naming the resource, so a layout that loses the message view fails at bind
 * time rather than at first use.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class FragmentTopicTestMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView message;

  /**
   * Same object as rootView: bind gets it by casting the root, because the child lookup only
   * searches below the root and would never match the root's own id.
   */
  @NonNull
  public final ConstraintLayout topicTest;

  private FragmentTopicTestMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView message, @NonNull ConstraintLayout topicTest) {
    this.rootView = rootView;
    this.message = message;
    this.topicTest = topicTest;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTopicTestMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTopicTestMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so the returned view is the layout's own root
    // rather than the parent; attaching is done by addView below, which needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_topic_test_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTopicTestMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      ConstraintLayout topicTest = (ConstraintLayout) rootView;

      return new FragmentTopicTestMainBinding((ConstraintLayout) rootView, message, topicTest);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, with id still holding the id whose lookup failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
