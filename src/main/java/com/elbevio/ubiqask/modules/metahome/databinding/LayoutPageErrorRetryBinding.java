/*
 * Binds the layout_page_error_retry layout, a LinearLayoutCompat that holds two TextViews,
 * tv_load_fail and tv_load_retry. bind first takes the root itself as ctlDataError, then finds
 * tv_load_fail and tv_load_retry in that order. It throws a NullPointerException naming the first
 * id that is missing.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class LayoutPageErrorRetryBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Same object as the root, assigned from the cast in bind rather than from an id lookup, so the
   * layout needs no separate container id.
   */
  @NonNull
  public final LinearLayoutCompat ctlDataError;

  @NonNull
  public final TextView tvLoadFail;

  @NonNull
  public final TextView tvLoadRetry;

  private LayoutPageErrorRetryBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat ctlDataError, @NonNull TextView tvLoadFail,
      @NonNull TextView tvLoadRetry) {
    this.rootView = rootView;
    this.ctlDataError = ctlDataError;
    this.tvLoadFail = tvLoadFail;
    this.tvLoadRetry = tvLoadRetry;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPageErrorRetryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPageErrorRetryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_page_error_retry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPageErrorRetryBinding bind(@NonNull View rootView) {
    // The root view itself is the error container
    LinearLayoutCompat ctlDataError = (LinearLayoutCompat) rootView;

    // ctlDataError is not null-checked because the cast above already throws ClassCastException
    // for a root of the wrong type, before any lookup runs.
    int id;
    missingId: {
      id = R.id.tv_load_fail;
      TextView tvLoadFail = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadFail == null) {
        break missingId;
      }

      id = R.id.tv_load_retry;
      TextView tvLoadRetry = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadRetry == null) {
        break missingId;
      }

      return new LayoutPageErrorRetryBinding((LinearLayoutCompat) rootView, ctlDataError,
          tvLoadFail, tvLoadRetry);
    }
    // Reached only through a break; id holds whichever of the two lookups returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
