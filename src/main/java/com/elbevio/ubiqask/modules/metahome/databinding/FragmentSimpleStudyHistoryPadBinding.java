/*
 * Maps a ConstraintLayout-rooted layout to 46 typed, final view fields, so screen code reads views
 * from one object instead of looking them up repeatedly. Control runs through inflate, which
 * inflates without attaching and may add the root to a parent, and then bind. bind resolves each
 * required id in a fixed order, wraps the status-page child in a BasePageStatusBinding, and passes
 * everything to the private constructor. Any absent id aborts binding with a NullPointerException
 * naming that id, so a returned instance always holds every view. The fields are final and are
 * never refreshed if the view tree later changes.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.main.widget.FilterListView;
import com.elbevio.ubiqask.modules.metahome.R;

/**
 * Final, and constructible only through inflate or bind, so every instance has passed the full id
 * check in bind; getRoot narrows ViewBinding's root type to ConstraintLayout.
 */
public final class FragmentSimpleStudyHistoryPadBinding implements ViewBinding {
  /**
   * The top of the tree, kept private and exposed only through getRoot; bind stores the very view
   * it searched, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox cbErrorSelectAll;

  @NonNull
  public final ConstraintLayout clAskHistory;

  /**
   * Not a raw View but a nested binding, created by BasePageStatusBinding.bind over the
   * cl_base_status_page child, so its own children are reached through this object. The same id
   * and nested type appear in the FrameLayout-rooted history binding.
   */
  @NonNull
  public final BasePageStatusBinding clBaseStatusPage;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ConstraintLayout clErrorBottom;

  /**
   * Typed as the FilterListView widget. bind's generic lookup assigns straight to this type, so an
   * element of another class under the filterView id fails with ClassCastException, not with the
   * missing-view exception.
   */
  @NonNull
  public final FilterListView filterView;

  @NonNull
  public final FrameLayout flDialogBg;

  /**
   * The field name matches the layout id R.id.flFiliterError that bind searches for; renaming only
   * the field would leave the lookup using the same id.
   */
  @NonNull
  public final FrameLayout flFiliterError;

  @NonNull
  public final ImageView ivAnswerCondition;

  @NonNull
  public final ImageView ivErrorSource;

  @NonNull
  public final ImageView ivErrorSubject;

  @NonNull
  public final LinearLayout llAnswerCondition;

  @NonNull
  public final LinearLayout llErrorFilter;

  @NonNull
  public final LinearLayout llErrorManage;

  @NonNull
  public final LinearLayout llErrorSubject;

  @NonNull
  public final LinearLayout llFilter;

  @NonNull
  public final LinearLayout llMessageTipsView;

  @NonNull
  public final LinearLayout llSourceFilter;

  /**
   * Declared as a ConstraintLayout, unlike the other ll fields, which are LinearLayout; go by this
   * declared type when using it.
   */
  @NonNull
  public final ConstraintLayout llSourceTitle;

  @NonNull
  public final LinearLayout llTopicSource;

  @NonNull
  public final NestedScrollView nsErrorManage;

  /**
   * rv and swipeLayout use the same id names and view types as in the FrameLayout-rooted binding,
   * while the other lists here have ids of their own.
   */
  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final RecyclerView rvAnswerCondition;

  /**
   * rvErrorFilter and its Second to Sixth siblings, like tvSecondTitle to tvSixthTitle, are looked
   * up and stored one by one like every other field. Nothing in this class links a list to a title
   * or to a numeric index.
   */
  @NonNull
  public final RecyclerView rvErrorFilter;

  @NonNull
  public final RecyclerView rvErrorFilterFifth;

  @NonNull
  public final RecyclerView rvErrorFilterFourth;

  @NonNull
  public final RecyclerView rvErrorFilterSecond;

  @NonNull
  public final RecyclerView rvErrorFilterSixth;

  @NonNull
  public final RecyclerView rvErrorFilterThird;

  @NonNull
  public final RecyclerView rvErrorSubject;

  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  @NonNull
  public final TextView tvAddErrorList;

