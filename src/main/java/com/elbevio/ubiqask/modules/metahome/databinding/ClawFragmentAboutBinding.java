/*
 * Holds typed references to the views of the claw_fragment_about layout, so screen code can reach
 * them without repeated lookups. A caller either inflates the layout through one of the two
 * inflate methods, which both end in bind, or passes an already inflated tree straight to bind.
 * bind looks up all twenty-two required child ids in a fixed order. It builds the instance only
 * when every one is found, and otherwise throws, naming the first id that is absent. Once built,
 * an instance's references never change.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

/**
 * All fields are final and set once in the private constructor, so an instance can only come out
 * of a bind call that found every view.
 */
public final class ClawFragmentAboutBinding implements ViewBinding {
  /**
   * The top of the tree, kept private and handed out through getRoot; bind casts the view it
   * receives to ConstraintLayout, so the layout's root must be of that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Guidelines are views in the tree too, so a layout without this guideline fails bind just as a
   * missing text view would.
   */
  @NonNull
  public final Guideline glContentEnd;

  @NonNull
  public final Guideline glContentStart;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivTitle;

  @NonNull
  public final LinearLayout llAppLink;

  @NonNull
  public final LinearLayout llBottomLinks;

  @NonNull
  public final LinearLayout llCheckUpdate;

  @NonNull
  public final LinearLayout llMenuCard;

  @NonNull
  public final LinearLayout llNationalIdentity;

  @NonNull
  public final LinearLayout llPermissionDesc;

  @NonNull
  public final LinearLayout llPersonalInfoList;

  @NonNull
  public final LinearLayout llPrivacyPolicy;

  @NonNull
  public final LinearLayout llThirdPartyList;

  @NonNull
  public final NestedScrollView nsvContent;

  /**
   * Held as the platform Switch; if the layout put another widget type under this id, the
   * assignment in bind would throw ClassCastException rather than return null.
   */
  @NonNull
  public final Switch swPersonalInfoAuth;

  @NonNull
  public final View topView;

  @NonNull
  public final TextView tvChildrenPolicy;

  @NonNull
  public final TextView tvCopyright;

  @NonNull
  public final TextView tvCurrentVersion;

  @NonNull
  public final TextView tvPrivacyPolicyLink;

  @NonNull
  public final TextView tvUserPolicy;

  @NonNull
  public final TextView tvVersionInfo;

