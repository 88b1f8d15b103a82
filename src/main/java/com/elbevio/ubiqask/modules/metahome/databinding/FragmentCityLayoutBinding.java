/*
 * Binds the children of R.layout.fragment_city_layout to typed fields. inflate builds the tree and
 * passes the root to bind, which looks up seven required children in a fixed order. It wraps the
 * title bar child in a ViewModulecallDialogTitleBinding as soon as that child is found, then calls
 * the private constructor. If any lookup returns null, bind throws a NullPointerException naming
 * the missing resource, so every field of a returned instance is set.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class FragmentCityLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewModulecallDialogTitleBinding ctlTitlebar;

  /**
   * Held as a plain View, so callers get only View methods on it and must cast if they need a more
   * specific type.
   */
  @NonNull
  public final View layoutLoadingDialog;

  @NonNull
  public final LinearLayout llCityRoot;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvCity;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvProvince;

  private FragmentCityLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewModulecallDialogTitleBinding ctlTitlebar, @NonNull View layoutLoadingDialog,
      @NonNull LinearLayout llCityRoot, @NonNull RecyclerView recyclerView,
      @NonNull TextView tvCity, @NonNull TextView tvConfirm, @NonNull TextView tvProvince) {
    this.rootView = rootView;
    this.ctlTitlebar = ctlTitlebar;
    this.layoutLoadingDialog = layoutLoadingDialog;
    this.llCityRoot = llCityRoot;
    this.recyclerView = recyclerView;
    this.tvCity = tvCity;
    this.tvConfirm = tvConfirm;
    this.tvProvince = tvProvince;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the addView below needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_city_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCityLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ctl_titlebar;
      View ctlTitlebar = ViewBindings.findChildViewById(rootView, id);
      if (ctlTitlebar == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so any exception it raises reaches the
      // caller before the later views are checked.
      ViewModulecallDialogTitleBinding binding_ctlTitlebar = ViewModulecallDialogTitleBinding.bind(ctlTitlebar);

      // id is reassigned before each search, so a later break reports the view that was actually
      // missing, not the title bar.
      id = R.id.layout_loading_dialog;
      View layoutLoadingDialog = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoadingDialog == null) {
        break missingId;
      }

      id = R.id.ll_city_root;
      LinearLayout llCityRoot = ViewBindings.findChildViewById(rootView, id);
      if (llCityRoot == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_city;
      TextView tvCity = ViewBindings.findChildViewById(rootView, id);
      if (tvCity == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_province;
      TextView tvProvince = ViewBindings.findChildViewById(rootView, id);
      if (tvProvince == null) {
        break missingId;
      }

      return new FragmentCityLayoutBinding((ConstraintLayout) rootView, binding_ctlTitlebar,
          layoutLoadingDialog, llCityRoot, recyclerView, tvCity, tvConfirm, tvProvince);
    }
    // Example: if tv_confirm is absent, id is R.id.tv_confirm when the block exits, so the message
    // ends with the tv_confirm resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
