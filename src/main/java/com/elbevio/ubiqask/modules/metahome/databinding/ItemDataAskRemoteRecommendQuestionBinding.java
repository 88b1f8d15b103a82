/*
 * Wraps the item_data_ask_remote_recommend_question layout, whose root LinearLayout is the only
 * view this binding exposes. bind looks up no children and stores the root as both rootView and
 * itemView, and both inflate overloads go through bind.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elbevio.ubiqask.modules.metahome.R;

public final class ItemDataAskRemoteRecommendQuestionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout itemView;

  private ItemDataAskRemoteRecommendQuestionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemView) {
    this.rootView = rootView;
    this.itemView = itemView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDataAskRemoteRecommendQuestionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDataAskRemoteRecommendQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_data_ask_remote_recommend_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDataAskRemoteRecommendQuestionBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the cast below and be stored, because no child
    // lookup touches it. A null argument therefore fails here with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not a LinearLayout.
    LinearLayout itemView = (LinearLayout) rootView;
    return new ItemDataAskRemoteRecommendQuestionBinding((LinearLayout) rootView, itemView);
  }
}
