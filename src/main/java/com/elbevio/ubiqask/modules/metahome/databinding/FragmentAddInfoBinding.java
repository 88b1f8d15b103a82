/*
 * Binds the views of the fragment_add_info layout to typed fields so callers can reach them
 * without repeated lookups. The static inflate overloads build the layout and pass its root to
 * bind. bind looks up every required child by id, and the private constructor stores the results.
 * An instance exists only once all fifteen child views and the root are present. A missing child
 * ends binding with a NullPointerException naming the first absent id. A root that is not a
 * ConstraintLayout fails the cast in bind.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.parentsmeeting.widget.SettingTitleBar;

public final class FragmentAddInfoBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view passed to bind, cast to ConstraintLayout, not a view
   * looked up by id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clMainContent;

  @NonNull
  public final EditText etName;

  /**
   * A ConstraintLayout Group, so changing its visibility also changes the visibility of the views
   * it references in the layout; groupSubject below works the same way.
   */
  @NonNull
  public final Group groupSemesterTerm;

  @NonNull
  public final Group groupSubject;

  @NonNull
  public final RadioButton rbHigh;

  @NonNull
  public final RadioButton rbPrimary;

  @NonNull
  public final RadioButton rbSecondary;

  @NonNull
  public final RadioGroup rgSemesterTerm;

  @NonNull
  public final RecyclerView rvSubject;

  @NonNull
  public final SettingTitleBar stbTitle;

  @NonNull
  public final TextView tvBindHint;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvSemesterTerm;

  @NonNull
  public final TextView tvSubject;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private FragmentAddInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clMainContent, @NonNull EditText etName,
      @NonNull Group groupSemesterTerm, @NonNull Group groupSubject, @NonNull RadioButton rbHigh,
      @NonNull RadioButton rbPrimary, @NonNull RadioButton rbSecondary,
      @NonNull RadioGroup rgSemesterTerm, @NonNull RecyclerView rvSubject,
      @NonNull SettingTitleBar stbTitle, @NonNull TextView tvBindHint, @NonNull TextView tvName,
      @NonNull TextView tvNext, @NonNull TextView tvSemesterTerm, @NonNull TextView tvSubject) {
    this.rootView = rootView;
    this.clMainContent = clMainContent;
    this.etName = etName;
    this.groupSemesterTerm = groupSemesterTerm;
    this.groupSubject = groupSubject;
    this.rbHigh = rbHigh;
    this.rbPrimary = rbPrimary;
    this.rbSecondary = rbSecondary;
    this.rgSemesterTerm = rgSemesterTerm;
    this.rvSubject = rvSubject;
    this.stbTitle = stbTitle;
    this.tvBindHint = tvBindHint;
    this.tvName = tvName;
    this.tvNext = tvNext;
    this.tvSemesterTerm = tvSemesterTerm;
    this.tvSubject = tvSubject;
  }

  /**
   * Gives back the same root view on every call; callers attach or return this view, not one of
   * the child fields.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout params from a container.
   */
  @NonNull
  public static FragmentAddInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent while attachToRoot is false lets the root take layout params from parent. The
   * inflater then returns the layout root itself rather than parent, which is what bind needs.
   * Attaching is done by hand with addView only when attachToParent is true.
   */
  @NonNull
  public static FragmentAddInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_add_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose tree came from this layout, such as one inflated elsewhere. Children
   * are found under rootView by id in a fixed order.
   */
  @NonNull
  public static FragmentAddInfoBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id, which is then reported.
    int id;
    // id is declared before the labeled block so its last value is still in scope after a break.
    // The label missingId and the later String missingId live in separate namespaces.
    missingId: {
      id = R.id.cl_main_content;
      ConstraintLayout clMainContent = ViewBindings.findChildViewById(rootView, id);
      if (clMainContent == null) {
        break missingId;
      }

      id = R.id.et_name;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.group_semester_term;
      Group groupSemesterTerm = ViewBindings.findChildViewById(rootView, id);
      if (groupSemesterTerm == null) {
        break missingId;
      }

      id = R.id.group_subject;
      Group groupSubject = ViewBindings.findChildViewById(rootView, id);
      if (groupSubject == null) {
        break missingId;
      }

      id = R.id.rb_high;
      RadioButton rbHigh = ViewBindings.findChildViewById(rootView, id);
      if (rbHigh == null) {
        break missingId;
      }

      id = R.id.rb_primary;
      RadioButton rbPrimary = ViewBindings.findChildViewById(rootView, id);
      if (rbPrimary == null) {
        break missingId;
      }

      id = R.id.rb_secondary;
      RadioButton rbSecondary = ViewBindings.findChildViewById(rootView, id);
      if (rbSecondary == null) {
        break missingId;
      }

      id = R.id.rg_semester_term;
      RadioGroup rgSemesterTerm = ViewBindings.findChildViewById(rootView, id);
      if (rgSemesterTerm == null) {
        break missingId;
      }

      id = R.id.rv_subject;
      RecyclerView rvSubject = ViewBindings.findChildViewById(rootView, id);
      if (rvSubject == null) {
        break missingId;
      }

      id = R.id.stb_title;
      SettingTitleBar stbTitle = ViewBindings.findChildViewById(rootView, id);
      if (stbTitle == null) {
        break missingId;
      }

      id = R.id.tv_bind_hint;
      TextView tvBindHint = ViewBindings.findChildViewById(rootView, id);
      if (tvBindHint == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tv_semester_term;
      TextView tvSemesterTerm = ViewBindings.findChildViewById(rootView, id);
      if (tvSemesterTerm == null) {
        break missingId;
      }

      id = R.id.tv_subject;
      TextView tvSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvSubject == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded. The cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new FragmentAddInfoBinding((ConstraintLayout) rootView, clMainContent, etName,
          groupSemesterTerm, groupSubject, rbHigh, rbPrimary, rbSecondary, rgSemesterTerm,
          rvSubject, stbTitle, tvBindHint, tvName, tvNext, tvSemesterTerm, tvSubject);
    }
    // getResourceName returns the package:type/entry form, so a missing tv_next is reported with
    // id/tv_next at the end. If both et_name and tv_subject are missing, only et_name is reported
    // because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
