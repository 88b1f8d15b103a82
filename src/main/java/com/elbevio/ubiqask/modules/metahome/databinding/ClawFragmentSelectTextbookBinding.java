/*
 * Binds the textbook-selection layout to typed fields: inflate builds the view tree, and bind
 * looks up the close icon, the three subject rows and their three version labels by id. All seven
 * views are required. The constructor runs only after every lookup succeeds, so any instance has
 * every field non-null. The fields point at views inside that tree and stay tied to it.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

/**
 * Holds the views of claw_fragment_select_textbook: the close button and one row per subject
 * (math, Chinese, English) showing its chosen textbook version.
 */
public final class ClawFragmentSelectTextbookBinding implements ViewBinding {
  /**
   * The layout root returned by getRoot; bind casts the given view to ConstraintLayout, so the
   * layout's top element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llSubjectChinese;

  @NonNull
  public final LinearLayout llSubjectEnglish;

  @NonNull
  public final LinearLayout llSubjectMath;

  @NonNull
  public final TextView tvChineseVersion;

  @NonNull
  public final TextView tvEnglishVersion;

  @NonNull
  public final TextView tvMathVersion;

  /**
   * Private, so instances come only from bind, after every required view was found.
   */
  private ClawFragmentSelectTextbookBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivClose, @NonNull LinearLayout llSubjectChinese, @NonNull LinearLayout llSubjectEnglish, @NonNull LinearLayout llSubjectMath, @NonNull TextView tvChineseVersion, @NonNull TextView tvEnglishVersion, @NonNull TextView tvMathVersion) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.llSubjectChinese = llSubjectChinese;
    this.llSubjectEnglish = llSubjectEnglish;
    this.llSubjectMath = llSubjectMath;
    this.tvChineseVersion = tvChineseVersion;
    this.tvEnglishVersion = tvEnglishVersion;
    this.tvMathVersion = tvMathVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClawFragmentSelectTextbookBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout_ attributes on the root element are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClawFragmentSelectTextbookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, using parent only for layout params, and adds the view itself
    // afterwards; attaching during inflation would return the parent instead of the layout root
    // that bind needs.
    View root = inflater.inflate(R.layout.claw_fragment_select_textbook, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClawFragmentSelectTextbookBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the first missing
    // view, which the exception message reports.
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_subject_chinese;
      LinearLayout llSubjectChinese = ViewBindings.findChildViewById(rootView, id);
      if (llSubjectChinese == null) {
        break missingId;
      }

      id = R.id.ll_subject_english;
      LinearLayout llSubjectEnglish = ViewBindings.findChildViewById(rootView, id);
      if (llSubjectEnglish == null) {
        break missingId;
      }

      id = R.id.ll_subject_math;
      LinearLayout llSubjectMath = ViewBindings.findChildViewById(rootView, id);
      if (llSubjectMath == null) {
        break missingId;
      }

      id = R.id.tv_chinese_version;
      TextView tvChineseVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvChineseVersion == null) {
        break missingId;
      }

      id = R.id.tv_english_version;
      TextView tvEnglishVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvEnglishVersion == null) {
        break missingId;
      }

      id = R.id.tv_math_version;
      TextView tvMathVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvMathVersion == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root view is not a ConstraintLayout.
      return new ClawFragmentSelectTextbookBinding((ConstraintLayout) rootView, ivClose, llSubjectChinese, llSubjectEnglish, llSubjectMath, tvChineseVersion, tvEnglishVersion, tvMathVersion);
    }
    // Reached only through a break. For example, a layout lacking tv_english_version fails here
    // with that view's full resource name after the first five lookups succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
