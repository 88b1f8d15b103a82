/*
 * Binds the item_data_share_step_one layout: a ConstraintLayout root holding an XesRichTextView,
 * tvContent, and a TextView, tvSeq. inflate creates the view tree and passes its root to bind.
 * bind resolves tv_content before tv_seq and returns an instance only when both exist.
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

public final class ItemDataShareStepOneBinding implements ViewBinding {
  /**
   * This field is private and reachable only through getRoot, which returns it typed as
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final XesRichTextView tvContent;

  @NonNull
  public final TextView tvSeq;

  private ItemDataShareStepOneBinding(@NonNull ConstraintLayout rootView,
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
  public static ItemDataShareStepOneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDataShareStepOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_data_share_step_one, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDataShareStepOneBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id still holding its resource ID. If tv_content resolves but
    // tv_seq does not, the exception text is the prefix joined to tv_seq's resource name.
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

      // This unchecked cast requires a ConstraintLayout root, and other root types fail here with
      // ClassCastException.
      return new ItemDataShareStepOneBinding((ConstraintLayout) rootView, tvContent, tvSeq);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
