/*
 * Exposes the views of the fragment_class_overview layout as typed fields on one holder. Either
 * inflate overload builds the view tree and passes its root to bind. bind finds each required
 * child by ID in a fixed order, and either returns a holder or throws naming the first ID it did
 * not find. getRoot returns the layout's root ConstraintLayout for display.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.parentsmeeting.widget.SettingTitleBar;

public final class FragmentClassOverviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the result of BasePageStatusBinding.bind on the included status-page view rather than
   * the view itself, so that view's children are reached through this nested object.
   */
  @NonNull
  public final BasePageStatusBinding clBaseStatusPage;

  @NonNull
  public final RecyclerView rvClassOverview;

  @NonNull
  public final SettingTitleBar stbTitle;

  @NonNull
  public final TextView tvAddClass;

  private FragmentClassOverviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull BasePageStatusBinding clBaseStatusPage, @NonNull RecyclerView rvClassOverview,
      @NonNull SettingTitleBar stbTitle, @NonNull TextView tvAddClass) {
    this.rootView = rootView;
    this.clBaseStatusPage = clBaseStatusPage;
    this.rvClassOverview = rvClassOverview;
    this.stbTitle = stbTitle;
    this.tvAddClass = tvAddClass;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentClassOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentClassOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToParent false lets it supply layout params without attaching,
    // so bind always gets the layout's own root; attaching, when asked for, happens afterwards.
    View root = inflater.inflate(R.layout.fragment_class_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentClassOverviewBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before the lookup, so a break leaves id at the first missing
    // view and later views go unchecked; if rv_class_overview is absent, id is
    // R.id.rv_class_overview when the message is built.
    missingId: {
      id = R.id.cl_base_status_page;
      View clBaseStatusPage = ViewBindings.findChildViewById(rootView, id);
      if (clBaseStatusPage == null) {
        break missingId;
      }
      BasePageStatusBinding binding_clBaseStatusPage = BasePageStatusBinding.bind(clBaseStatusPage);

      id = R.id.rv_class_overview;
      RecyclerView rvClassOverview = ViewBindings.findChildViewById(rootView, id);
      if (rvClassOverview == null) {
        break missingId;
      }

      id = R.id.stb_title;
      SettingTitleBar stbTitle = ViewBindings.findChildViewById(rootView, id);
      if (stbTitle == null) {
        break missingId;
      }

      id = R.id.tv_add_class;
      TextView tvAddClass = ViewBindings.findChildViewById(rootView, id);
      if (tvAddClass == null) {
        break missingId;
      }

      return new FragmentClassOverviewBinding((ConstraintLayout) rootView,
          binding_clBaseStatusPage, rvClassOverview, stbTitle, tvAddClass);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
