/*
 * Binds the dialog_camera_loading layout: a RelativeLayout root holding one PAGView found by
 * R.id.pag. Both inflate overloads end in bind, which resolves that child and throws if it is
 * absent, so a returned binding always holds a non-null pag.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

import org.libpag.PAGView;

public final class DialogCameraLoadingBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final PAGView pag;

  private DialogCameraLoadingBinding(RelativeLayout rootView, PAGView pag) {
    this.rootView = rootView;
    this.pag = pag;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static DialogCameraLoadingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogCameraLoadingBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given, so parent only supplies layout
    // params; attaching then happens via addView, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_camera_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogCameraLoadingBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.pag;
      PAGView pag = ViewBindings.findChildViewById(rootView, id);
      if (pag == null) {
        break missingId;
      }

      return new DialogCameraLoadingBinding((RelativeLayout) rootView, pag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
