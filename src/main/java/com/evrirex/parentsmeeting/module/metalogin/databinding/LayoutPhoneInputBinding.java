/*
 * Binds the layout_phone_input row, a LinearLayout with a spinner LinearLayout, a spinner TextView
 * with its arrow ImageView, a phone entry field and a delete icon, to typed fields. Inflating
 * passes the root to bind, which finds the five children by id in alphabetical order of their
 * names and throws naming the first one it cannot find, so a returned binding always has every
 * field set.
 */
package com.evrirex.parentsmeeting.module.metalogin.databinding;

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

import com.evrirex.parentsmeeting.module.metalogin.R;
import com.evrirex.parentsmeeting.module.metalogin.widget.AutoBlobEditText;

public final class LayoutPhoneInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A LinearLayout found among the root's descendants, so it is a different view from the root
   * returned by getRoot even though both are LinearLayouts.
   */
  @NonNull
  public final LinearLayout llPhoneSpinner;

  @NonNull
  public final ImageView phoneInputDelete;

  @NonNull
  public final AutoBlobEditText phoneInputEditText;

  @NonNull
  public final TextView phoneInputSpinner;

  @NonNull
  public final ImageView phoneInputSpinnerArrow;

  private LayoutPhoneInputBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llPhoneSpinner, @NonNull ImageView phoneInputDelete,
      @NonNull AutoBlobEditText phoneInputEditText, @NonNull TextView phoneInputSpinner,
      @NonNull ImageView phoneInputSpinnerArrow) {
    this.rootView = rootView;
    this.llPhoneSpinner = llPhoneSpinner;
    this.phoneInputDelete = phoneInputDelete;
    this.phoneInputEditText = phoneInputEditText;
    this.phoneInputSpinner = phoneInputSpinner;
    this.phoneInputSpinnerArrow = phoneInputSpinnerArrow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPhoneInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPhoneInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false the inflater returns the layout root, not the parent, which bind needs; addView
    // then attaches it only when asked.
    View root = inflater.inflate(R.layout.layout_phone_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPhoneInputBinding bind(@NonNull View rootView) {
    // The first required child that is missing breaks out and its id is reported.
    int id;
    missingId: {
      id = R.id.ll_phone_spinner;
      LinearLayout llPhoneSpinner = ViewBindings.findChildViewById(rootView, id);
      if (llPhoneSpinner == null) {
        break missingId;
      }

      // Reached only when ll_phone_spinner exists; each check narrows which id the error can
      // report, so a missing delete icon is named even if the entry field is also missing.
      id = R.id.phone_input_delete;
      ImageView phoneInputDelete = ViewBindings.findChildViewById(rootView, id);
      if (phoneInputDelete == null) {
        break missingId;
      }

      id = R.id.phone_input_edit_text;
      AutoBlobEditText phoneInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (phoneInputEditText == null) {
        break missingId;
      }

      id = R.id.phone_input_spinner;
      TextView phoneInputSpinner = ViewBindings.findChildViewById(rootView, id);
      if (phoneInputSpinner == null) {
        break missingId;
      }

      id = R.id.phone_input_spinner_arrow;
      ImageView phoneInputSpinnerArrow = ViewBindings.findChildViewById(rootView, id);
      if (phoneInputSpinnerArrow == null) {
        break missingId;
      }

      // The cast expects a LinearLayout root; any other root type throws ClassCastException here
      // rather than the missing-view error.
      return new LayoutPhoneInputBinding((LinearLayout) rootView, llPhoneSpinner, phoneInputDelete,
          phoneInputEditText, phoneInputSpinner, phoneInputSpinnerArrow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
