/*
 * Binds the grade-section header layout: inflate builds it, and bind finds its one label by id and
 * requires a FrameLayout root, throwing when the label is absent.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

/**
 * Holds the views of claw_item_grade_section, the label over a group of grades.
 */
public final class ClawItemGradeSectionBinding implements ViewBinding {
  /**
   * The FrameLayout root handed back by getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvSectionLabel;

  private ClawItemGradeSectionBinding(@NonNull FrameLayout rootView, @NonNull TextView tvSectionLabel) {
    this.rootView = rootView;
    this.tvSectionLabel = tvSectionLabel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClawItemGradeSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClawItemGradeSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind gets the header root; attaching, when asked for, is done
    // afterwards.
    View root = inflater.inflate(R.layout.claw_item_grade_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClawItemGradeSectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_section_label;
      TextView tvSectionLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvSectionLabel == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout root is not a FrameLayout.
      return new ClawItemGradeSectionBinding((FrameLayout) rootView, tvSectionLabel);
    }
    // Only reached when tv_section_label is absent, so the message always names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
