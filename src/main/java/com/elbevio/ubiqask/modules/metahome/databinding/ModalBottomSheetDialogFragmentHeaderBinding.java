/*
 * Binds modal_bottom_sheet_dialog_fragment_header, a layout made of one TextView that serves both
 * as the root and as the text1 field. The inflate overloads create it, and bind wraps it directly
 * with no child searches.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elbevio.ubiqask.modules.metahome.R;

public final class ModalBottomSheetDialogFragmentHeaderBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text1;

  private ModalBottomSheetDialogFragmentHeaderBinding(@NonNull TextView rootView,
      @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ModalBottomSheetDialogFragmentHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModalBottomSheetDialogFragmentHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by the addView below rather than by the inflater, so asking to
    // attach with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.modal_bottom_sheet_dialog_fragment_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModalBottomSheetDialogFragmentHeaderBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No id lookup is needed because text1 is the root, and the cast throws ClassCastException if
    // that root is not a TextView.
    TextView text1 = (TextView) rootView;

    return new ModalBottomSheetDialogFragmentHeaderBinding((TextView) rootView, text1);
  }
}
