/*
 * Gives typed access to the close image and hint text of the fragment_claw_player layout. inflate
 * builds the tree and passes it to bind, which needs both IDs to resolve and otherwise throws with
 * the first missing ID's resource name.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class FragmentClawPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivClosePage;

  @NonNull
  public final TextView tvPlayerHint;

  private FragmentClawPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivClosePage, @NonNull TextView tvPlayerHint) {
    this.rootView = rootView;
    this.ivClosePage = ivClosePage;
    this.tvPlayerHint = tvPlayerHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentClawPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentClawPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while forcing attachToParent to false lets the parent supply layout
    // params; addView below attaches only on request.
    View root = inflater.inflate(R.layout.fragment_claw_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentClawPlayerBinding bind(@NonNull View rootView) {
    int id;
    // Assigning id before each lookup means a break always reports the view that failed; with
    // tv_player_hint absent, id is R.id.tv_player_hint.
    missingId: {
      id = R.id.ivClosePage;
      ImageView ivClosePage = ViewBindings.findChildViewById(rootView, id);
      if (ivClosePage == null) {
        break missingId;
      }

      id = R.id.tv_player_hint;
      TextView tvPlayerHint = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayerHint == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout, which is also the type
      // getRoot returns.
      return new FragmentClawPlayerBinding((ConstraintLayout) rootView, ivClosePage, tvPlayerHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
