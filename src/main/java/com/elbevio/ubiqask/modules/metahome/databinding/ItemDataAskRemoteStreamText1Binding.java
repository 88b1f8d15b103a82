/*
 * Binds the item_data_ask_remote_stream_text1 layout to its root and three child views. inflate
 * builds the tree and calls bind. bind casts the root and looks up lottie_view, rl_view and
 * tv_content in that order, and throws naming the first one that is missing.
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

import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.widgets.XesRichTextView;

public final class ItemDataAskRemoteStreamText1Binding implements ViewBinding {
  /**
   * Private root returned by getRoot; it is the same object as itemView.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout itemView;

  @NonNull
  public final ImageView lottieView;

  @NonNull
  public final ConstraintLayout rlView;

  @NonNull
  public final XesRichTextView tvContent;

  /**
   * No checks here; bind calls this only after all three lookups have succeeded.
   */
  private ItemDataAskRemoteStreamText1Binding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemView, @NonNull ImageView lottieView,
      @NonNull ConstraintLayout rlView, @NonNull XesRichTextView tvContent) {
    this.rootView = rootView;
    this.itemView = itemView;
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
  public static ItemDataAskRemoteStreamText1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDataAskRemoteStreamText1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout params; attaching is done separately when the
    // flag is set, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_data_ask_remote_stream_text1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDataAskRemoteStreamText1Binding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      // The root is cast, not looked up, because findChildViewById searches only descendants; a
      // non-LinearLayout root throws ClassCastException.
      LinearLayout itemView = (LinearLayout) rootView;

      id = R.id.lottie_view;
      // The view under lottie_view must be an ImageView or a subclass of it, or this generic
      // assignment throws ClassCastException.
      ImageView lottieView = ViewBindings.findChildViewById(rootView, id);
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

      // Reached only when all three children were found; with rl_view and tv_content both missing,
      // the error would have named rl_view.
      return new ItemDataAskRemoteStreamText1Binding((LinearLayout) rootView, itemView, lottieView,
          rlView, tvContent);
    }
    // id keeps the value of the failed lookup, and getResourceName turns it into a
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
