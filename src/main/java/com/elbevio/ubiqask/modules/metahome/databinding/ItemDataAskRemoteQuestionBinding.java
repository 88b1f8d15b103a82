/*
 * Gives typed access to the views of the item_data_ask_remote_question layout: a Barrier, a
 * ConstraintLayout, a RecyclerView, a rich text view and two TextViews. The root LinearLayout is
 * held twice, as rootView and as itemView. Inflate builds the tree and calls bind, which resolves
 * the children in a fixed order. bind either returns a fully filled instance or throws a
 * NullPointerException naming the first id it could not find.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.widgets.XesRichTextView;

public final class ItemDataAskRemoteQuestionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Barrier barrierTop;

  @NonNull
  public final LinearLayout itemView;

  @NonNull
  public final ConstraintLayout rlView;

  @NonNull
  public final RecyclerView rvTags;

  @NonNull
  public final XesRichTextView tvContent;

  @NonNull
  public final TextView tvFeedback;

  @NonNull
  public final TextView tvReidentification;

  private ItemDataAskRemoteQuestionBinding(@NonNull LinearLayout rootView,
      @NonNull Barrier barrierTop, @NonNull LinearLayout itemView, @NonNull ConstraintLayout rlView,
      @NonNull RecyclerView rvTags, @NonNull XesRichTextView tvContent,
      @NonNull TextView tvFeedback, @NonNull TextView tvReidentification) {
    this.rootView = rootView;
    this.barrierTop = barrierTop;
    this.itemView = itemView;
    this.rlView = rlView;
    this.rvTags = rvTags;
    this.tvContent = tvContent;
    this.tvFeedback = tvFeedback;
    this.tvReidentification = tvReidentification;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDataAskRemoteQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDataAskRemoteQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to parent only after inflation and only if attachToParent is true. A null
    // parent with attachToParent true makes addView throw.
    View root = inflater.inflate(R.layout.item_data_ask_remote_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDataAskRemoteQuestionBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run barrier_top, rl_view, rv_tags, tv_content, tv_feedback, tv_reidentification,
    // with id always holding the one being tried. A break reports that id, and later ones are
    // never checked.
    missingId: {
      id = R.id.barrier_top;
      Barrier barrierTop = ViewBindings.findChildViewById(rootView, id);
      if (barrierTop == null) {
        break missingId;
      }

      // The cast sits after the barrier lookup, so a missing barrier_top is reported before the
      // root's type is checked. A wrong root type surfaces as ClassCastException before rl_view is
      // looked up.
      LinearLayout itemView = (LinearLayout) rootView;

      id = R.id.rl_view;
      ConstraintLayout rlView = ViewBindings.findChildViewById(rootView, id);
      if (rlView == null) {
        break missingId;
      }

      id = R.id.rv_tags;
      // Only located here; this class sets no adapter or layout manager on it.
      RecyclerView rvTags = ViewBindings.findChildViewById(rootView, id);
      if (rvTags == null) {
        break missingId;
      }

      id = R.id.tv_content;
      XesRichTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_feedback;
      TextView tvFeedback = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedback == null) {
        break missingId;
      }

      id = R.id.tv_reidentification;
      TextView tvReidentification = ViewBindings.findChildViewById(rootView, id);
      if (tvReidentification == null) {
        break missingId;
      }

      return new ItemDataAskRemoteQuestionBinding((LinearLayout) rootView, barrierTop, itemView,
          rlView, rvTags, tvContent, tvFeedback, tvReidentification);
    }
    // Converts the int id into its resource name so the message names the view, e.g. ending in
    // id/tv_feedback when that TextView is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
