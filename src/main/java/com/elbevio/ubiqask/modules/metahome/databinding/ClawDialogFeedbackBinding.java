/*
 * Inflates claw_dialog_feedback and binds its ConstraintLayout root and ten descendant views,
 * among them an EditText and two RecyclerViews, into final public fields. Callers start from
 * either inflate overload or from bind on an existing view. inflate creates the root detached,
 * attaches it only on request and then calls bind. bind resolves the ids in a fixed order and
 * hands all views to the private constructor by position, so the object exists only when every
 * view was found.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class ClawDialogFeedbackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clCard;

  @NonNull
  public final ConstraintLayout clExtra;

  @NonNull
  public final View divider;

  @NonNull
  public final EditText etRemark;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llHeader;

  @NonNull
  public final RecyclerView rvFeedbackTypes;

  @NonNull
  public final RecyclerView rvImages;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvWordCount;

  /**
   * bind passes arguments by position, so same-typed pairs such as clCard and clExtra, or
   * rvFeedbackTypes and rvImages, would swap silently if their order changed here but not in the
   * call.
   */
  private ClawDialogFeedbackBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clCard, @NonNull ConstraintLayout clExtra, @NonNull View divider,
      @NonNull EditText etRemark, @NonNull ImageView ivClose, @NonNull LinearLayout llHeader,
      @NonNull RecyclerView rvFeedbackTypes, @NonNull RecyclerView rvImages,
      @NonNull TextView tvConfirm, @NonNull TextView tvWordCount) {
    this.rootView = rootView;
    this.clCard = clCard;
    this.clExtra = clExtra;
    this.divider = divider;
    this.etRemark = etRemark;
    this.ivClose = ivClose;
    this.llHeader = llHeader;
    this.rvFeedbackTypes = rvFeedbackTypes;
    this.rvImages = rvImages;
    this.tvConfirm = tvConfirm;
    this.tvWordCount = tvWordCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClawDialogFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards a null parent with no attachment; the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClawDialogFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when a parent is given, so layout params come from parent but
    // adding happens only through addView below.
    View root = inflater.inflate(R.layout.claw_dialog_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClawDialogFeedbackBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's resource id.
    int id;
    // Worked case: if both et_remark and tv_word_count were absent, the block breaks at et_remark
    // and the exception names only that id.
    missingId: {
      id = R.id.cl_card;
      ConstraintLayout clCard = ViewBindings.findChildViewById(rootView, id);
      if (clCard == null) {
        break missingId;
      }

      id = R.id.cl_extra;
      ConstraintLayout clExtra = ViewBindings.findChildViewById(rootView, id);
      if (clExtra == null) {
        break missingId;
      }

      id = R.id.divider;
      // Only a View is needed here, so unlike the typed lookups this one cannot fail with
      // ClassCastException.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.et_remark;
      // The assignment casts to EditText, so a plain TextView carrying this id throws
      // ClassCastException instead of reaching the null check.
      EditText etRemark = ViewBindings.findChildViewById(rootView, id);
      if (etRemark == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_header;
      LinearLayout llHeader = ViewBindings.findChildViewById(rootView, id);
      if (llHeader == null) {
        break missingId;
      }

      id = R.id.rv_feedback_types;
      RecyclerView rvFeedbackTypes = ViewBindings.findChildViewById(rootView, id);
      if (rvFeedbackTypes == null) {
        break missingId;
      }

      id = R.id.rv_images;
      RecyclerView rvImages = ViewBindings.findChildViewById(rootView, id);
      if (rvImages == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_word_count;
      TextView tvWordCount = ViewBindings.findChildViewById(rootView, id);
      if (tvWordCount == null) {
        break missingId;
      }

      // Runs only after all ten lookups succeed; a root that is not a ConstraintLayout then fails
      // the cast.
      return new ClawDialogFeedbackBinding((ConstraintLayout) rootView, clCard, clExtra, divider,
          etRemark, ivClose, llHeader, rvFeedbackTypes, rvImages, tvConfirm, tvWordCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
