/*
 * Binds the personalized explanation layout: sixteen child references plus the root. One of them
 * is an included status page, held as its own binding rather than as a raw view. bind looks each
 * child up in a fixed order, stops at the first ID that is absent and throws with its resource
 * name, so a returned binding always has every field set. The included section is bound as soon as
 * it is found, before the remaining lookups run.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.parentsmeeting.widget.SettingTitleBar;

public final class ActivityPersonalizedExplanationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the binding object for the included status page, not the view itself, so the page's
   * inner views are reached through that object.
   */
  @NonNull
  public final BasePageStatusBinding clBaseStatusPage;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ImageView ivExplanationTips;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final RecyclerView rvContentType;

  @NonNull
  public final RecyclerView rvQuestion;

  @NonNull
  public final RecyclerView rvSpeed;

  @NonNull
  public final RecyclerView rvTimber;

  @NonNull
  public final SettingTitleBar stbTitle;

  @NonNull
  public final TextView tvClose;

  @NonNull
  public final TextView tvContentType;

  @NonNull
  public final TextView tvExplainAutomatic;

  @NonNull
  public final TextView tvOpen;

  @NonNull
  public final TextView tvQuestion;

  @NonNull
  public final TextView tvSpeed;

  @NonNull
  public final TextView tvTimber;

  /**
   * Parameter order must match the argument list in bind; because many parameters share a type,
   * swapping two TextView or RecyclerView arguments would still compile but attach views to the
   * wrong fields.
   */
  private ActivityPersonalizedExplanationBinding(@NonNull ConstraintLayout rootView,
      @NonNull BasePageStatusBinding clBaseStatusPage, @NonNull ConstraintLayout clContent,
      @NonNull ImageView ivExplanationTips, @NonNull LinearLayout llContent,
      @NonNull RecyclerView rvContentType, @NonNull RecyclerView rvQuestion,
      @NonNull RecyclerView rvSpeed, @NonNull RecyclerView rvTimber,
      @NonNull SettingTitleBar stbTitle, @NonNull TextView tvClose, @NonNull TextView tvContentType,
      @NonNull TextView tvExplainAutomatic, @NonNull TextView tvOpen, @NonNull TextView tvQuestion,
      @NonNull TextView tvSpeed, @NonNull TextView tvTimber) {
    this.rootView = rootView;
    this.clBaseStatusPage = clBaseStatusPage;
    this.clContent = clContent;
    this.ivExplanationTips = ivExplanationTips;
    this.llContent = llContent;
    this.rvContentType = rvContentType;
    this.rvQuestion = rvQuestion;
    this.rvSpeed = rvSpeed;
    this.rvTimber = rvTimber;
    this.stbTitle = stbTitle;
    this.tvClose = tvClose;
    this.tvContentType = tvContentType;
    this.tvExplainAutomatic = tvExplainAutomatic;
    this.tvOpen = tvOpen;
    this.tvQuestion = tvQuestion;
    this.tvSpeed = tvSpeed;
    this.tvTimber = tvTimber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No-parent overload; the result is detached and sized without parent layout parameters.
   */
  @NonNull
  public static ActivityPersonalizedExplanationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPersonalizedExplanationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns this layout's root and not parent; bind casts and
    // searches that root, and the root joins parent only when attachToParent asks for it.
    View root = inflater.inflate(R.layout.activity_personalized_explanation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPersonalizedExplanationBinding bind(@NonNull View rootView) {
    // Holds whichever ID is being checked, so after a break it identifies the missing view for the
    // error message.
    int id;
    missingId: {
      id = R.id.cl_base_status_page;
      // The include's root is fetched as a plain View and then handed to the nested binding's
      // bind, which supplies the typed wrapper.
      View clBaseStatusPage = ViewBindings.findChildViewById(rootView, id);
      if (clBaseStatusPage == null) {
        break missingId;
      }
      // Bound immediately, so this nested bind runs before the lookups below; if a later view is
      // missing, the exception is still thrown and this result is dropped.
      BasePageStatusBinding binding_clBaseStatusPage = BasePageStatusBinding.bind(clBaseStatusPage);

      id = R.id.cl_content;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.ivExplanationTips;
      ImageView ivExplanationTips = ViewBindings.findChildViewById(rootView, id);
      if (ivExplanationTips == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      // From here on, three of the four RecyclerView lookups differ only by ID, so the ID on each
      // line decides which list ends up in which field.
      id = R.id.rvContentType;
      RecyclerView rvContentType = ViewBindings.findChildViewById(rootView, id);
      if (rvContentType == null) {
        break missingId;
      }

      id = R.id.rvQuestion;
      RecyclerView rvQuestion = ViewBindings.findChildViewById(rootView, id);
      if (rvQuestion == null) {
        break missingId;
      }

      id = R.id.rvSpeed;
      RecyclerView rvSpeed = ViewBindings.findChildViewById(rootView, id);
      if (rvSpeed == null) {
        break missingId;
      }

      id = R.id.rvTimber;
      RecyclerView rvTimber = ViewBindings.findChildViewById(rootView, id);
      if (rvTimber == null) {
        break missingId;
      }

      id = R.id.stb_title;
      SettingTitleBar stbTitle = ViewBindings.findChildViewById(rootView, id);
      if (stbTitle == null) {
        break missingId;
      }

      id = R.id.tvClose;
      TextView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tvContentType;
      TextView tvContentType = ViewBindings.findChildViewById(rootView, id);
      if (tvContentType == null) {
        break missingId;
      }

      id = R.id.tvExplainAutomatic;
      TextView tvExplainAutomatic = ViewBindings.findChildViewById(rootView, id);
      if (tvExplainAutomatic == null) {
        break missingId;
      }

      id = R.id.tvOpen;
      TextView tvOpen = ViewBindings.findChildViewById(rootView, id);
      if (tvOpen == null) {
        break missingId;
      }

      id = R.id.tvQuestion;
      TextView tvQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestion == null) {
        break missingId;
      }

      id = R.id.tvSpeed;
      TextView tvSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed == null) {
        break missingId;
      }

      id = R.id.tvTimber;
      TextView tvTimber = ViewBindings.findChildViewById(rootView, id);
      if (tvTimber == null) {
        break missingId;
      }

      // Argument order mirrors the constructor exactly; the status page is passed as its binding
      // object, which matches the field type.
      return new ActivityPersonalizedExplanationBinding((ConstraintLayout) rootView,
          binding_clBaseStatusPage, clContent, ivExplanationTips, llContent, rvContentType,
          rvQuestion, rvSpeed, rvTimber, stbTitle, tvClose, tvContentType, tvExplainAutomatic,
          tvOpen, tvQuestion, tvSpeed, tvTimber);
    }
    // The name comes from the view's Resources in package:type/entry form; if tvTimber, checked
    // last, were the only view absent, the message would end in id/tvTimber.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
