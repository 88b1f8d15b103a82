/*
 * Gives typed access to the seventeen required views of the invitation code form: containers, an
 * EditText for the code, school and class labels, a warning text, a next button, a title bar and
 * two plain line views. inflate creates the tree and passes it to bind. bind finds each child by
 * id in declaration order and stops at the first one that is absent. Only when all are present
 * does it build an instance through the private constructor, so callers never see a partly filled
 * binding. getRoot returns the ConstraintLayout root.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.parentsmeeting.widget.SettingTitleBar;

public final class FragmentInputCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final ConstraintLayout clInvitationCode;

  @NonNull
  public final ConstraintLayout clMainContent;

  @NonNull
  public final ConstraintLayout clSchoolInfo;

  @NonNull
  public final EditText etInvitationCode;

  /**
   * A ConstraintLayout Group is itself a view that controls the visibility of the views it
   * references, so it has an id and is required here like any visible child.
   */
  @NonNull
  public final Group groupClass;

  @NonNull
  public final ImageView ivBgInvitationCode;

  @NonNull
  public final SettingTitleBar stbTitle;

  @NonNull
  public final TextView tvClass;

  @NonNull
  public final TextView tvClassTxt;

  @NonNull
  public final TextView tvJumpInvitation;

  /**
   * Typed as plain View, so any view class with this id is accepted; callers get only the View API
   * on it.
   */
  @NonNull
  public final View tvJumpInvitationLine;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvRedWarn;

  @NonNull
  public final TextView tvSchool;

  @NonNull
  public final TextView tvSchoolTxt;

  @NonNull
  public final View vLine;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * is present.
   */
  private FragmentInputCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContainer, @NonNull ConstraintLayout clInvitationCode,
      @NonNull ConstraintLayout clMainContent, @NonNull ConstraintLayout clSchoolInfo,
      @NonNull EditText etInvitationCode, @NonNull Group groupClass,
      @NonNull ImageView ivBgInvitationCode, @NonNull SettingTitleBar stbTitle,
      @NonNull TextView tvClass, @NonNull TextView tvClassTxt, @NonNull TextView tvJumpInvitation,
      @NonNull View tvJumpInvitationLine, @NonNull TextView tvNext, @NonNull TextView tvRedWarn,
      @NonNull TextView tvSchool, @NonNull TextView tvSchoolTxt, @NonNull View vLine) {
    this.rootView = rootView;
    this.clContainer = clContainer;
    this.clInvitationCode = clInvitationCode;
    this.clMainContent = clMainContent;
    this.clSchoolInfo = clSchoolInfo;
    this.etInvitationCode = etInvitationCode;
    this.groupClass = groupClass;
    this.ivBgInvitationCode = ivBgInvitationCode;
    this.stbTitle = stbTitle;
    this.tvClass = tvClass;
    this.tvClassTxt = tvClassTxt;
    this.tvJumpInvitation = tvJumpInvitation;
    this.tvJumpInvitationLine = tvJumpInvitationLine;
    this.tvNext = tvNext;
    this.tvRedWarn = tvRedWarn;
    this.tvSchool = tvSchool;
    this.tvSchoolTxt = tvSchoolTxt;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInputCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root has no container layout params until the caller adds
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInputCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; when attachToParent is true the root is added
    // below, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_input_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInputCodeBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes id before its lookup. A null result breaks out of this labelled block with
    // id still pointing at the view that is missing, and the remaining lookups are skipped.
    missingId: {
      id = R.id.cl_container;
      ConstraintLayout clContainer = ViewBindings.findChildViewById(rootView, id);
      if (clContainer == null) {
        break missingId;
      }

      id = R.id.cl_invitation_code;
      ConstraintLayout clInvitationCode = ViewBindings.findChildViewById(rootView, id);
      if (clInvitationCode == null) {
        break missingId;
      }

      id = R.id.cl_main_content;
      ConstraintLayout clMainContent = ViewBindings.findChildViewById(rootView, id);
      if (clMainContent == null) {
        break missingId;
      }

      id = R.id.cl_school_info;
      ConstraintLayout clSchoolInfo = ViewBindings.findChildViewById(rootView, id);
      if (clSchoolInfo == null) {
        break missingId;
      }

      id = R.id.et_invitation_code;
      EditText etInvitationCode = ViewBindings.findChildViewById(rootView, id);
      if (etInvitationCode == null) {
        break missingId;
      }

      id = R.id.group_class;
      // The Group is looked up like a normal child view; if the layout had no group_class, the
      // whole bind would fail here even though the group draws nothing.
      Group groupClass = ViewBindings.findChildViewById(rootView, id);
      if (groupClass == null) {
        break missingId;
      }

      id = R.id.iv_bg_invitation_code;
      ImageView ivBgInvitationCode = ViewBindings.findChildViewById(rootView, id);
      if (ivBgInvitationCode == null) {
        break missingId;
      }

      id = R.id.stb_title;
      SettingTitleBar stbTitle = ViewBindings.findChildViewById(rootView, id);
      if (stbTitle == null) {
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

      id = R.id.tvJumpInvitation;
      TextView tvJumpInvitation = ViewBindings.findChildViewById(rootView, id);
      if (tvJumpInvitation == null) {
        break missingId;
      }

      id = R.id.tvJumpInvitationLine;
      // Any view class passes this lookup, since the variable is a plain View.
      View tvJumpInvitationLine = ViewBindings.findChildViewById(rootView, id);
      if (tvJumpInvitationLine == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tv_red_warn;
      TextView tvRedWarn = ViewBindings.findChildViewById(rootView, id);
      if (tvRedWarn == null) {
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

      // The root cast requires the layout's top element to be a ConstraintLayout; a root of
      // another type passed to bind fails here with ClassCastException.
      return new FragmentInputCodeBinding((ConstraintLayout) rootView, clContainer,
          clInvitationCode, clMainContent, clSchoolInfo, etInvitationCode, groupClass,
          ivBgInvitationCode, stbTitle, tvClass, tvClassTxt, tvJumpInvitation,
          tvJumpInvitationLine, tvNext, tvRedWarn, tvSchool, tvSchoolTxt, vLine);
    }
    // Example: if tv_red_warn is absent, the thirteen lookups before it pass, id holds
    // R.id.tv_red_warn, and its resource name goes into the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
