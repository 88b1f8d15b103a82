/*
 * Binds the fragment_province_layout layout, whose ConstraintLayout root holds a title bar and a
 * RecyclerView. The title bar view is found by id and wrapped in a
 * ViewModulecallDialogTitleBinding via that class's bind, so callers reach its views through the
 * nested binding stored in ctlTitlebar. inflate builds the tree and calls bind. A missing
 * ctl_titlebar or recycler_view ends binding with a NullPointerException naming the id.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class FragmentProvinceLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a nested binding built from the ctl_titlebar view rather than the view itself.
   */
  @NonNull
  public final ViewModulecallDialogTitleBinding ctlTitlebar;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentProvinceLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewModulecallDialogTitleBinding ctlTitlebar, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.ctlTitlebar = ctlTitlebar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProvinceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProvinceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so that bind gets the layout root; attaching is done by addView,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_province_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProvinceLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ctl_titlebar;
      // Found as a plain View because only the nested binding, not this class, depends on its
      // concrete type.
      View ctlTitlebar = ViewBindings.findChildViewById(rootView, id);
      if (ctlTitlebar == null) {
        break missingId;
      }
      // Runs only after ctl_titlebar was found, so the nested bind never receives null; it happens
      // before recycler_view is checked.
      ViewModulecallDialogTitleBinding binding_ctlTitlebar = ViewModulecallDialogTitleBinding.bind(ctlTitlebar);

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentProvinceLayoutBinding((ConstraintLayout) rootView, binding_ctlTitlebar,
          recyclerView);
    }
    // Example: with ctl_titlebar present but recycler_view missing, id holds R.id.recycler_view
    // and the message ends in id/recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
