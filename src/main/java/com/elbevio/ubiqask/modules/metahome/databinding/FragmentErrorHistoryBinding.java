/*
 * Builds a typed holder for the views of the fragment_error_history layout, so callers reach them
 * through fields instead of looking them up by ID. inflate creates the view tree from that layout
 * and passes its root to bind. bind looks up each child by ID in a fixed order, wraps the
 * cl_base_status_page subtree in its own BasePageStatusBinding, and hands everything to the
 * private constructor. ivErrorPrintShow and nsErrorManage are stored without a check and may be
 * null; every other field is non-null once bind returns. If a required view is absent, bind throws
 * instead of returning a partial holder, and the root must be a ConstraintLayout.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

/**
 * 错题历史页面
 */
public final class FragmentErrorHistoryBinding implements ViewBinding {
  /**
   * Top of the bound tree, exposed only through getRoot; it is typed ConstraintLayout because bind
   * casts the root view to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox cbErrorSelectAll;

  /**
   * A nested binding, not a view: reach the views of that subtree through its own fields. Its root
   * is the view found under cl_base_status_page.
   */
  @NonNull
  public final BasePageStatusBinding clBaseStatusPage;

  @NonNull
  public final ConstraintLayout clErrorBottom;

  @NonNull
  public final FrameLayout flDialogBg;

  @NonNull
  public final FrameLayout flFiliterError;

  @NonNull
  public final ImageButton imgbtnTitleBarBack;

  /**
   * May be null, because bind stores the raw lookup result without a check; test for null before
   * every use.
   */
  @Nullable
  public final ImageView ivErrorPrintShow;

  @NonNull
  public final ImageView ivErrorSource;

  @NonNull
  public final ImageView ivErrorSubject;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llErrorFilter;

  @NonNull
  public final LinearLayout llErrorManage;

  @NonNull
  public final LinearLayout llErrorPrintShow;

  @NonNull
  public final LinearLayout llErrorSource;

  @NonNull
  public final LinearLayout llErrorSubject;

  @NonNull
  public final LinearLayout llPrintMaxTips;

  /**
   * Held as a ConstraintLayout despite its prefix; if the view's type changes in the layout, this
   * field and its lookup in bind must change with it.
   */
  @NonNull
  public final ConstraintLayout llSourceTitle;

  /**
   * May be null for the same reason as ivErrorPrintShow, since bind stores its lookup unchecked.
   */
  @Nullable
  public final NestedScrollView nsErrorManage;

  @NonNull
  public final RelativeLayout rlTopTitle;

  @NonNull
  public final RecyclerView rv;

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
  public final TextView tvChargingDevice;

  @NonNull
  public final TextView tvErrorDelete;

  @NonNull
  public final TextView tvErrorManage;

  @NonNull
  public final TextView tvErrorPrint;

  @NonNull
  public final TextView tvErrorSource;

  @NonNull
  public final TextView tvErrorSubject;

  @NonNull
  public final TextView tvFifthTitle;

  @NonNull
  public final TextView tvFourthTitle;

  @NonNull
  public final TextView tvLeftFilterTitle;

  @NonNull
  public final TextView tvMeasureFilter;

  @NonNull
  public final TextView tvSecondTitle;

  @NonNull
  public final TextView tvSelectAllPad;

  @NonNull
  public final TextView tvSixthTitle;

  @NonNull
  public final TextView tvThirdTitle;

  @NonNull
  public final TextView tvTitleBarContent;

