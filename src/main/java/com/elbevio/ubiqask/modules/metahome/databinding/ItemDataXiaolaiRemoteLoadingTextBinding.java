/*
 * Binds the item_data_xiaolai_remote_loading_text layout to typed fields, one of which is a Lottie
 * animation view. inflate creates the tree and bind resolves four children by ID, while itemView
 * is taken from the root itself. An instance is built only when all lookups succeed. Otherwise
 * bind throws a NullPointerException naming the first missing resource.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.widgets.XesRichTextView;

public final class ItemDataXiaolaiRemoteLoadingTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout itemView;

  @NonNull
  public final ImageView ivAvatar;

  /**
   * The child must be a LottieAnimationView from the Lottie library. The assignment from
   * findChildViewById is an unchecked generic cast, so a differently typed view fails with
   * ClassCastException rather than the missing-ID error.
   */
  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final ConstraintLayout rlView;

  @NonNull
  public final XesRichTextView tvContent;

  private ItemDataXiaolaiRemoteLoadingTextBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemView, @NonNull ImageView ivAvatar,
      @NonNull LottieAnimationView lottieView, @NonNull ConstraintLayout rlView,
      @NonNull XesRichTextView tvContent) {
    this.rootView = rootView;
    this.itemView = itemView;
    this.ivAvatar = ivAvatar;
    this.lottieView = lottieView;
    this.rlView = rlView;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDataXiaolaiRemoteLoadingTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDataXiaolaiRemoteLoadingTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params here, and the explicit addView performs the attach. A
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_data_xiaolai_remote_loading_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDataXiaolaiRemoteLoadingTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // itemView is the root itself, so it is not searched for. The cast throws ClassCastException
      // if the root is not a LinearLayout.
      LinearLayout itemView = (LinearLayout) rootView;

      // Setting id before each search lets a break report exactly the child that was not found.
      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.lottie_view;
      LottieAnimationView lottieView = ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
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

      return new ItemDataXiaolaiRemoteLoadingTextBinding((LinearLayout) rootView, itemView, ivAvatar,
          lottieView, rlView, tvContent);
    }
    // For example, if iv_avatar and lottie_view are found but rl_view is not, id is R.id.rl_view
    // and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
