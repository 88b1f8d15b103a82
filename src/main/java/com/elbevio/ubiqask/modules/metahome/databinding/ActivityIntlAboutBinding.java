/*
 * Binds the international about screen's layout: a LinearLayout root with twenty-two child views,
 * including rows, labels, a button, a header image and two plain View entries. inflate builds the
 * tree from the layout resource and delegates to bind, and bind can also wrap a tree created
 * elsewhere. bind resolves the ids in the order the fields are declared, stops at the first absent
 * one and throws naming it, so a constructed instance has every field non-null. Each instance
 * holds only references into its own view tree, with no state shared between instances.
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

public final class ActivityIntlAboutBinding implements ViewBinding {
  /**
   * bind casts the given root to LinearLayout, so any other root type fails with a
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAboutPrivacyPolicy;

  /**
   * Declared as View, so the lookup accepts whatever view class carries this id.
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
  public final LinearLayout llCheckUpdate;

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
   * Also a plain View; only its presence under the root is checked.
   */
  @NonNull
  public final View vCheckUpdateLine;

  /**
   * Private, so instances come only from bind after all twenty-two lookups have succeeded.
   */
  private ActivityIntlAboutBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnAboutPrivacyPolicy, @NonNull View icdeAppTitleMain,
      @NonNull ImageView ivAboutTopImg, @NonNull LinearLayout llAboutAppEvaluate,
      @NonNull LinearLayout llAboutEmailReport, @NonNull LinearLayout llAboutNatural,
      @NonNull LinearLayout llAboutPhoneReport, @NonNull LinearLayout llAboutPublic,
      @NonNull LinearLayout llAboutTeacher, @NonNull LinearLayout llCheckUpdate,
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
    this.llCheckUpdate = llCheckUpdate;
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
    // Returns the same view that was passed to bind, now typed as LinearLayout.
    return rootView;
  }

  @NonNull
  public static ActivityIntlAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIntlAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false gives the root layout params generated from the parent,
    // while the call still returns the inflated root instead of the parent.
    View root = inflater.inflate(R.layout.activity_intl_about, parent, false);
    if (attachToParent) {
      // Manual attach after inflation; a null parent with attachToParent true makes this call
      // throw.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIntlAboutBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block to the error path below. id always holds
    // the last id tried, so the exception names the view that could not be found.
    missingId: {
      id = R.id.btn_about_privacy_policy;
      Button btnAboutPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (btnAboutPrivacyPolicy == null) {
        break missingId;
      }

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

      id = R.id.ll_check_update;
      LinearLayout llCheckUpdate = ViewBindings.findChildViewById(rootView, id);
      if (llCheckUpdate == null) {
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

      // For example, if this view is absent, the block breaks here with id still set to
      // tv_about_privacy_younger_policy. The nine later lookups are skipped, and the message
      // carries this id's resource name.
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

      // Final lookup; passing this check is the only way to reach the constructor below.
      id = R.id.v_check_update_line;
      View vCheckUpdateLine = ViewBindings.findChildViewById(rootView, id);
      if (vCheckUpdateLine == null) {
        break missingId;
      }

      // The cast relies on the layout's root being a LinearLayout, which matches the type declared
      // for rootView.
      return new ActivityIntlAboutBinding((LinearLayout) rootView, btnAboutPrivacyPolicy,
          icdeAppTitleMain, ivAboutTopImg, llAboutAppEvaluate, llAboutEmailReport, llAboutNatural,
          llAboutPhoneReport, llAboutPublic, llAboutTeacher, llCheckUpdate, tvAboutCopyright,
          tvAboutPrivacyPolicy, tvAboutPrivacyYoungerPolicy, tvAboutPublic, tvAboutUserPolicy,
          tvAboutVersion, tvAppname, tvCopyright, tvCurrentVersion, tvReportEmail, tvReportNumber,
          vCheckUpdateLine);
    }
    // Converts the numeric id of the first missing view into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
