/*
 * Binds the five required child views of the fragment_ai_dia_anaysis layout to final fields.
 * inflate builds the layout and passes its root to bind. bind finds each child by id in turn and
 * throws a NullPointerException naming the first id it cannot find. Only when all five are found
 * does it call the private constructor.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class FragmentAiDiaAnaysisBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ConstraintLayout clTrainingProgressTitle;

  @NonNull
  public final ImageView ivBack;

  /**
   * Typed as TextView even though its id and name start with iv.
   */
  @NonNull
  public final TextView ivTestTitle;

  @NonNull
  public final WebView webview;

  private FragmentAiDiaAnaysisBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull ConstraintLayout clTrainingProgressTitle,
      @NonNull ImageView ivBack, @NonNull TextView ivTestTitle, @NonNull WebView webview) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.clTrainingProgressTitle = clTrainingProgressTitle;
    this.ivBack = ivBack;
    this.ivTestTitle = ivTestTitle;
    this.webview = webview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAiDiaAnaysisBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAiDiaAnaysisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so the inflater returns the layout root rather than parent;
    // addView below attaches it only when asked.
    View root = inflater.inflate(R.layout.fragment_ai_dia_anaysis, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAiDiaAnaysisBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id, which is then reported.
    int id;
    // The order of lookups decides which id is reported. With both ivBack and webview absent,
    // ivBack is named because it is checked earlier.
    missingId: {
      id = R.id.cl_content;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      // Ids in this layout mix snake_case and camelCase, so each R.id reference must match the id
      // exactly as written in the layout.
      id = R.id.cl_training_progress_title;
      ConstraintLayout clTrainingProgressTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTrainingProgressTitle == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivTestTitle;
      TextView ivTestTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivTestTitle == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // rootView itself is cast, not searched, so a root of another type ends in
      // ClassCastException instead of the NullPointerException below.
      return new FragmentAiDiaAnaysisBinding((ConstraintLayout) rootView, clContent,
          clTrainingProgressTitle, ivBack, ivTestTitle, webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
