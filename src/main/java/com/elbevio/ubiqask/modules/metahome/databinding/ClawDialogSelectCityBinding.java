/*
 * Binds the claw_dialog_select_city layout to typed fields. The ConstraintLayout root holds a
 * card, back and close ImageViews, three RecyclerViews, three breadcrumb step groups each made of
 * a LinearLayout, a TextView and an underline View, and several other views. inflate creates the
 * tree, and bind resolves all 21 children by id in a fixed order. It builds the holder only when
 * every child is found and otherwise throws with the first missing id's name. Ids in this layout
 * are snake_case, so R.id.ll_breadcrumb_step1 becomes the field llBreadcrumbStep1.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class ClawDialogSelectCityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Breadcrumb container; llBreadcrumb is a separate LinearLayout found under its own id.
   */
  @NonNull
  public final ConstraintLayout clBreadcrumb;

  @NonNull
  public final ConstraintLayout clCard;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llBreadcrumb;

  /**
   * Step groups 1 to 3 line up by number with tvBreadcrumbStepN and viewBreadcrumbUnderlineN; the
   * binding does not link them, so callers must keep the indexes matched.
   */
  @NonNull
  public final LinearLayout llBreadcrumbStep1;

  @NonNull
  public final LinearLayout llBreadcrumbStep2;

  @NonNull
  public final LinearLayout llBreadcrumbStep3;

  /**
   * Three separate RecyclerViews, each found by its own id; the binding only holds references and
   * sets no adapter or visibility.
   */
  @NonNull
  public final RecyclerView rvCity;

  @NonNull
  public final RecyclerView rvDistrict;

  @NonNull
  public final RecyclerView rvProvince;

  @NonNull
  public final TextView tvBreadcrumbStep1;

  @NonNull
  public final TextView tvBreadcrumbStep2;

  @NonNull
  public final TextView tvBreadcrumbStep3;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as plain View, so any view class under view_bg_dismiss is accepted.
   */
  @NonNull
  public final View viewBgDismiss;

  @NonNull
  public final View viewBreadcrumbUnderline1;

  @NonNull
  public final View viewBreadcrumbUnderline2;

  @NonNull
  public final View viewBreadcrumbUnderline3;

  /**
   * Several parameters share a type (five TextViews, five Views, four LinearLayouts, three
   * RecyclerViews), so a swapped argument still compiles; keep the order here and in bind's
   * constructor call identical.
   */
  private ClawDialogSelectCityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBreadcrumb, @NonNull ConstraintLayout clCard,
      @NonNull View divider, @NonNull ImageView ivBack, @NonNull ImageView ivClose,
      @NonNull LinearLayout llBreadcrumb, @NonNull LinearLayout llBreadcrumbStep1,
      @NonNull LinearLayout llBreadcrumbStep2, @NonNull LinearLayout llBreadcrumbStep3,
      @NonNull RecyclerView rvCity, @NonNull RecyclerView rvDistrict,
      @NonNull RecyclerView rvProvince, @NonNull TextView tvBreadcrumbStep1,
      @NonNull TextView tvBreadcrumbStep2, @NonNull TextView tvBreadcrumbStep3,
      @NonNull TextView tvSubtitle, @NonNull TextView tvTitle, @NonNull View viewBgDismiss,
      @NonNull View viewBreadcrumbUnderline1, @NonNull View viewBreadcrumbUnderline2,
      @NonNull View viewBreadcrumbUnderline3) {
    this.rootView = rootView;
    this.clBreadcrumb = clBreadcrumb;
    this.clCard = clCard;
    this.divider = divider;
    this.ivBack = ivBack;
    this.ivClose = ivClose;
    this.llBreadcrumb = llBreadcrumb;
    this.llBreadcrumbStep1 = llBreadcrumbStep1;
    this.llBreadcrumbStep2 = llBreadcrumbStep2;
    this.llBreadcrumbStep3 = llBreadcrumbStep3;
    this.rvCity = rvCity;
    this.rvDistrict = rvDistrict;
    this.rvProvince = rvProvince;
    this.tvBreadcrumbStep1 = tvBreadcrumbStep1;
    this.tvBreadcrumbStep2 = tvBreadcrumbStep2;
    this.tvBreadcrumbStep3 = tvBreadcrumbStep3;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.viewBgDismiss = viewBgDismiss;
    this.viewBreadcrumbUnderline1 = viewBreadcrumbUnderline1;
    this.viewBreadcrumbUnderline2 = viewBreadcrumbUnderline2;
    this.viewBreadcrumbUnderline3 = viewBreadcrumbUnderline3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClawDialogSelectCityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the parent branch below is skipped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClawDialogSelectCityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root itself; a given parent still
    // supplies layout params.
    View root = inflater.inflate(R.layout.claw_dialog_select_city, parent, false);
    // parent must not be null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClawDialogSelectCityBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing id is reported below.
    int id;
    missingId: {
      id = R.id.cl_breadcrumb;
      ConstraintLayout clBreadcrumb = ViewBindings.findChildViewById(rootView, id);
      if (clBreadcrumb == null) {
        break missingId;
      }

      id = R.id.cl_card;
      ConstraintLayout clCard = ViewBindings.findChildViewById(rootView, id);
      if (clCard == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_breadcrumb;
      LinearLayout llBreadcrumb = ViewBindings.findChildViewById(rootView, id);
      if (llBreadcrumb == null) {
        break missingId;
      }

      id = R.id.ll_breadcrumb_step1;
      LinearLayout llBreadcrumbStep1 = ViewBindings.findChildViewById(rootView, id);
      if (llBreadcrumbStep1 == null) {
        break missingId;
      }

      id = R.id.ll_breadcrumb_step2;
      LinearLayout llBreadcrumbStep2 = ViewBindings.findChildViewById(rootView, id);
      if (llBreadcrumbStep2 == null) {
        break missingId;
      }

      // Example: if every view up to ll_breadcrumb_step2 is found but ll_breadcrumb_step3 is
      // missing, id is left at R.id.ll_breadcrumb_step3 when the block breaks, the 12 later
      // lookups never run, and the message names ll_breadcrumb_step3.
      id = R.id.ll_breadcrumb_step3;
      LinearLayout llBreadcrumbStep3 = ViewBindings.findChildViewById(rootView, id);
      if (llBreadcrumbStep3 == null) {
        break missingId;
      }

      id = R.id.rv_city;
      // If a view exists under rv_city but is not a RecyclerView, this assignment throws
      // ClassCastException instead of the missing-view error.
      RecyclerView rvCity = ViewBindings.findChildViewById(rootView, id);
      if (rvCity == null) {
        break missingId;
      }

      id = R.id.rv_district;
      RecyclerView rvDistrict = ViewBindings.findChildViewById(rootView, id);
      if (rvDistrict == null) {
        break missingId;
      }

      id = R.id.rv_province;
      RecyclerView rvProvince = ViewBindings.findChildViewById(rootView, id);
      if (rvProvince == null) {
        break missingId;
      }

      id = R.id.tv_breadcrumb_step1;
      TextView tvBreadcrumbStep1 = ViewBindings.findChildViewById(rootView, id);
      if (tvBreadcrumbStep1 == null) {
        break missingId;
      }

      id = R.id.tv_breadcrumb_step2;
      TextView tvBreadcrumbStep2 = ViewBindings.findChildViewById(rootView, id);
      if (tvBreadcrumbStep2 == null) {
        break missingId;
      }

      id = R.id.tv_breadcrumb_step3;
      TextView tvBreadcrumbStep3 = ViewBindings.findChildViewById(rootView, id);
      if (tvBreadcrumbStep3 == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_bg_dismiss;
      View viewBgDismiss = ViewBindings.findChildViewById(rootView, id);
      if (viewBgDismiss == null) {
        break missingId;
      }

      id = R.id.view_breadcrumb_underline1;
      View viewBreadcrumbUnderline1 = ViewBindings.findChildViewById(rootView, id);
      if (viewBreadcrumbUnderline1 == null) {
        break missingId;
      }

      id = R.id.view_breadcrumb_underline2;
      View viewBreadcrumbUnderline2 = ViewBindings.findChildViewById(rootView, id);
      if (viewBreadcrumbUnderline2 == null) {
        break missingId;
      }

      id = R.id.view_breadcrumb_underline3;
      View viewBreadcrumbUnderline3 = ViewBindings.findChildViewById(rootView, id);
      if (viewBreadcrumbUnderline3 == null) {
        break missingId;
      }

      // Reached only when all 21 lookups succeed; the cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new ClawDialogSelectCityBinding((ConstraintLayout) rootView, clBreadcrumb, clCard,
          divider, ivBack, ivClose, llBreadcrumb, llBreadcrumbStep1, llBreadcrumbStep2,
          llBreadcrumbStep3, rvCity, rvDistrict, rvProvince, tvBreadcrumbStep1, tvBreadcrumbStep2,
          tvBreadcrumbStep3, tvSubtitle, tvTitle, viewBgDismiss, viewBreadcrumbUnderline1,
          viewBreadcrumbUnderline2, viewBreadcrumbUnderline3);
    }
    // Converts the integer left in id into its full resource name, so the message shows which of
    // the 21 ids was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
