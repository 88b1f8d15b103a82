/*
 * Holds typed references to the views of the fragment_dialog_feedback layout so callers get each
 * view without repeated id lookups. Both inflate overloads build the view tree and hand its root
 * to bind. bind looks up the 14 child views by id in a fixed order, then either constructs the
 * binding with all of them or throws, naming the first id it could not find. Once construction
 * succeeds every field is final and non-null, and getRoot returns the root, which must be a
 * LinearLayout.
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

import com.google.android.flexbox.FlexboxLayout;
import com.elbevio.ubiqask.modules.metahome.R;

public final class FragmentDialogFeedbackBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot; bind casts whatever view it receives to
   * LinearLayout before storing it here.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clFeedback;

  @NonNull
  public final ConstraintLayout clInput;

  @NonNull
  public final ConstraintLayout clSubmit;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final FlexboxLayout flexBoxLayout;

  @NonNull
  public final ImageView ivFeedbackClose;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvContentNum;

  @NonNull
  public final TextView tvSubmit;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvType;

  /**
   * Private, so every instance comes from bind, which has already checked each argument for null;
   * the constructor only stores the references.
   */
  private FragmentDialogFeedbackBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clFeedback, @NonNull ConstraintLayout clInput,
      @NonNull ConstraintLayout clSubmit, @NonNull EditText etInput, @NonNull EditText etPhone,
      @NonNull FlexboxLayout flexBoxLayout, @NonNull ImageView ivFeedbackClose,
      @NonNull RecyclerView recyclerView, @NonNull TextView tv1, @NonNull TextView tvContent,
      @NonNull TextView tvContentNum, @NonNull TextView tvSubmit, @NonNull TextView tvTitle,
      @NonNull TextView tvType) {
    this.rootView = rootView;
    this.clFeedback = clFeedback;
    this.clInput = clInput;
    this.clSubmit = clSubmit;
    this.etInput = etInput;
    this.etPhone = etPhone;
    this.flexBoxLayout = flexBoxLayout;
    this.ivFeedbackClose = ivFeedbackClose;
    this.recyclerView = recyclerView;
    this.tv1 = tv1;
    this.tvContent = tvContent;
    this.tvContentNum = tvContentNum;
    this.tvSubmit = tvSubmit;
    this.tvTitle = tvTitle;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given layout params from a
    // container; the caller must add getRoot() to a parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so LayoutInflater can derive the root's layout params from it,
    // while false stops the inflater from attaching; attaching is done on the next lines instead.
    // When attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_dialog_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogFeedbackBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which goes into the error message.
    int id;
    // Views are checked in the order below and the first absent one ends the block, so if both
    // cl_input and et_phone were missing the error would name only cl_input.
    missingId: {
      id = R.id.clFeedback;
      // findChildViewById searches below rootView; a view with the right id but another class
      // would fail with a ClassCastException at this assignment rather than reaching the null
      // check.
      ConstraintLayout clFeedback = ViewBindings.findChildViewById(rootView, id);
      if (clFeedback == null) {
        break missingId;
      }

      id = R.id.cl_input;
      ConstraintLayout clInput = ViewBindings.findChildViewById(rootView, id);
      if (clInput == null) {
        break missingId;
      }

      id = R.id.cl_submit;
      ConstraintLayout clSubmit = ViewBindings.findChildViewById(rootView, id);
      if (clSubmit == null) {
        break missingId;
      }

      id = R.id.et_input;
      EditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.et_phone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.flex_boxLayout;
      FlexboxLayout flexBoxLayout = ViewBindings.findChildViewById(rootView, id);
      if (flexBoxLayout == null) {
        break missingId;
      }

      id = R.id.ivFeedbackClose;
      ImageView ivFeedbackClose = ViewBindings.findChildViewById(rootView, id);
      if (ivFeedbackClose == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_content_num;
      TextView tvContentNum = ViewBindings.findChildViewById(rootView, id);
      if (tvContentNum == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_type;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      // Reached only when all 14 lookups succeeded; the cast throws ClassCastException if bind was
      // handed a root that is not a LinearLayout.
      return new FragmentDialogFeedbackBinding((LinearLayout) rootView, clFeedback, clInput,
          clSubmit, etInput, etPhone, flexBoxLayout, ivFeedbackClose, recyclerView, tv1, tvContent,
          tvContentNum, tvSubmit, tvTitle, tvType);
    }
    // id still holds the value whose lookup failed, and getResourceName expands it into the full
    // resource name, for example one ending in id/tv_type if that view alone were absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
