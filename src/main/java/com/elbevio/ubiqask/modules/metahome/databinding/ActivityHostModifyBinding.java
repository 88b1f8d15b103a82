/*
 * Binds the host-edit screen's layout: a ScrollView root holding one title, text field, fill, save
 * and clear button for each of the Release, Test and Uat suffixes, plus a single clear-all button.
 * Each of these is exposed as a typed final field. inflate builds the tree from the layout
 * resource and passes it to bind, which can also wrap an existing tree. bind resolves the sixteen
 * child ids in order and throws with the name of the first absent one. The private root field and
 * main hold the same ScrollView, because bind reuses the root for main instead of looking it up.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class ActivityHostModifyBinding implements ViewBinding {
  /**
   * Same reference as main; getRoot returns this field.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView btnClearAll;

  @NonNull
  public final TextView btnClearRelease;

  @NonNull
  public final TextView btnClearTest;

  @NonNull
  public final TextView btnClearUat;

  @NonNull
  public final TextView btnFillRelease;

  @NonNull
  public final TextView btnFillTest;

  @NonNull
  public final TextView btnFillUat;

  @NonNull
  public final TextView btnSaveRelease;

  @NonNull
  public final TextView btnSaveTest;

  @NonNull
  public final TextView btnSaveUat;

  @NonNull
  public final EditText etHostRelease;

  @NonNull
  public final EditText etHostTest;

  @NonNull
  public final EditText etHostUat;

  /**
   * Not found by id: bind assigns the root view itself, so this is identical to getRoot().
   */
  @NonNull
  public final ScrollView main;

  @NonNull
  public final TextView tvTitleRelease;

  @NonNull
  public final TextView tvTitleTest;

  @NonNull
  public final TextView tvTitleUat;

  private ActivityHostModifyBinding(@NonNull ScrollView rootView, @NonNull TextView btnClearAll,
      @NonNull TextView btnClearRelease, @NonNull TextView btnClearTest,
      @NonNull TextView btnClearUat, @NonNull TextView btnFillRelease,
      @NonNull TextView btnFillTest, @NonNull TextView btnFillUat,
      @NonNull TextView btnSaveRelease, @NonNull TextView btnSaveTest, @NonNull TextView btnSaveUat,
      @NonNull EditText etHostRelease, @NonNull EditText etHostTest, @NonNull EditText etHostUat,
      @NonNull ScrollView main, @NonNull TextView tvTitleRelease, @NonNull TextView tvTitleTest,
      @NonNull TextView tvTitleUat) {
    this.rootView = rootView;
    this.btnClearAll = btnClearAll;
    this.btnClearRelease = btnClearRelease;
    this.btnClearTest = btnClearTest;
    this.btnClearUat = btnClearUat;
    this.btnFillRelease = btnFillRelease;
    this.btnFillTest = btnFillTest;
    this.btnFillUat = btnFillUat;
    this.btnSaveRelease = btnSaveRelease;
    this.btnSaveTest = btnSaveTest;
    this.btnSaveUat = btnSaveUat;
    this.etHostRelease = etHostRelease;
    this.etHostTest = etHostTest;
    this.etHostUat = etHostUat;
    this.main = main;
    this.tvTitleRelease = tvTitleRelease;
    this.tvTitleTest = tvTitleTest;
    this.tvTitleUat = tvTitleUat;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHostModifyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHostModifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is supplied only so layout params are generated from it. Attaching is left false
    // so the call returns the inflated root, not the parent, and is done manually below. A true
    // attachToParent therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_host_modify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHostModifyBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out of this block to the error path. id keeps the last id tried, so
    // the message names exactly that view. Lookups follow this order, so with several views absent
    // only the earliest one is reported.
    missingId: {
      id = R.id.btn_clear_all;
      TextView btnClearAll = ViewBindings.findChildViewById(rootView, id);
      if (btnClearAll == null) {
        break missingId;
      }

      id = R.id.btn_clear_release;
      TextView btnClearRelease = ViewBindings.findChildViewById(rootView, id);
      if (btnClearRelease == null) {
        break missingId;
      }

      id = R.id.btn_clear_test;
      TextView btnClearTest = ViewBindings.findChildViewById(rootView, id);
      if (btnClearTest == null) {
        break missingId;
      }

      id = R.id.btn_clear_uat;
      TextView btnClearUat = ViewBindings.findChildViewById(rootView, id);
      if (btnClearUat == null) {
        break missingId;
      }

      id = R.id.btn_fill_release;
      TextView btnFillRelease = ViewBindings.findChildViewById(rootView, id);
      if (btnFillRelease == null) {
        break missingId;
      }

      id = R.id.btn_fill_test;
      TextView btnFillTest = ViewBindings.findChildViewById(rootView, id);
      if (btnFillTest == null) {
        break missingId;
      }

      id = R.id.btn_fill_uat;
      TextView btnFillUat = ViewBindings.findChildViewById(rootView, id);
      if (btnFillUat == null) {
        break missingId;
      }

      id = R.id.btn_save_release;
      TextView btnSaveRelease = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveRelease == null) {
        break missingId;
      }

      id = R.id.btn_save_test;
      TextView btnSaveTest = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveTest == null) {
        break missingId;
      }

      id = R.id.btn_save_uat;
      TextView btnSaveUat = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveUat == null) {
        break missingId;
      }

      id = R.id.et_host_release;
      EditText etHostRelease = ViewBindings.findChildViewById(rootView, id);
      if (etHostRelease == null) {
        break missingId;
      }

      id = R.id.et_host_test;
      EditText etHostTest = ViewBindings.findChildViewById(rootView, id);
      if (etHostTest == null) {
        break missingId;
      }

      id = R.id.et_host_uat;
      EditText etHostUat = ViewBindings.findChildViewById(rootView, id);
      if (etHostUat == null) {
        break missingId;
      }

      // The root stands in for main because ViewBindings.findChildViewById searches only below the
      // root and would never match the root itself. A root that is not a ScrollView fails here
      // with a ClassCastException, before the three title lookups run.
      ScrollView main = (ScrollView) rootView;

      id = R.id.tv_title_release;
      TextView tvTitleRelease = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleRelease == null) {
        break missingId;
      }

      id = R.id.tv_title_test;
      TextView tvTitleTest = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleTest == null) {
        break missingId;
      }

      id = R.id.tv_title_uat;
      TextView tvTitleUat = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleUat == null) {
        break missingId;
      }

      // The root is cast again here, so the root field and main receive the same object.
      return new ActivityHostModifyBinding((ScrollView) rootView, btnClearAll, btnClearRelease,
          btnClearTest, btnClearUat, btnFillRelease, btnFillTest, btnFillUat, btnSaveRelease,
          btnSaveTest, btnSaveUat, etHostRelease, etHostTest, etHostUat, main, tvTitleRelease,
          tvTitleTest, tvTitleUat);
    }
    // Reached only through a break; resolves the last tried id to its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
