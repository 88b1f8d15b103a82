/*
 * Binds the item_data_share_step_one_pad layout, exposing the same tvContent and tvSeq fields as
 * the step-one binding above over a separate resource. Either inflate overload inflates that
 * resource and calls bind, which checks tv_content and then tv_seq under the root. A missing view
 * or a root that is not a ConstraintLayout stops construction with an exception.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.widgets.XesRichTextView;

public final class ItemDataShareStepOnePadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final XesRichTextView tvContent;

  @NonNull
  public final TextView tvSeq;

  private ItemDataShareStepOnePadBinding(@NonNull ConstraintLayout rootView,
      @NonNull XesRichTextView tvContent, @NonNull TextView tvSeq) {
    this.rootView = rootView;
    this.tvContent = tvContent;
    this.tvSeq = tvSeq;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDataShareStepOnePadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDataShareStepOnePadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater does not attach the root, and the explicit addView below
    // does the attaching. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_data_share_step_one_pad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDataShareStepOnePadBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every failed lookup jump to one shared throw. Lookups after the
    // failing one never run.
    missingId: {
      id = R.id.tv_content;
      XesRichTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_seq;
      TextView tvSeq = ViewBindings.findChildViewById(rootView, id);
      if (tvSeq == null) {
        break missingId;
      }

      return new ItemDataShareStepOnePadBinding((ConstraintLayout) rootView, tvContent, tvSeq);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
