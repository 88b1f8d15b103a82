/*
 * Gives typed access to the bottom_menu_layout views: two Buttons looked up by ID, plus the
 * LinearLayout root, exposed both as getRoot and as llBottom. inflate inflates the layout and then
 * calls bind, which builds the binding or throws a NullPointerException naming the first missing
 * button ID.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class BottomMenuLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button callImageview;

  @NonNull
  public final Button ivSpeaker;

  @NonNull
  public final LinearLayout llBottom;

  private BottomMenuLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button callImageview,
      @NonNull Button ivSpeaker, @NonNull LinearLayout llBottom) {
    this.rootView = rootView;
    this.callImageview = callImageview;
    this.ivSpeaker = ivSpeaker;
    this.llBottom = llBottom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomMenuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomMenuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching gives the root layout params while returning the root
    // rather than parent.
    View root = inflater.inflate(R.layout.bottom_menu_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomMenuLayoutBinding bind(@NonNull View rootView) {
    // Look up every required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.call_imageview;
      Button callImageview = ViewBindings.findChildViewById(rootView, id);
      if (callImageview == null) {
        break missingId;
      }

      id = R.id.iv_speaker;
      Button ivSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (ivSpeaker == null) {
        break missingId;
      }

      // llBottom is the root view itself, so it is cast instead of searched for, and a lookup
      // could not be used here. llBottom and getRoot() return the same object.
      LinearLayout llBottom = (LinearLayout) rootView;

      return new BottomMenuLayoutBinding((LinearLayout) rootView, callImageview, ivSpeaker,
          llBottom);
    }
    // Reached only when call_imageview or iv_speaker is missing. id then holds whichever of the
    // two was tried last.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
