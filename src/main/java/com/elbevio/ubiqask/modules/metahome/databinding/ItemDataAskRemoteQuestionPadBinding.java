/*
 * Resolves the item_data_ask_remote_question_pad layout into final fields: two ConstraintLayouts,
 * two LinearLayout children, a RecyclerView, three TextViews and a rich text view. The root
 * LinearLayout is stored both as rootView and as itemView. The inflate overloads create the tree
 * and delegate to bind, which looks up the nine children by id in field order. bind builds the
 * instance only when all nine are present; a missing child ends bind with a NullPointerException
 * naming its id, so no partly filled binding is returned.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.widgets.XesRichTextView;

public final class ItemDataAskRemoteQuestionPadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clBottom;

  @NonNull
  public final LinearLayout divider;

  @NonNull
  public final LinearLayout itemView;

  @NonNull
  public final LinearLayout llBoot;

  @NonNull
  public final ConstraintLayout rlView;

  @NonNull
  public final RecyclerView rvTags;

  @NonNull
  public final TextView tvBootText;

  @NonNull
  public final XesRichTextView tvContent;

  @NonNull
  public final TextView tvFeedback;

  @NonNull
  public final TextView tvReidentification;

  private ItemDataAskRemoteQuestionPadBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clBottom, @NonNull LinearLayout divider,
      @NonNull LinearLayout itemView, @NonNull LinearLayout llBoot, @NonNull ConstraintLayout rlView,
      @NonNull RecyclerView rvTags, @NonNull TextView tvBootText,
      @NonNull XesRichTextView tvContent, @NonNull TextView tvFeedback,
      @NonNull TextView tvReidentification) {
    this.rootView = rootView;
    this.clBottom = clBottom;
    this.divider = divider;
    this.itemView = itemView;
    this.llBoot = llBoot;
    this.rlView = rlView;
    this.rvTags = rvTags;
    this.tvBootText = tvBootText;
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
  public static ItemDataAskRemoteQuestionPadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDataAskRemoteQuestionPadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated detached, bound, and only then attached when asked. With attachToParent
    // true, parent must be non-null.
    View root = inflater.inflate(R.layout.item_data_ask_remote_question_pad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDataAskRemoteQuestionPadBinding bind(@NonNull View rootView) {
    int id;
    // Checks run cl_bottom, divider, ll_boot, rl_view, rv_tags, tv_boot_text, tv_content,
    // tv_feedback, tv_reidentification, with id tracking the current one. If both divider and
    // tv_content are missing, only divider is reported.
    missingId: {
      id = R.id.cl_bottom;
      ConstraintLayout clBottom = ViewBindings.findChildViewById(rootView, id);
      if (clBottom == null) {
        break missingId;
      }

      id = R.id.divider;
      // The generic lookup result is cast to the declared local type on assignment. A child that
      // has the right id but is not a LinearLayout throws ClassCastException here instead of
      // breaking out to the missing-id message.
      LinearLayout divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The cast sits between the divider and ll_boot lookups. A root that is not a LinearLayout
      // throws ClassCastException only after cl_bottom and divider were found.
      LinearLayout itemView = (LinearLayout) rootView;

      id = R.id.ll_boot;
      LinearLayout llBoot = ViewBindings.findChildViewById(rootView, id);
      if (llBoot == null) {
        break missingId;
      }

      id = R.id.rl_view;
      ConstraintLayout rlView = ViewBindings.findChildViewById(rootView, id);
      if (rlView == null) {
        break missingId;
      }

      id = R.id.rv_tags;
      RecyclerView rvTags = ViewBindings.findChildViewById(rootView, id);
      if (rvTags == null) {
        break missingId;
      }

      id = R.id.tv_boot_text;
      TextView tvBootText = ViewBindings.findChildViewById(rootView, id);
      if (tvBootText == null) {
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

      // Reached only when all nine lookups succeeded. The root is passed as rootView and again as
      // itemView.
      return new ItemDataAskRemoteQuestionPadBinding((LinearLayout) rootView, clBottom, divider,
          itemView, llBoot, rlView, rvTags, tvBootText, tvContent, tvFeedback, tvReidentification);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
