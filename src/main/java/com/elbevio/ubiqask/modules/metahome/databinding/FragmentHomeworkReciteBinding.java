/*
 * Gives typed, final references to the root and 21 child views of the fragment_homework_recite
 * layout; every field is a plain view, with no nested binding. inflate inflates the layout without
 * attaching it, optionally adds it to a parent, then hands the root to bind. bind looks up every
 * view by id in a fixed order, casts the root to ConstraintLayout and builds the instance. The
 * first id not found stops the lookups and is reported in an exception, so a returned binding
 * never holds a null view.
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

import com.elbevio.ubiqask.modules.main.home.chatdot.widget.ClassroomAudioVisualizeView;
import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.parentsmeeting.widget.SettingTitleBar;

public final class FragmentHomeworkReciteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnComplete;

  @NonNull
  public final ImageView btnMicrophone;

  @NonNull
  public final TextView btnRerecord;

  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final ConstraintLayout clErrorPanel;

  @NonNull
  public final ConstraintLayout clFooterPanel;

  @NonNull
  public final ConstraintLayout clRecordPanel;

  @NonNull
  public final LinearLayout linearLayout12;

  @NonNull
  public final LinearLayout llCountdownPanel;

  @NonNull
  public final LinearLayout llCountdownRecordTime;

  @NonNull
  public final LinearLayout llPoemContent;

  @NonNull
  public final SettingTitleBar stbTitle;

  @NonNull
  public final TextView tvAsr;

  @NonNull
  public final TextView tvCountdown;

  @NonNull
  public final TextView tvCountdownRecordTime;

  @NonNull
  public final TextView tvCountdownRecordTimeDesc;

  @NonNull
  public final TextView tvErrorDesc;

  @NonNull
  public final TextView tvErrorTitle;

  @NonNull
  public final TextView tvPoemAuthor;

  @NonNull
  public final TextView tvPoemTitle;

  /**
   * Declared with the custom ClassroomAudioVisualizeView type, so bind needs the view under the
   * visualizeView id to be an instance of that class.
   */
  @NonNull
  public final ClassroomAudioVisualizeView visualizeView;

  /**
   * Parameters follow the field order and bind passes them by position. Adding or removing a view
   * therefore means changing the field, this signature, the assignments and the call in bind
   * together.
   */
  private FragmentHomeworkReciteBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnComplete, @NonNull ImageView btnMicrophone,
      @NonNull TextView btnRerecord, @NonNull TextView btnSubmit,
      @NonNull ConstraintLayout clErrorPanel, @NonNull ConstraintLayout clFooterPanel,
      @NonNull ConstraintLayout clRecordPanel, @NonNull LinearLayout linearLayout12,
      @NonNull LinearLayout llCountdownPanel, @NonNull LinearLayout llCountdownRecordTime,
      @NonNull LinearLayout llPoemContent, @NonNull SettingTitleBar stbTitle,
      @NonNull TextView tvAsr, @NonNull TextView tvCountdown,
      @NonNull TextView tvCountdownRecordTime, @NonNull TextView tvCountdownRecordTimeDesc,
      @NonNull TextView tvErrorDesc, @NonNull TextView tvErrorTitle, @NonNull TextView tvPoemAuthor,
      @NonNull TextView tvPoemTitle, @NonNull ClassroomAudioVisualizeView visualizeView) {
    this.rootView = rootView;
    this.btnComplete = btnComplete;
    this.btnMicrophone = btnMicrophone;
    this.btnRerecord = btnRerecord;
    this.btnSubmit = btnSubmit;
    this.clErrorPanel = clErrorPanel;
    this.clFooterPanel = clFooterPanel;
    this.clRecordPanel = clRecordPanel;
    this.linearLayout12 = linearLayout12;
    this.llCountdownPanel = llCountdownPanel;
    this.llCountdownRecordTime = llCountdownRecordTime;
    this.llPoemContent = llPoemContent;
    this.stbTitle = stbTitle;
    this.tvAsr = tvAsr;
    this.tvCountdown = tvCountdown;
    this.tvCountdownRecordTime = tvCountdownRecordTime;
    this.tvCountdownRecordTimeDesc = tvCountdownRecordTimeDesc;
    this.tvErrorDesc = tvErrorDesc;
    this.tvErrorTitle = tvErrorTitle;
    this.tvPoemAuthor = tvPoemAuthor;
    this.tvPoemTitle = tvPoemTitle;
    this.visualizeView = visualizeView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeworkReciteBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeworkReciteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the layout's own root comes back rather than parent; parent, when
    // given, only supplies layout params here.
    View root = inflater.inflate(R.layout.fragment_homework_recite, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true. parent is dereferenced here, so true must come
      // with a non-null parent.
      parent.addView(root);
    }
    // bind runs on the new root either way, so a layout lacking a required id fails from the
    // inflate call itself.
    return bind(root);
  }

  @NonNull
  public static FragmentHomeworkReciteBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, reported below.
    int id;
    // Twenty-one lookups run in field order. Example: if the view under rootView has no
    // tv_countdown, the first thirteen lookups succeed and id is left at R.id.tv_countdown. The
    // seven later views are never searched for, and control skips the return and reaches the
    // throw.
    missingId: {
      // The layout id is btn_complete while the field is btnComplete; error messages use the id
      // form.
      id = R.id.btn_complete;
      // findChildViewById is generic, so the result is cast to TextView on assignment. A view of
      // another class under this id throws ClassCastException rather than reaching the null check,
      // and the same holds for every lookup below.
      TextView btnComplete = ViewBindings.findChildViewById(rootView, id);
      if (btnComplete == null) {
        break missingId;
      }

      id = R.id.btn_microphone;
      // Typed as ImageView, unlike the other three btn views, which are TextViews.
      ImageView btnMicrophone = ViewBindings.findChildViewById(rootView, id);
      if (btnMicrophone == null) {
        break missingId;
      }

      id = R.id.btn_rerecord;
      TextView btnRerecord = ViewBindings.findChildViewById(rootView, id);
      if (btnRerecord == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.clErrorPanel;
      ConstraintLayout clErrorPanel = ViewBindings.findChildViewById(rootView, id);
      if (clErrorPanel == null) {
        break missingId;
      }

      id = R.id.clFooterPanel;
      ConstraintLayout clFooterPanel = ViewBindings.findChildViewById(rootView, id);
      if (clFooterPanel == null) {
        break missingId;
      }

      id = R.id.clRecordPanel;
      ConstraintLayout clRecordPanel = ViewBindings.findChildViewById(rootView, id);
      if (clRecordPanel == null) {
        break missingId;
      }

      id = R.id.linearLayout12;
      LinearLayout linearLayout12 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout12 == null) {
        break missingId;
      }

      id = R.id.llCountdownPanel;
      LinearLayout llCountdownPanel = ViewBindings.findChildViewById(rootView, id);
      if (llCountdownPanel == null) {
        break missingId;
      }

      id = R.id.llCountdownRecordTime;
      LinearLayout llCountdownRecordTime = ViewBindings.findChildViewById(rootView, id);
      if (llCountdownRecordTime == null) {
        break missingId;
      }

      id = R.id.ll_poem_content;
      LinearLayout llPoemContent = ViewBindings.findChildViewById(rootView, id);
      if (llPoemContent == null) {
        break missingId;
      }

      // stb_title is the same id name as in the composition detail binding. The search covers only
      // rootView's descendants, so only this layout's title bar is matched.
      id = R.id.stb_title;
      SettingTitleBar stbTitle = ViewBindings.findChildViewById(rootView, id);
      if (stbTitle == null) {
        break missingId;
      }

      id = R.id.tvAsr;
      TextView tvAsr = ViewBindings.findChildViewById(rootView, id);
      if (tvAsr == null) {
        break missingId;
      }

      id = R.id.tv_countdown;
      TextView tvCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdown == null) {
        break missingId;
      }

      id = R.id.tvCountdownRecordTime;
      TextView tvCountdownRecordTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdownRecordTime == null) {
        break missingId;
      }

      id = R.id.tvCountdownRecordTimeDesc;
      TextView tvCountdownRecordTimeDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdownRecordTimeDesc == null) {
        break missingId;
      }

      id = R.id.tvErrorDesc;
      TextView tvErrorDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorDesc == null) {
        break missingId;
      }

      id = R.id.tvErrorTitle;
      TextView tvErrorTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorTitle == null) {
        break missingId;
      }

      id = R.id.tv_poem_author;
      TextView tvPoemAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvPoemAuthor == null) {
        break missingId;
      }

      id = R.id.tv_poem_title;
      TextView tvPoemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPoemTitle == null) {
        break missingId;
      }

      id = R.id.visualizeView;
      ClassroomAudioVisualizeView visualizeView = ViewBindings.findChildViewById(rootView, id);
      if (visualizeView == null) {
        break missingId;
      }

      // The root cast runs last, after all 21 children were found. A root that is not a
      // ConstraintLayout throws ClassCastException here instead of the missing-view error.
      return new FragmentHomeworkReciteBinding((ConstraintLayout) rootView, btnComplete,
          btnMicrophone, btnRerecord, btnSubmit, clErrorPanel, clFooterPanel, clRecordPanel,
          linearLayout12, llCountdownPanel, llCountdownRecordTime, llPoemContent, stbTitle, tvAsr,
          tvCountdown, tvCountdownRecordTime, tvCountdownRecordTimeDesc, tvErrorDesc, tvErrorTitle,
          tvPoemAuthor, tvPoemTitle, visualizeView);
    }
    // The message names the id in package:type/entry form, ending for example in id/tv_countdown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
