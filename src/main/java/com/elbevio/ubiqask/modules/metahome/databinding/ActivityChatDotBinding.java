/*
 * Binds the activity_chat_dot layout. Its root ConstraintLayout is exposed twice, as getRoot() and
 * as the field main. The one looked-up child is a required FragmentContainerView. Inflation and
 * binding-from-existing both go through bind, which throws if that child is absent.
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

public final class ActivityChatDotBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView fragmentSimpleChatDot;

  /**
   * main is the same object that getRoot returns, not a separate child view.
   */
  @NonNull
  public final ConstraintLayout main;

  private ActivityChatDotBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView fragmentSimpleChatDot, @NonNull ConstraintLayout main) {
    this.rootView = rootView;
    this.fragmentSimpleChatDot = fragmentSimpleChatDot;
    this.main = main;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatDotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatDotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_chat_dot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatDotBinding bind(@NonNull View rootView) {
    // On a missing required view, id holds the id of that view.
    int id;
    missingId: {
      id = R.id.fragment_simple_chat_dot;
      // This is the only lookup. If it returns null, control breaks to the error path, which
      // reports fragment_simple_chat_dot.
      FragmentContainerView fragmentSimpleChatDot = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSimpleChatDot == null) {
        break missingId;
      }

      // main needs no search and no null check, because it is the root view cast to its layout
      // type.
      ConstraintLayout main = (ConstraintLayout) rootView;

      // rootView and main are the same reference, so both constructor arguments point to one
      // ConstraintLayout.
      return new ActivityChatDotBinding((ConstraintLayout) rootView, fragmentSimpleChatDot, main);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
