/*
 * Binds the activity_question_sample layout, a ConstraintLayout root holding one
 * FragmentContainerView, to typed fields. inflate builds the tree and calls bind. bind exposes the
 * root under the name main and looks up the sampleFragment child by id, throwing if it is absent.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class ActivityQuestionSampleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind casts the root rather than searching for it.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final FragmentContainerView sampleFragment;

  private ActivityQuestionSampleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout main, @NonNull FragmentContainerView sampleFragment) {
    this.rootView = rootView;
    this.main = main;
    this.sampleFragment = sampleFragment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQuestionSampleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQuestionSampleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the root. If attachment is asked for, it is done manually and
    // needs a non-null parent, so bind still gets the layout root.
    View root = inflater.inflate(R.layout.activity_question_sample, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQuestionSampleBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing child can be named in the exception.
    int id;
    missingId: {
      ConstraintLayout main = (ConstraintLayout) rootView;

      // This is the only child lookup; when it fails, id still holds this value, so the exception
      // names sampleFragment.
      id = R.id.sampleFragment;
      FragmentContainerView sampleFragment = ViewBindings.findChildViewById(rootView, id);
      if (sampleFragment == null) {
        break missingId;
      }

      return new ActivityQuestionSampleBinding((ConstraintLayout) rootView, main, sampleFragment);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
