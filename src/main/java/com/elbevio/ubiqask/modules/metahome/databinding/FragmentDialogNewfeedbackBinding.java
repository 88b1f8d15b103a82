/*
 * Holds typed references to the views of the fragment_dialog_newfeedback layout, which has a
 * ConstraintLayout root, so callers get each view without repeated id lookups. Both inflate
 * overloads build the view tree and hand its root to bind. bind resolves 22 child views by id in a
 * fixed order, including five NoAnimRadioButton instances, a RadioGroup and two separate
 * RecyclerViews. It either constructs the binding with all of them or throws, naming the first id
 * not found. All fields are final and non-null after construction, so callers never need to
 * null-check them.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.utils.NoAnimRadioButton;

public final class FragmentDialogNewfeedbackBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the received view to ConstraintLayout before it is stored
   * here.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clInput;

  /**
   * Typed as LinearLayout, matching the lookup in bind; despite the cl prefix this is not a
   * ConstraintLayout, so casting it to one would fail.
   */
  @NonNull
  public final LinearLayout clSubmit;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final ImageView ivFeedbackClose;

  @NonNull
  public final ImageView ivQRCode;

  /**
   * Each of the five buttons is resolved by its own id, rb_feedback1 to rb_feedback5, so removing
   * any one of them from the layout makes bind throw.
   */
  @NonNull
  public final NoAnimRadioButton rbFeedback1;

  @NonNull
  public final NoAnimRadioButton rbFeedback2;

  @NonNull
  public final NoAnimRadioButton rbFeedback3;

  @NonNull
  public final NoAnimRadioButton rbFeedback4;

  @NonNull
  public final NoAnimRadioButton rbFeedback5;

  /**
   * Bound to recycler_view, a different id from rvFeedback's rv_feedback; the two fields refer to
   * two separate lists.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RadioGroup rgFeedback;

  @NonNull
  public final RecyclerView rvFeedback;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvContentNum;

  @NonNull
  public final TextView tvFeedbackTitle;

  @NonNull
  public final TextView tvFeedbackTitle2;

  @NonNull
  public final TextView tvQRCode;

  @NonNull
  public final TextView tvSubmit;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind after every lookup has succeeded; it only stores the
   * 23 references, root included.
   */
  private FragmentDialogNewfeedbackBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clInput, @NonNull LinearLayout clSubmit, @NonNull EditText etInput,
      @NonNull EditText etPhone, @NonNull ImageView ivFeedbackClose, @NonNull ImageView ivQRCode,
      @NonNull NoAnimRadioButton rbFeedback1, @NonNull NoAnimRadioButton rbFeedback2,
      @NonNull NoAnimRadioButton rbFeedback3, @NonNull NoAnimRadioButton rbFeedback4,
      @NonNull NoAnimRadioButton rbFeedback5, @NonNull RecyclerView recyclerView,
      @NonNull RadioGroup rgFeedback, @NonNull RecyclerView rvFeedback, @NonNull TextView tv1,
      @NonNull TextView tvContent, @NonNull TextView tvContentNum,
      @NonNull TextView tvFeedbackTitle, @NonNull TextView tvFeedbackTitle2,
      @NonNull TextView tvQRCode, @NonNull TextView tvSubmit, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clInput = clInput;
    this.clSubmit = clSubmit;
    this.etInput = etInput;
    this.etPhone = etPhone;
    this.ivFeedbackClose = ivFeedbackClose;
    this.ivQRCode = ivQRCode;
    this.rbFeedback1 = rbFeedback1;
    this.rbFeedback2 = rbFeedback2;
    this.rbFeedback3 = rbFeedback3;
    this.rbFeedback4 = rbFeedback4;
    this.rbFeedback5 = rbFeedback5;
    this.recyclerView = recyclerView;
    this.rgFeedback = rgFeedback;
    this.rvFeedback = rvFeedback;
    this.tv1 = tv1;
    this.tvContent = tvContent;
    this.tvContentNum = tvContentNum;
    this.tvFeedbackTitle = tvFeedbackTitle;
    this.tvFeedbackTitle2 = tvFeedbackTitle2;
    this.tvQRCode = tvQRCode;
    this.tvSubmit = tvSubmit;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogNewfeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is not attached and gets no layout params from a container;
    // the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogNewfeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params, and false keeps LayoutInflater from attaching;
    // the explicit addView below attaches instead, which requires a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_dialog_newfeedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so a missing view still throws even though the root may
    // already sit in parent.
    return bind(root);
  }

  @NonNull
  public static FragmentDialogNewfeedbackBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which goes into the error message.
    int id;
    // Lookups run in the order below and stop at the first absent view, so the error always names
    // the earliest missing id in this sequence and never any later one.
    missingId: {
      id = R.id.cl_input;
      ConstraintLayout clInput = ViewBindings.findChildViewById(rootView, id);
      if (clInput == null) {
        break missingId;
      }

      id = R.id.cl_submit;
      // The declared LinearLayout type must match the view's class in the layout, otherwise this
      // assignment throws ClassCastException before the null check runs.
      LinearLayout clSubmit = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.ivFeedbackClose;
      ImageView ivFeedbackClose = ViewBindings.findChildViewById(rootView, id);
      if (ivFeedbackClose == null) {
        break missingId;
      }

      id = R.id.ivQRCode;
      ImageView ivQRCode = ViewBindings.findChildViewById(rootView, id);
      if (ivQRCode == null) {
        break missingId;
      }

      id = R.id.rb_feedback1;
      // Looked up from rootView, not from rgFeedback, so the buttons are found wherever they sit
      // under the root.
      NoAnimRadioButton rbFeedback1 = ViewBindings.findChildViewById(rootView, id);
      if (rbFeedback1 == null) {
        break missingId;
      }

      id = R.id.rb_feedback2;
      NoAnimRadioButton rbFeedback2 = ViewBindings.findChildViewById(rootView, id);
      if (rbFeedback2 == null) {
        break missingId;
      }

      id = R.id.rb_feedback3;
      NoAnimRadioButton rbFeedback3 = ViewBindings.findChildViewById(rootView, id);
      if (rbFeedback3 == null) {
        break missingId;
      }

      id = R.id.rb_feedback4;
      NoAnimRadioButton rbFeedback4 = ViewBindings.findChildViewById(rootView, id);
      if (rbFeedback4 == null) {
        break missingId;
      }

      id = R.id.rb_feedback5;
      NoAnimRadioButton rbFeedback5 = ViewBindings.findChildViewById(rootView, id);
      if (rbFeedback5 == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rg_feedback;
      RadioGroup rgFeedback = ViewBindings.findChildViewById(rootView, id);
      if (rgFeedback == null) {
        break missingId;
      }

      id = R.id.rv_feedback;
      // A second RecyclerView lookup; if both recycler_view and rv_feedback were missing, the
      // error would name recycler_view because it is checked first.
      RecyclerView rvFeedback = ViewBindings.findChildViewById(rootView, id);
      if (rvFeedback == null) {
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

      id = R.id.tv_feedback_title;
      TextView tvFeedbackTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedbackTitle == null) {
        break missingId;
      }

      id = R.id.tv_feedback_title2;
      TextView tvFeedbackTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedbackTitle2 == null) {
        break missingId;
      }

      id = R.id.tvQRCode;
      TextView tvQRCode = ViewBindings.findChildViewById(rootView, id);
      if (tvQRCode == null) {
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

      // Reached only when all 22 lookups succeeded; the cast throws ClassCastException if the
      // supplied root is not a ConstraintLayout.
      return new FragmentDialogNewfeedbackBinding((ConstraintLayout) rootView, clInput, clSubmit,
          etInput, etPhone, ivFeedbackClose, ivQRCode, rbFeedback1, rbFeedback2, rbFeedback3,
          rbFeedback4, rbFeedback5, recyclerView, rgFeedback, rvFeedback, tv1, tvContent,
          tvContentNum, tvFeedbackTitle, tvFeedbackTitle2, tvQRCode, tvSubmit, tvTitle);
    }
    // id holds the last value assigned before the break, which is the failed one, and
    // getResourceName turns it into the full name, for example ending in id/tvQRCode.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
