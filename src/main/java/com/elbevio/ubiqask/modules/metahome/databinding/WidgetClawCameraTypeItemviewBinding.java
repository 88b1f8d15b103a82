/*
 * Wraps a layout whose views are inflated straight into a caller's parent. The parent becomes the
 * root, and the binding keeps a typed reference to its camera-type text view. inflate adds the
 * layout's views to the parent and hands the parent to bind. bind looks up tvCameraType among the
 * parent's children and throws a NullPointerException naming the id when that view is absent.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class WidgetClawCameraTypeItemviewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvCameraType;

  private WidgetClawCameraTypeItemviewBinding(@NonNull View rootView,
      @NonNull TextView tvCameraType) {
    this.rootView = rootView;
    this.tvCameraType = tvCameraType;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetClawCameraTypeItemviewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check gives a named NullPointerException before inflation, since without a
    // parent there is nothing to inflate into or bind to.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This two-argument inflate attaches the inflated views to parent, so the parent, not a new
    // view, becomes the binding's root.
    inflater.inflate(R.layout.widget_claw_camera_type_itemview, parent);
    return bind(parent);
  }

  @NonNull
  public static WidgetClawCameraTypeItemviewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.tvCameraType;
      TextView tvCameraType = ViewBindings.findChildViewById(rootView, id);
      if (tvCameraType == null) {
        break missingId;
      }

      return new WidgetClawCameraTypeItemviewBinding(rootView, tvCameraType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
