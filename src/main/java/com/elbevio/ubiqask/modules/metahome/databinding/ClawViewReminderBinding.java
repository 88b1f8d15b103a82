/*
 * Binds claw_view_reminder, a FrameLayout holding one text view, to a typed field. inflate builds
 * the tree, and bind finds tv_reminder_text or throws a NullPointerException naming it.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class ClawViewReminderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvReminderText;

  private ClawViewReminderBinding(@NonNull FrameLayout rootView,
      @NonNull TextView tvReminderText) {
    this.rootView = rootView;
    this.tvReminderText = tvReminderText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClawViewReminderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent layout params and stays detached until the caller
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClawViewReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.claw_view_reminder, parent, false);
    // When this flag is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClawViewReminderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    missingId: {
      // With a single lookup, a failure always reports this id.
      id = R.id.tv_reminder_text;
      TextView tvReminderText = ViewBindings.findChildViewById(rootView, id);
      if (tvReminderText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout, even when the child lookup
      // succeeded.
      return new ClawViewReminderBinding((FrameLayout) rootView, tvReminderText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
