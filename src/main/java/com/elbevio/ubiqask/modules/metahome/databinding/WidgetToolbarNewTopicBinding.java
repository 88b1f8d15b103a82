/*
 * Binds a toolbar whose back, menu, multiple-solutions and share controls are inflated directly
 * into a parent the caller supplies. inflate requires that parent, adds the layout's content to it
 * and binds against the parent, so getRoot is the parent the caller passed. bind checks the four
 * controls in a fixed order and throws with the first missing one's resource name; back is held as
 * a plain View, the other three as ImageViews.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class WidgetToolbarNewTopicBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Typed as View, so callers can use only View methods on it without a cast.
   */
  @NonNull
  public final View backTv;

  @NonNull
  public final ImageView menuIv;

  @NonNull
  public final ImageView multiSolutionsIv;

  @NonNull
  public final ImageView shareIv;

  private WidgetToolbarNewTopicBinding(@NonNull View rootView, @NonNull View backTv,
      @NonNull ImageView menuIv, @NonNull ImageView multiSolutionsIv, @NonNull ImageView shareIv) {
    this.rootView = rootView;
    this.backTv = backTv;
    this.menuIv = menuIv;
    this.multiSolutionsIv = multiSolutionsIv;
    this.shareIv = shareIv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetToolbarNewTopicBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent becomes the root, so a null parent is rejected up front.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, so the controls end up as descendants of
    // parent, which is what bind searches.
    inflater.inflate(R.layout.widget_toolbar_new_topic, parent);
    return bind(parent);
  }

  @NonNull
  public static WidgetToolbarNewTopicBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.backTv;
      View backTv = ViewBindings.findChildViewById(rootView, id);
      if (backTv == null) {
        break missingId;
      }

      id = R.id.menuIv;
      ImageView menuIv = ViewBindings.findChildViewById(rootView, id);
      if (menuIv == null) {
        break missingId;
      }

      id = R.id.multiSolutionsIv;
      ImageView multiSolutionsIv = ViewBindings.findChildViewById(rootView, id);
      if (multiSolutionsIv == null) {
        break missingId;
      }

      id = R.id.shareIv;
      ImageView shareIv = ViewBindings.findChildViewById(rootView, id);
      if (shareIv == null) {
        break missingId;
      }

      return new WidgetToolbarNewTopicBinding(rootView, backTv, menuIv, multiSolutionsIv, shareIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
