/*
 * Wraps the fragment_homework layout, giving typed access to its title bars, school and class
 * text, time and subject filters, filter mask and filter view, date picker wheel, refreshable list
 * and a nested page-status binding. The inflate overloads create the view tree and hand its root
 * to bind, which walks twenty child ids in a fixed order and either builds the binding or throws
 * naming the first absent one. The page-status area is bound by delegating to
 * BasePageStatusBinding.bind, so this class holds that nested binding rather than the raw view. No
 * state beyond these final references is kept.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.main.home.homework.widget.DataPickerWheel;
import com.elbevio.ubiqask.modules.main.widget.FilterContentView;
import com.elbevio.ubiqask.modules.metahome.R;

public final class FragmentHomeworkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a nested binding rather than a View; callers reach the status page's own children
   * through it, and its root view sits inside this layout.
   */
  @NonNull
  public final BasePageStatusBinding clBaseStatusPage;

  @NonNull
  public final ConstraintLayout clFilterTime;

  @NonNull
  public final ConstraintLayout clFilterTitle;

  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final ConstraintLayout clTitle2;

  /**
   * Typed only as View because nothing more specific is needed to look it up.
   */
  @NonNull
  public final View filterMask;

  @NonNull
  public final FilterContentView filterView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivSchoolLogo;

  @NonNull
  public final LinearLayout llFilter;

  @NonNull
  public final RecyclerView rlHomeWork;

  @NonNull
  public final SwipeRefreshLayout swRefresh;

  @NonNull
  public final DataPickerWheel timLoopView;

  /**
   * A ConstraintLayout helper, found by id like the other children; a missing Barrier aborts
   * binding just as a missing visible view would.
   */
  @NonNull
  public final Barrier titleBottom;

  @NonNull
  public final TextView tvGradeClass;

  @NonNull
  public final TextView tvHomeWorkState;

  @NonNull
  public final TextView tvSchoolName;

  @NonNull
  public final TextView tvSubject;

  @NonNull
  public final TextView tvTimeFilter;

  @NonNull
  public final TextView tvTitleBarContent;

  /**
   * Private: bind is the only caller, so each field is set from a lookup that already passed its
   * null check.
   */
  private FragmentHomeworkBinding(@NonNull ConstraintLayout rootView,
      @NonNull BasePageStatusBinding clBaseStatusPage, @NonNull ConstraintLayout clFilterTime,
      @NonNull ConstraintLayout clFilterTitle, @NonNull ConstraintLayout clTitle,
      @NonNull ConstraintLayout clTitle2, @NonNull View filterMask,
      @NonNull FilterContentView filterView, @NonNull ImageView ivBack,
      @NonNull ImageView ivSchoolLogo, @NonNull LinearLayout llFilter,
      @NonNull RecyclerView rlHomeWork, @NonNull SwipeRefreshLayout swRefresh,
      @NonNull DataPickerWheel timLoopView, @NonNull Barrier titleBottom,
      @NonNull TextView tvGradeClass, @NonNull TextView tvHomeWorkState,
      @NonNull TextView tvSchoolName, @NonNull TextView tvSubject, @NonNull TextView tvTimeFilter,
      @NonNull TextView tvTitleBarContent) {
    this.rootView = rootView;
    this.clBaseStatusPage = clBaseStatusPage;
    this.clFilterTime = clFilterTime;
    this.clFilterTitle = clFilterTitle;
    this.clTitle = clTitle;
    this.clTitle2 = clTitle2;
    this.filterMask = filterMask;
    this.filterView = filterView;
    this.ivBack = ivBack;
    this.ivSchoolLogo = ivSchoolLogo;
    this.llFilter = llFilter;
    this.rlHomeWork = rlHomeWork;
    this.swRefresh = swRefresh;
    this.timLoopView = timLoopView;
    this.titleBottom = titleBottom;
    this.tvGradeClass = tvGradeClass;
    this.tvHomeWorkState = tvHomeWorkState;
    this.tvSchoolName = tvSchoolName;
    this.tvSubject = tvSubject;
    this.tvTimeFilter = tvTimeFilter;
    this.tvTitleBarContent = tvTitleBarContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeworkBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to resolve layout params against; the returned root must
    // be added to a hierarchy by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false for attaching; the flag is applied by the addView below, so a
    // non-null parent is needed whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_homework, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeworkBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its id.
    int id;
    // Any break out of this block skips construction and reaches the exception code with id left
    // at the lookup that failed.
    missingId: {
      id = R.id.cl_base_status_page;
      // Kept as a plain View because it is only used as input to the nested bind call, never
      // stored directly.
      View clBaseStatusPage = ViewBindings.findChildViewById(rootView, id);
      if (clBaseStatusPage == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so an exception it throws leaves this
      // method at once and no later id is checked or reported.
      BasePageStatusBinding binding_clBaseStatusPage = BasePageStatusBinding.bind(clBaseStatusPage);

      id = R.id.clFilterTime;
      ConstraintLayout clFilterTime = ViewBindings.findChildViewById(rootView, id);
      if (clFilterTime == null) {
        break missingId;
      }

      id = R.id.clFilterTitle;
      ConstraintLayout clFilterTitle = ViewBindings.findChildViewById(rootView, id);
      if (clFilterTitle == null) {
        break missingId;
      }

      id = R.id.clTitle;
      ConstraintLayout clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }

      id = R.id.clTitle2;
      ConstraintLayout clTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (clTitle2 == null) {
        break missingId;
      }

      id = R.id.filterMask;
      View filterMask = ViewBindings.findChildViewById(rootView, id);
      if (filterMask == null) {
        break missingId;
      }

      id = R.id.filterView;
      FilterContentView filterView = ViewBindings.findChildViewById(rootView, id);
      if (filterView == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivSchoolLogo;
      ImageView ivSchoolLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivSchoolLogo == null) {
        break missingId;
      }

      id = R.id.llFilter;
      LinearLayout llFilter = ViewBindings.findChildViewById(rootView, id);
      if (llFilter == null) {
        break missingId;
      }

      id = R.id.rlHomeWork;
      RecyclerView rlHomeWork = ViewBindings.findChildViewById(rootView, id);
      if (rlHomeWork == null) {
        break missingId;
      }

      id = R.id.swRefresh;
      SwipeRefreshLayout swRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swRefresh == null) {
        break missingId;
      }

      // Looked up by id as a DataPickerWheel; a view with this id of a different type would fail
      // when assigned here rather than reach the null check.
      id = R.id.timLoopView;
      DataPickerWheel timLoopView = ViewBindings.findChildViewById(rootView, id);
      if (timLoopView == null) {
        break missingId;
      }

      id = R.id.titleBottom;
      Barrier titleBottom = ViewBindings.findChildViewById(rootView, id);
      if (titleBottom == null) {
        break missingId;
      }

      id = R.id.tvGradeClass;
      TextView tvGradeClass = ViewBindings.findChildViewById(rootView, id);
      if (tvGradeClass == null) {
        break missingId;
      }

      id = R.id.tvHomeWorkState;
      TextView tvHomeWorkState = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeWorkState == null) {
        break missingId;
      }

      id = R.id.tvSchoolName;
      TextView tvSchoolName = ViewBindings.findChildViewById(rootView, id);
      if (tvSchoolName == null) {
        break missingId;
      }

      id = R.id.tvSubject;
      TextView tvSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvSubject == null) {
        break missingId;
      }

      id = R.id.tvTimeFilter;
      TextView tvTimeFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeFilter == null) {
        break missingId;
      }

      id = R.id.tv_title_bar_content;
      TextView tvTitleBarContent = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleBarContent == null) {
        break missingId;
      }

      // Argument order must match the constructor exactly; several arguments share a type (four
      // ConstraintLayout, six TextView), so a swap would compile but wire fields to the wrong
      // views.
      return new FragmentHomeworkBinding((ConstraintLayout) rootView, binding_clBaseStatusPage,
          clFilterTime, clFilterTitle, clTitle, clTitle2, filterMask, filterView, ivBack,
          ivSchoolLogo, llFilter, rlHomeWork, swRefresh, timLoopView, titleBottom, tvGradeClass,
          tvHomeWorkState, tvSchoolName, tvSubject, tvTimeFilter, tvTitleBarContent);
    }
    // Example: if the first nineteen lookups succeed and tv_title_bar_content is absent, id equals
    // R.id.tv_title_bar_content here and the message ends with a name of the form
    // package:id/tv_title_bar_content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
