/*
 * Binds the include_popup_window_topic_menu layout, a LinearLayout root holding four text views,
 * to typed fields. Inflation goes through the three-argument inflate, which may attach the root to
 * a parent. It then passes through bind, which resolves every text view by ID or throws, naming
 * the first one that is absent.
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

public final class IncludePopupWindowTopicMenuBinding implements ViewBinding {
  /**
   * Set from the view passed to bind after a cast, so the layout root must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView errorTv;

  @NonNull
  public final TextView themeTv;

  @NonNull
  public final TextView ttsSettingsTv;

  @NonNull
  public final TextView voiceTv;

  private IncludePopupWindowTopicMenuBinding(@NonNull LinearLayout rootView,
      @NonNull TextView errorTv, @NonNull TextView themeTv, @NonNull TextView ttsSettingsTv,
      @NonNull TextView voiceTv) {
    this.rootView = rootView;
    this.errorTv = errorTv;
    this.themeTv = themeTv;
    this.ttsSettingsTv = ttsSettingsTv;
    this.voiceTv = voiceTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludePopupWindowTopicMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root gets no container layout parameters and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludePopupWindowTopicMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout parameters derived from the
    // parent without adding it; adding is left to the attachToParent check.
    View root = inflater.inflate(R.layout.include_popup_window_topic_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludePopupWindowTopicMenuBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id first, so after a break id names the missing view; errorTv is checked
    // first and voiceTv last.
    missingId: {
      id = R.id.errorTv;
      TextView errorTv = ViewBindings.findChildViewById(rootView, id);
      if (errorTv == null) {
        break missingId;
      }

      id = R.id.themeTv;
      TextView themeTv = ViewBindings.findChildViewById(rootView, id);
      if (themeTv == null) {
        break missingId;
      }

      id = R.id.ttsSettingsTv;
      TextView ttsSettingsTv = ViewBindings.findChildViewById(rootView, id);
      if (ttsSettingsTv == null) {
        break missingId;
      }

      id = R.id.voiceTv;
      TextView voiceTv = ViewBindings.findChildViewById(rootView, id);
      if (voiceTv == null) {
        break missingId;
      }

      return new IncludePopupWindowTopicMenuBinding((LinearLayout) rootView, errorTv, themeTv,
          ttsSettingsTv, voiceTv);
    }
    // The message carries the resource name rather than the raw integer ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
