/*
 * Holds typed references to the views of the fragment_errbook_print layout, so callers get each
 * view without repeated id lookups. The inflate overloads build the tree and hand its root to
 * bind, which resolves twelve required views in a fixed order and throws, naming the first id not
 * found. bind also wraps the included status-page view in its own BasePageStatusBinding. It looks
 * up one optional view, llTitleSize, without failing when it is absent. Apart from llTitleSize,
 * every field is non-null once construction succeeds.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.main.home.error.widget.PrintPreviewView;
import com.elbevio.ubiqask.modules.metahome.R;

public final class FragmentErrbookPrintBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a nested binding, not a raw view; bind creates it from the view found at
   * cl_base_status_page.
   */
  @NonNull
  public final BasePageStatusBinding clBaseStatusPage;

  @NonNull
  public final ImageButton ivBack;

  @NonNull
  public final LinearLayoutCompat llTitleSetting1;

  /**
   * The only field that may be null; callers must check it before use, since bind stores whatever
   * the lookup returned.
   */
  @Nullable
  public final LinearLayoutCompat llTitleSize;

  @NonNull
  public final PrintPreviewView printView;

  @NonNull
  public final RelativeLayout rlHeader;

  @NonNull
  public final TextView tvLarge;

  @NonNull
  public final TextView tvMedium;

  @NonNull
  public final TextView tvSettingAnswer;

  @NonNull
  public final TextView tvSettingSpace;

  @NonNull
  public final TextView tvShare;

  @NonNull
  public final TextView tvSmall;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind; llTitleSize is the one argument allowed to be null.
   */
  private FragmentErrbookPrintBinding(@NonNull ConstraintLayout rootView,
      @NonNull BasePageStatusBinding clBaseStatusPage, @NonNull ImageButton ivBack,
      @NonNull LinearLayoutCompat llTitleSetting1, @Nullable LinearLayoutCompat llTitleSize,
      @NonNull PrintPreviewView printView, @NonNull RelativeLayout rlHeader,
      @NonNull TextView tvLarge, @NonNull TextView tvMedium, @NonNull TextView tvSettingAnswer,
      @NonNull TextView tvSettingSpace, @NonNull TextView tvShare, @NonNull TextView tvSmall,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clBaseStatusPage = clBaseStatusPage;
    this.ivBack = ivBack;
    this.llTitleSetting1 = llTitleSetting1;
    this.llTitleSize = llTitleSize;
    this.printView = printView;
    this.rlHeader = rlHeader;
    this.tvLarge = tvLarge;
    this.tvMedium = tvMedium;
    this.tvSettingAnswer = tvSettingAnswer;
    this.tvSettingSpace = tvSettingSpace;
    this.tvShare = tvShare;
    this.tvSmall = tvSmall;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentErrbookPrintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentErrbookPrintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, and false prevents attaching here; the addView below
    // attaches instead and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_errbook_print, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentErrbookPrintBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which goes into the error message.
    int id;
    // Required views are checked in the order below and the first absent one ends the block, so
    // the error names only that id.
    missingId: {
      id = R.id.cl_base_status_page;
      // Declared as a plain View because it is passed to BasePageStatusBinding.bind rather than
      // stored directly.
      View clBaseStatusPage = ViewBindings.findChildViewById(rootView, id);
      if (clBaseStatusPage == null) {
        break missingId;
      }
      // Runs only after the null check, so bind is never handed a null view.
      BasePageStatusBinding binding_clBaseStatusPage = BasePageStatusBinding.bind(clBaseStatusPage);

      id = R.id.ivBack;
      ImageButton ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.llTitleSetting1;
      LinearLayoutCompat llTitleSetting1 = ViewBindings.findChildViewById(rootView, id);
      if (llTitleSetting1 == null) {
        break missingId;
      }

      // Optional: not present in every layout variant.
      LinearLayoutCompat llTitleSize = ViewBindings.findChildViewById(rootView, R.id.llTitleSize);

      // id is reassigned before the next possible break; after the optional lookup above it still
      // held llTitleSetting1's value, but that value is never used for an error.
      id = R.id.printView;
      PrintPreviewView printView = ViewBindings.findChildViewById(rootView, id);
      if (printView == null) {
        break missingId;
      }

      id = R.id.rlHeader;
      RelativeLayout rlHeader = ViewBindings.findChildViewById(rootView, id);
      if (rlHeader == null) {
        break missingId;
      }

      id = R.id.tvLarge;
      TextView tvLarge = ViewBindings.findChildViewById(rootView, id);
      if (tvLarge == null) {
        break missingId;
      }

      id = R.id.tvMedium;
      TextView tvMedium = ViewBindings.findChildViewById(rootView, id);
      if (tvMedium == null) {
        break missingId;
      }

      id = R.id.tvSettingAnswer;
      TextView tvSettingAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingAnswer == null) {
        break missingId;
      }

      id = R.id.tvSettingSpace;
      TextView tvSettingSpace = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingSpace == null) {
        break missingId;
      }

      id = R.id.tvShare;
      TextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      id = R.id.tvSmall;
      TextView tvSmall = ViewBindings.findChildViewById(rootView, id);
      if (tvSmall == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when every required lookup succeeded; the cast throws ClassCastException if
      // the supplied root is not a ConstraintLayout.
      return new FragmentErrbookPrintBinding((ConstraintLayout) rootView,
          binding_clBaseStatusPage, ivBack, llTitleSetting1, llTitleSize, printView, rlHeader,
          tvLarge, tvMedium, tvSettingAnswer, tvSettingSpace, tvShare, tvSmall, tvTitle);
    }
    // id holds the required id whose lookup failed, and getResourceName expands it into the full
    // resource name, for example ending in id/printView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
