/*
 * Holds typed references to the views of the account content detail layout, so callers can reach
 * them without repeated id lookups. A caller can use either inflate overload, both of which end in
 * bind, or pass an already inflated root straight to bind. Bind looks up each required id under
 * the root and wraps the included cl_binds section in its own binding object. It then hands every
 * result to the private constructor, so an instance exists only once all lookups have succeeded. A
 * missing view stops binding with a NullPointerException that names that view's id.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.ui.widget.CircleImageView;

/**
 * Instances do not change: every field is final and is set once by the private constructor, and
 * only bind calls that constructor.
 */
public final class FragmentAccountContentDetailBinding implements ViewBinding {
  /**
   * The inflated layout root. It is private and exposed through getRoot, and it is the same object
   * as clContainer.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is a binding object for the included section found under cl_binds, not a plain view. Its
   * own fields reach the views inside that section.
   */
  @NonNull
  public final IncludeAccountBindDetailBinding clBinds;

  /**
   * Not found by id: bind casts the root itself, so this field always refers to the same object as
   * rootView.
   */
  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final ConstraintLayout clMainContent;

  @NonNull
  public final ConstraintLayout clNames;

  @NonNull
  public final ConstraintLayout clNormalInfo;

  @NonNull
  public final ConstraintLayout clSchoolUserInfo;

  @NonNull
  public final LinearLayout clUserInfo;

  /**
   * A ConstraintLayout Group. Setting visibility on a group applies it to every view the group
   * references, so one call shows or hides that whole set.
   */
  @NonNull
  public final Group groupStudent;

  @NonNull
  public final Group groupTeacher;

