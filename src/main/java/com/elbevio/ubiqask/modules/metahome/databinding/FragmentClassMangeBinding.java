/*
 * Binds the children of R.layout.fragment_class_mange to typed fields under a ConstraintLayout
 * root. inflate builds the tree and hands the root to bind, which looks up seventeen required
 * children in a fixed order plus one optional Group, then calls the private constructor. A missing
 * required child makes bind throw a NullPointerException naming it. The optional group may be left
 * null, so code that reads groupAllSelect must check it first.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.parentsmeeting.widget.SettingTitleBar;

/**
 * Instances come only from bind, since the constructor is private; every field is final and
 * assigned once.
 */
public final class FragmentClassMangeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clStudentList;

  @NonNull
  public final ConstraintLayout clTeacherList;

  /**
   * This is the only nullable field: bind stores whatever the lookup returns, including null,
   * without failing.
   */
  @Nullable
  public final Group groupAllSelect;

  @NonNull
  public final NestedScrollView nsvMain;

  @NonNull
  public final RecyclerView rvStudent;

  @NonNull
  public final RecyclerView rvTeacher;

  /**
   * The view found under R.id.stb_title must be a SettingTitleBar; if it is another class, storing
   * the generic lookup result fails with a ClassCastException.
   */
  @NonNull
  public final SettingTitleBar stbTitle;

  @NonNull
  public final TextView tvAllSelect;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvClassCode;

  @NonNull
  public final TextView tvClassName;

  @NonNull
  public final TextView tvClassSet;

  @NonNull
  public final TextView tvManage;

  @NonNull
  public final TextView tvRemove;

  @NonNull
  public final TextView tvStudentNum;

  @NonNull
  public final TextView tvTeacherNum;

  /**
   * vLine and vLine1 are plain View fields, so only View methods are available on them without a
   * cast.
   */
  @NonNull
  public final View vLine;

  @NonNull
  public final View vLine1;

  /**
   * groupAllSelect is the one parameter allowed to be null; every other one comes from a lookup
   * that bind has already checked.
   */
  private FragmentClassMangeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clStudentList, @NonNull ConstraintLayout clTeacherList,
      @Nullable Group groupAllSelect, @NonNull NestedScrollView nsvMain,
      @NonNull RecyclerView rvStudent, @NonNull RecyclerView rvTeacher,
      @NonNull SettingTitleBar stbTitle, @NonNull TextView tvAllSelect, @NonNull TextView tvCancel,
      @NonNull TextView tvClassCode, @NonNull TextView tvClassName, @NonNull TextView tvClassSet,
      @NonNull TextView tvManage, @NonNull TextView tvRemove, @NonNull TextView tvStudentNum,
      @NonNull TextView tvTeacherNum, @NonNull View vLine, @NonNull View vLine1) {
    this.rootView = rootView;
    this.clStudentList = clStudentList;
    this.clTeacherList = clTeacherList;
    this.groupAllSelect = groupAllSelect;
    this.nsvMain = nsvMain;
    this.rvStudent = rvStudent;
    this.rvTeacher = rvTeacher;
    this.stbTitle = stbTitle;
    this.tvAllSelect = tvAllSelect;
    this.tvCancel = tvCancel;
    this.tvClassCode = tvClassCode;
    this.tvClassName = tvClassName;
    this.tvClassSet = tvClassSet;
    this.tvManage = tvManage;
    this.tvRemove = tvRemove;
    this.tvStudentNum = tvStudentNum;
    this.tvTeacherNum = tvTeacherNum;
    this.vLine = vLine;
    this.vLine1 = vLine1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentClassMangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentClassMangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets it supply layout params; the addView below then
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_class_mange, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentClassMangeBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks to the error path after the block with id still set to the id
    // searched last, so the exception names the first missing required view. Later views are not
    // checked.
    missingId: {
      id = R.id.cl_student_list;
      ConstraintLayout clStudentList = ViewBindings.findChildViewById(rootView, id);
      if (clStudentList == null) {
        break missingId;
      }

      id = R.id.cl_teacher_list;
      ConstraintLayout clTeacherList = ViewBindings.findChildViewById(rootView, id);
      if (clTeacherList == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants
      Group groupAllSelect = ViewBindings.findChildViewById(rootView, R.id.group_all_select);

      // id is set again here because the optional lookup above used R.id.group_all_select directly
      // and never updated id. A missing group therefore can never appear in the error message.
      id = R.id.nsv_main;
      NestedScrollView nsvMain = ViewBindings.findChildViewById(rootView, id);
      if (nsvMain == null) {
        break missingId;
      }

      id = R.id.rv_student;
      RecyclerView rvStudent = ViewBindings.findChildViewById(rootView, id);
      if (rvStudent == null) {
        break missingId;
      }

      id = R.id.rv_teacher;
      RecyclerView rvTeacher = ViewBindings.findChildViewById(rootView, id);
      if (rvTeacher == null) {
        break missingId;
      }

      id = R.id.stb_title;
      SettingTitleBar stbTitle = ViewBindings.findChildViewById(rootView, id);
      if (stbTitle == null) {
        break missingId;
      }

      id = R.id.tv_all_select;
      TextView tvAllSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvAllSelect == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_class_code;
      TextView tvClassCode = ViewBindings.findChildViewById(rootView, id);
      if (tvClassCode == null) {
        break missingId;
      }

      id = R.id.tv_class_name;
      TextView tvClassName = ViewBindings.findChildViewById(rootView, id);
      if (tvClassName == null) {
        break missingId;
      }

      id = R.id.tv_class_set;
      TextView tvClassSet = ViewBindings.findChildViewById(rootView, id);
      if (tvClassSet == null) {
        break missingId;
      }

      id = R.id.tv_manage;
      TextView tvManage = ViewBindings.findChildViewById(rootView, id);
      if (tvManage == null) {
        break missingId;
      }

      id = R.id.tv_remove;
      TextView tvRemove = ViewBindings.findChildViewById(rootView, id);
      if (tvRemove == null) {
        break missingId;
      }

      id = R.id.tv_student_num;
      TextView tvStudentNum = ViewBindings.findChildViewById(rootView, id);
      if (tvStudentNum == null) {
        break missingId;
      }

      id = R.id.tv_teacher_num;
      TextView tvTeacherNum = ViewBindings.findChildViewById(rootView, id);
      if (tvTeacherNum == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      id = R.id.v_line1;
      View vLine1 = ViewBindings.findChildViewById(rootView, id);
      if (vLine1 == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws a ClassCastException here, after all lookups
      // have succeeded.
      return new FragmentClassMangeBinding((ConstraintLayout) rootView, clStudentList, clTeacherList,
          groupAllSelect, nsvMain, rvStudent, rvTeacher, stbTitle, tvAllSelect, tvCancel, tvClassCode,
          tvClassName, tvClassSet, tvManage, tvRemove, tvStudentNum, tvTeacherNum, vLine, vLine1);
    }
    // Example: if tv_manage is absent but all earlier views are present, id is R.id.tv_manage
    // here, and the message ends with the tv_manage resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
