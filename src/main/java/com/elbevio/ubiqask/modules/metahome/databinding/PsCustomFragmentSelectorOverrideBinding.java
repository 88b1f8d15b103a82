/*
 * Binds the ps_custom_fragment_selector_override layout. The layout is a ConstraintLayout root
 * holding a title bar, a preload recycler, a bottom navigation bar, a complete-select view and two
 * bold text views from the com.luck.picture.lib widget set. inflate builds the view tree and hands
 * its root to bind, which resolves all six children by id in a fixed order and wraps them with the
 * root in an immutable binding. If any id is absent, bind stops at the first gap and throws a
 * NullPointerException naming that id. A layout that drops or renames one of these views therefore
 * fails when bound rather than when the view is first used.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.luck.picture.lib.widget.BottomNavBar;
import com.luck.picture.lib.widget.CompleteSelectView;
import com.luck.picture.lib.widget.MediumBoldTextView;
import com.luck.picture.lib.widget.RecyclerPreloadView;
import com.luck.picture.lib.widget.TitleBar;
import com.elbevio.ubiqask.modules.metahome.R;

/**
 * A view binding for the ps_custom_fragment_selector_override.xml layout file.
 */
public final class PsCustomFragmentSelectorOverrideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The id `bottom_nar_bar`.
   */
  @NonNull
  public final BottomNavBar bottomNarBar;

  /**
   * The id `ps_complete_select`.
   */
  @NonNull
  public final CompleteSelectView psCompleteSelect;

  /**
   * The id `recycler`.
   */
  @NonNull
  public final RecyclerPreloadView recycler;

  /**
   * The id `title_bar`.
   */
  @NonNull
  public final TitleBar titleBar;

  /**
   * The id `tv_current_data_time`.
   */
  @NonNull
  public final MediumBoldTextView tvCurrentDataTime;

  /**
   * The id `tv_data_empty`.
   */
  @NonNull
  public final MediumBoldTextView tvDataEmpty;

  private PsCustomFragmentSelectorOverrideBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomNavBar bottomNarBar, @NonNull CompleteSelectView psCompleteSelect,
      @NonNull RecyclerPreloadView recycler, @NonNull TitleBar titleBar,
      @NonNull MediumBoldTextView tvCurrentDataTime, @NonNull MediumBoldTextView tvDataEmpty) {
    this.rootView = rootView;
    this.bottomNarBar = bottomNarBar;
    this.psCompleteSelect = psCompleteSelect;
    this.recycler = recycler;
    this.titleBar = titleBar;
    this.tvCurrentDataTime = tvCurrentDataTime;
    this.tvDataEmpty = tvDataEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Detached inflation: the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static PsCustomFragmentSelectorOverrideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PsCustomFragmentSelectorOverrideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attachment happens below through addView, which
    // needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.ps_custom_fragment_selector_override, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PsCustomFragmentSelectorOverrideBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is the single failure exit, and each id is stored before its lookup so a
    // break reports the view not found. For example, if recycler is missing, id holds
    // R.id.recycler, and title_bar, tv_current_data_time and tv_data_empty are never searched.
    missingId: {
      id = R.id.bottom_nar_bar;
      BottomNavBar bottomNarBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomNarBar == null) {
        break missingId;
      }

      id = R.id.ps_complete_select;
      CompleteSelectView psCompleteSelect = ViewBindings.findChildViewById(rootView, id);
      if (psCompleteSelect == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerPreloadView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_current_data_time;
      MediumBoldTextView tvCurrentDataTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentDataTime == null) {
        break missingId;
      }

      id = R.id.tv_data_empty;
      MediumBoldTextView tvDataEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvDataEmpty == null) {
        break missingId;
      }

      // Reached only after all six lookups returned non-null. The cast requires the bound view to
      // be a ConstraintLayout and otherwise throws ClassCastException.
      return new PsCustomFragmentSelectorOverrideBinding((ConstraintLayout) rootView, bottomNarBar,
          psCompleteSelect, recycler, titleBar, tvCurrentDataTime, tvDataEmpty);
    }
    // The message carries the full resource name of the missing id, for example one ending in
    // id/tv_data_empty.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
