/*
 * Builds or wraps the dialog_time_filter layout and holds three of its views: a DataPickerWheel
 * date picker, a close ImageView and a plain top View. The inflate overloads both end in bind,
 * which resolves the views in order and fails fast on the first one missing. The ConstraintLayout
 * root stays private and is reached through getRoot.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.main.home.homework.widget.DataPickerWheel;
import com.elbevio.ubiqask.modules.metahome.R;

public final class DialogTimeFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DataPickerWheel datePicker;

  @NonNull
  public final ImageView ivTimeFilterClose;

  @NonNull
  public final View viewLineTop;

  private DialogTimeFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull DataPickerWheel datePicker, @NonNull ImageView ivTimeFilterClose,
      @NonNull View viewLineTop) {
    this.rootView = rootView;
    this.datePicker = datePicker;
    this.ivTimeFilterClose = ivTimeFilterClose;
    this.viewLineTop = viewLineTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTimeFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attach means the returned root has no parent, and the caller must add
    // getRoot to a container or dialog itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTimeFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_time_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTimeFilterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Only the first missing id is reported: if datePicker and ivTimeFilterClose are both
      // absent, the message names datePicker, because the search stops there.
      id = R.id.datePicker;
      DataPickerWheel datePicker = ViewBindings.findChildViewById(rootView, id);
      if (datePicker == null) {
        break missingId;
      }

      id = R.id.ivTimeFilterClose;
      ImageView ivTimeFilterClose = ViewBindings.findChildViewById(rootView, id);
      if (ivTimeFilterClose == null) {
        break missingId;
      }

      id = R.id.viewLineTop;
      View viewLineTop = ViewBindings.findChildViewById(rootView, id);
      if (viewLineTop == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, for example a
      // view inflated from some other layout.
      return new DialogTimeFilterBinding((ConstraintLayout) rootView, datePicker,
          ivTimeFilterClose, viewLineTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