  /**
   * Typed as the library's CircleImageView, so the view at iv_user_avatar must be that class.
   * Otherwise the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final CircleImageView ivUserAvatar;

  @NonNull
  public final ImageView ivUserAvatarTips;

  @NonNull
  public final TextView tvClass;

  @NonNull
  public final TextView tvClassTxt;

  @NonNull
  public final TextView tvGrade;

  @NonNull
  public final TextView tvGradeGroup;

  @NonNull
  public final TextView tvGradeGroupTxt;

  @NonNull
  public final TextView tvGradeTxt;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNameTxt;

  @NonNull
  public final TextView tvNormalGrade;

  @NonNull
  public final TextView tvNormalGradeTxt;

  @NonNull
  public final TextView tvNormalName;

  @NonNull
  public final TextView tvNormalNameTxt;

  @NonNull
  public final TextView tvSchool;

  @NonNull
  public final TextView tvSchoolTxt;

  @NonNull
  public final TextView tvStudentId;

  @NonNull
  public final TextView tvSubject;

  @NonNull
  public final TextView tvSubjectTxt;

  @NonNull
  public final TextView tvUnbindSchoolAccount;

  @NonNull
  public final View vLine;

  @NonNull
  public final View vLine1;

  @NonNull
  public final View vLine2;

  @NonNull
  public final View vLine3;

  @NonNull
  public final View vNormalLine;

  /**
   * Stores the references as given, with no checks of its own. The NonNull promises hold because
   * bind calls this only after every required lookup has returned a view.
   */
  private FragmentAccountContentDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeAccountBindDetailBinding clBinds, @NonNull ConstraintLayout clContainer,
      @NonNull ConstraintLayout clMainContent, @NonNull ConstraintLayout clNames,
      @NonNull ConstraintLayout clNormalInfo, @NonNull ConstraintLayout clSchoolUserInfo,
      @NonNull LinearLayout clUserInfo, @NonNull Group groupStudent, @NonNull Group groupTeacher,
      @NonNull CircleImageView ivUserAvatar, @NonNull ImageView ivUserAvatarTips,
      @NonNull TextView tvClass, @NonNull TextView tvClassTxt, @NonNull TextView tvGrade,
      @NonNull TextView tvGradeGroup, @NonNull TextView tvGradeGroupTxt,
      @NonNull TextView tvGradeTxt, @NonNull TextView tvName, @NonNull TextView tvNameTxt,
      @NonNull TextView tvNormalGrade, @NonNull TextView tvNormalGradeTxt,
      @NonNull TextView tvNormalName, @NonNull TextView tvNormalNameTxt, @NonNull TextView tvSchool,
      @NonNull TextView tvSchoolTxt, @NonNull TextView tvStudentId, @NonNull TextView tvSubject,
      @NonNull TextView tvSubjectTxt, @NonNull TextView tvUnbindSchoolAccount, @NonNull View vLine,
      @NonNull View vLine1, @NonNull View vLine2, @NonNull View vLine3,
      @NonNull View vNormalLine) {
    this.rootView = rootView;
    this.clBinds = clBinds;
    this.clContainer = clContainer;
    this.clMainContent = clMainContent;
    this.clNames = clNames;
    this.clNormalInfo = clNormalInfo;
    this.clSchoolUserInfo = clSchoolUserInfo;
    this.clUserInfo = clUserInfo;
    this.groupStudent = groupStudent;
    this.groupTeacher = groupTeacher;
    this.ivUserAvatar = ivUserAvatar;
    this.ivUserAvatarTips = ivUserAvatarTips;
    this.tvClass = tvClass;
    this.tvClassTxt = tvClassTxt;
    this.tvGrade = tvGrade;
    this.tvGradeGroup = tvGradeGroup;
    this.tvGradeGroupTxt = tvGradeGroupTxt;
    this.tvGradeTxt = tvGradeTxt;
    this.tvName = tvName;
    this.tvNameTxt = tvNameTxt;
    this.tvNormalGrade = tvNormalGrade;
    this.tvNormalGradeTxt = tvNormalGradeTxt;
    this.tvNormalName = tvNormalName;
    this.tvNormalNameTxt = tvNormalNameTxt;
    this.tvSchool = tvSchool;
    this.tvSchoolTxt = tvSchoolTxt;
    this.tvStudentId = tvStudentId;
    this.tvSubject = tvSubject;
    this.tvSubjectTxt = tvSubjectTxt;
    this.tvUnbindSchoolAccount = tvUnbindSchoolAccount;
    this.vLine = vLine;
    this.vLine1 = vLine1;
    this.vLine2 = vLine2;
    this.vLine3 = vLine3;
    this.vNormalLine = vNormalLine;
  }

  /**
   * Satisfies ViewBinding by returning the exact view bind received, cast to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountContentDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so layout parameters declared on the layout's root element are not turned
    // into LayoutParams here. Attaching is then left to whatever container later adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountContentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout params. Attaching is
    // done on the next line, because asking the inflater to attach would make it return the parent
    // instead of the layout root that bind needs.
    View root = inflater.inflate(R.layout.fragment_account_content_detail, parent, false);
    // When attachToParent is true, parent must be non-null. The single-argument overload always
    // passes false, so it never reaches this call.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching. If a required view is missing, the exception is thrown with
    // the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentAccountContentDetailBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up. When a lookup fails, the break leaves this set to
    // the missing id, and the code after the block reports it.
    int id;
    // A labelled block used as a forward jump. Any failed lookup breaks past the return to the
    // throw below, so reaching the return means every check passed.
    missingId: {
      id = R.id.cl_binds;
      // Looked up as a plain View because the section's root is handed to its own binding class
      // rather than stored directly.
      View clBinds = ViewBindings.findChildViewById(rootView, id);
      if (clBinds == null) {
        break missingId;
      }
      // The nested binding for the cl_binds section is built before the remaining lookups. The
      // later lookups still search from the outer root.
      IncludeAccountBindDetailBinding binding_clBinds = IncludeAccountBindDetailBinding.bind(clBinds);

      // This cast comes after the cl_binds check. A root of another type therefore fails here with
      // a ClassCastException, not with the missing-view message.
      ConstraintLayout clContainer = (ConstraintLayout) rootView;

      id = R.id.cl_main_content;
      ConstraintLayout clMainContent = ViewBindings.findChildViewById(rootView, id);
      if (clMainContent == null) {
        break missingId;
      }

      id = R.id.cl_names;
      ConstraintLayout clNames = ViewBindings.findChildViewById(rootView, id);
      if (clNames == null) {
        break missingId;
      }

      id = R.id.cl_normal_info;
      ConstraintLayout clNormalInfo = ViewBindings.findChildViewById(rootView, id);
      if (clNormalInfo == null) {
        break missingId;
      }

      id = R.id.clSchoolUserInfo;
      ConstraintLayout clSchoolUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (clSchoolUserInfo == null) {
        break missingId;
      }

      id = R.id.clUserInfo;
      LinearLayout clUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (clUserInfo == null) {
        break missingId;
      }

      // The two groups are required like any other view. A layout without group_student or
      // group_teacher cannot be bound, even if the views they reference exist.
      id = R.id.group_student;
      Group groupStudent = ViewBindings.findChildViewById(rootView, id);
      if (groupStudent == null) {
        break missingId;
      }

      id = R.id.group_teacher;
      Group groupTeacher = ViewBindings.findChildViewById(rootView, id);
      if (groupTeacher == null) {
        break missingId;
      }

      id = R.id.iv_user_avatar;
      CircleImageView ivUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivUserAvatar == null) {
        break missingId;
      }

      id = R.id.iv_user_avatar_tips;
      ImageView ivUserAvatarTips = ViewBindings.findChildViewById(rootView, id);
      if (ivUserAvatarTips == null) {
        break missingId;
      }

      id = R.id.tv_class;
      TextView tvClass = ViewBindings.findChildViewById(rootView, id);
      if (tvClass == null) {
        break missingId;
      }

      id = R.id.tv_class_txt;
      TextView tvClassTxt = ViewBindings.findChildViewById(rootView, id);
      if (tvClassTxt == null) {
        break missingId;
      }

      id = R.id.tv_grade;
      TextView tvGrade = ViewBindings.findChildViewById(rootView, id);
      if (tvGrade == null) {
        break missingId;
      }

      id = R.id.tv_grade_group;
      TextView tvGradeGroup = ViewBindings.findChildViewById(rootView, id);
      if (tvGradeGroup == null) {
        break missingId;
      }

      id = R.id.tv_grade_group_txt;
      TextView tvGradeGroupTxt = ViewBindings.findChildViewById(rootView, id);
      if (tvGradeGroupTxt == null) {
        break missingId;
      }

      id = R.id.tv_grade_txt;
      TextView tvGradeTxt = ViewBindings.findChildViewById(rootView, id);
      if (tvGradeTxt == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_name_txt;
      TextView tvNameTxt = ViewBindings.findChildViewById(rootView, id);
      if (tvNameTxt == null) {
        break missingId;
      }

      id = R.id.tv_normal_grade;
      TextView tvNormalGrade = ViewBindings.findChildViewById(rootView, id);
      if (tvNormalGrade == null) {
        break missingId;
      }

      id = R.id.tv_normal_grade_txt;
      TextView tvNormalGradeTxt = ViewBindings.findChildViewById(rootView, id);
      if (tvNormalGradeTxt == null) {
        break missingId;
      }

      id = R.id.tv_normal_name;
      TextView tvNormalName = ViewBindings.findChildViewById(rootView, id);
      if (tvNormalName == null) {
        break missingId;
      }

      id = R.id.tv_normal_name_txt;
      TextView tvNormalNameTxt = ViewBindings.findChildViewById(rootView, id);
      if (tvNormalNameTxt == null) {
        break missingId;
      }

      id = R.id.tv_school;
      TextView tvSchool = ViewBindings.findChildViewById(rootView, id);
      if (tvSchool == null) {
        break missingId;
      }

      id = R.id.tv_school_txt;
      TextView tvSchoolTxt = ViewBindings.findChildViewById(rootView, id);
      if (tvSchoolTxt == null) {
        break missingId;
      }

      id = R.id.tvStudentId;
      TextView tvStudentId = ViewBindings.findChildViewById(rootView, id);
      if (tvStudentId == null) {
        break missingId;
      }

      id = R.id.tv_subject;
      TextView tvSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvSubject == null) {
        break missingId;
      }

      id = R.id.tv_subject_txt;
      TextView tvSubjectTxt = ViewBindings.findChildViewById(rootView, id);
      if (tvSubjectTxt == null) {
        break missingId;
      }

      id = R.id.tvUnbindSchoolAccount;
      TextView tvUnbindSchoolAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvUnbindSchoolAccount == null) {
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

      id = R.id.v_line2;
      View vLine2 = ViewBindings.findChildViewById(rootView, id);
      if (vLine2 == null) {
        break missingId;
      }

      id = R.id.v_line3;
      View vLine3 = ViewBindings.findChildViewById(rootView, id);
      if (vLine3 == null) {
        break missingId;
      }

      id = R.id.v_normal_line;
      View vNormalLine = ViewBindings.findChildViewById(rootView, id);
      if (vNormalLine == null) {
        break missingId;
      }

      // The root is cast again for the constructor. It is the same object already held in
      // clContainer.
      return new FragmentAccountContentDetailBinding((ConstraintLayout) rootView, binding_clBinds,
          clContainer, clMainContent, clNames, clNormalInfo, clSchoolUserInfo, clUserInfo,
          groupStudent, groupTeacher, ivUserAvatar, ivUserAvatarTips, tvClass, tvClassTxt, tvGrade,
          tvGradeGroup, tvGradeGroupTxt, tvGradeTxt, tvName, tvNameTxt, tvNormalGrade,
          tvNormalGradeTxt, tvNormalName, tvNormalNameTxt, tvSchool, tvSchoolTxt, tvStudentId,
          tvSubject, tvSubjectTxt, tvUnbindSchoolAccount, vLine, vLine1, vLine2, vLine3,
          vNormalLine);
    }
    // Example: if tv_grade is absent, id still holds R.id.tv_grade when the break fires. The
    // message then ends in the qualified name id/tv_grade instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id in lookup order is reported, and later ids are never checked.
    // Restoring one missing view can therefore reveal the next one on the following run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
