/*
 * Binds item_question_seq_num, whose ConstraintLayout root must contain a TextView with ID tv_seq.
 * inflate creates the tree, then bind looks up tv_seq and returns a binding that exposes it as
 * tvSeq. When the lookup returns null, bind throws a NullPointerException naming the ID.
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

public final class ItemQuestionSeqNumBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvSeq;

  private ItemQuestionSeqNumBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvSeq) {
    this.rootView = rootView;
    this.tvSeq = tvSeq;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQuestionSeqNumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQuestionSeqNumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the call returns the inflated root; attaching, if asked
    // for, is done afterwards by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_question_seq_num, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQuestionSeqNumBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the return and reaches the throw that reports id.
    missingId: {
      id = R.id.tv_seq;
      TextView tvSeq = ViewBindings.findChildViewById(rootView, id);
      if (tvSeq == null) {
        break missingId;
      }

      return new ItemQuestionSeqNumBinding((ConstraintLayout) rootView, tvSeq);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
