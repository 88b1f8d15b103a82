/*
 * Binds the views of the item_mine_simple_training_history_item layout to typed fields, so callers
 * can reach each child without repeated lookups. Callers either call inflate, which creates the
 * layout and hands the new tree to bind, or pass an already inflated tree straight to bind. bind
 * checks the required children in a fixed order and throws on the first one it cannot find, so a
 * binding that exists has no null fields.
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

public final class ItemMineSimpleTrainingHistoryItemBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Points at the same object as rootView: bind passes the cast root here instead of looking up a
   * child by id.
   */
  @NonNull
  public final ConstraintLayout clHistorySelect;

  @NonNull
  public final ImageView ivHistorySelect;

  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final XesRichTextView tvContent;

  @NonNull
  public final TextView tvHomeWorkLabel;

  @NonNull
  public final TextView tvText;

  @NonNull
  public final View viewLine;

  private ItemMineSimpleTrainingHistoryItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clHistorySelect, @NonNull ImageView ivHistorySelect,
      @NonNull ImageView ivStatus, @NonNull XesRichTextView tvContent,
      @NonNull TextView tvHomeWorkLabel, @NonNull TextView tvText, @NonNull View viewLine) {
    this.rootView = rootView;
    this.clHistorySelect = clHistorySelect;
    this.ivHistorySelect = ivHistorySelect;
    this.ivStatus = ivStatus;
    this.tvContent = tvContent;
    this.tvHomeWorkLabel = tvHomeWorkLabel;
    this.tvText = tvText;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMineSimpleTrainingHistoryItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMineSimpleTrainingHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToParent is false lets the inflater build layout params for the
    // root from parent without adding the root to it. Attaching, when requested, happens on the
    // next line, and parent must be non-null in that case.
    View root = inflater.inflate(R.layout.item_mine_simple_training_history_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMineSimpleTrainingHistoryItemBinding bind(@NonNull View rootView) {
      // This cast throws ClassCastException unless the layout's top view is a ConstraintLayout.
      ConstraintLayout viewConstraintLayout = (ConstraintLayout) rootView;

      int id;
      // Each step stores its resource id in id before the lookup, so a break out of this block
      // leaves id naming the first view that was not found. For example, if ivHistorySelect is
      // found but iv_status is absent, id holds R.id.iv_status, the message names that resource,
      // and the later views are never checked.
      missingId:
      {
        id = R.id.ivHistorySelect;
        ImageView ivHistorySelect = ViewBindings.findChildViewById(rootView, id);
        if (ivHistorySelect == null) {
          break missingId;
        }

        id = R.id.iv_status;
        ImageView ivStatus = ViewBindings.findChildViewById(rootView, id);
        if (ivStatus == null) {
          break missingId;
        }

        id = R.id.tv_content;
        XesRichTextView tvContent = ViewBindings.findChildViewById(rootView, id);
        if (tvContent == null) {
          break missingId;
        }

        id = R.id.tvHomeWorkLabel;
        TextView tvHomeWorkLabel = ViewBindings.findChildViewById(rootView, id);
        if (tvHomeWorkLabel == null) {
          break missingId;
        }

        id = R.id.tv_text;
        TextView tvText = ViewBindings.findChildViewById(rootView, id);
        if (tvText == null) {
          break missingId;
        }

        id = R.id.view_line;
        View viewLine = ViewBindings.findChildViewById(rootView, id);
        if (viewLine == null) {
          break missingId;
        }

        return new ItemMineSimpleTrainingHistoryItemBinding((ConstraintLayout) rootView,
            viewConstraintLayout, ivHistorySelect, ivStatus, tvContent, tvHomeWorkLabel, tvText,
            viewLine);
      }
      // getResourceName turns the numeric id into its full resource name for the message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
