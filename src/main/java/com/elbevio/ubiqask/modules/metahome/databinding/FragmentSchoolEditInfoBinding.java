/*
 * Binds the fragment_school_edit_info layout, exposing an EditText, three radio buttons with their
 * RadioGroup, a RecyclerView, a SettingTitleBar and two text views as typed final fields.
 * Inflation and direct binding both end in bind, which looks up each of the nine children under
 * the root once. It builds the object only when all nine are present. The binding holds no state
 * beyond these references, so callers avoid repeated view searches.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.parentsmeeting.widget.SettingTitleBar;

public final class FragmentSchoolEditInfoBinding implements ViewBinding {
@NonNull
private final ConstraintLayout rootView;

@NonNull
public final EditText etName;

@NonNull
public final RadioButton rbHigh;

@NonNull
public final RadioButton rbPrimary;

@NonNull
public final RadioButton rbSecondary;

@NonNull
public final RadioGroup rgGradeGroup;

@NonNull
public final RecyclerView rvSubject;

@NonNull
public final SettingTitleBar stbTitle;

@NonNull
public final TextView tvHint;

@NonNull
public final TextView tvSure;

private FragmentSchoolEditInfoBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etName,
    @NonNull RadioButton rbHigh, @NonNull RadioButton rbPrimary, @NonNull RadioButton rbSecondary,
    @NonNull RadioGroup rgGradeGroup, @NonNull RecyclerView rvSubject,
    @NonNull SettingTitleBar stbTitle, @NonNull TextView tvHint, @NonNull TextView tvSure) {
  this.rootView = rootView;
  this.etName = etName;
  this.rbHigh = rbHigh;
  this.rbPrimary = rbPrimary;
  this.rbSecondary = rbSecondary;
  this.rgGradeGroup = rgGradeGroup;
  this.rvSubject = rvSubject;
  this.stbTitle = stbTitle;
  this.tvHint = tvHint;
  this.tvSure = tvSure;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
  return rootView;
}

@NonNull
public static FragmentSchoolEditInfoBinding inflate(@NonNull LayoutInflater inflater) {
  // Delegates with a null parent and no attachment, leaving the caller to add getRoot() to a
  // hierarchy.
  return inflate(inflater, null, false);
}

@NonNull
public static FragmentSchoolEditInfoBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // The inflater itself never attaches the root; when attachToParent is true it is added with
  // addView, which needs a non-null parent, and bind then runs on the attached root.
  View root = inflater.inflate(R.layout.fragment_school_edit_info, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static FragmentSchoolEditInfoBinding bind(@NonNull View rootView) {
  // Each required view is looked up in turn; a missing one breaks out with its id.
  int id;
  missingId: {
    // Lookup order decides which id is reported when several views are missing: et_name is checked
    // first, so a tree lacking both et_name and tv_sure reports et_name.
    id = R.id.et_name;
    EditText etName = ViewBindings.findChildViewById(rootView, id);
    if (etName == null) {
      break missingId;
    }

    id = R.id.rb_high;
    RadioButton rbHigh = ViewBindings.findChildViewById(rootView, id);
    if (rbHigh == null) {
      break missingId;
    }

    id = R.id.rb_primary;
    RadioButton rbPrimary = ViewBindings.findChildViewById(rootView, id);
    if (rbPrimary == null) {
      break missingId;
    }

    id = R.id.rb_secondary;
    RadioButton rbSecondary = ViewBindings.findChildViewById(rootView, id);
    if (rbSecondary == null) {
      break missingId;
    }

    id = R.id.rg_grade_group;
    RadioGroup rgGradeGroup = ViewBindings.findChildViewById(rootView, id);
    if (rgGradeGroup == null) {
      break missingId;
    }

    id = R.id.rv_subject;
    RecyclerView rvSubject = ViewBindings.findChildViewById(rootView, id);
    if (rvSubject == null) {
      break missingId;
    }

    id = R.id.stb_title;
    // findChildViewById has a generic return type, so a view of some other class under stb_title
    // fails with a ClassCastException at this assignment rather than with the missing-view
    // message.
    SettingTitleBar stbTitle = ViewBindings.findChildViewById(rootView, id);
    if (stbTitle == null) {
      break missingId;
    }

    id = R.id.tv_hint;
    TextView tvHint = ViewBindings.findChildViewById(rootView, id);
    if (tvHint == null) {
      break missingId;
    }

    id = R.id.tv_sure;
    TextView tvSure = ViewBindings.findChildViewById(rootView, id);
    if (tvSure == null) {
      break missingId;
    }

    // All nine lookups succeeded by this point; the root cast still assumes the layout's top
    // element is a ConstraintLayout.
    return new FragmentSchoolEditInfoBinding((ConstraintLayout) rootView, etName, rbHigh,
        rbPrimary, rbSecondary, rgGradeGroup, rvSubject, stbTitle, tvHint, tvSure);
  }
  // getResourceName turns the numeric id into its package, type and entry name so the exception
  // names the view; it throws Resources.NotFoundException if the id is unknown to the resources.
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
