/*
 * Binds the activity_error_question_mark layout, and its fields fall into two groups. Required
 * views must exist or bind throws. Nullable views are stored as found, even when they are null.
 * The view with id cl_base_status_page is wrapped in its own nested BasePageStatusBinding rather
 * than kept as a bare view. The root ConstraintLayout is also exposed as main. Both inflate
 * overloads end in bind, which walks the ids in declaration order and reports the first missing
 * required one.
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

import com.elbevio.ubiqask.modules.errorcollect.widget.ErrorMarkLayout;
import com.elbevio.ubiqask.modules.metahome.R;

public final class ActivityErrorQuestionMarkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the nested binding of the included status page, not the view with that id. Callers reach
   * its inner views through this object.
   */
  @NonNull
  public final BasePageStatusBinding clBaseStatusPage;

  /**
   * May be null. bind stores whatever its lookup returns and never fails because this view is
   * absent.
   */
  @Nullable
  public final ConstraintLayout clContent;

  @Nullable
  public final ConstraintLayout clHeader;

  @NonNull
  public final ErrorMarkLayout errorMarkView;

  @NonNull
  public final ImageView ivBack;

  /**
   * Typed only as View. The image-typed sibling is ivMarkSelfIcon, which may be null.
   */
  @NonNull
  public final View ivMarkSelf;

  @Nullable
  public final ImageView ivMarkSelfIcon;

  @Nullable
  public final LinearLayout llBottom;

  /**
   * Same object as getRoot(), taken from the root rather than looked up.
   */
  @NonNull
  public final ConstraintLayout main;

  @Nullable
  public final LinearLayout srcLL;

  @NonNull
  public final TextView srcTv;

  @Nullable
  public final TextView titleTv;

  @Nullable
  public final TextView tvHint;

  @NonNull
  public final TextView tvTakeQuestion;

  private ActivityErrorQuestionMarkBinding(@NonNull ConstraintLayout rootView,
      @NonNull BasePageStatusBinding clBaseStatusPage, @Nullable ConstraintLayout clContent,
      @Nullable ConstraintLayout clHeader, @NonNull ErrorMarkLayout errorMarkView,
      @NonNull ImageView ivBack, @NonNull View ivMarkSelf, @Nullable ImageView ivMarkSelfIcon,
      @Nullable LinearLayout llBottom, @NonNull ConstraintLayout main, @Nullable LinearLayout srcLL,
      @NonNull TextView srcTv, @Nullable TextView titleTv, @Nullable TextView tvHint,
      @NonNull TextView tvTakeQuestion) {
    this.rootView = rootView;
    this.clBaseStatusPage = clBaseStatusPage;
    this.clContent = clContent;
    this.clHeader = clHeader;
    this.errorMarkView = errorMarkView;
    this.ivBack = ivBack;
    this.ivMarkSelf = ivMarkSelf;
    this.ivMarkSelfIcon = ivMarkSelfIcon;
    this.llBottom = llBottom;
    this.main = main;
    this.srcLL = srcLL;
    this.srcTv = srcTv;
    this.titleTv = titleTv;
    this.tvHint = tvHint;
    this.tvTakeQuestion = tvTakeQuestion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityErrorQuestionMarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityErrorQuestionMarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_error_question_mark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityErrorQuestionMarkBinding bind(@NonNull View rootView) {
    // On a missing required view, id holds the id of that view; optional views may be null.
    int id;
    missingId: {
      id = R.id.cl_base_status_page;
      View clBaseStatusPage = ViewBindings.findChildViewById(rootView, id);
      if (clBaseStatusPage == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups. Any exception it throws leaves this
      // method unchanged, so later views are not checked.
      BasePageStatusBinding binding_clBaseStatusPage = BasePageStatusBinding.bind(clBaseStatusPage);

      // Optional lookups pass the id directly and leave id untouched. A later break therefore
      // still reports the required id that was tried last.
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, R.id.cl_content);

      ConstraintLayout clHeader = ViewBindings.findChildViewById(rootView, R.id.cl_header);

      id = R.id.errorMarkView;
      ErrorMarkLayout errorMarkView = ViewBindings.findChildViewById(rootView, id);
      if (errorMarkView == null) {
        break missingId;
      }

      // Required ids are tried in this order: cl_base_status_page, errorMarkView, ivBack,
      // ivMarkSelf, srcTv, tvTakeQuestion. For example, if ivBack and srcTv are both missing, the
      // message names ivBack.
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivMarkSelf;
      View ivMarkSelf = ViewBindings.findChildViewById(rootView, id);
      if (ivMarkSelf == null) {
        break missingId;
      }

      ImageView ivMarkSelfIcon = ViewBindings.findChildViewById(rootView, R.id.ivMarkSelfIcon);

      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, R.id.llBottom);

      // The root is cast here, before the last lookups. A wrong root type fails with
      // ClassCastException, even when a later required view is also missing.
      ConstraintLayout main = (ConstraintLayout) rootView;

      LinearLayout srcLL = ViewBindings.findChildViewById(rootView, R.id.srcLL);

      id = R.id.srcTv;
      TextView srcTv = ViewBindings.findChildViewById(rootView, id);
      if (srcTv == null) {
        break missingId;
      }

      TextView titleTv = ViewBindings.findChildViewById(rootView, R.id.titleTv);

      TextView tvHint = ViewBindings.findChildViewById(rootView, R.id.tvHint);

      // This is the last required check. Passing it means every required view was found, and only
      // the optional ones can be null.
      id = R.id.tvTakeQuestion;
      TextView tvTakeQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvTakeQuestion == null) {
        break missingId;
      }

      // Argument order must match the constructor parameters one for one. Several share a type,
      // such as ConstraintLayout, LinearLayout and TextView, so a swap would compile without
      // error.
      return new ActivityErrorQuestionMarkBinding((ConstraintLayout) rootView,
          binding_clBaseStatusPage, clContent, clHeader, errorMarkView, ivBack, ivMarkSelf,
          ivMarkSelfIcon, llBottom, main, srcLL, srcTv, titleTv, tvHint, tvTakeQuestion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
