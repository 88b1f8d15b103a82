/*
 * Holds typed references to the views of the item_mine_error_list_item layout, whose root is a
 * ConstraintLayout. inflate creates the layout and passes its root to bind. bind resolves a
 * barrier, two images, a rich text view and two text views by ID in a fixed order, and throws with
 * the first one it cannot find. clHistorySelect is not looked up at all: it is the root view
 * itself, so it and getRoot return the same object.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.widgets.XesRichTextView;

public final class ItemMineErrorListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  /**
   * Same object as rootView, because bind assigns the root to both.
   */
  @NonNull
  public final ConstraintLayout clHistorySelect;

  @NonNull
  public final ImageView ivComposition;

  @NonNull
  public final ImageView ivHistorySelect;

  @NonNull
  public final XesRichTextView tvContent;

  @NonNull
  public final TextView tvHomeWorkLabel;

  @NonNull
  public final TextView tvText;

  private ItemMineErrorListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier, @NonNull ConstraintLayout clHistorySelect,
      @NonNull ImageView ivComposition, @NonNull ImageView ivHistorySelect,
      @NonNull XesRichTextView tvContent, @NonNull TextView tvHomeWorkLabel,
      @NonNull TextView tvText) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.clHistorySelect = clHistorySelect;
    this.ivComposition = ivComposition;
    this.ivHistorySelect = ivHistorySelect;
    this.tvContent = tvContent;
    this.tvHomeWorkLabel = tvHomeWorkLabel;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMineErrorListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so layout parameters declared on the root are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMineErrorListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument makes inflate return the layout root rather than parent, which the casts
    // in bind rely on. When attachToParent is true, parent must be non-null because addView is
    // called on it.
    View root = inflater.inflate(R.layout.item_mine_error_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMineErrorListItemBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks here with id holding that ID. If ivHistorySelect is missing, for
    // instance, the message names ivHistorySelect, and tv_content, tvHomeWorkLabel and tv_text are
    // never looked up.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      // No lookup here: the root doubles as clHistorySelect. A root that is not a ConstraintLayout
      // therefore fails with ClassCastException at this line, after the barrier check has passed.
      ConstraintLayout clHistorySelect = (ConstraintLayout) rootView;

      id = R.id.iv_composition;
      ImageView ivComposition = ViewBindings.findChildViewById(rootView, id);
      if (ivComposition == null) {
        break missingId;
      }

      id = R.id.ivHistorySelect;
      ImageView ivHistorySelect = ViewBindings.findChildViewById(rootView, id);
      if (ivHistorySelect == null) {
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

      return new ItemMineErrorListItemBinding((ConstraintLayout) rootView, barrier,
          clHistorySelect, ivComposition, ivHistorySelect, tvContent, tvHomeWorkLabel, tvText);
    }
    // getResourceName turns the failed numeric ID into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
