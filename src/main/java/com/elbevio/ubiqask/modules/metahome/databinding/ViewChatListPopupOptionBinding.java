/*
 * Gives typed access to the view_chat_list_popup_option layout: a ConstraintLayout root holding
 * two image views, a LinearLayout and seven text views. inflate always produces a detached root
 * and adds it to the parent only when asked, then hands it to bind. bind resolves all ten children
 * by id and requires every one of them to be present. A binding can therefore only be built for a
 * tree where each id exists under a ConstraintLayout root.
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

/**
 * All ten child fields are final and set once in the private constructor, so instances are only
 * obtained through inflate or bind.
 */
public final class ViewChatListPopupOptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icPopDown;

  @NonNull
  public final ImageView icPopUp;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final TextView tvCopy;

  @NonNull
  public final TextView tvHelp;

  @NonNull
  public final TextView tvNohelp;

  @NonNull
  public final TextView tvReport;

  @NonNull
  public final TextView tvShare;

  @NonNull
  public final TextView tvTranslate;

  @NonNull
  public final TextView tvTts;

  private ViewChatListPopupOptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView icPopDown, @NonNull ImageView icPopUp, @NonNull LinearLayout llContent,
      @NonNull TextView tvCopy, @NonNull TextView tvHelp, @NonNull TextView tvNohelp,
      @NonNull TextView tvReport, @NonNull TextView tvShare, @NonNull TextView tvTranslate,
      @NonNull TextView tvTts) {
    this.rootView = rootView;
    this.icPopDown = icPopDown;
    this.icPopUp = icPopUp;
    this.llContent = llContent;
    this.tvCopy = tvCopy;
    this.tvHelp = tvHelp;
    this.tvNohelp = tvNohelp;
    this.tvReport = tvReport;
    this.tvShare = tvShare;
    this.tvTranslate = tvTranslate;
    this.tvTts = tvTts;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChatListPopupOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChatListPopupOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout root rather than the
    // parent, which bind requires because it casts that view to ConstraintLayout.
    View root = inflater.inflate(R.layout.view_chat_list_popup_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewChatListPopupOptionBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id before searching, and the first null jumps straight to the throw. The
    // order therefore decides which id is reported: if ic_pop_down and tv_tts are both absent,
    // only ic_pop_down is named, and tv_tts is never searched.
    missingId: {
      id = R.id.ic_pop_down;
      ImageView icPopDown = ViewBindings.findChildViewById(rootView, id);
      if (icPopDown == null) {
        break missingId;
      }

      id = R.id.ic_pop_up;
      ImageView icPopUp = ViewBindings.findChildViewById(rootView, id);
      if (icPopUp == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.tv_copy;
      TextView tvCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvCopy == null) {
        break missingId;
      }

      id = R.id.tv_help;
      TextView tvHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvHelp == null) {
        break missingId;
      }

      id = R.id.tv_nohelp;
      TextView tvNohelp = ViewBindings.findChildViewById(rootView, id);
      if (tvNohelp == null) {
        break missingId;
      }

      id = R.id.tv_report;
      TextView tvReport = ViewBindings.findChildViewById(rootView, id);
      if (tvReport == null) {
        break missingId;
      }

      id = R.id.tv_share;
      TextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      id = R.id.tv_translate;
      TextView tvTranslate = ViewBindings.findChildViewById(rootView, id);
      if (tvTranslate == null) {
        break missingId;
      }

      id = R.id.tv_tts;
      TextView tvTts = ViewBindings.findChildViewById(rootView, id);
      if (tvTts == null) {
        break missingId;
      }

      // Arguments are passed positionally, so their order must match the constructor's parameter
      // list exactly. Swapping two of the TextView arguments would still compile but would wire
      // the wrong views to the fields.
      return new ViewChatListPopupOptionBinding((ConstraintLayout) rootView, icPopDown, icPopUp,
          llContent, tvCopy, tvHelp, tvNohelp, tvReport, tvShare, tvTranslate, tvTts);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
