/*
 * Binds the pop_topic_introduction layout, whose ConstraintLayout root contains a nested
 * ConstraintLayout, clTopicIntroductionBg, and three TextViews. Callers get the binding from
 * either inflate overload or from bind on an existing view. Every path ends in bind, which finds
 * all four children before calling the private constructor, so every public field is non-null once
 * an instance exists.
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

public final class PopTopicIntroductionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout found under the root; it is distinct from rootView even though both have
   * the same type.
   */
  @NonNull
  public final ConstraintLayout clTopicIntroductionBg;

  @NonNull
  public final TextView tvTopicIntroductionBtn;

  @NonNull
  public final TextView tvTopicIntroductionContent;

  @NonNull
  public final TextView tvTopicIntroductionJump;

  private PopTopicIntroductionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTopicIntroductionBg,
      @NonNull TextView tvTopicIntroductionBtn, @NonNull TextView tvTopicIntroductionContent,
      @NonNull TextView tvTopicIntroductionJump) {
    this.rootView = rootView;
    this.clTopicIntroductionBg = clTopicIntroductionBg;
    this.tvTopicIntroductionBtn = tvTopicIntroductionBtn;
    this.tvTopicIntroductionContent = tvTopicIntroductionContent;
    this.tvTopicIntroductionJump = tvTopicIntroductionJump;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopTopicIntroductionBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopTopicIntroductionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater. Passing false here and calling addView
    // afterwards still lets parent supply layout params for the new root.
    View root = inflater.inflate(R.layout.pop_topic_introduction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopTopicIntroductionBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block serves as a shared failure exit: any null lookup breaks out to the throw
    // and skips the constructor. Lookups run in the order background, button, content, jump, and
    // id holds the one being tried.
    missingId: {
      id = R.id.clTopicIntroductionBg;
      ConstraintLayout clTopicIntroductionBg = ViewBindings.findChildViewById(rootView, id);
      if (clTopicIntroductionBg == null) {
        break missingId;
      }

      id = R.id.tvTopicIntroductionBtn;
      TextView tvTopicIntroductionBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvTopicIntroductionBtn == null) {
        break missingId;
      }

      id = R.id.tvTopicIntroductionContent;
      TextView tvTopicIntroductionContent = ViewBindings.findChildViewById(rootView, id);
      if (tvTopicIntroductionContent == null) {
        break missingId;
      }

      id = R.id.tvTopicIntroductionJump;
      TextView tvTopicIntroductionJump = ViewBindings.findChildViewById(rootView, id);
      if (tvTopicIntroductionJump == null) {
        break missingId;
      }

      // Reachable only after all four lookups succeed.
      return new PopTopicIntroductionBinding((ConstraintLayout) rootView,
          clTopicIntroductionBg, tvTopicIntroductionBtn, tvTopicIntroductionContent,
          tvTopicIntroductionJump);
    }
    // For example, if tvTopicIntroductionContent is missing, id still holds
    // R.id.tvTopicIntroductionContent here, and the message ends with that entry's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