  private ClawFragmentAboutBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline glContentEnd, @NonNull Guideline glContentStart, @NonNull ImageView ivClose,
      @NonNull ImageView ivTitle, @NonNull LinearLayout llAppLink,
      @NonNull LinearLayout llBottomLinks, @NonNull LinearLayout llCheckUpdate,
      @NonNull LinearLayout llMenuCard, @NonNull LinearLayout llNationalIdentity,
      @NonNull LinearLayout llPermissionDesc, @NonNull LinearLayout llPersonalInfoList,
      @NonNull LinearLayout llPrivacyPolicy, @NonNull LinearLayout llThirdPartyList,
      @NonNull NestedScrollView nsvContent, @NonNull Switch swPersonalInfoAuth,
      @NonNull View topView, @NonNull TextView tvChildrenPolicy, @NonNull TextView tvCopyright,
      @NonNull TextView tvCurrentVersion, @NonNull TextView tvPrivacyPolicyLink,
      @NonNull TextView tvUserPolicy, @NonNull TextView tvVersionInfo) {
    this.rootView = rootView;
    this.glContentEnd = glContentEnd;
    this.glContentStart = glContentStart;
    this.ivClose = ivClose;
    this.ivTitle = ivTitle;
    this.llAppLink = llAppLink;
    this.llBottomLinks = llBottomLinks;
    this.llCheckUpdate = llCheckUpdate;
    this.llMenuCard = llMenuCard;
    this.llNationalIdentity = llNationalIdentity;
    this.llPermissionDesc = llPermissionDesc;
    this.llPersonalInfoList = llPersonalInfoList;
    this.llPrivacyPolicy = llPrivacyPolicy;
    this.llThirdPartyList = llThirdPartyList;
    this.nsvContent = nsvContent;
    this.swPersonalInfoAuth = swPersonalInfoAuth;
    this.topView = topView;
    this.tvChildrenPolicy = tvChildrenPolicy;
    this.tvCopyright = tvCopyright;
    this.tvCurrentVersion = tvCurrentVersion;
    this.tvPrivacyPolicyLink = tvPrivacyPolicyLink;
    this.tvUserPolicy = tvUserPolicy;
    this.tvVersionInfo = tvVersionInfo;
  }

  /**
   * Returns the same view that was passed to bind; adding it to a container is up to the caller
   * unless inflate already attached it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout params from the XML are not resolved against any
   * container and nothing is attached.
   */
  @NonNull
  public static ClawFragmentAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater always gets false for attaching, so the parent only supplies layout params and
   * attaching is done through addView. bind then runs on the root either way. When attachToParent
   * is true the parent is dereferenced, so a caller must pass a non-null parent in that case.
   */
  @NonNull
  public static ClawFragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.claw_fragment_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree whose ids match this layout, including one inflated elsewhere; each id
   * is searched for among rootView's descendants.
   */
  @NonNull
  public static ClawFragmentAboutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step stores the id before searching, so when a search returns null and the block is
    // left, id still names the view that failed. For example, if gl_content_end, gl_content_start
    // and iv_close are found but iv_title is not, the block exits with id = R.id.iv_title and the
    // later eighteen lookups are skipped.
    missingId: {
      id = R.id.gl_content_end;
      Guideline glContentEnd = ViewBindings.findChildViewById(rootView, id);
      if (glContentEnd == null) {
        break missingId;
      }

      id = R.id.gl_content_start;
      Guideline glContentStart = ViewBindings.findChildViewById(rootView, id);
      if (glContentStart == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_title;
      ImageView ivTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivTitle == null) {
        break missingId;
      }

      id = R.id.ll_app_link;
      LinearLayout llAppLink = ViewBindings.findChildViewById(rootView, id);
      if (llAppLink == null) {
        break missingId;
      }

      id = R.id.ll_bottom_links;
      LinearLayout llBottomLinks = ViewBindings.findChildViewById(rootView, id);
      if (llBottomLinks == null) {
        break missingId;
      }

      id = R.id.ll_check_update;
      LinearLayout llCheckUpdate = ViewBindings.findChildViewById(rootView, id);
      if (llCheckUpdate == null) {
        break missingId;
      }

      id = R.id.ll_menu_card;
      LinearLayout llMenuCard = ViewBindings.findChildViewById(rootView, id);
      if (llMenuCard == null) {
        break missingId;
      }

      id = R.id.ll_national_identity;
      LinearLayout llNationalIdentity = ViewBindings.findChildViewById(rootView, id);
      if (llNationalIdentity == null) {
        break missingId;
      }

      id = R.id.ll_permission_desc;
      LinearLayout llPermissionDesc = ViewBindings.findChildViewById(rootView, id);
      if (llPermissionDesc == null) {
        break missingId;
      }

      id = R.id.ll_personal_info_list;
      LinearLayout llPersonalInfoList = ViewBindings.findChildViewById(rootView, id);
      if (llPersonalInfoList == null) {
        break missingId;
      }

      id = R.id.ll_privacy_policy;
      LinearLayout llPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (llPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.ll_third_party_list;
      LinearLayout llThirdPartyList = ViewBindings.findChildViewById(rootView, id);
      if (llThirdPartyList == null) {
        break missingId;
      }

      id = R.id.nsv_content;
      NestedScrollView nsvContent = ViewBindings.findChildViewById(rootView, id);
      if (nsvContent == null) {
        break missingId;
      }

      id = R.id.sw_personal_info_auth;
      Switch swPersonalInfoAuth = ViewBindings.findChildViewById(rootView, id);
      if (swPersonalInfoAuth == null) {
        break missingId;
      }

      id = R.id.topView;
      View topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.tv_children_policy;
      TextView tvChildrenPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvChildrenPolicy == null) {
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

      id = R.id.tv_privacy_policy_link;
      TextView tvPrivacyPolicyLink = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyPolicyLink == null) {
        break missingId;
      }

      id = R.id.tv_user_policy;
      TextView tvUserPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvUserPolicy == null) {
        break missingId;
      }

      id = R.id.tv_version_info;
      TextView tvVersionInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionInfo == null) {
        break missingId;
      }

      // Reached only when all twenty-two lookups succeeded; the cast still throws
      // ClassCastException if the root itself is not a ConstraintLayout.
      return new ClawFragmentAboutBinding((ConstraintLayout) rootView, glContentEnd,
          glContentStart, ivClose, ivTitle, llAppLink, llBottomLinks, llCheckUpdate, llMenuCard,
          llNationalIdentity, llPermissionDesc, llPersonalInfoList, llPrivacyPolicy,
          llThirdPartyList, nsvContent, swPersonalInfoAuth, topView, tvChildrenPolicy, tvCopyright,
          tvCurrentVersion, tvPrivacyPolicyLink, tvUserPolicy, tvVersionInfo);
    }
    // Turns the numeric id into its resource name, in the package:type/entry form, so the
    // exception message names the missing view rather than printing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
