/*
 * Holds direct references to the views of R.layout.dialog_region_picker so callers can reach them
 * without repeated lookups. Either inflate overload builds the layout and hands its root to bind.
 * Bind finds each of the fifteen required child ids in a fixed order and calls the private
 * constructor only when all of them are present; otherwise it throws, naming the first id it could
 * not find. Once built, the object holds nothing but these final references and the root returned
 * by getRoot.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

public final class DialogRegionPickerBinding implements ViewBinding {
  /**
   * Root of the layout, typed FrameLayout because bind casts the given view to that type; it is
   * reachable only through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout card;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llBreadcrumb;

  /**
   * rvCity, rvDistrict and rvProvince are three separate RecyclerViews, and nothing in this class
   * gives any of them an adapter or layout manager.
   */
  @NonNull
  public final RecyclerView rvCity;

  @NonNull
  public final RecyclerView rvDistrict;

  @NonNull
  public final RecyclerView rvProvince;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTabCity;

  @NonNull
  public final TextView tvTabDistrict;

  @NonNull
  public final TextView tvTabProvince;

  @NonNull
  public final TextView tvTabSep1;

  @NonNull
  public final TextView tvTabSep2;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this, and only after every lookup has returned a non-null view, so each field
   * is non-null for the life of the object.
   */
  private DialogRegionPickerBinding(@NonNull FrameLayout rootView, @NonNull ConstraintLayout card,
      @NonNull View divider, @NonNull ImageView ivBack, @NonNull ImageView ivClose,
      @NonNull LinearLayout llBreadcrumb, @NonNull RecyclerView rvCity,
      @NonNull RecyclerView rvDistrict, @NonNull RecyclerView rvProvince,
      @NonNull TextView tvSubtitle, @NonNull TextView tvTabCity, @NonNull TextView tvTabDistrict,
      @NonNull TextView tvTabProvince, @NonNull TextView tvTabSep1, @NonNull TextView tvTabSep2,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.card = card;
    this.divider = divider;
    this.ivBack = ivBack;
    this.ivClose = ivClose;
    this.llBreadcrumb = llBreadcrumb;
    this.rvCity = rvCity;
    this.rvDistrict = rvDistrict;
    this.rvProvince = rvProvince;
    this.tvSubtitle = tvSubtitle;
    this.tvTabCity = tvTabCity;
    this.tvTabDistrict = tvTabDistrict;
    this.tvTabProvince = tvTabProvince;
    this.tvTabSep1 = tvTabSep1;
    this.tvTabSep2 = tvTabSep2;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRegionPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRegionPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater with attach set to false so it can shape the root's layout
    // params, and attaching is done by hand below; a true attachToParent therefore needs a
    // non-null parent, since it is used for addView.
    View root = inflater.inflate(R.layout.dialog_region_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRegionPickerBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the error.
    int id;
    // The first null lookup breaks out of this labelled block, skipping the constructor and
    // falling through to the throw with id still set to the missing view. For example, if card and
    // divider are found but iv_back is not, id equals R.id.iv_back and ll_breadcrumb onward are
    // never checked.
    missingId: {
      id = R.id.card;
      ConstraintLayout card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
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

      id = R.id.rv_city;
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

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_tab_city;
      TextView tvTabCity = ViewBindings.findChildViewById(rootView, id);
      if (tvTabCity == null) {
        break missingId;
      }

      id = R.id.tv_tab_district;
      TextView tvTabDistrict = ViewBindings.findChildViewById(rootView, id);
      if (tvTabDistrict == null) {
        break missingId;
      }

      id = R.id.tv_tab_province;
      TextView tvTabProvince = ViewBindings.findChildViewById(rootView, id);
      if (tvTabProvince == null) {
        break missingId;
      }

      id = R.id.tv_tab_sep1;
      TextView tvTabSep1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTabSep1 == null) {
        break missingId;
      }

      id = R.id.tv_tab_sep2;
      TextView tvTabSep2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTabSep2 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a FrameLayout, because the
      // lookups above never check the root's own type.
      return new DialogRegionPickerBinding((FrameLayout) rootView, card, divider, ivBack, ivClose,
          llBreadcrumb, rvCity, rvDistrict, rvProvince, tvSubtitle, tvTabCity, tvTabDistrict,
          tvTabProvince, tvTabSep1, tvTabSep2, tvTitle);
    }
    // getResourceName turns id into its full package:type/entry name, so the message names the
    // lookup that failed; ids after it were not tried and may also be absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
