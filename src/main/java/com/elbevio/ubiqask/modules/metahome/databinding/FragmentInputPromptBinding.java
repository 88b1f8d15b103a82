/*
 * Gives typed access to the grade prompt layout: an included dialog title bar, a RecyclerView and
 * a confirm text, under a ConstraintLayout root. inflate passes the new tree to bind. bind looks
 * up each child by id in order, wraps the title bar in its own binding, and throws on the first
 * view that is missing.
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

public final class FragmentInputPromptBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the binding of the included title layout rather than its root view; that layout's
   * children are reached through this object's own fields.
   */
  @NonNull
  public final ViewBaseDialogTitleBinding ctlTitlebar;

  @NonNull
  public final RecyclerView rvGrade;

  @NonNull
  public final TextView tvGradeConfirm;

  private FragmentInputPromptBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewBaseDialogTitleBinding ctlTitlebar, @NonNull RecyclerView rvGrade,
      @NonNull TextView tvGradeConfirm) {
    this.rootView = rootView;
    this.ctlTitlebar = ctlTitlebar;
    this.rvGrade = rvGrade;
    this.tvGradeConfirm = tvGradeConfirm;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInputPromptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInputPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching is done below, and a null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.fragment_input_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInputPromptBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ctl_titlebar;
      View ctlTitlebar = ViewBindings.findChildViewById(rootView, id);
      if (ctlTitlebar == null) {
        break missingId;
      }
      // This nested bind can throw by itself if the title layout lacks one of its own required
      // views, before rv_grade is checked.
      ViewBaseDialogTitleBinding binding_ctlTitlebar = ViewBaseDialogTitleBinding.bind(ctlTitlebar);

      id = R.id.rv_grade;
      RecyclerView rvGrade = ViewBindings.findChildViewById(rootView, id);
      if (rvGrade == null) {
        break missingId;
      }

      id = R.id.tv_grade_confirm;
      TextView tvGradeConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvGradeConfirm == null) {
        break missingId;
      }

      return new FragmentInputPromptBinding((ConstraintLayout) rootView, binding_ctlTitlebar,
          rvGrade, tvGradeConfirm);
    }
    // Reached only through a break, with id still holding the id of the first absent view; for
    // example, R.id.rv_grade if the list is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
