/*
 * Binds childitem_one_step_style2, which exposes the same three views as the one-step item binding
 * but from its own layout resource. inflate creates that layout and hands its root to bind. bind
 * fetches tv_ask, tv_content and tv_seq in that order under a ConstraintLayout root, and throws a
 * NullPointerException naming the first missing id.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.widgets.XesRichTextView;

public final class ChilditemOneStepStyle2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView tvAsk;

  @NonNull
  public final XesRichTextView tvContent;

  @NonNull
  public final TextView tvSeq;

  private ChilditemOneStepStyle2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView tvAsk, @NonNull XesRichTextView tvContent, @NonNull TextView tvSeq) {
    this.rootView = rootView;
    this.tvAsk = tvAsk;
    this.tvContent = tvContent;
    this.tvSeq = tvSeq;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent and no attaching; the caller places the returned root and gives it LayoutParams.
   */
  @NonNull
  public static ChilditemOneStepStyle2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChilditemOneStepStyle2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only the layout resource differs from the one-step binding; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.childitem_one_step_style2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChilditemOneStepStyle2Binding bind(@NonNull View rootView) {
    int id;
    // Any break out of this block skips the constructor and falls through to the error path with
    // id still set.
    missingId: {
      id = R.id.tv_ask;
      ImageView tvAsk = ViewBindings.findChildViewById(rootView, id);
      if (tvAsk == null) {
        break missingId;
      }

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

      // The cast fails with ClassCastException if rootView is not a ConstraintLayout.
      return new ChilditemOneStepStyle2Binding((ConstraintLayout) rootView, tvAsk, tvContent,
          tvSeq);
    }
    // getResourceName maps the failed id to its full resource name, such as package:id/tv_seq when
    // the sequence view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
