/*
 * Binds the item_data_ask_remote_recommend layout, which holds three copies of one nested part.
 * Each copy is located by its own id and wrapped in an ItemPartRecommendQuestionOneBinding, while
 * the other children are stored as plain views. Inflate creates the tree and calls bind, which
 * walks the ids in order. bind either returns a complete instance or throws a NullPointerException
 * naming the first absent id. The root LinearLayout is stored as both rootView and itemView.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class ItemDataAskRemoteRecommendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clBottom;

  @NonNull
  public final LinearLayout itemView;

  @NonNull
  public final LinearLayout llAgain;

  /**
   * This is a nested binding object for the ll_content subtree, not a View. llContent2 and
   * llContent3 are separate instances of the same type, built from ll_content2 and ll_content3.
   */
  @NonNull
  public final ItemPartRecommendQuestionOneBinding llContent;

  @NonNull
  public final ItemPartRecommendQuestionOneBinding llContent2;

  @NonNull
  public final ItemPartRecommendQuestionOneBinding llContent3;

  @NonNull
  public final LinearLayout llShare;

  @NonNull
  public final TextView tvAction;

  private ItemDataAskRemoteRecommendBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clBottom, @NonNull LinearLayout itemView,
      @NonNull LinearLayout llAgain, @NonNull ItemPartRecommendQuestionOneBinding llContent,
      @NonNull ItemPartRecommendQuestionOneBinding llContent2,
      @NonNull ItemPartRecommendQuestionOneBinding llContent3, @NonNull LinearLayout llShare,
      @NonNull TextView tvAction) {
    this.rootView = rootView;
    this.clBottom = clBottom;
    this.itemView = itemView;
    this.llAgain = llAgain;
    this.llContent = llContent;
    this.llContent2 = llContent2;
    this.llContent3 = llContent3;
    this.llShare = llShare;
    this.tvAction = tvAction;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDataAskRemoteRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDataAskRemoteRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends layout params only; the root is added afterwards, and only when attachToParent
    // is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_data_ask_remote_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDataAskRemoteRecommendBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cl_bottom;
      ConstraintLayout clBottom = ViewBindings.findChildViewById(rootView, id);
      if (clBottom == null) {
        break missingId;
      }

      LinearLayout itemView = (LinearLayout) rootView;

      id = R.id.ll_again;
      LinearLayout llAgain = ViewBindings.findChildViewById(rootView, id);
      if (llAgain == null) {
        break missingId;
      }

      id = R.id.ll_content;
      // Looked up as a plain View because only its presence is checked here. The null check runs
      // before the nested bind, so a missing ll_content is reported by this method under its own
      // id.
      View llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }
      // The found subtree goes to ItemPartRecommendQuestionOneBinding.bind inside the labeled
      // block, before ll_content2 is looked up. Anything that call throws leaves this method
      // without reaching the message below.
      ItemPartRecommendQuestionOneBinding binding_llContent = ItemPartRecommendQuestionOneBinding.bind(llContent);

      id = R.id.ll_content2;
      View llContent2 = ViewBindings.findChildViewById(rootView, id);
      if (llContent2 == null) {
        break missingId;
      }
      ItemPartRecommendQuestionOneBinding binding_llContent2 = ItemPartRecommendQuestionOneBinding.bind(llContent2);

      id = R.id.ll_content3;
      View llContent3 = ViewBindings.findChildViewById(rootView, id);
      if (llContent3 == null) {
        break missingId;
      }
      ItemPartRecommendQuestionOneBinding binding_llContent3 = ItemPartRecommendQuestionOneBinding.bind(llContent3);

      id = R.id.ll_share;
      LinearLayout llShare = ViewBindings.findChildViewById(rootView, id);
      if (llShare == null) {
        break missingId;
      }

      id = R.id.tv_action;
      TextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      // The three nested bindings are passed in the same order as their ids, so llContent,
      // llContent2 and llContent3 map to ll_content, ll_content2 and ll_content3.
      return new ItemDataAskRemoteRecommendBinding((LinearLayout) rootView, clBottom, itemView,
          llAgain, binding_llContent, binding_llContent2, binding_llContent3, llShare, tvAction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
