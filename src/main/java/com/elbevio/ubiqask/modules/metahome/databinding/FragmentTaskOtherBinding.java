/*
 * Binds the fragment_task_other layout, whose root is a FrameLayout holding two ImageViews, a
 * LinearLayout and a TextView. inflate builds the hierarchy and hands its root to bind. bind
 * resolves btn_close, btn_minimize, ll_toolbar and tv_task_title in that order and constructs the
 * binding only if all four exist. Otherwise it throws NullPointerException with the first missing
 * id's resource name.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class FragmentTaskOtherBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ImageView btnMinimize;

  @NonNull
  public final LinearLayout llToolbar;

  @NonNull
  public final TextView tvTaskTitle;

  /**
   * Private, so instances come only from bind. The two ImageView parameters are adjacent and of
   * the same type, so swapping btnClose and btnMinimize in the call below would compile but bind
   * the wrong views.
   */
  private FragmentTaskOtherBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnClose,
      @NonNull ImageView btnMinimize, @NonNull LinearLayout llToolbar,
      @NonNull TextView tvTaskTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnMinimize = btnMinimize;
    this.llToolbar = llToolbar;
    this.tvTaskTitle = tvTaskTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTaskOtherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTaskOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_task_other, parent, false);
    // parent must be non-null when attachToParent is true. The view is inflated unattached so that
    // root stays the layout's own FrameLayout for bind.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTaskOtherBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_minimize;
      ImageView btnMinimize = ViewBindings.findChildViewById(rootView, id);
      if (btnMinimize == null) {
        break missingId;
      }

      id = R.id.ll_toolbar;
      LinearLayout llToolbar = ViewBindings.findChildViewById(rootView, id);
      if (llToolbar == null) {
        break missingId;
      }

      id = R.id.tv_task_title;
      TextView tvTaskTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskTitle == null) {
        break missingId;
      }

      return new FragmentTaskOtherBinding((FrameLayout) rootView, btnClose, btnMinimize, llToolbar,
          tvTaskTitle);
    }
    // Example: if ll_toolbar is missing, id holds R.id.ll_toolbar and tv_task_title is never
    // checked. getResourceName turns that int into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
