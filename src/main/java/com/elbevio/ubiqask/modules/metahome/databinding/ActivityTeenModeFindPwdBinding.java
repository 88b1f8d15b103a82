/*
 * Gives typed access to the activity_teen_mode_find_pwd layout: a SettingTitleBar stbTitle and a
 * TextView tvContent under a ConstraintLayout root. The inflate overloads create the tree and
 * delegate to bind, which requires both views and throws naming the first one absent.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.parentsmeeting.widget.SettingTitleBar;

public final class ActivityTeenModeFindPwdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SettingTitleBar stbTitle;

  @NonNull
  public final TextView tvContent;

  private ActivityTeenModeFindPwdBinding(@NonNull ConstraintLayout rootView,
      @NonNull SettingTitleBar stbTitle, @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.stbTitle = stbTitle;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTeenModeFindPwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTeenModeFindPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflater returns the layout root rather than parent; parent, when
    // given, only supplies layout params here.
    View root = inflater.inflate(R.layout.activity_teen_mode_find_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTeenModeFindPwdBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run stbTitle first, then tvContent; if both are absent, the message names stb_title
    // because the block exits on the first failure.
    missingId: {
      id = R.id.stb_title;
      SettingTitleBar stbTitle = ViewBindings.findChildViewById(rootView, id);
      if (stbTitle == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      // rootView is used as the root directly through a cast, so it must be a ConstraintLayout or
      // a ClassCastException follows.
      return new ActivityTeenModeFindPwdBinding((ConstraintLayout) rootView, stbTitle, tvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
