/*
 * Binds item_popup_copy_report_view, a LinearLayout root holding two TextViews, tv_copy and
 * tv_report. inflate creates the tree and passes the root to bind, which finds tv_copy and then
 * tv_report and builds the binding. If either lookup fails, bind throws a NullPointerException
 * naming the first ID that could not be found.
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

public final class ItemPopupCopyReportViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCopy;

  @NonNull
  public final TextView tvReport;

  private ItemPopupCopyReportViewBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCopy,
      @NonNull TextView tvReport) {
    this.rootView = rootView;
    this.tvCopy = tvCopy;
    this.tvReport = tvReport;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPopupCopyReportViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPopupCopyReportViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_popup_copy_report_view, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPopupCopyReportViewBinding bind(@NonNull View rootView) {
    // Each failing branch resolves the missing ID's name before breaking, so missingId is
    // definitely assigned when control reaches the throw after the block.
    String missingId;
    // missing resource IDs will throw NullPointerException below
    missingId:
    {
      int tv_copy = R.id.tv_copy;
      TextView tvCopy = ViewBindings.findChildViewById(rootView, R.id.tv_copy);
      if (tvCopy == null) {
        missingId = rootView.getResources().getResourceName(tv_copy);
        break missingId;
      }
      int tv_report = R.id.tv_report;
      // This is searched only if tv_copy was found; with both views absent, the message reports
      // tv_copy.
      TextView tvReport = ViewBindings.findChildViewById(rootView, R.id.tv_report);
      if (tvReport == null) {
        missingId = rootView.getResources().getResourceName(tv_report);
        break missingId;
      }

      // This cast throws ClassCastException if the root of the layout is not a LinearLayout.
      return new ItemPopupCopyReportViewBinding((LinearLayout) rootView, tvCopy, tvReport);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
