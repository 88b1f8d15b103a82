/*
 * Gives typed, direct access to the views of the multi-question detail layout so callers skip
 * repeated id lookups. Callers either use inflate, which builds the layout and passes its root to
 * bind, or call bind on a root that is already inflated. bind resolves each id under the root and
 * throws a NullPointerException naming the first required view it cannot find. It leaves optional
 * views null when the layout lacks them. All fields are final, so a binding stays tied to the one
 * view tree it was built from.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.newtopic.prepare.widget.BottomSheetAwareContainer;
import com.elbevio.ubiqask.modules.topic.widget.input.ClassroomTextInputPanelView;

public final class FragmentMultiQuestionDetailBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; bind casts the view it is given to
   * ConstraintLayout, so any other root type fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @Nullable
  public final Barrier barrierBottom;

  @Nullable
  public final ConstraintLayout clLoading;

  /**
   * Required: bind aborts when it is absent, so this is never null on a binding that bind returns.
   */
  @NonNull
  public final BottomSheetAwareContainer clPageContent;

  @Nullable
  public final ConstraintLayout clTitle;

  @Nullable
  public final Group groupDialogTitle;

  @Nullable
  public final ImageView ivTopPull;

  @Nullable
  public final LinearLayout llInputButton;

  @Nullable
  public final LinearLayout llInputPanel;

  /**
   * Wraps an included layout; bind builds it only when the include root is found, otherwise it is
   * null.
   */
  @Nullable
  public final IncludeCorrectionCountDetailBinding llLoadingMultiDesc;

  /**
   * Holds the same object as rootView, because bind assigns the cast root here instead of looking
   * up a child.
   */
  @NonNull
  public final ConstraintLayout llPage;

  @Nullable
  public final ProgressBar loadingProgress;

  @Nullable
  public final FrameLayout partGreyCover;

  @NonNull
  public final TabLayout tabLayout;

  @Nullable
  public final TextView tv1v1Topic;

  @Nullable
  public final TextView tvInputButton;

  @Nullable
  public final TextView tvLoadingDesc;

  @Nullable
  public final TextView tvLoadingTitle;

  @Nullable
  public final TextView tvPaperRetake;

  @NonNull
  public final View vMask;

  @NonNull
  public final ViewPager2 viewPager;

  @Nullable
  public final ClassroomTextInputPanelView widgetInputPanel;

  /**
   * Private, so instances come only from bind after its required-view checks.
   */
  private FragmentMultiQuestionDetailBinding(@NonNull ConstraintLayout rootView,
      @Nullable Barrier barrierBottom, @Nullable ConstraintLayout clLoading,
      @NonNull BottomSheetAwareContainer clPageContent, @Nullable ConstraintLayout clTitle,
      @Nullable Group groupDialogTitle, @Nullable ImageView ivTopPull,
      @Nullable LinearLayout llInputButton, @Nullable LinearLayout llInputPanel,
      @Nullable IncludeCorrectionCountDetailBinding llLoadingMultiDesc,
      @NonNull ConstraintLayout llPage, @Nullable ProgressBar loadingProgress,
      @Nullable FrameLayout partGreyCover, @NonNull TabLayout tabLayout,
      @Nullable TextView tv1v1Topic, @Nullable TextView tvInputButton, @Nullable TextView tvLoadingDesc,
      @Nullable TextView tvLoadingTitle, @Nullable TextView tvPaperRetake, @NonNull View vMask,
      @NonNull ViewPager2 viewPager, @Nullable ClassroomTextInputPanelView widgetInputPanel) {
    this.rootView = rootView;
    this.barrierBottom = barrierBottom;
    this.clLoading = clLoading;
    this.clPageContent = clPageContent;
    this.clTitle = clTitle;
    this.groupDialogTitle = groupDialogTitle;
    this.ivTopPull = ivTopPull;
    this.llInputButton = llInputButton;
    this.llInputPanel = llInputPanel;
    this.llLoadingMultiDesc = llLoadingMultiDesc;
    this.llPage = llPage;
    this.loadingProgress = loadingProgress;
    this.partGreyCover = partGreyCover;
    this.tabLayout = tabLayout;
    this.tv1v1Topic = tv1v1Topic;
    this.tvInputButton = tvInputButton;
    this.tvLoadingDesc = tvLoadingDesc;
    this.tvLoadingTitle = tvLoadingTitle;
    this.tvPaperRetake = tvPaperRetake;
    this.vMask = vMask;
    this.viewPager = viewPager;
    this.widgetInputPanel = widgetInputPanel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMultiQuestionDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMultiQuestionDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach and the view is added afterwards, so the parent
    // only supplies layout params; with attachToParent true, a null parent makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_multi_question_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMultiQuestionDetailBinding bind(@NonNull View rootView) {
    // Set before every lookup, so after a break it still holds the id of the required view that
    // was missing.
    int id;
    // Leaving this labeled block by break is the only way to reach the throw below; a full run
    // returns from inside it.
    missingId: {
      id = R.id.barrier_bottom;
      // No null check here: a missing optional view is passed on as null.
      Barrier barrierBottom = ViewBindings.findChildViewById(rootView, id);

      id = R.id.cl_loading;
      ConstraintLayout clLoading = ViewBindings.findChildViewById(rootView, id);

      id = R.id.clPageContent;
      BottomSheetAwareContainer clPageContent = ViewBindings.findChildViewById(rootView, id);
      // Required checks run in the order written, so when several required views are missing only
      // the first, here clPageContent, is reported.
      if (clPageContent == null) {
        break missingId;
      }

      id = R.id.cl_title;
      ConstraintLayout clTitle = ViewBindings.findChildViewById(rootView, id);

      id = R.id.group_dialog_title;
      Group groupDialogTitle = ViewBindings.findChildViewById(rootView, id);

      id = R.id.iv_top_pull;
      ImageView ivTopPull = ViewBindings.findChildViewById(rootView, id);

      id = R.id.llInputButton;
      LinearLayout llInputButton = ViewBindings.findChildViewById(rootView, id);

      id = R.id.llInputPanel;
      LinearLayout llInputPanel = ViewBindings.findChildViewById(rootView, id);

      id = R.id.ll_loading_multi_desc;
      View llLoadingMultiDesc = ViewBindings.findChildViewById(rootView, id);
      IncludeCorrectionCountDetailBinding binding_llLoadingMultiDesc;
      // The nested binding is built only from a found include root; a missing include is not an
      // error for this layout.
      if (llLoadingMultiDesc != null) {
        binding_llLoadingMultiDesc = IncludeCorrectionCountDetailBinding.bind(llLoadingMultiDesc);
      } else {
        binding_llLoadingMultiDesc = null;
      }

      // The root itself fills this slot, so there is no lookup and no null check.
      ConstraintLayout llPage = (ConstraintLayout) rootView;

      id = R.id.loading_progress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);

      id = R.id.partGreyCover;
      FrameLayout partGreyCover = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv_1v1_topic;
      TextView tv1v1Topic = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tvInputButton;
      TextView tvInputButton = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_loading_desc;
      TextView tvLoadingDesc = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_loading_title;
      TextView tvLoadingTitle = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tvPaperRetake;
      TextView tvPaperRetake = ViewBindings.findChildViewById(rootView, id);

      id = R.id.v_mask;
      View vMask = ViewBindings.findChildViewById(rootView, id);
      if (vMask == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.widgetInputPanel;
      ClassroomTextInputPanelView widgetInputPanel = ViewBindings.findChildViewById(rootView, id);

      return new FragmentMultiQuestionDetailBinding((ConstraintLayout) rootView, barrierBottom,
          clLoading, clPageContent, clTitle, groupDialogTitle, ivTopPull, llInputButton,
          llInputPanel, binding_llLoadingMultiDesc, llPage, loadingProgress, partGreyCover,
          tabLayout, tv1v1Topic, tvInputButton, tvLoadingDesc, tvLoadingTitle, tvPaperRetake,
          vMask, viewPager, widgetInputPanel);
    }
    // getResourceName returns the full package:type/entry name, so a missing tab layout is
    // reported with a name ending in id/tab_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
