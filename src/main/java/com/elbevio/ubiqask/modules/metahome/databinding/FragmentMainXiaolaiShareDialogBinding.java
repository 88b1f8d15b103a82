/*
 * Gives typed access to the views of the fragment_main_xiaolai_share_dialog layout. These include
 * a FragmentContainerView slot, a close image, a save text and a RoundCornerRelativeLayout
 * wrapper. Inflation always ends in bind, which casts the root, then resolves five children by id
 * in a fixed order. It returns an instance only when all five are present; otherwise it throws a
 * NullPointerException carrying the resource name of the first missing id.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.luck.picture.lib.widget.RoundCornerRelativeLayout;
import com.elbevio.ubiqask.modules.metahome.R;

public final class FragmentMainXiaolaiShareDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView and getRoot(), because bind passes the cast root for
   * both.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final ConstraintLayout clShareDialog;

  /**
   * Only the container view is held here. Any fragment placed in it is added and removed through a
   * FragmentManager, not through this class.
   */
  @NonNull
  public final FragmentContainerView fragmentSharePreview;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RoundCornerRelativeLayout llFragmentContainer;

  @NonNull
  public final TextView tvSave;

  private FragmentMainXiaolaiShareDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRoot, @NonNull ConstraintLayout clShareDialog,
      @NonNull FragmentContainerView fragmentSharePreview, @NonNull ImageView ivClose,
      @NonNull RoundCornerRelativeLayout llFragmentContainer, @NonNull TextView tvSave) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.clShareDialog = clShareDialog;
    this.fragmentSharePreview = fragmentSharePreview;
    this.ivClose = ivClose;
    this.llFragmentContainer = llFragmentContainer;
    this.tvSave = tvSave;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainXiaolaiShareDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is returned detached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainXiaolaiShareDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens below, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_main_xiaolai_share_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainXiaolaiShareDialogBinding bind(@NonNull View rootView) {
    // Casting first means a non-ConstraintLayout root fails before any child lookup is tried.
    ConstraintLayout rootView0 = (ConstraintLayout) rootView;

    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.cl_share_dialog;
      ConstraintLayout clShareDialog = ViewBindings.findChildViewById(rootView, id);
      if (clShareDialog == null) {
        break missingId;
      }

      id = R.id.fragment_share_preview;
      // findChildViewById is generic, so each result takes the declared type of its local
      // variable. A view of another class under this id throws ClassCastException instead of
      // breaking out to the missing-view report.
      FragmentContainerView fragmentSharePreview = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSharePreview == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_fragment_container;
      // The layout must declare a RoundCornerRelativeLayout, or a subclass, under
      // ll_fragment_container, for the same reason as the lookups above.
      RoundCornerRelativeLayout llFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (llFragmentContainer == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      // rootView and rootView0 are one view, passed once as the root and once as clRoot.
      return new FragmentMainXiaolaiShareDialogBinding((ConstraintLayout) rootView, rootView0,
          clShareDialog, fragmentSharePreview, ivClose, llFragmentContainer, tvSave);
    }
    // Reached only via break. For example, a layout with cl_share_dialog and
    // fragment_share_preview but no iv_close reports iv_close, and the last two ids go unchecked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
