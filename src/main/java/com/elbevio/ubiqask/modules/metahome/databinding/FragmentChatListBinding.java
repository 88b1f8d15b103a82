/*
 * Binds the children of R.layout.fragment_chat_list to typed fields through the same
 * inflate-then-bind path. inflate builds the tree, and bind looks up the share button, the list
 * and the error panel, wrapping the panel in a LayoutPageErrorRetryBinding. A missing child makes
 * bind throw a NullPointerException that names its resource.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.feature.widget.AutoHidePanelRecyclerView;
import com.elbevio.ubiqask.modules.metahome.R;

public final class FragmentChatListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnShare;

  /**
   * This is the same object that getRoot returns; it is taken from the root itself rather than
   * looked up among its children.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final AutoHidePanelRecyclerView list;

  @NonNull
  public final LayoutPageErrorRetryBinding llError;

  private FragmentChatListBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnShare,
      @NonNull ConstraintLayout clRoot, @NonNull AutoHidePanelRecyclerView list,
      @NonNull LayoutPageErrorRetryBinding llError) {
    this.rootView = rootView;
    this.btnShare = btnShare;
    this.clRoot = clRoot;
    this.list = list;
    this.llError = llError;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater build the layout params from
    // it. The view is then added by hand only when attachToParent is true, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_chat_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_share;
      Button btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      // The root needs no lookup and no null check, so no id is assigned for it; a root that is
      // not a ConstraintLayout fails here with a ClassCastException.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      id = R.id.list;
      AutoHidePanelRecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.ll_error;
      View llError = ViewBindings.findChildViewById(rootView, id);
      if (llError == null) {
        break missingId;
      }
      LayoutPageErrorRetryBinding binding_llError = LayoutPageErrorRetryBinding.bind(llError);

      return new FragmentChatListBinding((ConstraintLayout) rootView, btnShare,
          clRoot, list, binding_llError);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
