/*
 * Gives typed access to the views of the fragment_main_xiaolai_continue layout, so callers do not
 * look them up by id themselves. Both inflate overloads inflate that layout and hand the root to
 * bind. bind is also the entry point for a root inflated elsewhere. bind casts the root, looks up
 * the four required children in a fixed order, and either builds the instance with every field set
 * or throws a NullPointerException naming the first id it could not find.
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

public final class FragmentMainXiaolaiContinueBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView, because bind passes the root, cast to ConstraintLayout,
   * for both parameters.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final ConstraintLayout clShareDialog;

  @NonNull
  public final TextView tvContinue;

  @NonNull
  public final TextView tvRestart;

  @NonNull
  public final TextView tvStep;

  private FragmentMainXiaolaiContinueBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRoot, @NonNull ConstraintLayout clShareDialog,
      @NonNull TextView tvContinue, @NonNull TextView tvRestart, @NonNull TextView tvStep) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.clShareDialog = clShareDialog;
    this.tvContinue = tvContinue;
    this.tvRestart = tvRestart;
    this.tvStep = tvStep;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainXiaolaiContinueBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainXiaolaiContinueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params come from it. Attaching is left to the
    // next step, so callers passing true for attachToParent must also pass a non-null parent.
    View root = inflater.inflate(R.layout.fragment_main_xiaolai_continue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainXiaolaiContinueBinding bind(@NonNull View rootView) {
    // The cast comes before any lookup, so a root that is not a ConstraintLayout fails with
    // ClassCastException rather than with a missing-view report.
    ConstraintLayout rootView0 = (ConstraintLayout) rootView;

    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.cl_share_dialog;
      ConstraintLayout clShareDialog = ViewBindings.findChildViewById(rootView, id);
      if (clShareDialog == null) {
        break missingId;
      }

      id = R.id.tv_continue;
      TextView tvContinue = ViewBindings.findChildViewById(rootView, id);
      if (tvContinue == null) {
        break missingId;
      }

      id = R.id.tv_restart;
      TextView tvRestart = ViewBindings.findChildViewById(rootView, id);
      if (tvRestart == null) {
        break missingId;
      }

      id = R.id.tv_step;
      TextView tvStep = ViewBindings.findChildViewById(rootView, id);
      if (tvStep == null) {
        break missingId;
      }

      return new FragmentMainXiaolaiContinueBinding((ConstraintLayout) rootView, rootView0,
          clShareDialog, tvContinue, tvRestart, tvStep);
    }
    // This line is reached only through a break, with id holding the lookup that returned null.
    // For example, a layout that has cl_share_dialog and tv_continue but lacks tv_restart is
    // reported as tv_restart, and tv_step is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
