/*
 * Gives typed access to a remote evaluation row whose root is a ConstraintLayout holding a time
 * label, avatar, feedback area, content text and two text buttons inside an evaluation container.
 * inflate builds the row layout and may attach it, then bind searches seven child ids in order and
 * hands them with the root to the private constructor. A missing child makes bind throw with that
 * id's name, so every field of a returned instance is a found view.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.ui.widget.CircleImageView;

/**
 * Unlike the LinearLayout rows, this row exposes no itemView field; getRoot returns the
 * ConstraintLayout directly.
 */
public final class ItemDataRemoteEvaluateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView chatTime;

  @NonNull
  public final ConstraintLayout ctlEvaluate;

  @NonNull
  public final CircleImageView ivAvatar;

  @NonNull
  public final RelativeLayout rlFeedback;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvHelp;

  @NonNull
  public final TextView tvNohelp;

  private ItemDataRemoteEvaluateBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView chatTime, @NonNull ConstraintLayout ctlEvaluate,
      @NonNull CircleImageView ivAvatar, @NonNull RelativeLayout rlFeedback,
      @NonNull TextView tvContent, @NonNull TextView tvHelp, @NonNull TextView tvNohelp) {
    this.rootView = rootView;
    this.chatTime = chatTime;
    this.ctlEvaluate = ctlEvaluate;
    this.ivAvatar = ivAvatar;
    this.rlFeedback = rlFeedback;
    this.tvContent = tvContent;
    this.tvHelp = tvHelp;
    this.tvNohelp = tvNohelp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDataRemoteEvaluateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDataRemoteEvaluateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout params; attaching is done by
    // addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_data_remote_evaluate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDataRemoteEvaluateBinding bind(@NonNull View rootView) {
    int id;
    // Breaking from this block leaves id set to the lookup that failed, which the error path turns
    // into a resource name.
    missingId: {
      // All seven lookups happen before the root is cast, so a missing child is reported even when
      // the root is not a ConstraintLayout.
      id = R.id.chat_time;
      TextView chatTime = ViewBindings.findChildViewById(rootView, id);
      if (chatTime == null) {
        break missingId;
      }

      id = R.id.ctl_evaluate;
      ConstraintLayout ctlEvaluate = ViewBindings.findChildViewById(rootView, id);
      if (ctlEvaluate == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      CircleImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.rl_feedback;
      RelativeLayout rlFeedback = ViewBindings.findChildViewById(rootView, id);
      if (rlFeedback == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_help;
      // tv_help and tv_nohelp are bound as TextView here, so the layout must give them text views
      // under these ids.
      TextView tvHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvHelp == null) {
        break missingId;
      }

      id = R.id.tv_nohelp;
      TextView tvNohelp = ViewBindings.findChildViewById(rootView, id);
      if (tvNohelp == null) {
        break missingId;
      }

      // The cast to ConstraintLayout is the last step; a root of another type throws
      // ClassCastException only after every child was found.
      return new ItemDataRemoteEvaluateBinding((ConstraintLayout) rootView, chatTime, ctlEvaluate,
          ivAvatar, rlFeedback, tvContent, tvHelp, tvNohelp);
    }
    // Example: if rl_feedback is absent, chat_time, ctl_evaluate and iv_avatar were found, id
    // equals R.id.rl_feedback, and the message ends with the package-qualified name ending in
    // :id/rl_feedback.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
