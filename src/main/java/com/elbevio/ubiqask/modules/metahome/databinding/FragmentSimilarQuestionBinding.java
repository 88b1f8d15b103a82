/*
 * Binds the fragment_similar_question layout into typed fields for a RelativeLayout, an inner
 * ConstraintLayout, a RecyclerView and a XesRichTextView. bind checks four children and exposes
 * the root a second time as itemView. Both inflate overloads end in bind.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.widgets.XesRichTextView;

public final class FragmentSimilarQuestionBinding implements ViewBinding {
@NonNull
private final ConstraintLayout rootView;

/**
 * Same object as rootView and getRoot(); it is never looked up, so it can never be the missing
 * view.
 */
@NonNull
public final ConstraintLayout itemView;

@NonNull
public final RelativeLayout rlToQuestion;

@NonNull
public final ConstraintLayout rlView;

@NonNull
public final RecyclerView rvTags;

@NonNull
public final XesRichTextView tvContent;

private FragmentSimilarQuestionBinding(@NonNull ConstraintLayout rootView,
    @NonNull ConstraintLayout itemView, @NonNull RelativeLayout rlToQuestion,
    @NonNull ConstraintLayout rlView, @NonNull RecyclerView rvTags,
    @NonNull XesRichTextView tvContent) {
  this.rootView = rootView;
  this.itemView = itemView;
  this.rlToQuestion = rlToQuestion;
  this.rlView = rlView;
  this.rvTags = rvTags;
  this.tvContent = tvContent;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
  return rootView;
}

@NonNull
public static FragmentSimilarQuestionBinding inflate(@NonNull LayoutInflater inflater) {
  // Builds a detached tree with no parent layout params.
  return inflate(inflater, null, false);
}

@NonNull
public static FragmentSimilarQuestionBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // parent only supplies layout params here; addView attaches afterwards and needs a non-null
  // parent when attachToParent is true.
  View root = inflater.inflate(R.layout.fragment_similar_question, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static FragmentSimilarQuestionBinding bind(@NonNull View rootView) {
  // Each required view is looked up in turn; a missing one breaks out with its id.
  int id;
  missingId: {
    // Cast before any lookup, so a root that is not a ConstraintLayout fails here with a
    // ClassCastException before any missing child can be reported.
    ConstraintLayout itemView = (ConstraintLayout) rootView;

    id = R.id.rlToQuestion;
    RelativeLayout rlToQuestion = ViewBindings.findChildViewById(rootView, id);
    if (rlToQuestion == null) {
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

    // tvContent is the last check; if only it is missing, id stays R.id.tvContent and the message
    // names it.
    id = R.id.tvContent;
    XesRichTextView tvContent = ViewBindings.findChildViewById(rootView, id);
    if (tvContent == null) {
      break missingId;
    }

    return new FragmentSimilarQuestionBinding((ConstraintLayout) rootView, itemView, rlToQuestion,
        rlView, rvTags, tvContent);
  }
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
