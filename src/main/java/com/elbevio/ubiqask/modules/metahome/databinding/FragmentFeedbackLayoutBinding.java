/*
 * Binds the fragment_feedback_layout layout, whose root is a LinearLayout, to twelve typed fields.
 * The inflate overloads build the view tree and pass its root to bind. bind checks twelve ids one
 * after another, and the first id not found below the root ends the search with an exception
 * naming it. Because only bind reaches the private constructor, a binding exists only when every
 * view was found. All fields are final, and the class holds no other state.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.evrirex.parentsmeeting.widget.SettingTitleBar;

public final class FragmentFeedbackLayoutBinding implements ViewBinding {
  /**
   * bind casts the root it is given to LinearLayout, so a layout with a different root type fails
   * with ClassCastException rather than the missing-view error.
   */
  @NonNull
  private final LinearLayout rootView;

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
  public final RecyclerView recyclerView;

  @NonNull
  public final SettingTitleBar stbTitle;

  @NonNull
  public final TextView tv1;

  /**
   * Bound as a TextView here, while the land feedback binding treats the view with the same id
   * name as an EditText. The two layouts can declare different view types under one id.
   */
  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvContentNum;

  @NonNull
  public final TextView tvSubmit;

  @NonNull
  public final TextView tvType;

  private FragmentFeedbackLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clInput, @NonNull ConstraintLayout clSubmit,
      @NonNull EditText etInput, @NonNull EditText etPhone, @NonNull FlexboxLayout flexBoxLayout,
      @NonNull RecyclerView recyclerView, @NonNull SettingTitleBar stbTitle, @NonNull TextView tv1,
      @NonNull TextView tvContent, @NonNull TextView tvContentNum, @NonNull TextView tvSubmit,
      @NonNull TextView tvType) {
    this.rootView = rootView;
    this.clInput = clInput;
    this.clSubmit = clSubmit;
    this.etInput = etInput;
    this.etPhone = etPhone;
    this.flexBoxLayout = flexBoxLayout;
    this.recyclerView = recyclerView;
    this.stbTitle = stbTitle;
    this.tv1 = tv1;
    this.tvContent = tvContent;
    this.tvContentNum = tvContentNum;
    this.tvSubmit = tvSubmit;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFeedbackLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to calling inflate(inflater, null, false). The root then has no parent and no
    // layout params taken from its XML.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFeedbackLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot set to false lets the inflater size the root for that
    // parent without adding it, so adding happens only in the branch below.
    View root = inflater.inflate(R.layout.fragment_feedback_layout, parent, false);
    if (attachToParent) {
      // If attachToParent is true while parent is null, this line throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFeedbackLayoutBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so the error can name the missing view.
    int id;
    // The order of the twelve lookups decides which id is reported. If both et_phone and tv_type
    // are absent, only et_phone is named, because the break happens before tv_type is tried.
    missingId: {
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

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.stb_title;
      // The lookup is generic, so a view found under this id but of a different class fails with
      // ClassCastException at the assignment, not with the missing-view message.
      SettingTitleBar stbTitle = ViewBindings.findChildViewById(rootView, id);
      if (stbTitle == null) {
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

      id = R.id.tv_type;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed.
      return new FragmentFeedbackLayoutBinding((LinearLayout) rootView, clInput, clSubmit, etInput,
          etPhone, flexBoxLayout, recyclerView, stbTitle, tv1, tvContent, tvContentNum, tvSubmit,
          tvType);
    }
    // id still holds the value that caused the break, and getResourceName turns it into a readable
    // package:type/entry name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
