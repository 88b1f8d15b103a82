/*
 * Binds the recommend layout named xiaosi: a content ConstraintLayout, a change-subject text, a
 * jump-chat text and two question texts. inflate creates the layout and calls bind, which looks up
 * the five children in field order and stops at the first missing one. The holder is built only
 * after all five are found. Callers reach each child through the public fields and add getRoot to
 * a container.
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

public final class LayoutRecommendXiaosiBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested ConstraintLayout inside the root, distinct from rootView even though both have the
   * same type.
   */
  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final TextView tvChangeSubject;

  @NonNull
  public final TextView tvJumpChat;

  /**
   * tvQuestion1 and tvQuestion2 are separate fields, so this holder binds two question slots; a
   * third would need its own id and field.
   */
  @NonNull
  public final TextView tvQuestion1;

  @NonNull
  public final TextView tvQuestion2;

  private LayoutRecommendXiaosiBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull TextView tvChangeSubject,
      @NonNull TextView tvJumpChat, @NonNull TextView tvQuestion1, @NonNull TextView tvQuestion2) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.tvChangeSubject = tvChangeSubject;
    this.tvJumpChat = tvJumpChat;
    this.tvQuestion1 = tvQuestion1;
    this.tvQuestion2 = tvQuestion2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRecommendXiaosiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRecommendXiaosiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached. When attachToParent is true, addView attaches it, so that path needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_recommend_xiaosi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRecommendXiaosiBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.clContent;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.tvChangeSubject;
      TextView tvChangeSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeSubject == null) {
        break missingId;
      }

      id = R.id.tvJumpChat;
      TextView tvJumpChat = ViewBindings.findChildViewById(rootView, id);
      if (tvJumpChat == null) {
        break missingId;
      }

      id = R.id.tvQuestion1;
      TextView tvQuestion1 = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestion1 == null) {
        break missingId;
      }

      id = R.id.tvQuestion2;
      TextView tvQuestion2 = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestion2 == null) {
        break missingId;
      }

      return new LayoutRecommendXiaosiBinding((ConstraintLayout) rootView, clContent, tvChangeSubject,
          tvJumpChat, tvQuestion1, tvQuestion2);
    }
    // Reached only by a break, so id names the first absent child. getResourceName expands it into
    // a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
