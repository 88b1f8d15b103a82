/*
 * Holds typed references to the views of the askhome_fragment_exercise_main layout, so callers can
 * reach them without repeated lookups. The inflate overloads build the view tree from that layout
 * and pass its root to bind. Bind finds each child by id, wraps the status-page include in its own
 * binding, and builds the instance through the private constructor. When a required view is
 * absent, bind throws and names the first one missing in lookup order; the two nullable fields are
 * left null instead. Every field is final and set once, so an instance reflects only the tree it
 * was bound to.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.exerciseprecision.maintab.widget.ExerciseSubjectEnterView;
import com.elbevio.ubiqask.modules.metahome.R;

/**
 * Instances can only come from inflate or bind, because the constructor is private; getRoot
 * returns the same ConstraintLayout that bind received.
 */
public final class AskhomeFragmentExerciseMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the nested binding for the included status page, not the raw view found under
   * cl_base_status_page.
   */
  @NonNull
  public final BasePageStatusNightBinding clBaseStatusPage;

  /**
   * May be null when the bound tree has no fl_config_main, so callers must check it before use.
   */
  @Nullable
  public final FrameLayout flConfigMain;

  @NonNull
  public final FrameLayout flMainDialog;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivSchoolLogo;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final ConstraintLayout llSubjectTree;

  @NonNull
  public final ConstraintLayout llUserFullinfo;

  @NonNull
  public final LinearLayout llUserInfo;

  /**
   * May be null when the bound tree has no nav_child_host_fragment, so callers must check it
   * before use.
   */
  @Nullable
  public final FragmentContainerView navChildHostFragment;

  @NonNull
  public final TextView tvSchoolName;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTrainingGradeClass;

  @NonNull
  public final TextView tvUserGrade;

  /**
   * viewSubject1 through viewSubject5 are each required, and bind fails if any one of them is
   * absent.
   */
  @NonNull
  public final ExerciseSubjectEnterView viewSubject1;

  @NonNull
  public final ExerciseSubjectEnterView viewSubject2;

  @NonNull
  public final ExerciseSubjectEnterView viewSubject3;

  @NonNull
  public final ExerciseSubjectEnterView viewSubject4;

  @NonNull
  public final ExerciseSubjectEnterView viewSubject5;

  /**
   * Only bind calls this, and only after every required lookup has succeeded, so each field marked
   * non-null really holds a view.
   */
  private AskhomeFragmentExerciseMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull BasePageStatusNightBinding clBaseStatusPage, @Nullable FrameLayout flConfigMain,
      @NonNull FrameLayout flMainDialog, @NonNull ImageView ivBack,
      @NonNull ImageView ivSchoolLogo, @NonNull LinearLayout llContent,
      @NonNull ConstraintLayout llSubjectTree, @NonNull ConstraintLayout llUserFullinfo,
      @NonNull LinearLayout llUserInfo, @Nullable FragmentContainerView navChildHostFragment,
      @NonNull TextView tvSchoolName, @NonNull TextView tvTitle,
      @NonNull TextView tvTrainingGradeClass, @NonNull TextView tvUserGrade,
      @NonNull ExerciseSubjectEnterView viewSubject1, @NonNull ExerciseSubjectEnterView viewSubject2,
      @NonNull ExerciseSubjectEnterView viewSubject3, @NonNull ExerciseSubjectEnterView viewSubject4,
      @NonNull ExerciseSubjectEnterView viewSubject5) {
    this.rootView = rootView;
    this.clBaseStatusPage = clBaseStatusPage;
    this.flConfigMain = flConfigMain;
    this.flMainDialog = flMainDialog;
    this.ivBack = ivBack;
    this.ivSchoolLogo = ivSchoolLogo;
    this.llContent = llContent;
    this.llSubjectTree = llSubjectTree;
    this.llUserFullinfo = llUserFullinfo;
    this.llUserInfo = llUserInfo;
    this.navChildHostFragment = navChildHostFragment;
    this.tvSchoolName = tvSchoolName;
    this.tvTitle = tvTitle;
    this.tvTrainingGradeClass = tvTrainingGradeClass;
    this.tvUserGrade = tvUserGrade;
    this.viewSubject1 = viewSubject1;
    this.viewSubject2 = viewSubject2;
    this.viewSubject3 = viewSubject3;
    this.viewSubject4 = viewSubject4;
    this.viewSubject5 = viewSubject5;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static AskhomeFragmentExerciseMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AskhomeFragmentExerciseMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so its layout params apply, but the inflater is never told to attach.
    // Attaching happens below, and only when asked; a true attachToParent needs a non-null parent
    // because addView is called on it.
    View root = inflater.inflate(R.layout.askhome_fragment_exercise_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AskhomeFragmentExerciseMainBinding bind(@NonNull View rootView) {
    // id holds the last required view looked up, so a missing one can be named in the error.
    int id;
    // The labelled block gives all failures one exit. Each missing required view breaks out of it
    // and skips the return, and control falls to the throw below with id still holding that view's
    // id.
    missingId: {
      id = R.id.cl_base_status_page;
      View clBaseStatusPage = ViewBindings.findChildViewById(rootView, id);
      if (clBaseStatusPage == null) {
        break missingId;
      }
      // The include's view is passed to the nested binding's own bind, and that result is kept in
      // place of the view.
      BasePageStatusNightBinding binding_clBaseStatusPage = BasePageStatusNightBinding.bind(clBaseStatusPage);

      // Optional view: may be absent from some layout variants.
      FrameLayout flConfigMain = ViewBindings.findChildViewById(rootView, R.id.fl_config_main);

      id = R.id.fl_main_dialog;
      FrameLayout flMainDialog = ViewBindings.findChildViewById(rootView, id);
      if (flMainDialog == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivSchoolLogo;
      ImageView ivSchoolLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivSchoolLogo == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.ll_subject_tree;
      ConstraintLayout llSubjectTree = ViewBindings.findChildViewById(rootView, id);
      if (llSubjectTree == null) {
        break missingId;
      }

      id = R.id.ll_user_fullinfo;
      ConstraintLayout llUserFullinfo = ViewBindings.findChildViewById(rootView, id);
      if (llUserFullinfo == null) {
        break missingId;
      }

      id = R.id.ll_user_info;
      LinearLayout llUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (llUserInfo == null) {
        break missingId;
      }

      // Optional view: may be absent from some layout variants.
      FragmentContainerView navChildHostFragment = ViewBindings.findChildViewById(rootView, R.id.nav_child_host_fragment);

      id = R.id.tvSchoolName;
      TextView tvSchoolName = ViewBindings.findChildViewById(rootView, id);
      if (tvSchoolName == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTrainingGradeClass;
      TextView tvTrainingGradeClass = ViewBindings.findChildViewById(rootView, id);
      if (tvTrainingGradeClass == null) {
        break missingId;
      }

      id = R.id.tvUserGrade;
      TextView tvUserGrade = ViewBindings.findChildViewById(rootView, id);
      if (tvUserGrade == null) {
        break missingId;
      }

      id = R.id.viewSubject1;
      ExerciseSubjectEnterView viewSubject1 = ViewBindings.findChildViewById(rootView, id);
      if (viewSubject1 == null) {
        break missingId;
      }

      id = R.id.viewSubject2;
      ExerciseSubjectEnterView viewSubject2 = ViewBindings.findChildViewById(rootView, id);
      if (viewSubject2 == null) {
        break missingId;
      }

      id = R.id.viewSubject3;
      ExerciseSubjectEnterView viewSubject3 = ViewBindings.findChildViewById(rootView, id);
      if (viewSubject3 == null) {
        break missingId;
      }

      id = R.id.viewSubject4;
      ExerciseSubjectEnterView viewSubject4 = ViewBindings.findChildViewById(rootView, id);
      if (viewSubject4 == null) {
        break missingId;
      }

      id = R.id.viewSubject5;
      ExerciseSubjectEnterView viewSubject5 = ViewBindings.findChildViewById(rootView, id);
      if (viewSubject5 == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new AskhomeFragmentExerciseMainBinding((ConstraintLayout) rootView,
          binding_clBaseStatusPage, flConfigMain, flMainDialog, ivBack, ivSchoolLogo, llContent,
          llSubjectTree, llUserFullinfo, llUserInfo, navChildHostFragment, tvSchoolName, tvTitle,
          tvTrainingGradeClass, tvUserGrade, viewSubject1, viewSubject2, viewSubject3, viewSubject4,
          viewSubject5);
    }
    // getResourceName turns the numeric id into its package:type/name form. For example, if
    // ll_content were absent, id would still equal R.id.ll_content at the break, and the message
    // would end with that name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
