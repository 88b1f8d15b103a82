/*
 * Gives typed access to a remote chat message row whose LinearLayout root holds a time label,
 * avatar, name, rich content text, a loading bar and a translation area with its click label and
 * result text. inflate builds the row layout and may attach it, then bind searches nine child ids
 * in order and passes them with the root to the private constructor. The first id not found ends
 * bind with an exception naming it, so each field of a returned instance refers to a view.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.widgets.XesRichTextView;
import com.evrirex.ui.widget.CircleImageView;

public final class ItemDataRemoteBinding implements ViewBinding {
  /**
   * Root of the row returned by getRoot; itemView is the same LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView chatTime;

  @NonNull
  public final ConstraintLayout clTranslateContent;

  @NonNull
  public final LinearLayout itemView;

  @NonNull
  public final CircleImageView ivAvatar;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final ConstraintLayout rlView;

  @NonNull
  public final XesRichTextView tvContent;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTranslateClick;

  @NonNull
  public final TextView tvTranslateContent;

  private ItemDataRemoteBinding(@NonNull LinearLayout rootView, @NonNull TextView chatTime,
      @NonNull ConstraintLayout clTranslateContent, @NonNull LinearLayout itemView,
      @NonNull CircleImageView ivAvatar, @NonNull ProgressBar loadingProgress,
      @NonNull ConstraintLayout rlView, @NonNull XesRichTextView tvContent, @NonNull TextView tvName,
      @NonNull TextView tvTranslateClick, @NonNull TextView tvTranslateContent) {
    this.rootView = rootView;
    this.chatTime = chatTime;
    this.clTranslateContent = clTranslateContent;
    this.itemView = itemView;
    this.ivAvatar = ivAvatar;
    this.loadingProgress = loadingProgress;
    this.rlView = rlView;
    this.tvContent = tvContent;
    this.tvName = tvName;
    this.tvTranslateClick = tvTranslateClick;
    this.tvTranslateContent = tvTranslateContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDataRemoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDataRemoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so it takes the parent's layout params; when attachToParent
    // is true the explicit addView attaches it and parent must not be null.
    View root = inflater.inflate(R.layout.item_data_remote, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDataRemoteBinding bind(@NonNull View rootView) {
    int id;
    // Any break from this block goes to the error path with id holding the last id searched.
    missingId: {
      // The lookups run in the order of the constructor's parameters, with the root cast slotted
      // between cl_translate_content and iv_avatar.
      id = R.id.chat_time;
      TextView chatTime = ViewBindings.findChildViewById(rootView, id);
      if (chatTime == null) {
        break missingId;
      }

      id = R.id.cl_translate_content;
      ConstraintLayout clTranslateContent = ViewBindings.findChildViewById(rootView, id);
      if (clTranslateContent == null) {
        break missingId;
      }

      // The cast throws ClassCastException for a non-LinearLayout root, but only after chat_time
      // and cl_translate_content were found.
      LinearLayout itemView = (LinearLayout) rootView;

      id = R.id.iv_avatar;
      // ivAvatar must be a CircleImageView; a different view class under iv_avatar fails the
      // unchecked cast with ClassCastException rather than the missing-view error.
      CircleImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.loading_progress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.rl_view;
      ConstraintLayout rlView = ViewBindings.findChildViewById(rootView, id);
      if (rlView == null) {
        break missingId;
      }

      id = R.id.tv_content;
      XesRichTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_translate_click;
      // tv_translate_click and tv_translate_content are separate views, so both must be present
      // even when no translation is shown.
      TextView tvTranslateClick = ViewBindings.findChildViewById(rootView, id);
      if (tvTranslateClick == null) {
        break missingId;
      }

      id = R.id.tv_translate_content;
      TextView tvTranslateContent = ViewBindings.findChildViewById(rootView, id);
      if (tvTranslateContent == null) {
        break missingId;
      }

      // Every argument here has been checked non-null by the lookups above.
      return new ItemDataRemoteBinding((LinearLayout) rootView, chatTime, clTranslateContent,
          itemView, ivAvatar, loadingProgress, rlView, tvContent, tvName, tvTranslateClick,
          tvTranslateContent);
    }
    // Example: if only loading_progress is missing, chat_time through iv_avatar were found, id
    // equals R.id.loading_progress, and the message ends with the package-qualified name ending in
    // :id/loading_progress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
