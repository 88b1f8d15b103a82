/*
 * Binds the activity_setting layout, a RelativeLayout root, to a RecyclerView for the settings
 * list, a title bar, and two text views for logout and the tourist id. inflate builds the tree
 * from the layout resource and passes the root to bind. bind finds each child by id in order and
 * throws, naming the first one missing.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.parentsmeeting.widget.SettingTitleBar;

public final class ActivitySettingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Only the view is bound; no adapter or layout manager is set here, so the list shows nothing
   * until a caller supplies them.
   */
  @NonNull
  public final RecyclerView rvSettingsList;

  @NonNull
  public final SettingTitleBar stbTitle;

  @NonNull
  public final TextView tvItemLogout;

  @NonNull
  public final TextView tvTouristId;

  private ActivitySettingBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView rvSettingsList, @NonNull SettingTitleBar stbTitle,
      @NonNull TextView tvItemLogout, @NonNull TextView tvTouristId) {
    this.rootView = rootView;
    this.rvSettingsList = rvSettingsList;
    this.stbTitle = stbTitle;
    this.tvItemLogout = tvItemLogout;
    this.tvTouristId = tvTouristId;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind gets the layout root. Attachment, if asked for, is done below
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing child can be named in the exception.
    int id;
    missingId: {
      id = R.id.rv_settings_list;
      RecyclerView rvSettingsList = ViewBindings.findChildViewById(rootView, id);
      if (rvSettingsList == null) {
        break missingId;
      }

      id = R.id.stb_title;
      SettingTitleBar stbTitle = ViewBindings.findChildViewById(rootView, id);
      if (stbTitle == null) {
        break missingId;
      }

      id = R.id.tv_item_logout;
      TextView tvItemLogout = ViewBindings.findChildViewById(rootView, id);
      if (tvItemLogout == null) {
        break missingId;
      }

      // The id is tv_touristId exactly as declared in the layout, so renaming it there means
      // changing this line too.
      id = R.id.tv_touristId;
      TextView tvTouristId = ViewBindings.findChildViewById(rootView, id);
      if (tvTouristId == null) {
        break missingId;
      }

      // The cast assumes a RelativeLayout root; another root class fails here with
      // ClassCastException.
      return new ActivitySettingBinding((RelativeLayout) rootView, rvSettingsList, stbTitle,
          tvItemLogout, tvTouristId);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
