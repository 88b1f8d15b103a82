/*
 * Collects typed references to the widgets of the activity_new_feedback_layout layout, including a
 * nested status-page binding, a radio group with five NoAnimRadioButton fields, two RecyclerViews,
 * two EditText inputs and a SettingTitleBar. inflate turns the layout into views and passes the
 * root to bind, which looks up each required child by ID in a fixed order and calls the private
 * constructor only when all are present. The first absent child stops binding with a
 * NullPointerException naming its resource. The root FrameLayout is stored twice: privately for
 * getRoot and publicly as rootView.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.utils.NoAnimRadioButton;
import com.evrirex.parentsmeeting.widget.SettingTitleBar;

public final class ActivityNewFeedbackLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView_;

  /**
   * A nested BasePageStatusBinding rather than a View, so the status page's own widgets are
   * reached through this field.
   */
  @NonNull
  public final BasePageStatusBinding clBaseStatusPage;

  @NonNull
  public final ConstraintLayout clFeedback;

  @NonNull
  public final ConstraintLayout clInput;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final ImageView ivFeedbackBg4;

  @NonNull
  public final ImageView ivQRCode;

  @NonNull
  public final LinearLayout llSubmit;

  @NonNull
  public final NestedScrollView nesFeedback;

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

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RadioGroup rgFeedback;

  /**
   * Not a separate child: bind passes the same cast root for both this field and rootView_, so the
   * two always refer to one FrameLayout.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvFeedback;

  @NonNull
  public final Space space;

  @NonNull
  public final SettingTitleBar stbTitle;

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

  private ActivityNewFeedbackLayoutBinding(@NonNull FrameLayout rootView_,
      @NonNull BasePageStatusBinding clBaseStatusPage, @NonNull ConstraintLayout clFeedback,
      @NonNull ConstraintLayout clInput, @NonNull EditText etInput, @NonNull EditText etPhone,
      @NonNull ImageView ivFeedbackBg4, @NonNull ImageView ivQRCode, @NonNull LinearLayout llSubmit,
      @NonNull NestedScrollView nesFeedback, @NonNull NoAnimRadioButton rbFeedback1,
      @NonNull NoAnimRadioButton rbFeedback2, @NonNull NoAnimRadioButton rbFeedback3,
      @NonNull NoAnimRadioButton rbFeedback4, @NonNull NoAnimRadioButton rbFeedback5,
      @NonNull RecyclerView recyclerView, @NonNull RadioGroup rgFeedback,
      @NonNull FrameLayout rootView, @NonNull RecyclerView rvFeedback, @NonNull Space space,
      @NonNull SettingTitleBar stbTitle, @NonNull TextView tv1, @NonNull TextView tvContent,
      @NonNull TextView tvContentNum, @NonNull TextView tvFeedbackTitle,
      @NonNull TextView tvFeedbackTitle2, @NonNull TextView tvQRCode, @NonNull TextView tvSubmit) {
    this.rootView_ = rootView_;
    this.clBaseStatusPage = clBaseStatusPage;
    this.clFeedback = clFeedback;
    this.clInput = clInput;
    this.etInput = etInput;
    this.etPhone = etPhone;
    this.ivFeedbackBg4 = ivFeedbackBg4;
    this.ivQRCode = ivQRCode;
    this.llSubmit = llSubmit;
    this.nesFeedback = nesFeedback;
    this.rbFeedback1 = rbFeedback1;
    this.rbFeedback2 = rbFeedback2;
    this.rbFeedback3 = rbFeedback3;
    this.rbFeedback4 = rbFeedback4;
    this.rbFeedback5 = rbFeedback5;
    this.recyclerView = recyclerView;
    this.rgFeedback = rgFeedback;
    this.rootView = rootView;
    this.rvFeedback = rvFeedback;
    this.space = space;
    this.stbTitle = stbTitle;
    this.tv1 = tv1;
    this.tvContent = tvContent;
    this.tvContentNum = tvContentNum;
    this.tvFeedbackTitle = tvFeedbackTitle;
    this.tvFeedbackTitle2 = tvFeedbackTitle2;
    this.tvQRCode = tvQRCode;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ActivityNewFeedbackLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root comes back detached and without parent-derived layout
    // params; the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewFeedbackLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; parent only supplies layout params, and a true
    // attachToParent is handled by addView below, which throws NullPointerException when parent is
    // null.
    View root = inflater.inflate(R.layout.activity_new_feedback_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child throws with the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityNewFeedbackLayoutBinding bind(@NonNull View rootView) {
    // Tracks which ID is being resolved, so the message below names the exact lookup that failed.
    int id;
    // Labeled block used as a single error exit: each null lookup breaks to the throw after it,
    // and only a run with every view found reaches the return.
    missingId: {
      id = R.id.cl_base_status_page;
      View clBaseStatusPage = ViewBindings.findChildViewById(rootView, id);
      if (clBaseStatusPage == null) {
        break missingId;
      }
      // Only reached once the status-page view exists; the nested bind then checks that section's
      // own children and can throw for one of them.
      BasePageStatusBinding binding_clBaseStatusPage = BasePageStatusBinding.bind(clBaseStatusPage);

      id = R.id.clFeedback;
      ConstraintLayout clFeedback = ViewBindings.findChildViewById(rootView, id);
      if (clFeedback == null) {
        break missingId;
      }

      id = R.id.cl_input;
      ConstraintLayout clInput = ViewBindings.findChildViewById(rootView, id);
      if (clInput == null) {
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

      id = R.id.ivFeedbackBg4;
      ImageView ivFeedbackBg4 = ViewBindings.findChildViewById(rootView, id);
      if (ivFeedbackBg4 == null) {
        break missingId;
      }

      id = R.id.ivQRCode;
      ImageView ivQRCode = ViewBindings.findChildViewById(rootView, id);
      if (ivQRCode == null) {
        break missingId;
      }

      id = R.id.ll_submit;
      LinearLayout llSubmit = ViewBindings.findChildViewById(rootView, id);
      if (llSubmit == null) {
        break missingId;
      }

      id = R.id.nesFeedback;
      NestedScrollView nesFeedback = ViewBindings.findChildViewById(rootView, id);
      if (nesFeedback == null) {
        break missingId;
      }

      id = R.id.rb_feedback1;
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

      // The root is cast partway through the lookups, so a layout whose top element is not a
      // FrameLayout throws ClassCastException here, before the later children are checked, rather
      // than the missing-view exception.
      FrameLayout rootView_ = (FrameLayout) rootView;

      id = R.id.rv_feedback;
      // The root itself is not looked up by ID; the search resumes with the remaining children
      // after the cast.
      RecyclerView rvFeedback = ViewBindings.findChildViewById(rootView, id);
      if (rvFeedback == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.stb_title;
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

      // rootView_ appears twice in this argument list: first as the private root, then as the
      // public rootView field, both the same object.
      return new ActivityNewFeedbackLayoutBinding(rootView_, binding_clBaseStatusPage, clFeedback,
          clInput, etInput, etPhone, ivFeedbackBg4, ivQRCode, llSubmit, nesFeedback, rbFeedback1,
          rbFeedback2, rbFeedback3, rbFeedback4, rbFeedback5, recyclerView, rgFeedback, rootView_,
          rvFeedback, space, stbTitle, tv1, tvContent, tvContentNum, tvFeedbackTitle,
          tvFeedbackTitle2, tvQRCode, tvSubmit);
    }
    // getResourceName resolves the failing int ID into package:type/entry form, so a missing
    // tv_submit is reported by its resource name, not a number.
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException carries the missing view's name, so a layout that lacks any of the
    // required IDs fails on the first bind instead of later when a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