  private FragmentErrorHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox cbErrorSelectAll, @NonNull BasePageStatusBinding clBaseStatusPage,
      @NonNull ConstraintLayout clErrorBottom, @NonNull FrameLayout flDialogBg,
      @NonNull FrameLayout flFiliterError, @NonNull ImageButton imgbtnTitleBarBack,
      @Nullable ImageView ivErrorPrintShow, @NonNull ImageView ivErrorSource,
      @NonNull ImageView ivErrorSubject, @NonNull LinearLayout llContent,
      @NonNull LinearLayout llErrorFilter, @NonNull LinearLayout llErrorManage,
      @NonNull LinearLayout llErrorPrintShow, @NonNull LinearLayout llErrorSource,
      @NonNull LinearLayout llErrorSubject, @NonNull LinearLayout llPrintMaxTips,
      @NonNull ConstraintLayout llSourceTitle, @Nullable NestedScrollView nsErrorManage,
      @NonNull RelativeLayout rlTopTitle, @NonNull RecyclerView rv,
      @NonNull RecyclerView rvErrorFilter, @NonNull RecyclerView rvErrorFilterFifth,
      @NonNull RecyclerView rvErrorFilterFourth, @NonNull RecyclerView rvErrorFilterSecond,
      @NonNull RecyclerView rvErrorFilterSixth, @NonNull RecyclerView rvErrorFilterThird,
      @NonNull RecyclerView rvErrorSubject, @NonNull SwipeRefreshLayout swipeLayout,
      @NonNull TextView tvChargingDevice, @NonNull TextView tvErrorDelete,
      @NonNull TextView tvErrorManage, @NonNull TextView tvErrorPrint,
      @NonNull TextView tvErrorSource, @NonNull TextView tvErrorSubject,
      @NonNull TextView tvFifthTitle, @NonNull TextView tvFourthTitle,
      @NonNull TextView tvLeftFilterTitle, @NonNull TextView tvMeasureFilter,
      @NonNull TextView tvSecondTitle, @NonNull TextView tvSelectAllPad,
      @NonNull TextView tvSixthTitle, @NonNull TextView tvThirdTitle,
      @NonNull TextView tvTitleBarContent) {
    // Every field is final and set only here, so a holder always points at the views it was built
    // with; a fresh tree needs a new bind.
    this.rootView = rootView;
    this.cbErrorSelectAll = cbErrorSelectAll;
    this.clBaseStatusPage = clBaseStatusPage;
    this.clErrorBottom = clErrorBottom;
    this.flDialogBg = flDialogBg;
    this.flFiliterError = flFiliterError;
    this.imgbtnTitleBarBack = imgbtnTitleBarBack;
    this.ivErrorPrintShow = ivErrorPrintShow;
    this.ivErrorSource = ivErrorSource;
    this.ivErrorSubject = ivErrorSubject;
    this.llContent = llContent;
    this.llErrorFilter = llErrorFilter;
    this.llErrorManage = llErrorManage;
    this.llErrorPrintShow = llErrorPrintShow;
    this.llErrorSource = llErrorSource;
    this.llErrorSubject = llErrorSubject;
    this.llPrintMaxTips = llPrintMaxTips;
    this.llSourceTitle = llSourceTitle;
    this.nsErrorManage = nsErrorManage;
    this.rlTopTitle = rlTopTitle;
    this.rv = rv;
    this.rvErrorFilter = rvErrorFilter;
    this.rvErrorFilterFifth = rvErrorFilterFifth;
    this.rvErrorFilterFourth = rvErrorFilterFourth;
    this.rvErrorFilterSecond = rvErrorFilterSecond;
    this.rvErrorFilterSixth = rvErrorFilterSixth;
    this.rvErrorFilterThird = rvErrorFilterThird;
    this.rvErrorSubject = rvErrorSubject;
    this.swipeLayout = swipeLayout;
    this.tvChargingDevice = tvChargingDevice;
    this.tvErrorDelete = tvErrorDelete;
    this.tvErrorManage = tvErrorManage;
    this.tvErrorPrint = tvErrorPrint;
    this.tvErrorSource = tvErrorSource;
    this.tvErrorSubject = tvErrorSubject;
    this.tvFifthTitle = tvFifthTitle;
    this.tvFourthTitle = tvFourthTitle;
    this.tvLeftFilterTitle = tvLeftFilterTitle;
    this.tvMeasureFilter = tvMeasureFilter;
    this.tvSecondTitle = tvSecondTitle;
    this.tvSelectAllPad = tvSelectAllPad;
    this.tvSixthTitle = tvSixthTitle;
    this.tvThirdTitle = tvThirdTitle;
    this.tvTitleBarContent = tvTitleBarContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the exact view bind received, whether it came from inflate or from a caller's own
    // tree.
    return rootView;
  }

  @NonNull
  public static FragmentErrorHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached; the
    // caller must add it to a parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentErrorHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The parent, when given, still supplies the root's
    // LayoutParams, and inflate then returns the layout's own root rather than the parent, which
    // is what bind needs.
    View root = inflater.inflate(R.layout.fragment_error_history, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookups happen only after any attach, so an exception from bind comes after the root has
    // been added to the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentErrorHistoryBinding bind(@NonNull View rootView) {
    // Holds the ID of the current required lookup. Each required step assigns it before searching,
    // so after a break it names the view that was not found.
    int id;
    // A break anywhere in this block skips the constructor and falls through to the throw below;
    // the block finishes normally only through its return.
    missingId: {
      id = R.id.cbErrorSelectAll;
      // findChildViewById searches the views under rootView, not rootView itself. The result takes
      // the variable's type, so a view of another class under this ID fails here with
      // ClassCastException.
      CheckBox cbErrorSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (cbErrorSelectAll == null) {
        break missingId;
      }

      id = R.id.cl_base_status_page;
      // Found as a plain View, because it is only passed on to the nested binding below.
      View clBaseStatusPage = ViewBindings.findChildViewById(rootView, id);
      if (clBaseStatusPage == null) {
        break missingId;
      }
      // The nested bind runs its own lookups on this subtree and can throw for its own missing
      // views before any later ID here is checked.
      BasePageStatusBinding binding_clBaseStatusPage = BasePageStatusBinding.bind(clBaseStatusPage);

      id = R.id.clErrorBottom;
      ConstraintLayout clErrorBottom = ViewBindings.findChildViewById(rootView, id);
      if (clErrorBottom == null) {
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

      id = R.id.imgbtn_title_bar_back;
      ImageButton imgbtnTitleBarBack = ViewBindings.findChildViewById(rootView, id);
      if (imgbtnTitleBarBack == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants
      ImageView ivErrorPrintShow = ViewBindings.findChildViewById(rootView, R.id.ivErrorPrintShow);

      // The optional lookup just above does not touch id, so id still holds the back-button ID
      // until this assignment; only a failed check ever reads it.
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

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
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

      id = R.id.llErrorPrintShow;
      LinearLayout llErrorPrintShow = ViewBindings.findChildViewById(rootView, id);
      if (llErrorPrintShow == null) {
        break missingId;
      }

      id = R.id.llErrorSource;
      LinearLayout llErrorSource = ViewBindings.findChildViewById(rootView, id);
      if (llErrorSource == null) {
        break missingId;
      }

      id = R.id.llErrorSubject;
      LinearLayout llErrorSubject = ViewBindings.findChildViewById(rootView, id);
      if (llErrorSubject == null) {
        break missingId;
      }

      id = R.id.llPrintMaxTips;
      LinearLayout llPrintMaxTips = ViewBindings.findChildViewById(rootView, id);
      if (llPrintMaxTips == null) {
        break missingId;
      }

      id = R.id.llSourceTitle;
      // Looked up as a ConstraintLayout to match its field type.
      ConstraintLayout llSourceTitle = ViewBindings.findChildViewById(rootView, id);
      if (llSourceTitle == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants
      NestedScrollView nsErrorManage = ViewBindings.findChildViewById(rootView, R.id.nsErrorManage);

      // As with ivErrorPrintShow, the unchecked nsErrorManage lookup above leaves id unchanged and
      // can never cause a break.
      id = R.id.rlTopTitle;
      RelativeLayout rlTopTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTopTitle == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.rvErrorFilter;
      RecyclerView rvErrorFilter = ViewBindings.findChildViewById(rootView, id);
      if (rvErrorFilter == null) {
        break missingId;
      }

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

      // Required like the other views: a layout without swipeLayout makes bind throw rather than
      // return a holder with a null here.
      id = R.id.swipeLayout;
      SwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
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

      id = R.id.tvErrorPrint;
      TextView tvErrorPrint = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorPrint == null) {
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

      id = R.id.tvLeftFilterTitle;
      TextView tvLeftFilterTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftFilterTitle == null) {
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

      id = R.id.tvSelectAllPad;
      TextView tvSelectAllPad = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectAllPad == null) {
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

      // Last required lookup. Because checks run in this order and stop at the first failure, only
      // the earliest absent view is reported when several are absent.
      id = R.id.tv_title_bar_content;
      TextView tvTitleBarContent = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleBarContent == null) {
        break missingId;
      }

      // The root cast happens here, after all lookups have succeeded. The argument order mirrors
      // the constructor's parameter list exactly.
      return new FragmentErrorHistoryBinding((ConstraintLayout) rootView, cbErrorSelectAll,
          binding_clBaseStatusPage, clErrorBottom, flDialogBg, flFiliterError, imgbtnTitleBarBack,
          ivErrorPrintShow, ivErrorSource, ivErrorSubject, llContent, llErrorFilter, llErrorManage,
          llErrorPrintShow, llErrorSource, llErrorSubject, llPrintMaxTips, llSourceTitle,
          nsErrorManage, rlTopTitle, rv, rvErrorFilter, rvErrorFilterFifth, rvErrorFilterFourth,
          rvErrorFilterSecond, rvErrorFilterSixth, rvErrorFilterThird, rvErrorSubject, swipeLayout,
          tvChargingDevice, tvErrorDelete, tvErrorManage, tvErrorPrint, tvErrorSource,
          tvErrorSubject, tvFifthTitle, tvFourthTitle, tvLeftFilterTitle, tvMeasureFilter,
          tvSecondTitle, tvSelectAllPad, tvSixthTitle, tvThirdTitle, tvTitleBarContent);
    }
    // Turns the numeric ID into its resource name. For example, if cl_base_status_page is absent,
    // id is R.id.cl_base_status_page, and the message ends with
    // "<package>:id/cl_base_status_page".
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so any holder a caller receives has every @NonNull field
    // set.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
