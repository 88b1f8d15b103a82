/*
 * Binds the views of the activity_about layout to typed final fields, so callers reach them
 * without their own lookups. Both inflate overloads inflate the layout and pass its root to
 * bind(). bind() looks up each required child id in a fixed order and, at the first one missing,
 * throws a NullPointerException naming that id's resource. A successful bind casts the root to
 * LinearLayout and passes it with every found view to the private constructor, which only stores
 * them.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class ActivityAboutBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot(). bind() casts the given view to
   * LinearLayout, so a root of another type fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public view field is set once by the constructor, which bind() calls only after each
   * lookup succeeded, so none is null on a built binding.
   */
  @NonNull
  public final Button btnAboutPrivacyPolicy;

  /**
   * Typed as plain View, so callers get only View methods unless they cast it themselves.
   */
  @NonNull
  public final View icdeAppTitleMain;

  @NonNull
  public final ImageView ivAboutTopImg;

  @NonNull
  public final LinearLayout llAboutAppEvaluate;

  @NonNull
  public final LinearLayout llAboutEmailReport;

  @NonNull
  public final LinearLayout llAboutNatural;

  @NonNull
  public final LinearLayout llAboutPhoneReport;

  @NonNull
  public final LinearLayout llAboutPublic;

  @NonNull
  public final LinearLayout llAboutTeacher;

  @NonNull
  public final LinearLayout llAppDetail;

  @NonNull
  public final LinearLayout llAppLink;

  @NonNull
  public final LinearLayout llCheckUpdate;

  @NonNull
  public final LinearLayout llComplainSuggest;

  @NonNull
  public final LinearLayout llLlName;

  @NonNull
  public final LinearLayout llLlmDetail;

  @NonNull
  public final TextView tvAboutCopyright;

  @NonNull
  public final TextView tvAboutPrivacyPolicy;

  @NonNull
  public final TextView tvAboutPrivacyYoungerPolicy;

  @NonNull
  public final TextView tvAboutPublic;

  @NonNull
  public final TextView tvAboutUserPolicy;

  @NonNull
  public final TextView tvAboutVersion;

  @NonNull
  public final TextView tvAppname;

  @NonNull
  public final TextView tvCopyright;

  @NonNull
  public final TextView tvCurrentVersion;

  @NonNull
  public final TextView tvReportEmail;

  @NonNull
  public final TextView tvReportNumber;

  /**
   * Also a plain View, like icdeAppTitleMain, and the last of the 27 child views bind() requires.
   */
  @NonNull
  public final View vCheckUpdateLine;

  /**
   * Private, so bind() is the only way to build an instance, called directly or through inflate().
   * The argument order must match the call at the end of bind().
   */
  private ActivityAboutBinding(@NonNull LinearLayout rootView, @NonNull Button btnAboutPrivacyPolicy,
      @NonNull View icdeAppTitleMain, @NonNull ImageView ivAboutTopImg,
      @NonNull LinearLayout llAboutAppEvaluate, @NonNull LinearLayout llAboutEmailReport,
      @NonNull LinearLayout llAboutNatural, @NonNull LinearLayout llAboutPhoneReport,
      @NonNull LinearLayout llAboutPublic, @NonNull LinearLayout llAboutTeacher,
      @NonNull LinearLayout llAppDetail, @NonNull LinearLayout llAppLink,
      @NonNull LinearLayout llCheckUpdate, @NonNull LinearLayout llComplainSuggest,
      @NonNull LinearLayout llLlName, @NonNull LinearLayout llLlmDetail,
      @NonNull TextView tvAboutCopyright, @NonNull TextView tvAboutPrivacyPolicy,
      @NonNull TextView tvAboutPrivacyYoungerPolicy, @NonNull TextView tvAboutPublic,
      @NonNull TextView tvAboutUserPolicy, @NonNull TextView tvAboutVersion,
      @NonNull TextView tvAppname, @NonNull TextView tvCopyright,
      @NonNull TextView tvCurrentVersion, @NonNull TextView tvReportEmail,
      @NonNull TextView tvReportNumber, @NonNull View vCheckUpdateLine) {
    this.rootView = rootView;
    this.btnAboutPrivacyPolicy = btnAboutPrivacyPolicy;
    this.icdeAppTitleMain = icdeAppTitleMain;
    this.ivAboutTopImg = ivAboutTopImg;
    this.llAboutAppEvaluate = llAboutAppEvaluate;
    this.llAboutEmailReport = llAboutEmailReport;
    this.llAboutNatural = llAboutNatural;
    this.llAboutPhoneReport = llAboutPhoneReport;
    this.llAboutPublic = llAboutPublic;
    this.llAboutTeacher = llAboutTeacher;
    this.llAppDetail = llAppDetail;
    this.llAppLink = llAppLink;
    this.llCheckUpdate = llCheckUpdate;
    this.llComplainSuggest = llComplainSuggest;
    this.llLlName = llLlName;
    this.llLlmDetail = llLlmDetail;
    this.tvAboutCopyright = tvAboutCopyright;
    this.tvAboutPrivacyPolicy = tvAboutPrivacyPolicy;
    this.tvAboutPrivacyYoungerPolicy = tvAboutPrivacyYoungerPolicy;
    this.tvAboutPublic = tvAboutPublic;
    this.tvAboutUserPolicy = tvAboutUserPolicy;
    this.tvAboutVersion = tvAboutVersion;
    this.tvAppname = tvAppname;
    this.tvCopyright = tvCopyright;
    this.tvCurrentVersion = tvCurrentVersion;
    this.tvReportEmail = tvReportEmail;
    this.tvReportNumber = tvReportNumber;
    this.vCheckUpdateLine = vCheckUpdateLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same view that was passed to bind(), typed as LinearLayout.
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attach set to false and added by hand below, so the view passed to
    // bind() is the layout root itself, never the parent. A non-null parent still supplies the
    // root's layout params.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // Holds the resource id of the lookup in progress, so after a break it names the view that was
    // not found.
    int id;
    // Labeled block: any failed lookup breaks out to the error path after it and skips the
    // constructor call.
    missingId: {
      id = R.id.btn_about_privacy_policy;
      // findChildViewById searches the views under rootView for the id and returns null when none
      // matches. A match of the wrong type fails with a ClassCastException at this assignment
      // instead.
      Button btnAboutPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (btnAboutPrivacyPolicy == null) {
        break missingId;
      }

      // Lookups run in this fixed order; when several ids are absent, only the first in this order
      // is reported.
      id = R.id.icde_app_title_main;
      View icdeAppTitleMain = ViewBindings.findChildViewById(rootView, id);
      if (icdeAppTitleMain == null) {
        break missingId;
      }

      id = R.id.iv_about_top_img;
      ImageView ivAboutTopImg = ViewBindings.findChildViewById(rootView, id);
      if (ivAboutTopImg == null) {
        break missingId;
      }

      id = R.id.ll_about_app_evaluate;
      LinearLayout llAboutAppEvaluate = ViewBindings.findChildViewById(rootView, id);
      if (llAboutAppEvaluate == null) {
        break missingId;
      }

      id = R.id.ll_about_email_report;
      LinearLayout llAboutEmailReport = ViewBindings.findChildViewById(rootView, id);
      if (llAboutEmailReport == null) {
        break missingId;
      }

      id = R.id.ll_about_natural;
      LinearLayout llAboutNatural = ViewBindings.findChildViewById(rootView, id);
      if (llAboutNatural == null) {
        break missingId;
      }

      id = R.id.ll_about_phone_report;
      LinearLayout llAboutPhoneReport = ViewBindings.findChildViewById(rootView, id);
      if (llAboutPhoneReport == null) {
        break missingId;
      }

      id = R.id.ll_about_public;
      LinearLayout llAboutPublic = ViewBindings.findChildViewById(rootView, id);
      if (llAboutPublic == null) {
        break missingId;
      }

      id = R.id.ll_about_teacher;
      LinearLayout llAboutTeacher = ViewBindings.findChildViewById(rootView, id);
      if (llAboutTeacher == null) {
        break missingId;
      }

      id = R.id.ll_app_detail;
      LinearLayout llAppDetail = ViewBindings.findChildViewById(rootView, id);
      if (llAppDetail == null) {
        break missingId;
      }

      id = R.id.ll_app_link;
      LinearLayout llAppLink = ViewBindings.findChildViewById(rootView, id);
      if (llAppLink == null) {
        break missingId;
      }

      id = R.id.ll_check_update;
      LinearLayout llCheckUpdate = ViewBindings.findChildViewById(rootView, id);
      if (llCheckUpdate == null) {
        break missingId;
      }

      id = R.id.ll_complain_suggest;
      LinearLayout llComplainSuggest = ViewBindings.findChildViewById(rootView, id);
      if (llComplainSuggest == null) {
        break missingId;
      }

      id = R.id.ll_ll_name;
      LinearLayout llLlName = ViewBindings.findChildViewById(rootView, id);
      if (llLlName == null) {
        break missingId;
      }

      // Each lookup repeats the same pattern: set id first, then search, then break on null, so
      // the error message always matches the failed lookup.
      id = R.id.ll_llm_detail;
      LinearLayout llLlmDetail = ViewBindings.findChildViewById(rootView, id);
      if (llLlmDetail == null) {
        break missingId;
      }

      id = R.id.tv_about_copyright;
      TextView tvAboutCopyright = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutCopyright == null) {
        break missingId;
      }

      id = R.id.tv_about_privacy_policy;
      TextView tvAboutPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.tv_about_privacy_younger_policy;
      TextView tvAboutPrivacyYoungerPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutPrivacyYoungerPolicy == null) {
        break missingId;
      }

      id = R.id.tv_about_public;
      TextView tvAboutPublic = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutPublic == null) {
        break missingId;
      }

      id = R.id.tv_about_user_policy;
      TextView tvAboutUserPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutUserPolicy == null) {
        break missingId;
      }

      id = R.id.tv_about_version;
      TextView tvAboutVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutVersion == null) {
        break missingId;
      }

      id = R.id.tv_appname;
      TextView tvAppname = ViewBindings.findChildViewById(rootView, id);
      if (tvAppname == null) {
        break missingId;
      }

      id = R.id.tv_copyright;
      TextView tvCopyright = ViewBindings.findChildViewById(rootView, id);
      if (tvCopyright == null) {
        break missingId;
      }

      id = R.id.tv_current_version;
      TextView tvCurrentVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentVersion == null) {
        break missingId;
      }

      id = R.id.tv_report_email;
      TextView tvReportEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvReportEmail == null) {
        break missingId;
      }

      id = R.id.tv_report_number;
      TextView tvReportNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvReportNumber == null) {
        break missingId;
      }

      // Last required lookup; getting past it means all 27 child views were found.
      id = R.id.v_check_update_line;
      View vCheckUpdateLine = ViewBindings.findChildViewById(rootView, id);
      if (vCheckUpdateLine == null) {
        break missingId;
      }

      // The root itself is never searched for; it is only cast, and the found views are passed in
      // the constructor's parameter order.
      return new ActivityAboutBinding((LinearLayout) rootView, btnAboutPrivacyPolicy,
          icdeAppTitleMain, ivAboutTopImg, llAboutAppEvaluate, llAboutEmailReport, llAboutNatural,
          llAboutPhoneReport, llAboutPublic, llAboutTeacher, llAppDetail, llAppLink, llCheckUpdate,
          llComplainSuggest, llLlName, llLlmDetail, tvAboutCopyright, tvAboutPrivacyPolicy,
          tvAboutPrivacyYoungerPolicy, tvAboutPublic, tvAboutUserPolicy, tvAboutVersion, tvAppname,
          tvCopyright, tvCurrentVersion, tvReportEmail, tvReportNumber, vCheckUpdateLine);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name, of the form package:id/entry, for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers never receive a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
