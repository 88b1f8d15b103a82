/*
 * Binds the item_data_ask_remote_loading_text layout. bind resolves a Lottie animation view, a
 * ConstraintLayout and a rich text view beneath the root and stores them, with the root, in final
 * fields. The inflate overloads build the view tree and route it through bind, so every
 * construction path checks the same ids.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.widgets.XesRichTextView;

public final class ItemDataAskRemoteLoadingTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same LinearLayout object as rootView, since both fields are filled from the one
   * root passed to bind.
   */
  @NonNull
  public final LinearLayout itemView;

  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final ConstraintLayout rlView;

  @NonNull
  public final XesRichTextView tvContent;

  private ItemDataAskRemoteLoadingTextBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemView, @NonNull LottieAnimationView lottieView,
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
  public static ItemDataAskRemoteLoadingTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDataAskRemoteLoadingTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated without attaching and bound first. With attachToParent true, parent
    // must then be non-null for addView.
    View root = inflater.inflate(R.layout.item_data_ask_remote_loading_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDataAskRemoteLoadingTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any id lookup. A root that is not a LinearLayout therefore fails
      // with ClassCastException even when every child is present, and never reaches the missing-id
      // message.
      LinearLayout itemView = (LinearLayout) rootView;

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

      return new ItemDataAskRemoteLoadingTextBinding((LinearLayout) rootView, itemView, lottieView,
          rlView, tvContent);
    }
    // Reached only through a break, with id still holding the lookup that returned null. For
    // example, it reports rl_view when lottie_view was found but rl_view was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
