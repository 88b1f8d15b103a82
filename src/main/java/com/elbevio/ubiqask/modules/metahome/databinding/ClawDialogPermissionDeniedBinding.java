/*
 * Gives typed access to the views of the claw_dialog_permission_denied layout. Both inflate
 * overloads build the view tree and pass its root to bind. bind finds each required child by id
 * and either returns a holder with every field set or throws, naming the first id it could not
 * find. Fields are final and set once, so a holder stays tied to one tree.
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

public final class ClawDialogPermissionDeniedBinding implements ViewBinding {
  /**
   * Root handed to bind, reachable only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnGoSettings;

  @NonNull
  public final ConstraintLayout clCard;

  @NonNull
  public final TextView tvDesc;

  private ClawDialogPermissionDeniedBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnCancel, @NonNull TextView btnGoSettings,
      @NonNull ConstraintLayout clCard, @NonNull TextView tvDesc) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnGoSettings = btnGoSettings;
    this.clCard = clCard;
    this.tvDesc = tvDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClawDialogPermissionDeniedBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so nothing is attached and the parent branch below is
    // skipped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClawDialogPermissionDeniedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so the returned view is the layout root and not the
    // parent; the parent only supplies layout params, and any attaching is done by hand below.
    View root = inflater.inflate(R.layout.claw_dialog_permission_denied, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClawDialogPermissionDeniedBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing id is reported below.
    int id;
    missingId: {
      id = R.id.btnCancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnGoSettings;
      TextView btnGoSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnGoSettings == null) {
        break missingId;
      }

      // Example: if btnCancel and btnGoSettings exist but clCard does not, the break leaves id at
      // R.id.clCard, tvDesc is never looked up, and the message names clCard.
      id = R.id.clCard;
      ConstraintLayout clCard = ViewBindings.findChildViewById(rootView, id);
      if (clCard == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      // Only reached when all four lookups succeed; the cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new ClawDialogPermissionDeniedBinding((ConstraintLayout) rootView, btnCancel,
          btnGoSettings, clCard, tvDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
