/*
 * Binds the activity_report_export layout, a ConstraintLayout root, to a content frame, a title
 * bar and an export text view. inflate builds the tree and forwards the root to bind. bind looks
 * up the three children in order and stops at the first one absent, reporting its resource name in
 * a NullPointerException.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.parentsmeeting.widget.SettingTitleBar;

public final class ActivityReportExportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flMainContent;

  @NonNull
  public final SettingTitleBar stbTitle;

  /**
   * Plain TextView; no click handling is set on it by this binding.
   */
  @NonNull
  public final TextView tvExport;

  private ActivityReportExportBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flMainContent, @NonNull SettingTitleBar stbTitle,
      @NonNull TextView tvExport) {
    this.rootView = rootView;
    this.flMainContent = flMainContent;
    this.stbTitle = stbTitle;
    this.tvExport = tvExport;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReportExportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReportExportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so bind sees the layout root. With attachToParent true,
    // parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.activity_report_export, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReportExportBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing child can be named in the exception.
    int id;
    missingId: {
      // The lookup order fl_main_content, stb_title, tv_export decides which id is reported when
      // more than one is missing. For example, with the last two absent, stb_title is named.
      id = R.id.fl_main_content;
      FrameLayout flMainContent = ViewBindings.findChildViewById(rootView, id);
      if (flMainContent == null) {
        break missingId;
      }

      id = R.id.stb_title;
      SettingTitleBar stbTitle = ViewBindings.findChildViewById(rootView, id);
      if (stbTitle == null) {
        break missingId;
      }

      id = R.id.tv_export;
      TextView tvExport = ViewBindings.findChildViewById(rootView, id);
      if (tvExport == null) {
        break missingId;
      }

      return new ActivityReportExportBinding((ConstraintLayout) rootView, flMainContent, stbTitle,
          tvExport);
    }
    // Runs only after a break, so id always holds the value set just before the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
