/*
 * Wraps the inflated popupwindow_add_errorlist layout in an object whose final fields point at its
 * RelativeLayout root and four child views, so callers use fields instead of repeated lookups.
 * Both inflate methods end in bind, which looks up every required child by id. bind throws a
 * NullPointerException naming the first id it cannot find.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

/**
 * A view binding for the popupwindow_add_errorlist.xml layout file.
 */
public final class PopupwindowAddErrorlistBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The id `clContext`.
   */
  @NonNull
  public final ConstraintLayout clContext;

  /**
   * The id `llMessageTipsView`.
   */
  @NonNull
  public final LinearLayout llMessageTipsView;

  /**
   * The id `tvMessageTipsView`.
   */
  @NonNull
  public final TextView tvMessageTipsView;

  /**
   * The id `tvToErrBook`.
   */
  @NonNull
  public final TextView tvToErrBook;

  private PopupwindowAddErrorlistBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout clContext, @NonNull LinearLayout llMessageTipsView,
      @NonNull TextView tvMessageTipsView, @NonNull TextView tvToErrBook) {
    this.rootView = rootView;
    this.clContext = clContext;
    this.llMessageTipsView = llMessageTipsView;
    this.tvMessageTipsView = tvMessageTipsView;
    this.tvToErrBook = tvToErrBook;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root comes back detached and its layout_* attributes get no
   * layout params derived from a parent.
   */
  @NonNull
  public static PopupwindowAddErrorlistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupwindowAddErrorlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // while leaving attachment to the explicit addView below. attachToParent true therefore needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.popupwindow_add_errorlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupwindowAddErrorlistBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves id holding the first missing view's
    // id, and later ids are never checked.
    missingId: {
      id = R.id.clContext;
      ConstraintLayout clContext = ViewBindings.findChildViewById(rootView, id);
      if (clContext == null) {
        break missingId;
      }

      id = R.id.llMessageTipsView;
      LinearLayout llMessageTipsView = ViewBindings.findChildViewById(rootView, id);
      if (llMessageTipsView == null) {
        break missingId;
      }

      id = R.id.tvMessageTipsView;
      TextView tvMessageTipsView = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageTipsView == null) {
        break missingId;
      }

      id = R.id.tvToErrBook;
      TextView tvToErrBook = ViewBindings.findChildViewById(rootView, id);
      if (tvToErrBook == null) {
        break missingId;
      }

      // Reached only when all four lookups returned non-null. The cast throws ClassCastException
      // if the bound view is not a RelativeLayout.
      return new PopupwindowAddErrorlistBinding((RelativeLayout) rootView, clContext,
          llMessageTipsView, tvMessageTipsView, tvToErrBook);
    }
    // getResourceName returns a package:type/entry string, so a missing tvToErrBook gives a
    // message such as Missing required view with ID: <package>:id/tvToErrBook.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
