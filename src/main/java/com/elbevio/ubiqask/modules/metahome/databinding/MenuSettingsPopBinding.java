/*
 * Binds the menu_settings_pop layout, exposing its ConstraintLayout root, three LinearLayout
 * entries and a divider View as final fields. The inflate overloads create the view tree and
 * delegate to bind. bind resolves each child id in a fixed order, stops at the first one that is
 * absent and reports it by resource name. The instance holds only references taken at bind time
 * and does not change afterwards.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class MenuSettingsPopBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clChooseTeacher;

  @NonNull
  public final LinearLayout clTeacherSwitcher;

  @NonNull
  public final LinearLayout llMenuErrorCorrection;

  @NonNull
  public final LinearLayout llMenuShare;

  @NonNull
  public final View vLine;

  private MenuSettingsPopBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clChooseTeacher, @NonNull LinearLayout clTeacherSwitcher,
      @NonNull LinearLayout llMenuErrorCorrection, @NonNull LinearLayout llMenuShare,
      @NonNull View vLine) {
    this.rootView = rootView;
    this.clChooseTeacher = clChooseTeacher;
    this.clTeacherSwitcher = clTeacherSwitcher;
    this.llMenuErrorCorrection = llMenuErrorCorrection;
    this.llMenuShare = llMenuShare;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuSettingsPopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuSettingsPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.menu_settings_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuSettingsPopBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // clChooseTeacher is the root view itself, not the result of a child lookup, so it and
      // getRoot() return the same object and no id check is needed for it.
      ConstraintLayout clChooseTeacher = (ConstraintLayout) rootView;

      // Lookups run in field order, and the id variable is reassigned before each one, so after a
      // break it names the view that was not found.
      id = R.id.cl_teacher_switcher;
      LinearLayout clTeacherSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (clTeacherSwitcher == null) {
        break missingId;
      }

      id = R.id.llMenuErrorCorrection;
      LinearLayout llMenuErrorCorrection = ViewBindings.findChildViewById(rootView, id);
      if (llMenuErrorCorrection == null) {
        break missingId;
      }

      id = R.id.llMenuShare;
      LinearLayout llMenuShare = ViewBindings.findChildViewById(rootView, id);
      if (llMenuShare == null) {
        break missingId;
      }

      id = R.id.vLine;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      return new MenuSettingsPopBinding((ConstraintLayout) rootView, clChooseTeacher,
          clTeacherSwitcher, llMenuErrorCorrection, llMenuShare, vLine);
    }
    // getResourceName turns the numeric id into a package:type/entry string, so a layout without
    // llMenuShare fails with a message ending in id/llMenuShare rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
