/*
 * Binds the activity_mode_switch layout. It inflates the tree or accepts one and stores eighteen
 * views found under its ConstraintLayout root. Every lookup in bind is required, so any instance
 * has all fields non-null, and the first absent view aborts binding with a NullPointerException
 * naming its id. Lookups run in the fixed order written in bind, which decides which id is
 * reported when several are missing. getRoot returns the root for setting as activity content or
 * adding elsewhere.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.elbevio.ubiqask.modules.metahome.R;

public final class ActivityModeSwitchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the AppBarLayout that contains the toolbar views looked up further down.
   */
  @NonNull
  public final AppBarLayout appTitleBar;

  @NonNull
  public final ConstraintLayout clLeft;

  @NonNull
  public final ConstraintLayout clRight;

  /**
   * Declared as a ConstraintLayout, so the view under fl_config_main must be one or a subclass.
   */
  @NonNull
  public final ConstraintLayout flConfigMain;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final FrameLayout flContainerPad;

  @NonNull
  public final FrameLayout flSwitchPadBg;

  /**
   * ivParentsChecked and ivStudentsChecked are separate required ids, so the layout must contain
   * both even if only one is shown at a time.
   */
  @NonNull
  public final ImageView ivParentsChecked;

  @NonNull
  public final ImageView ivStudentsChecked;

  /**
   * ivTeacherAvatar and ivTeacherAvatar2 have distinct ids and are each checked by bind, so
   * removing either from the layout makes binding fail.
   */
  @NonNull
  public final ImageView ivTeacherAvatar;

  @NonNull
  public final ImageView ivTeacherAvatar2;

  /**
   * This field is the androidx appcompat Toolbar, so the view under this id must be that class or
   * a subclass.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView toolbarMenu;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final TextView tvTeacherDesc;

  @NonNull
  public final TextView tvTeacherDesc2;

  /**
   * tvTeacherName and tvTeacherName2 are separate required views, and each is checked in bind.
   */
  @NonNull
  public final TextView tvTeacherName;

  @NonNull
  public final TextView tvTeacherName2;

  /**
   * Private, so bind is the only way to obtain an instance, and bind calls it only after all
   * eighteen lookups succeed.
   */
  private ActivityModeSwitchBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appTitleBar, @NonNull ConstraintLayout clLeft,
      @NonNull ConstraintLayout clRight, @NonNull ConstraintLayout flConfigMain,
      @NonNull FrameLayout flContainer, @NonNull FrameLayout flContainerPad,
      @NonNull FrameLayout flSwitchPadBg, @NonNull ImageView ivParentsChecked,
      @NonNull ImageView ivStudentsChecked, @NonNull ImageView ivTeacherAvatar,
      @NonNull ImageView ivTeacherAvatar2, @NonNull Toolbar toolbar, @NonNull ImageView toolbarMenu,
      @NonNull TextView toolbarTitle, @NonNull TextView tvTeacherDesc,
      @NonNull TextView tvTeacherDesc2, @NonNull TextView tvTeacherName,
      @NonNull TextView tvTeacherName2) {
    this.rootView = rootView;
    this.appTitleBar = appTitleBar;
    this.clLeft = clLeft;
    this.clRight = clRight;
    this.flConfigMain = flConfigMain;
    this.flContainer = flContainer;
    this.flContainerPad = flContainerPad;
    this.flSwitchPadBg = flSwitchPadBg;
    this.ivParentsChecked = ivParentsChecked;
    this.ivStudentsChecked = ivStudentsChecked;
    this.ivTeacherAvatar = ivTeacherAvatar;
    this.ivTeacherAvatar2 = ivTeacherAvatar2;
    this.toolbar = toolbar;
    this.toolbarMenu = toolbarMenu;
    this.toolbarTitle = toolbarTitle;
    this.tvTeacherDesc = tvTeacherDesc;
    this.tvTeacherDesc2 = tvTeacherDesc2;
    this.tvTeacherName = tvTeacherName;
    this.tvTeacherName2 = tvTeacherName2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityModeSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so no parent layout params apply and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModeSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so attaching depends only on attachToParent. A null parent
    // combined with attachToParent true throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_mode_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityModeSwitchBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id still in "id".
    int id;
    // Each lookup sets id before testing for null, so the break leaves the id of the missing view
    // for the message below. For example, if toolbar and tv_teacher_name2 are both absent, toolbar
    // is reached first and named.
    missingId: {
      // app_title_bar is checked first, so it is reported whenever it is absent, regardless of the
      // other views.
      id = R.id.app_title_bar;
      AppBarLayout appTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (appTitleBar == null) {
        break missingId;
      }

      id = R.id.cl_left;
      ConstraintLayout clLeft = ViewBindings.findChildViewById(rootView, id);
      if (clLeft == null) {
        break missingId;
      }

      id = R.id.cl_right;
      ConstraintLayout clRight = ViewBindings.findChildViewById(rootView, id);
      if (clRight == null) {
        break missingId;
      }

      id = R.id.fl_config_main;
      ConstraintLayout flConfigMain = ViewBindings.findChildViewById(rootView, id);
      if (flConfigMain == null) {
        break missingId;
      }

      id = R.id.fl_container;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.fl_container_pad;
      FrameLayout flContainerPad = ViewBindings.findChildViewById(rootView, id);
      if (flContainerPad == null) {
        break missingId;
      }

      id = R.id.fl_switch_pad_bg;
      FrameLayout flSwitchPadBg = ViewBindings.findChildViewById(rootView, id);
      if (flSwitchPadBg == null) {
        break missingId;
      }

      id = R.id.iv_parents_checked;
      ImageView ivParentsChecked = ViewBindings.findChildViewById(rootView, id);
      if (ivParentsChecked == null) {
        break missingId;
      }

      id = R.id.iv_students_checked;
      ImageView ivStudentsChecked = ViewBindings.findChildViewById(rootView, id);
      if (ivStudentsChecked == null) {
        break missingId;
      }

      id = R.id.iv_teacher_avatar;
      ImageView ivTeacherAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivTeacherAvatar == null) {
        break missingId;
      }

      id = R.id.iv_teacher_avatar2;
      ImageView ivTeacherAvatar2 = ViewBindings.findChildViewById(rootView, id);
      if (ivTeacherAvatar2 == null) {
        break missingId;
      }

      // The lookup's type parameter is inferred from the variable, so a view of another class
      // under this id throws ClassCastException here.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_menu;
      ImageView toolbarMenu = ViewBindings.findChildViewById(rootView, id);
      if (toolbarMenu == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.tv_teacher_desc;
      TextView tvTeacherDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvTeacherDesc == null) {
        break missingId;
      }

      id = R.id.tv_teacher_desc2;
      TextView tvTeacherDesc2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTeacherDesc2 == null) {
        break missingId;
      }

      id = R.id.tv_teacher_name;
      TextView tvTeacherName = ViewBindings.findChildViewById(rootView, id);
      if (tvTeacherName == null) {
        break missingId;
      }

      // tv_teacher_name2 is the last check, so reaching the return below means all eighteen views
      // were found.
      id = R.id.tv_teacher_name2;
      TextView tvTeacherName2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTeacherName2 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root view is not a ConstraintLayout, even though
      // every child lookup succeeded.
      return new ActivityModeSwitchBinding((ConstraintLayout) rootView, appTitleBar, clLeft,
          clRight, flConfigMain, flContainer, flContainerPad, flSwitchPadBg, ivParentsChecked,
          ivStudentsChecked, ivTeacherAvatar, ivTeacherAvatar2, toolbar, toolbarMenu, toolbarTitle,
          tvTeacherDesc, tvTeacherDesc2, tvTeacherName, tvTeacherName2);
    }
    // getResourceName yields the id's package:type/entry name, which makes the exception message
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
