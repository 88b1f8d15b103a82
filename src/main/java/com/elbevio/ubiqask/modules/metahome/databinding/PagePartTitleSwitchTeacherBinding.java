/*
 * Binds page_part_title_switch_teacher, whose ConstraintLayout root is exposed both as
 * clChooseTeacher and through getRoot(). Two children, cl_medium and cl_right, are each wrapped in
 * a nested LayoutItemSwitchTeacherBinding, so callers reach their inner views through those
 * holders; the other fields are plain view references. inflate creates the tree, and bind resolves
 * the children in order, throwing on the first id it cannot find.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class PagePartTitleSwitchTeacherBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clChooseTeacher;

  @NonNull
  public final LayoutItemSwitchTeacherBinding clMedium;

  @NonNull
  public final LayoutItemSwitchTeacherBinding clRight;

  @NonNull
  public final ConstraintLayout clTeacherSwitcher;

  @NonNull
  public final View viewOut;

  private PagePartTitleSwitchTeacherBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clChooseTeacher, @NonNull LayoutItemSwitchTeacherBinding clMedium,
      @NonNull LayoutItemSwitchTeacherBinding clRight,
      @NonNull ConstraintLayout clTeacherSwitcher, @NonNull View viewOut) {
    this.rootView = rootView;
    this.clChooseTeacher = clChooseTeacher;
    this.clMedium = clMedium;
    this.clRight = clRight;
    this.clTeacherSwitcher = clTeacherSwitcher;
    this.viewOut = viewOut;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PagePartTitleSwitchTeacherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PagePartTitleSwitchTeacherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.page_part_title_switch_teacher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagePartTitleSwitchTeacherBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      ConstraintLayout clChooseTeacher = (ConstraintLayout) rootView;

      id = R.id.cl_medium;
      // cl_medium is fetched as a plain View because it is handed to a nested bind call rather
      // than stored directly.
      View clMedium = ViewBindings.findChildViewById(rootView, id);
      if (clMedium == null) {
        break missingId;
      }
      // The nested bind runs before the later lookups, so any failure it raises for the included
      // layout surfaces ahead of the checks on cl_right and the rest.
      LayoutItemSwitchTeacherBinding binding_clMedium = LayoutItemSwitchTeacherBinding.bind(clMedium);

      id = R.id.cl_right;
      View clRight = ViewBindings.findChildViewById(rootView, id);
      if (clRight == null) {
        break missingId;
      }
      LayoutItemSwitchTeacherBinding binding_clRight = LayoutItemSwitchTeacherBinding.bind(clRight);

      id = R.id.cl_teacher_switcher;
      // MenuSettingsPopBinding binds the same id as a LinearLayout, but here cl_teacher_switcher
      // must be a ConstraintLayout.
      ConstraintLayout clTeacherSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (clTeacherSwitcher == null) {
        break missingId;
      }

      id = R.id.view_out;
      View viewOut = ViewBindings.findChildViewById(rootView, id);
      if (viewOut == null) {
        break missingId;
      }

      return new PagePartTitleSwitchTeacherBinding((ConstraintLayout) rootView, clChooseTeacher,
          binding_clMedium, binding_clRight, clTeacherSwitcher, viewOut);
    }
    // The id variable holds whichever lookup failed, for example R.id.view_out when only that
    // child is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
