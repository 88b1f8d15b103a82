/*
 * Inflates the widget_indicator_filter_layout layout and exposes its ConstraintLayout root plus
 * three TextViews. inflate passes the new root to bind, which finds tv_all, tv_fault and tv_right
 * in that order and builds the binding only if all three exist. It holds references only;
 * selection state among the three texts is left to callers.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class WidgetIndicatorFilterLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Lookup order in bind is tv_all, tv_fault, tv_right, which decides which id is reported when
   * more than one is missing.
   */
  @NonNull
  public final TextView tvAll;

  @NonNull
  public final TextView tvFault;

  @NonNull
  public final TextView tvRight;

  private WidgetIndicatorFilterLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvAll, @NonNull TextView tvFault, @NonNull TextView tvRight) {
    this.rootView = rootView;
    this.tvAll = tvAll;
    this.tvFault = tvFault;
    this.tvRight = tvRight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetIndicatorFilterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetIndicatorFilterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns this layout's root; the addView below attaches it
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.widget_indicator_filter_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetIndicatorFilterLayoutBinding bind(@NonNull View rootView) {
    // Any missing required view jumps out of the block to the error below.
    int id;
    missingId: {
      id = R.id.tv_all;
      TextView tvAll = ViewBindings.findChildViewById(rootView, id);
      if (tvAll == null) {
        break missingId;
      }

      id = R.id.tv_fault;
      TextView tvFault = ViewBindings.findChildViewById(rootView, id);
      if (tvFault == null) {
        break missingId;
      }

      id = R.id.tv_right;
      TextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout.
      return new WidgetIndicatorFilterLayoutBinding((ConstraintLayout) rootView, tvAll, tvFault,
          tvRight);
    }
    // id is the last id tried, e.g. tv_fault when tv_all was found but tv_fault was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
