/*
 * Gives typed access to the back icon, three RecyclerViews, hint and title of
 * R.layout.dialog_select_address, all under a ConstraintLayout root. Both inflate overloads route
 * through bind, which resolves the six ids one after another and constructs the binding only after
 * all of them are found. Every field is final and set once in the private constructor.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

/**
 * Views of R.layout.dialog_select_address. Its ids are camelCase, such as R.id.ivBack and
 * tvHint, not iv_back or tv_hint. The two spellings are different resources, so a layout using the
 * other form fails bind.
 */
public final class DialogSelectAddressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  /**
   * recycler, recyclerCity and recyclerDistrict are distinct views, each looked up under its own
   * id, and this class configures none of them.
   */
  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final RecyclerView recyclerCity;

  @NonNull
  public final RecyclerView recyclerDistrict;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvTitle;

  /**
   * Reached only from bind once all six lookups succeeded, so no field can hold null.
   */
  private DialogSelectAddressBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack,
      @NonNull RecyclerView recycler, @NonNull RecyclerView recyclerCity,
      @NonNull RecyclerView recyclerDistrict, @NonNull TextView tvHint, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.recycler = recycler;
    this.recyclerCity = recyclerCity;
    this.recyclerDistrict = recyclerDistrict;
    this.tvHint = tvHint;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent, when given, only shapes the root's layout params here; attaching happens in the next
    // step and needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_select_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectAddressBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the error.
    int id;
    // Lookups run in the constructor's parameter order. With ivBack present but recycler absent,
    // id ends as R.id.recycler, and the lookups from recyclerCity onward are skipped.
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.recyclerCity;
      RecyclerView recyclerCity = ViewBindings.findChildViewById(rootView, id);
      if (recyclerCity == null) {
        break missingId;
      }

      id = R.id.recyclerDistrict;
      RecyclerView recyclerDistrict = ViewBindings.findChildViewById(rootView, id);
      if (recyclerDistrict == null) {
        break missingId;
      }

      id = R.id.tvHint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casting throws ClassCastException unless the layout's root is a ConstraintLayout.
      return new DialogSelectAddressBinding((ConstraintLayout) rootView, ivBack, recycler,
          recyclerCity, recyclerDistrict, tvHint, tvTitle);
    }
    // The message names only the one id whose lookup failed, for example R.id.tvHint when the
    // first four views were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
