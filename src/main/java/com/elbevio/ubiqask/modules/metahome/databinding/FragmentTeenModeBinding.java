/*
 * Holds typed references to the three required views of the fragment_teen_mode layout: a Button, a
 * SettingTitleBar and a TextView under a ConstraintLayout root. Both inflate methods funnel into
 * bind, which looks up each child by id and throws on the first one that is absent, so the public
 * fields are set once and are never null.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.parentsmeeting.widget.SettingTitleBar;

public final class FragmentTeenModeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnTeen;

  @NonNull
  public final SettingTitleBar fastSettingTitleBar;

  @NonNull
  public final TextView tv1;

  private FragmentTeenModeBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnTeen,
      @NonNull SettingTitleBar fastSettingTitleBar, @NonNull TextView tv1) {
    this.rootView = rootView;
    this.btnTeen = btnTeen;
    this.fastSettingTitleBar = fastSettingTitleBar;
    this.tv1 = tv1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTeenModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTeenModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching is done by the addView below, which
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_teen_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTeenModeBinding bind(@NonNull View rootView) {
    // On the first missing view, "id" holds its id for the error below.
    int id;
    missingId: {
      id = R.id.btn_teen;
      // Lookup order is btn_teen, fast_setting_title_bar, tv_1; when more than one is absent, only
      // the first in this order appears in the error.
      Button btnTeen = ViewBindings.findChildViewById(rootView, id);
      if (btnTeen == null) {
        break missingId;
      }

      id = R.id.fast_setting_title_bar;
      SettingTitleBar fastSettingTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (fastSettingTitleBar == null) {
        break missingId;
      }

      id = R.id.tv_1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      // rootView must itself be a ConstraintLayout, or this cast throws ClassCastException even
      // after every child has been found.
      return new FragmentTeenModeBinding((ConstraintLayout) rootView, btnTeen, fastSettingTitleBar,
          tv1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
