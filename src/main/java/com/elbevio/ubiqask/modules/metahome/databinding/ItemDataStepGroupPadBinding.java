/*
 * Binds the item_data_step_group_pad layout, exposing llRoot, tvName and viewDivider under the
 * same names and types as the step group binding while inflating a separate resource. Both inflate
 * paths finish in bind, which checks each ID in field order and throws on the first one it cannot
 * find. The root itself must be a LinearLayout.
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

public final class ItemDataStepGroupPadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final View viewDivider;

  /**
   * The constructor is only reachable from bind, which passes it views already confirmed non-null,
   * so each public field is set exactly once and never reassigned.
   */
  private ItemDataStepGroupPadBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llRoot,
      @NonNull TextView tvName, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.llRoot = llRoot;
    this.tvName = tvName;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDataStepGroupPadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDataStepGroupPadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The resource is inflated unattached. With attachToParent true, parent must be non-null
    // because addView below is called on it.
    View root = inflater.inflate(R.layout.item_data_step_group_pad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDataStepGroupPadBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Storing each ID before its lookup means the shared throw below reports exactly the view
      // that failed. For example, a layout lacking view_divider yields its resource name in the
      // message.
      id = R.id.ll_root;
      LinearLayout llRoot = ViewBindings.findChildViewById(rootView, id);
      if (llRoot == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // The cast to LinearLayout is unchecked, so another root type fails here with
      // ClassCastException rather than the missing-view message.
      return new ItemDataStepGroupPadBinding((LinearLayout) rootView, llRoot, tvName, viewDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
