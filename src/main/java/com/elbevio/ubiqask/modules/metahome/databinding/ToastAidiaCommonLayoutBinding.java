/*
 * Binds the toast_aidia_common_layout layout, a RelativeLayout root holding one TextView. bind
 * stores the root both as rootView and as the public field rlCommonMessageRoot, then looks up
 * tv_common_toast. If that id is absent, bind throws a NullPointerException naming it.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

/**
 * A view binding for the toast_aidia_common_layout.xml layout file.
 */
public final class ToastAidiaCommonLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The root view.
   */
  @NonNull
  public final RelativeLayout rlCommonMessageRoot;

  /**
   * The id `tv_common_toast`.
   */
  @NonNull
  public final TextView tvCommonToast;

  private ToastAidiaCommonLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rlCommonMessageRoot, @NonNull TextView tvCommonToast) {
    this.rootView = rootView;
    this.rlCommonMessageRoot = rlCommonMessageRoot;
    this.tvCommonToast = tvCommonToast;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the returned root is in no hierarchy until the caller adds it.
   */
  @NonNull
  public static ToastAidiaCommonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToastAidiaCommonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null whenever attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.toast_aidia_common_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToastAidiaCommonLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast, not searched for, so it never takes the missing-id exit. A root that is
      // not a RelativeLayout throws ClassCastException. id is first set on the next line, which
      // suffices because the only break comes after it.
      RelativeLayout rlCommonMessageRoot = (RelativeLayout) rootView;

      id = R.id.tv_common_toast;
      TextView tvCommonToast = ViewBindings.findChildViewById(rootView, id);
      if (tvCommonToast == null) {
        break missingId;
      }

      return new ToastAidiaCommonLayoutBinding((RelativeLayout) rootView, rlCommonMessageRoot,
          tvCommonToast);
    }
    // Only tv_common_toast can be named here, since it is the sole lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
