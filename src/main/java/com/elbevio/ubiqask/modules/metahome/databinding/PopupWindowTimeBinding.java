/*
 * Wraps the popup_window_time layout, a LinearLayout root with four TextViews: tv30, tv7, tvLast
 * and tvToday. inflate builds the tree from resources and passes it to bind. bind resolves all
 * four ids in that order and constructs the binding only if each one is found.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class PopupWindowTimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Field names follow the layout ids with underscores dropped, so tv_30 becomes tv30 and tv_7
   * becomes tv7.
   */
  @NonNull
  public final TextView tv30;

  @NonNull
  public final TextView tv7;

  @NonNull
  public final TextView tvLast;

  @NonNull
  public final TextView tvToday;

  private PopupWindowTimeBinding(@NonNull LinearLayout rootView, @NonNull TextView tv30,
      @NonNull TextView tv7, @NonNull TextView tvLast, @NonNull TextView tvToday) {
    this.rootView = rootView;
    this.tv30 = tv30;
    this.tv7 = tv7;
    this.tvLast = tvLast;
    this.tvToday = tvToday;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupWindowTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent set to false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupWindowTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // At this step a given parent is used only for layout params; attachment happens below when
    // requested.
    View root = inflater.inflate(R.layout.popup_window_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupWindowTimeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first missing view. If tv_7 is absent, tv_last and tv_today are never
    // searched and id stays R.id.tv_7.
    missingId: {
      id = R.id.tv_30;
      TextView tv30 = ViewBindings.findChildViewById(rootView, id);
      if (tv30 == null) {
        break missingId;
      }

      id = R.id.tv_7;
      TextView tv7 = ViewBindings.findChildViewById(rootView, id);
      if (tv7 == null) {
        break missingId;
      }

      id = R.id.tv_last;
      TextView tvLast = ViewBindings.findChildViewById(rootView, id);
      if (tvLast == null) {
        break missingId;
      }

      id = R.id.tv_today;
      TextView tvToday = ViewBindings.findChildViewById(rootView, id);
      if (tvToday == null) {
        break missingId;
      }

      // The constructor receives the four TextViews in field order, and the cast requires a
      // LinearLayout root.
      return new PopupWindowTimeBinding((LinearLayout) rootView, tv30, tv7, tvLast, tvToday);
    }
    // Builds the error text from the resource name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
