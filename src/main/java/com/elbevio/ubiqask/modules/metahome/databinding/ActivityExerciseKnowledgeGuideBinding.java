/*
 * Binds the activity_exercise_knowledge_guide layout, which has a root FrameLayout and one
 * required FragmentContainerView with id fragment_main. The root is exposed both through getRoot()
 * and as main. Both inflate paths end in bind, which throws a NullPointerException naming
 * fragment_main if that child is absent.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class ActivityExerciseKnowledgeGuideBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FragmentContainerView fragmentMain;

  /**
   * main is the same FrameLayout that getRoot returns.
   */
  @NonNull
  public final FrameLayout main;

  private ActivityExerciseKnowledgeGuideBinding(@NonNull FrameLayout rootView,
      @NonNull FragmentContainerView fragmentMain, @NonNull FrameLayout main) {
    this.rootView = rootView;
    this.fragmentMain = fragmentMain;
    this.main = main;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExerciseKnowledgeGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExerciseKnowledgeGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_exercise_knowledge_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExerciseKnowledgeGuideBinding bind(@NonNull View rootView) {
    // On a missing required view, id holds the id of that view.
    int id;
    missingId: {
      id = R.id.fragment_main;
      // This search covers rootView's descendants, so the container must sit below the root and
      // not be the root itself.
      FragmentContainerView fragmentMain = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMain == null) {
        break missingId;
      }

      // This cast, and the one in the constructor call, throw ClassCastException if the layout
      // root is not a FrameLayout.
      FrameLayout main = (FrameLayout) rootView;

      return new ActivityExerciseKnowledgeGuideBinding((FrameLayout) rootView, fragmentMain, main);
    }
    // Only fragment_main can be named here, since it is the only required id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
