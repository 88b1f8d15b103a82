/*
 * Inflates or wraps the homework result screen's layout and keeps typed references to its nine
 * child views under a ConstraintLayout root. Callers get an instance through inflate, which builds
 * the view tree and hands it to bind, or call bind directly on a tree built elsewhere. bind looks
 * up each required id in a fixed order and throws on the first one that is absent. The constructor
 * is private, so every instance comes out of bind with all fields set.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.parentsmeeting.widget.SettingTitleBar;

import org.libpag.PAGView;

/**
 * 作业结果页面ViewBinding
 */
public final class ActivityHomeworkResultBinding implements ViewBinding {
  /**
   * Root of the bound tree; bind casts the supplied view to ConstraintLayout, so a root of any
   * other type fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnBackToList;

  @NonNull
  public final TextView btnContinue;

  @NonNull
  public final ImageView ivIllustration;

  /**
   * Typed only as View, so the layout may use any view class for this id.
   */
  @NonNull
  public final View llButtons;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final PAGView pag;

  @NonNull
  public final SettingTitleBar stbTitle;

  @NonNull
  public final TextView tvSuccessHint;

  @NonNull
  public final TextView tvSuccessTitle;

  private ActivityHomeworkResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnBackToList, @NonNull TextView btnContinue,
      @NonNull ImageView ivIllustration, @NonNull View llButtons, @NonNull LinearLayout llContent,
      @NonNull PAGView pag, @NonNull SettingTitleBar stbTitle, @NonNull TextView tvSuccessHint,
      @NonNull TextView tvSuccessTitle) {
    this.rootView = rootView;
    this.btnBackToList = btnBackToList;
    this.btnContinue = btnContinue;
    this.ivIllustration = ivIllustration;
    this.llButtons = llButtons;
    this.llContent = llContent;
    this.pag = pag;
    this.stbTitle = stbTitle;
    this.tvSuccessHint = tvSuccessHint;
    this.tvSuccessTitle = tvSuccessTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeworkResultBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeworkResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout params are generated from it, but attachment stays
    // false so inflate returns the inflated root rather than the parent. Attaching is done on the
    // next lines, so with attachToParent true the parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_homework_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeworkResultBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this labeled block past the constructor to the error path.
    // id always holds the last id tried, so after a break it names the missing view. Because
    // lookups run in this order, only the first absent view is reported when several are missing.
    missingId: {
      id = R.id.btn_back_to_list;
      TextView btnBackToList = ViewBindings.findChildViewById(rootView, id);
      if (btnBackToList == null) {
        break missingId;
      }

      id = R.id.btn_continue;
      TextView btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.iv_illustration;
      ImageView ivIllustration = ViewBindings.findChildViewById(rootView, id);
      if (ivIllustration == null) {
        break missingId;
      }

      id = R.id.ll_buttons;
      View llButtons = ViewBindings.findChildViewById(rootView, id);
      if (llButtons == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.pag;
      PAGView pag = ViewBindings.findChildViewById(rootView, id);
      if (pag == null) {
        break missingId;
      }

      id = R.id.stb_title;
      SettingTitleBar stbTitle = ViewBindings.findChildViewById(rootView, id);
      if (stbTitle == null) {
        break missingId;
      }

      id = R.id.tv_success_hint;
      TextView tvSuccessHint = ViewBindings.findChildViewById(rootView, id);
      if (tvSuccessHint == null) {
        break missingId;
      }

      id = R.id.tv_success_title;
      TextView tvSuccessTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSuccessTitle == null) {
        break missingId;
      }

      return new ActivityHomeworkResultBinding((ConstraintLayout) rootView, btnBackToList,
          btnContinue, ivIllustration, llButtons, llContent, pag, stbTitle, tvSuccessHint,
          tvSuccessTitle);
    }
    // Converts the numeric id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
