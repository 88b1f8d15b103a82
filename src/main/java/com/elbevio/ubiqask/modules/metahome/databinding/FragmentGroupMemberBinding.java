/*
 * Binds the fragment_group_member layout: a ConstraintLayout root with an included title bar and
 * one RecyclerView. The inflate overloads build the tree and pass its root to bind. bind finds the
 * title bar's root view, wraps it with ViewBaseDialogTitleBinding, and then finds the list. The
 * first id not found ends bind with an exception naming it. The private constructor is reached
 * only after both steps succeed, so both fields are always set.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class FragmentGroupMemberBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding object rather than a View, so the title bar's children are reached through
   * it.
   */
  @NonNull
  public final ViewBaseDialogTitleBinding ctlTitlebar;

  @NonNull
  public final RecyclerView rvGroupMember;

  private FragmentGroupMemberBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewBaseDialogTitleBinding ctlTitlebar, @NonNull RecyclerView rvGroupMember) {
    this.rootView = rootView;
    this.ctlTitlebar = ctlTitlebar;
    this.rvGroupMember = rvGroupMember;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupMemberBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes null and false, so the returned root is detached and has no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGroupMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false. When attachToParent is true, the root is added below, and a null
    // parent then throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_group_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGroupMemberBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.ctl_titlebar;
      // The included title bar is first found as a plain View, then handed to its own binding.
      View ctlTitlebar = ViewBindings.findChildViewById(rootView, id);
      if (ctlTitlebar == null) {
        break missingId;
      }
      // rv_group_member is looked up only if this nested bind returns. An exception from it
      // propagates unchanged rather than becoming the missing-view message.
      ViewBaseDialogTitleBinding binding_ctlTitlebar = ViewBaseDialogTitleBinding.bind(ctlTitlebar);

      id = R.id.rv_group_member;
      RecyclerView rvGroupMember = ViewBindings.findChildViewById(rootView, id);
      if (rvGroupMember == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a ConstraintLayout.
      return new FragmentGroupMemberBinding((ConstraintLayout) rootView, binding_ctlTitlebar,
          rvGroupMember);
    }
    // Names either ctl_titlebar or rv_group_member, depending on which lookup returned null first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
