/*
 * Binds the qa_activity_browser layout: a ConstraintLayout root holding a WebView, a back
 * ImageView, and an error ConstraintLayout with its own ImageView. inflate creates the tree and
 * passes its root to bind, which resolves the four id-bearing children in order. bind throws a
 * NullPointerException naming the first missing id. The root is exposed twice, through getRoot and
 * through the public field main, and both hold the same object.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

/**
 * A view binding for the qa_activity_browser.xml layout file.
 */
public final class QaActivityBrowserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The id `cl_error`.
   */
  @NonNull
  public final ConstraintLayout clError;

  /**
   * The id `ivBack`.
   */
  @NonNull
  public final ImageView ivBack;

  /**
   * The id `iv_error`.
   */
  @NonNull
  public final ImageView ivError;

  /**
   * The root view.
   */
  @NonNull
  public final ConstraintLayout main;

  /**
   * The id `webview`.
   */
  @NonNull
  public final WebView webview;

  private QaActivityBrowserBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clError, @NonNull ImageView ivBack, @NonNull ImageView ivError,
      @NonNull ConstraintLayout main, @NonNull WebView webview) {
    this.rootView = rootView;
    this.clError = clError;
    this.ivBack = ivBack;
    this.ivError = ivError;
    this.main = main;
    this.webview = webview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached with no parent. The caller attaches getRoot() where needed.
   */
  @NonNull
  public static QaActivityBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QaActivityBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.qa_activity_browser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QaActivityBrowserBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so that a break reports the view that failed. The
    // assignment of main in between leaves id unchanged.
    missingId: {
      id = R.id.cl_error;
      ConstraintLayout clError = ViewBindings.findChildViewById(rootView, id);
      if (clError == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_error;
      ImageView ivError = ViewBindings.findChildViewById(rootView, id);
      if (ivError == null) {
        break missingId;
      }

      // main is the root itself, cast rather than looked up, so it can never trigger the
      // missing-id exit. A root that is not a ConstraintLayout throws ClassCastException here,
      // before webview is searched.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      return new QaActivityBrowserBinding((ConstraintLayout) rootView, clError, ivBack, ivError,
          main, webview);
    }
    // The message includes the full package:id/entry name of the first id not found, such as one
    // ending in id/webview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
