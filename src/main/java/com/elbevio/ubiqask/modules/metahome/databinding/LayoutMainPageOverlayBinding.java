/*
 * Binds the layout_main_page_overlay layout: a FrameLayout root containing a FrameLayout content
 * area, two ImageViews, a plain View and a WebView. The inflate overloads build the tree and pass
 * its root to bind. bind looks up the five underscore-named IDs in a fixed order and creates the
 * holder only if each is found, otherwise throwing a NullPointerException with the first missing
 * resource name. The root is a FrameLayout here, unlike the ConstraintLayout roots of the
 * knowledge layouts.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class LayoutMainPageOverlayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flOverlayContent;

  @NonNull
  public final ImageView ivBlurBg;

  @NonNull
  public final ImageView ivOverlayClose;

  /**
   * Typed as a plain View, so any view class placed under view_dim satisfies the lookup.
   */
  @NonNull
  public final View viewDim;

  @NonNull
  public final WebView wvOverlay;

  private LayoutMainPageOverlayBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flOverlayContent, @NonNull ImageView ivBlurBg,
      @NonNull ImageView ivOverlayClose, @NonNull View viewDim, @NonNull WebView wvOverlay) {
    this.rootView = rootView;
    this.flOverlayContent = flOverlayContent;
    this.ivBlurBg = ivBlurBg;
    this.ivOverlayClose = ivOverlayClose;
    this.viewDim = viewDim;
    this.wvOverlay = wvOverlay;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMainPageOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment; the caller must add the returned FrameLayout
    // to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMainPageOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the inflater matching layout params, but attachToRoot stays false so that
    // only the addView below attaches the root.
    View root = inflater.inflate(R.layout.layout_main_page_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMainPageOverlayBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is the shared failure exit: id always holds the ID being searched, so a
    // break reports the first absent view. For example, if fl_overlay_content and iv_blur_bg are
    // found but iv_overlay_close is not, the exception names iv_overlay_close and the view_dim and
    // wv_overlay lookups never run.
    missingId: {
      id = R.id.fl_overlay_content;
      FrameLayout flOverlayContent = ViewBindings.findChildViewById(rootView, id);
      if (flOverlayContent == null) {
        break missingId;
      }

      id = R.id.iv_blur_bg;
      ImageView ivBlurBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBlurBg == null) {
        break missingId;
      }

      id = R.id.iv_overlay_close;
      ImageView ivOverlayClose = ViewBindings.findChildViewById(rootView, id);
      if (ivOverlayClose == null) {
        break missingId;
      }

      id = R.id.view_dim;
      View viewDim = ViewBindings.findChildViewById(rootView, id);
      if (viewDim == null) {
        break missingId;
      }

      id = R.id.wv_overlay;
      WebView wvOverlay = ViewBindings.findChildViewById(rootView, id);
      if (wvOverlay == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root; any other root type throws ClassCastException here.
      return new LayoutMainPageOverlayBinding((FrameLayout) rootView, flOverlayContent, ivBlurBg,
          ivOverlayClose, viewDim, wvOverlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
