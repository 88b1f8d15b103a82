/*
 * Binds the fragment_select_teacher layout into typed fields, including a ViewPager2, a
 * RoundedIndicatorGroup and several text views. Three views, clTitle, vLine and vLine1, are
 * optional. bind looks them up without recording their id and stores whatever comes back, null
 * included. The other nine are required, and a missing one aborts binding. Both inflate overloads
 * funnel into bind, so required and optional views are handled the same whether the tree was
 * created here or elsewhere.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.widget.RoundedIndicatorGroup;

public final class FragmentSelectTeacherBinding implements ViewBinding {
@NonNull
private final ConstraintLayout rootView;

/**
 * Null when the bound tree has no view with the cl_title id; callers must check before use.
 */
@Nullable
public final ConstraintLayout clTitle;

@NonNull
public final ConstraintLayout clVoiceSet;

@NonNull
public final RoundedIndicatorGroup indicator;

@NonNull
public final ImageView ivClose;

@NonNull
public final LinearLayout llExplanation;

@NonNull
public final TextView tvExplanationMode;

@NonNull
public final TextView tvName;

@NonNull
public final TextView tvSubmit;

@NonNull
public final TextView tvTitle;

/**
 * May be null for the same reason as clTitle, and vLine1 below follows the same rule.
 */
@Nullable
public final View vLine;

@Nullable
public final View vLine1;

@NonNull
public final ViewPager2 vp;

private FragmentSelectTeacherBinding(@NonNull ConstraintLayout rootView,
    @Nullable ConstraintLayout clTitle, @NonNull ConstraintLayout clVoiceSet,
    @NonNull RoundedIndicatorGroup indicator, @NonNull ImageView ivClose,
    @NonNull LinearLayout llExplanation, @NonNull TextView tvExplanationMode,
    @NonNull TextView tvName, @NonNull TextView tvSubmit, @NonNull TextView tvTitle,
    @Nullable View vLine, @Nullable View vLine1, @NonNull ViewPager2 vp) {
  this.rootView = rootView;
  this.clTitle = clTitle;
  this.clVoiceSet = clVoiceSet;
  this.indicator = indicator;
  this.ivClose = ivClose;
  this.llExplanation = llExplanation;
  this.tvExplanationMode = tvExplanationMode;
  this.tvName = tvName;
  this.tvSubmit = tvSubmit;
  this.tvTitle = tvTitle;
  this.vLine = vLine;
  this.vLine1 = vLine1;
  this.vp = vp;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
  return rootView;
}

@NonNull
public static FragmentSelectTeacherBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

@NonNull
public static FragmentSelectTeacherBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // As in the other bindings, parent only supplies layout params at this step, and addView
  // attaches the root afterwards when asked.
  View root = inflater.inflate(R.layout.fragment_select_teacher, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static FragmentSelectTeacherBinding bind(@NonNull View rootView) {
  // Each required view is looked up in turn; a missing one breaks out with its id.
  // The title and the two lines are optional and may be null.
  int id;
  missingId: {
    // Looked up with the constant rather than through id, so a missing cl_title neither breaks out
    // nor changes which id a later failure reports.
    ConstraintLayout clTitle = ViewBindings.findChildViewById(rootView, R.id.cl_title);

    id = R.id.cl_voice_set;
    ConstraintLayout clVoiceSet = ViewBindings.findChildViewById(rootView, id);
    if (clVoiceSet == null) {
      break missingId;
    }

    id = R.id.indicator;
    RoundedIndicatorGroup indicator = ViewBindings.findChildViewById(rootView, id);
    if (indicator == null) {
      break missingId;
    }

    id = R.id.iv_close;
    ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
    if (ivClose == null) {
      break missingId;
    }

    id = R.id.ll_explanation;
    LinearLayout llExplanation = ViewBindings.findChildViewById(rootView, id);
    if (llExplanation == null) {
      break missingId;
    }

    id = R.id.tv_explanation_mode;
    TextView tvExplanationMode = ViewBindings.findChildViewById(rootView, id);
    if (tvExplanationMode == null) {
      break missingId;
    }

    id = R.id.tv_name;
    TextView tvName = ViewBindings.findChildViewById(rootView, id);
    if (tvName == null) {
      break missingId;
    }

    id = R.id.tv_submit;
    TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
    if (tvSubmit == null) {
      break missingId;
    }

    id = R.id.tv_title;
    TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
    if (tvTitle == null) {
      break missingId;
    }

    // The optional lookups leave id at tv_title, and the next assignment to id happens at vp, so a
    // missing vp reports vp and never v_line.
    View vLine = ViewBindings.findChildViewById(rootView, R.id.v_line);

    View vLine1 = ViewBindings.findChildViewById(rootView, R.id.v_line1);

    id = R.id.vp;
    ViewPager2 vp = ViewBindings.findChildViewById(rootView, id);
    if (vp == null) {
      break missingId;
    }

    // Nullable arguments pass straight through; only the required ones are guaranteed non-null at
    // this point.
    return new FragmentSelectTeacherBinding((ConstraintLayout) rootView, clTitle, clVoiceSet,
        indicator, ivClose, llExplanation, tvExplanationMode, tvName, tvSubmit, tvTitle, vLine,
        vLine1, vp);
  }
  // Example: if tv_title is present but vp is absent, id was last set to R.id.vp, so the thrown
  // message carries the resource name of vp.
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
