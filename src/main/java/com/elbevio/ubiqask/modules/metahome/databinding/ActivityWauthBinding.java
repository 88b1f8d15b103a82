/*
 * Binds the wauth activity layout: a ConstraintLayout root with an included status page, a
 * LinearLayout, a ScrollView and a title bar. bind resolves the four children in order, wrapping
 * the include in its own binding. It throws an exception naming the first id that is missing.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.parentsmeeting.widget.SettingTitleBar;

public final class ActivityWauthBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding over the included view, not the view itself.
   */
  @NonNull
  public final BasePageStatusBinding clBaseStatusPage;

  @NonNull
  public final LinearLayout llGroupSecond;

  @NonNull
  public final ScrollView scrollView2;

  @NonNull
  public final SettingTitleBar stbTitle;

  private ActivityWauthBinding(@NonNull ConstraintLayout rootView,
      @NonNull BasePageStatusBinding clBaseStatusPage, @NonNull LinearLayout llGroupSecond,
      @NonNull ScrollView scrollView2, @NonNull SettingTitleBar stbTitle) {
    this.rootView = rootView;
    this.clBaseStatusPage = clBaseStatusPage;
    this.llGroupSecond = llGroupSecond;
    this.scrollView2 = scrollView2;
    this.stbTitle = stbTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWauthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWauthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the returned view the layout root while the parent still supplies layout params.
    // Attaching needs a non-null parent, since addView is called on it directly.
    View root = inflater.inflate(R.layout.activity_wauth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWauthBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The include is looked up as a plain View and then bound, so a missing include is reported
      // under cl_base_status_page before nested binding is tried.
      id = R.id.cl_base_status_page;
      View clBaseStatusPage = ViewBindings.findChildViewById(rootView, id);
      if (clBaseStatusPage == null) {
        break missingId;
      }
      // This runs before the other three lookups, so it happens even when one of them later fails.
      BasePageStatusBinding binding_clBaseStatusPage = BasePageStatusBinding.bind(clBaseStatusPage);

      id = R.id.ll_group_second;
      LinearLayout llGroupSecond = ViewBindings.findChildViewById(rootView, id);
      if (llGroupSecond == null) {
        break missingId;
      }

      id = R.id.scrollView2;
      ScrollView scrollView2 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView2 == null) {
        break missingId;
      }

      id = R.id.stb_title;
      SettingTitleBar stbTitle = ViewBindings.findChildViewById(rootView, id);
      if (stbTitle == null) {
        break missingId;
      }

      return new ActivityWauthBinding((ConstraintLayout) rootView, binding_clBaseStatusPage,
          llGroupSecond, scrollView2, stbTitle);
    }
    // On any null lookup, id holds the failing resource. With several missing, only the first in
    // lookup order is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
