/*
 * Holds typed references to a back image, a top view and a WebView from the
 * fragment_claw_card_inner_page layout. inflate builds the layout and defers to bind, which looks
 * up each ID in order and throws naming the first one missing. A returned holder therefore always
 * has all three views.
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

public final class FragmentClawCardInnerPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  /**
   * Declared as a plain View, so bind requires only that some view carries this ID, whatever its
   * class.
   */
  @NonNull
  public final View topView;

  @NonNull
  public final WebView webview;

  private FragmentClawCardInnerPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBack, @NonNull View topView, @NonNull WebView webview) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.topView = topView;
    this.webview = webview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentClawCardInnerPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentClawCardInnerPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets the parent's layout params apply while keeping the inflated
    // root as the value bind receives.
    View root = inflater.inflate(R.layout.fragment_claw_card_inner_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentClawCardInnerPageBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so the break leaves it at the missing view's ID for the
    // message.
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.topView;
      View topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      return new FragmentClawCardInnerPageBinding((ConstraintLayout) rootView, ivBack, topView,
          webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
