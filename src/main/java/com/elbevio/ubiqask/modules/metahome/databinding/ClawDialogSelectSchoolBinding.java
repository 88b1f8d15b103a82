/*
 * Gives typed access to the views of the school-selection dialog layout, so callers can reach them
 * without repeated lookups. Either inflate overload builds the layout from
 * R.layout.claw_dialog_select_school and passes its root to bind. bind looks up fourteen required
 * child views in a fixed order and creates the object through the private constructor only when
 * every lookup succeeds. A missing view ends the lookup with a NullPointerException naming that
 * id. All references are final and set once, so each binding stays tied to the one view tree it
 * was built from.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class ClawDialogSelectSchoolBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and exposed only through getRoot; bind casts the given
   * view to ConstraintLayout, so a root of any other type fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clCard;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivEmptyIcon;

  @NonNull
  public final LinearLayout llEmptyState;

  @NonNull
  public final LinearLayout llRecommend;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final RecyclerView rvSchoolList;

  @NonNull
  public final TextView tvCurrentLocation;

  @NonNull
  public final TextView tvEmptyText;

  @NonNull
  public final TextView tvManualAdd;

  @NonNull
  public final TextView tvSearchHint;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private so that instances come only from bind, after every child reference has been checked
   * for null; the constructor itself only stores what it receives.
   */
  private ClawDialogSelectSchoolBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clCard, @NonNull EditText etSearch, @NonNull ImageView ivClose,
      @NonNull ImageView ivEmptyIcon, @NonNull LinearLayout llEmptyState,
      @NonNull LinearLayout llRecommend, @NonNull LinearLayout llSearch,
      @NonNull RecyclerView rvSchoolList, @NonNull TextView tvCurrentLocation,
      @NonNull TextView tvEmptyText, @NonNull TextView tvManualAdd,
      @NonNull TextView tvSearchHint, @NonNull TextView tvSubTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clCard = clCard;
    this.etSearch = etSearch;
    this.ivClose = ivClose;
    this.ivEmptyIcon = ivEmptyIcon;
    this.llEmptyState = llEmptyState;
    this.llRecommend = llRecommend;
    this.llSearch = llSearch;
    this.rvSchoolList = rvSchoolList;
    this.tvCurrentLocation = tvCurrentLocation;
    this.tvEmptyText = tvEmptyText;
    this.tvManualAdd = tvManualAdd;
    this.tvSearchHint = tvSearchHint;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflate(inflater, null, false): with no parent, the root gets no layout params
   * from a container and is attached nowhere.
   */
  @NonNull
  public static ClawDialogSelectSchoolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClawDialogSelectSchoolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always passed as false, even when attaching. The inflater can still use
    // parent to build the root's layout params, but it returns the root itself rather than the
    // parent, and bind needs the root.
    View root = inflater.inflate(R.layout.claw_dialog_select_school, parent, false);
    // Passing true with a null parent would fail at addView, so callers who attach must also
    // supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClawDialogSelectSchoolBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be named in the exception.
    int id;
    // The labeled block lets every failed lookup jump to the same error path below; reaching the
    // return at its end means all fourteen views were found.
    missingId: {
      // Lookups run in this fixed order and stop at the first miss, so only that one id is
      // reported even if later views are also absent.
      id = R.id.clCard;
      ConstraintLayout clCard = ViewBindings.findChildViewById(rootView, id);
      if (clCard == null) {
        break missingId;
      }

      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivEmptyIcon;
      ImageView ivEmptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivEmptyIcon == null) {
        break missingId;
      }

      id = R.id.llEmptyState;
      LinearLayout llEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (llEmptyState == null) {
        break missingId;
      }

      id = R.id.llRecommend;
      LinearLayout llRecommend = ViewBindings.findChildViewById(rootView, id);
      if (llRecommend == null) {
        break missingId;
      }

      id = R.id.llSearch;
      LinearLayout llSearch = ViewBindings.findChildViewById(rootView, id);
      if (llSearch == null) {
        break missingId;
      }

      id = R.id.rvSchoolList;
      RecyclerView rvSchoolList = ViewBindings.findChildViewById(rootView, id);
      if (rvSchoolList == null) {
        break missingId;
      }

      id = R.id.tvCurrentLocation;
      TextView tvCurrentLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentLocation == null) {
        break missingId;
      }

      id = R.id.tvEmptyText;
      TextView tvEmptyText = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyText == null) {
        break missingId;
      }

      id = R.id.tvManualAdd;
      TextView tvManualAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvManualAdd == null) {
        break missingId;
      }

      id = R.id.tvSearchHint;
      TextView tvSearchHint = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchHint == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ClawDialogSelectSchoolBinding((ConstraintLayout) rootView, clCard, etSearch,
          ivClose, ivEmptyIcon, llEmptyState, llRecommend, llSearch, rvSchoolList,
          tvCurrentLocation, tvEmptyText, tvManualAdd, tvSearchHint, tvSubTitle, tvTitle);
    }
    // id still holds the lookup that failed. For example, if tvManualAdd is absent, the first ten
    // lookups pass, the eleventh breaks, and getResourceName turns R.id.tvManualAdd into its full
    // package:id/tvManualAdd form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means bind and both inflate overloads never hand
    // back a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