  @NonNull
  public final TextView tvAddErrorListInsert;

  @NonNull
  public final TextView tvAnswerCondition;

  @NonNull
  public final TextView tvAskHistory;

  @NonNull
  public final TextView tvChargingDevice;

  @NonNull
  public final TextView tvErrorDelete;

  @NonNull
  public final TextView tvErrorManage;

  @NonNull
  public final TextView tvErrorSource;

  @NonNull
  public final TextView tvErrorSubject;

  @NonNull
  public final TextView tvFifthTitle;

  @NonNull
  public final TextView tvFourthTitle;

  @NonNull
  public final TextView tvMeasureFilter;

  @NonNull
  public final TextView tvSecondTitle;

  @NonNull
  public final TextView tvSixthTitle;

  @NonNull
  public final TextView tvThirdTitle;

  private FragmentSimpleStudyHistoryPadBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox cbErrorSelectAll, @NonNull ConstraintLayout clAskHistory,
      @NonNull BasePageStatusBinding clBaseStatusPage, @NonNull ConstraintLayout clContent,
      @NonNull ConstraintLayout clErrorBottom, @NonNull FilterListView filterView,
      @NonNull FrameLayout flDialogBg, @NonNull FrameLayout flFiliterError,
      @NonNull ImageView ivAnswerCondition, @NonNull ImageView ivErrorSource,
      @NonNull ImageView ivErrorSubject, @NonNull LinearLayout llAnswerCondition,
      @NonNull LinearLayout llErrorFilter, @NonNull LinearLayout llErrorManage,
      @NonNull LinearLayout llErrorSubject, @NonNull LinearLayout llFilter,
      @NonNull LinearLayout llMessageTipsView, @NonNull LinearLayout llSourceFilter,
      @NonNull ConstraintLayout llSourceTitle, @NonNull LinearLayout llTopicSource,
      @NonNull NestedScrollView nsErrorManage, @NonNull RecyclerView rv,
      @NonNull RecyclerView rvAnswerCondition, @NonNull RecyclerView rvErrorFilter,
      @NonNull RecyclerView rvErrorFilterFifth, @NonNull RecyclerView rvErrorFilterFourth,
      @NonNull RecyclerView rvErrorFilterSecond, @NonNull RecyclerView rvErrorFilterSixth,
      @NonNull RecyclerView rvErrorFilterThird, @NonNull RecyclerView rvErrorSubject,
      @NonNull SwipeRefreshLayout swipeLayout, @NonNull TextView tvAddErrorList,
      @NonNull TextView tvAddErrorListInsert, @NonNull TextView tvAnswerCondition,
      @NonNull TextView tvAskHistory, @NonNull TextView tvChargingDevice,
      @NonNull TextView tvErrorDelete, @NonNull TextView tvErrorManage,
      @NonNull TextView tvErrorSource, @NonNull TextView tvErrorSubject,
      @NonNull TextView tvFifthTitle, @NonNull TextView tvFourthTitle,
      @NonNull TextView tvMeasureFilter, @NonNull TextView tvSecondTitle,
      @NonNull TextView tvSixthTitle, @NonNull TextView tvThirdTitle) {
    this.rootView = rootView;
    this.cbErrorSelectAll = cbErrorSelectAll;
    this.clAskHistory = clAskHistory;
    this.clBaseStatusPage = clBaseStatusPage;
    this.clContent = clContent;
    this.clErrorBottom = clErrorBottom;
    this.filterView = filterView;
    this.flDialogBg = flDialogBg;
    this.flFiliterError = flFiliterError;
    this.ivAnswerCondition = ivAnswerCondition;
    this.ivErrorSource = ivErrorSource;
    this.ivErrorSubject = ivErrorSubject;
    this.llAnswerCondition = llAnswerCondition;
    this.llErrorFilter = llErrorFilter;
    this.llErrorManage = llErrorManage;
    this.llErrorSubject = llErrorSubject;
    this.llFilter = llFilter;
    this.llMessageTipsView = llMessageTipsView;
    this.llSourceFilter = llSourceFilter;
    this.llSourceTitle = llSourceTitle;
    this.llTopicSource = llTopicSource;
    this.nsErrorManage = nsErrorManage;
    this.rv = rv;
    this.rvAnswerCondition = rvAnswerCondition;
    this.rvErrorFilter = rvErrorFilter;
    this.rvErrorFilterFifth = rvErrorFilterFifth;
    this.rvErrorFilterFourth = rvErrorFilterFourth;
    this.rvErrorFilterSecond = rvErrorFilterSecond;
    this.rvErrorFilterSixth = rvErrorFilterSixth;
    this.rvErrorFilterThird = rvErrorFilterThird;
    this.rvErrorSubject = rvErrorSubject;
    this.swipeLayout = swipeLayout;
    this.tvAddErrorList = tvAddErrorList;
    this.tvAddErrorListInsert = tvAddErrorListInsert;
    this.tvAnswerCondition = tvAnswerCondition;
    this.tvAskHistory = tvAskHistory;
    this.tvChargingDevice = tvChargingDevice;
    this.tvErrorDelete = tvErrorDelete;
    this.tvErrorManage = tvErrorManage;
    this.tvErrorSource = tvErrorSource;
    this.tvErrorSubject = tvErrorSubject;
    this.tvFifthTitle = tvFifthTitle;
    this.tvFourthTitle = tvFourthTitle;
    this.tvMeasureFilter = tvMeasureFilter;
    this.tvSecondTitle = tvSecondTitle;
    this.tvSixthTitle = tvSixthTitle;
    this.tvThirdTitle = tvThirdTitle;
  }

  /**
   * Returns the same root instance on every call; this covariant override lets callers use
   * ConstraintLayout methods on it without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent and false, the root's XML layout_ attributes are not turned into
   * LayoutParams at inflate time.
   */
  @NonNull
  public static FragmentSimpleStudyHistoryPadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSimpleStudyHistoryPadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. Passing parent only lets the inflater build LayoutParams
    // matching that parent's type. Attaching, if requested, is done by addView below, so bind runs
    // on the layout root and not on parent, which an attaching inflate would return.
    View root = inflater.inflate(R.layout.fragment_simple_study_history_pad, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true; a null parent throws
      // NullPointerException here, before any binding.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already-inflated tree, not only one from inflate. rootView must be a
   * ConstraintLayout and must contain every required id among its descendants.
   */
  @NonNull
  public static FragmentSimpleStudyHistoryPadBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Lookups run in field order, and the first absent id is the one reported. For example, if
    // both tvErrorDelete and tvThirdTitle are missing, the message names tvErrorDelete, because
    // its check runs earlier.
    missingId: {
      id = R.id.cbErrorSelectAll;
      // ViewBindings.findChildViewById searches rootView's descendants and returns null when
      // nothing matches, which is the case each null check below tests.
      CheckBox cbErrorSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (cbErrorSelectAll == null) {
        break missingId;
      }

      id = R.id.clAskHistory;
      ConstraintLayout clAskHistory = ViewBindings.findChildViewById(rootView, id);
      if (clAskHistory == null) {
        break missingId;
      }

      id = R.id.cl_base_status_page;
      View clBaseStatusPage = ViewBindings.findChildViewById(rootView, id);
      if (clBaseStatusPage == null) {
        break missingId;
      }
      // Built as soon as its view is found, before any later id is checked; if a later lookup
      // fails, this nested binding is dropped along with everything else found so far.
      BasePageStatusBinding binding_clBaseStatusPage = BasePageStatusBinding.bind(clBaseStatusPage);

      id = R.id.cl_content;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.clErrorBottom;
      ConstraintLayout clErrorBottom = ViewBindings.findChildViewById(rootView, id);
      if (clErrorBottom == null) {
        break missingId;
      }

      id = R.id.filterView;
      FilterListView filterView = ViewBindings.findChildViewById(rootView, id);
      if (filterView == null) {
        break missingId;
      }

      id = R.id.flDialogBg;
      FrameLayout flDialogBg = ViewBindings.findChildViewById(rootView, id);
      if (flDialogBg == null) {
        break missingId;
      }

      id = R.id.flFiliterError;
      FrameLayout flFiliterError = ViewBindings.findChildViewById(rootView, id);
      if (flFiliterError == null) {
        break missingId;
      }

      id = R.id.ivAnswerCondition;
      ImageView ivAnswerCondition = ViewBindings.findChildViewById(rootView, id);
      if (ivAnswerCondition == null) {
        break missingId;
      }

      id = R.id.ivErrorSource;
      ImageView ivErrorSource = ViewBindings.findChildViewById(rootView, id);
      if (ivErrorSource == null) {
        break missingId;
      }

      id = R.id.ivErrorSubject;
      ImageView ivErrorSubject = ViewBindings.findChildViewById(rootView, id);
      if (ivErrorSubject == null) {
        break missingId;
      }

      id = R.id.llAnswerCondition;
      LinearLayout llAnswerCondition = ViewBindings.findChildViewById(rootView, id);
      if (llAnswerCondition == null) {
        break missingId;
      }

      id = R.id.llErrorFilter;
      LinearLayout llErrorFilter = ViewBindings.findChildViewById(rootView, id);
      if (llErrorFilter == null) {
        break missingId;
      }

      id = R.id.llErrorManage;
      LinearLayout llErrorManage = ViewBindings.findChildViewById(rootView, id);
      if (llErrorManage == null) {
        break missingId;
      }

      id = R.id.llErrorSubject;
      LinearLayout llErrorSubject = ViewBindings.findChildViewById(rootView, id);
      if (llErrorSubject == null) {
        break missingId;
      }

      id = R.id.llFilter;
      LinearLayout llFilter = ViewBindings.findChildViewById(rootView, id);
      if (llFilter == null) {
        break missingId;
      }

      id = R.id.llMessageTipsView;
      LinearLayout llMessageTipsView = ViewBindings.findChildViewById(rootView, id);
      if (llMessageTipsView == null) {
        break missingId;
      }

      id = R.id.llSourceFilter;
      LinearLayout llSourceFilter = ViewBindings.findChildViewById(rootView, id);
      if (llSourceFilter == null) {
        break missingId;
      }

      id = R.id.llSourceTitle;
      ConstraintLayout llSourceTitle = ViewBindings.findChildViewById(rootView, id);
      if (llSourceTitle == null) {
        break missingId;
      }

      id = R.id.llTopicSource;
      LinearLayout llTopicSource = ViewBindings.findChildViewById(rootView, id);
      if (llTopicSource == null) {
        break missingId;
      }

      id = R.id.nsErrorManage;
      NestedScrollView nsErrorManage = ViewBindings.findChildViewById(rootView, id);
      if (nsErrorManage == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.rvAnswerCondition;
      RecyclerView rvAnswerCondition = ViewBindings.findChildViewById(rootView, id);
      if (rvAnswerCondition == null) {
        break missingId;
      }

      id = R.id.rvErrorFilter;
      RecyclerView rvErrorFilter = ViewBindings.findChildViewById(rootView, id);
      if (rvErrorFilter == null) {
        break missingId;
      }

      // The ordinal lists are checked Fifth, Fourth, Second, Sixth, Third, following the fields'
      // sorted order rather than numeric order; this affects only which id a failure reports.
      id = R.id.rvErrorFilterFifth;
      RecyclerView rvErrorFilterFifth = ViewBindings.findChildViewById(rootView, id);
      if (rvErrorFilterFifth == null) {
        break missingId;
      }

      id = R.id.rvErrorFilterFourth;
      RecyclerView rvErrorFilterFourth = ViewBindings.findChildViewById(rootView, id);
      if (rvErrorFilterFourth == null) {
        break missingId;
      }

      id = R.id.rvErrorFilterSecond;
      RecyclerView rvErrorFilterSecond = ViewBindings.findChildViewById(rootView, id);
      if (rvErrorFilterSecond == null) {
        break missingId;
      }

      id = R.id.rvErrorFilterSixth;
      RecyclerView rvErrorFilterSixth = ViewBindings.findChildViewById(rootView, id);
      if (rvErrorFilterSixth == null) {
        break missingId;
      }

      id = R.id.rvErrorFilterThird;
      RecyclerView rvErrorFilterThird = ViewBindings.findChildViewById(rootView, id);
      if (rvErrorFilterThird == null) {
        break missingId;
      }

      id = R.id.rvErrorSubject;
      RecyclerView rvErrorSubject = ViewBindings.findChildViewById(rootView, id);
      if (rvErrorSubject == null) {
        break missingId;
      }

      id = R.id.swipeLayout;
      SwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      id = R.id.tvAddErrorList;
      TextView tvAddErrorList = ViewBindings.findChildViewById(rootView, id);
      if (tvAddErrorList == null) {
        break missingId;
      }

      id = R.id.tvAddErrorListInsert;
      TextView tvAddErrorListInsert = ViewBindings.findChildViewById(rootView, id);
      if (tvAddErrorListInsert == null) {
        break missingId;
      }

      id = R.id.tvAnswerCondition;
      TextView tvAnswerCondition = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswerCondition == null) {
        break missingId;
      }

      id = R.id.tvAskHistory;
      TextView tvAskHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvAskHistory == null) {
        break missingId;
      }

      id = R.id.tvChargingDevice;
      TextView tvChargingDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvChargingDevice == null) {
        break missingId;
      }

      id = R.id.tvErrorDelete;
      TextView tvErrorDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorDelete == null) {
        break missingId;
      }

      id = R.id.tvErrorManage;
      TextView tvErrorManage = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorManage == null) {
        break missingId;
      }

      id = R.id.tvErrorSource;
      TextView tvErrorSource = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorSource == null) {
        break missingId;
      }

      id = R.id.tvErrorSubject;
      TextView tvErrorSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorSubject == null) {
        break missingId;
      }

      // Title lookups follow the same sorted order: Fifth, Fourth, then tvMeasureFilter, then
      // Second, Sixth, Third.
      id = R.id.tvFifthTitle;
      TextView tvFifthTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFifthTitle == null) {
        break missingId;
      }

      id = R.id.tvFourthTitle;
      TextView tvFourthTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFourthTitle == null) {
        break missingId;
      }

      id = R.id.tvMeasureFilter;
      TextView tvMeasureFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvMeasureFilter == null) {
        break missingId;
      }

      id = R.id.tvSecondTitle;
      TextView tvSecondTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondTitle == null) {
        break missingId;
      }

      id = R.id.tvSixthTitle;
      TextView tvSixthTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSixthTitle == null) {
        break missingId;
      }

      id = R.id.tvThirdTitle;
      TextView tvThirdTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvThirdTitle == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast assumes the layout's top element is a
      // ConstraintLayout; any other root type throws ClassCastException here. Arguments are passed
      // in field order.
      return new FragmentSimpleStudyHistoryPadBinding((ConstraintLayout) rootView, cbErrorSelectAll,
          clAskHistory, binding_clBaseStatusPage, clContent, clErrorBottom, filterView, flDialogBg,
          flFiliterError, ivAnswerCondition, ivErrorSource, ivErrorSubject, llAnswerCondition,
          llErrorFilter, llErrorManage, llErrorSubject, llFilter, llMessageTipsView,
          llSourceFilter, llSourceTitle, llTopicSource, nsErrorManage, rv, rvAnswerCondition,
          rvErrorFilter, rvErrorFilterFifth, rvErrorFilterFourth, rvErrorFilterSecond,
          rvErrorFilterSixth, rvErrorFilterThird, rvErrorSubject, swipeLayout, tvAddErrorList,
          tvAddErrorListInsert, tvAnswerCondition, tvAskHistory, tvChargingDevice, tvErrorDelete,
          tvErrorManage, tvErrorSource, tvErrorSubject, tvFifthTitle, tvFourthTitle,
          tvMeasureFilter, tvSecondTitle, tvSixthTitle, tvThirdTitle);
    }
    // Reached only after a break. getResourceName turns the int id into its package:type/name
    // form, so the message carries a readable id rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
