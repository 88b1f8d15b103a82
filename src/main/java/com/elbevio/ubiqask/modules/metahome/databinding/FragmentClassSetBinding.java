/*
 * Gives typed access to the twelve required child views of the fragment_class_set layout, among
 * them a join switch, several labels and two divider views. inflate creates the tree from the
 * layout and hands the root to bind, which looks up all twelve children by ID in declaration
 * order. The holder is built only when every lookup succeeds. Otherwise the first missing ID ends
 * the lookups with an exception that names it.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.parentsmeeting.widget.SettingTitleBar;

public final class FragmentClassSetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clMainContent;

  @NonNull
  public final SettingTitleBar stbTitle;

  @NonNull
  public final SwitchCompat swiAllowJoin;

  @NonNull
  public final TextView tvAllowJoin;

  @NonNull
  public final TextView tvAllowJoinHint;

  @NonNull
  public final TextView tvExit;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNameTxt;

  @NonNull
  public final TextView tvSchool;

  @NonNull
  public final TextView tvSchoolTxt;

  /**
   * Typed only as View, so the layout may declare any view class under this ID; bind checks only
   * that the ID is present.
   */
  @NonNull
  public final View vLine;

  @NonNull
  public final View vLine1;

  private FragmentClassSetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clMainContent, @NonNull SettingTitleBar stbTitle,
      @NonNull SwitchCompat swiAllowJoin, @NonNull TextView tvAllowJoin,
      @NonNull TextView tvAllowJoinHint, @NonNull TextView tvExit, @NonNull TextView tvName,
      @NonNull TextView tvNameTxt, @NonNull TextView tvSchool, @NonNull TextView tvSchoolTxt,
      @NonNull View vLine, @NonNull View vLine1) {
    this.rootView = rootView;
    this.clMainContent = clMainContent;
    this.stbTitle = stbTitle;
    this.swiAllowJoin = swiAllowJoin;
    this.tvAllowJoin = tvAllowJoin;
    this.tvAllowJoinHint = tvAllowJoinHint;
    this.tvExit = tvExit;
    this.tvName = tvName;
    this.tvNameTxt = tvNameTxt;
    this.tvSchool = tvSchool;
    this.tvSchoolTxt = tvSchoolTxt;
    this.vLine = vLine;
    this.vLine1 = vLine1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentClassSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentClassSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params here because attachToParent is forced to
    // false; addView below does the attaching, so bind always works on the inflated root itself,
    // not on the parent.
    View root = inflater.inflate(R.layout.fragment_class_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentClassSetBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup so that, on a break, it still names the view that was not
    // found; views after the first missing one are never searched. With tv_exit missing, the five
    // earlier lookups succeed and the message carries the resource name of R.id.tv_exit.
    missingId: {
      id = R.id.cl_main_content;
      ConstraintLayout clMainContent = ViewBindings.findChildViewById(rootView, id);
      if (clMainContent == null) {
        break missingId;
      }

      id = R.id.stb_title;
      SettingTitleBar stbTitle = ViewBindings.findChildViewById(rootView, id);
      if (stbTitle == null) {
        break missingId;
      }

      id = R.id.swi_allow_join;
      SwitchCompat swiAllowJoin = ViewBindings.findChildViewById(rootView, id);
      if (swiAllowJoin == null) {
        break missingId;
      }

      id = R.id.tv_allow_join;
      TextView tvAllowJoin = ViewBindings.findChildViewById(rootView, id);
      if (tvAllowJoin == null) {
        break missingId;
      }

      id = R.id.tv_allow_join_hint;
      TextView tvAllowJoinHint = ViewBindings.findChildViewById(rootView, id);
      if (tvAllowJoinHint == null) {
        break missingId;
      }

      id = R.id.tv_exit;
      TextView tvExit = ViewBindings.findChildViewById(rootView, id);
      if (tvExit == null) {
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

      // Casting rootView assumes the layout's root is a ConstraintLayout; any other root type
      // throws ClassCastException here, after all twelve lookups have passed.
      return new FragmentClassSetBinding((ConstraintLayout) rootView, clMainContent, stbTitle,
          swiAllowJoin, tvAllowJoin, tvAllowJoinHint, tvExit, tvName, tvNameTxt, tvSchool,
          tvSchoolTxt, vLine, vLine1);
    }
    // getResourceName converts the numeric ID into a name of the form package:type/entry, which is
    // appended to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
