/*
 * Binds the toast_duplicate_image layout, a LinearLayout root holding an ImageView noticeIv and a
 * TextView noticeTv. Either inflate overload inflates the layout and calls bind on the result.
 * bind resolves both ids in order and throws a NullPointerException naming the first one absent.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

/**
 * A view binding for the toast_duplicate_image.xml layout file.
 */
public final class ToastDuplicateImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The id `noticeIv`.
   */
  @NonNull
  public final ImageView noticeIv;

  /**
   * The id `noticeTv`.
   */
  @NonNull
  public final TextView noticeTv;

  private ToastDuplicateImageBinding(@NonNull LinearLayout rootView, @NonNull ImageView noticeIv,
      @NonNull TextView noticeTv) {
    this.rootView = rootView;
    this.noticeIv = noticeIv;
    this.noticeTv = noticeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root is returned unattached and without parent-derived layout
   * params.
   */
  @NonNull
  public static ToastDuplicateImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToastDuplicateImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true calls addView on parent, so parent must then be non-null.
    View root = inflater.inflate(R.layout.toast_duplicate_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToastDuplicateImageBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each lookup makes a break report the missing view. With noticeIv missing,
    // noticeTv is never looked up.
    missingId: {
      id = R.id.noticeIv;
      ImageView noticeIv = ViewBindings.findChildViewById(rootView, id);
      if (noticeIv == null) {
        break missingId;
      }

      id = R.id.noticeTv;
      TextView noticeTv = ViewBindings.findChildViewById(rootView, id);
      if (noticeTv == null) {
        break missingId;
      }

      // Requires the bound view to be a LinearLayout, and throws ClassCastException otherwise.
      return new ToastDuplicateImageBinding((LinearLayout) rootView, noticeIv, noticeTv);
    }
    // The thrown message ends with the full resource name of the missing id, for example one
    // ending in id/noticeTv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
