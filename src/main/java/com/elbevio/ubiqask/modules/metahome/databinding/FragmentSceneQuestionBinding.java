/*
 * Binds the views of the fragment_scene_question layout to typed final fields for the code that
 * shows this screen. Inflating goes through the three-argument inflate, which may attach the root
 * to a parent and then calls bind. bind looks up eighteen required children by id in declaration
 * order and builds the binding only if none is missing; otherwise it throws with that id's
 * resource name. Each reference is final and set once in the private constructor, so a binding
 * always matches the one view tree it was made from.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

import org.libpag.PAGView;

public final class FragmentSceneQuestionBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; bind's cast requires the layout's root element
   * to be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSwitch;

  @NonNull
  public final Button btnSwitchMic;

  @NonNull
  public final Button btnSwitchSpeak;

  @NonNull
  public final ImageView ivExpandTeaching;

  /**
   * Named after its layout id as it stands; the field name always matches the R.id constant bind
   * uses for it.
   */
  @NonNull
  public final LinearLayout linearLayout14;

  @NonNull
  public final LinearLayout llStep1;

  @NonNull
  public final LinearLayout llStepLoading;

  @NonNull
  public final LinearLayout llStepSmallTeaching;

  /**
   * Typed ConstraintLayout although its ll-prefixed siblings are LinearLayout; the generic lookup
   * is checked against the declared type, so changing this view's tag in the layout also means
   * changing this field's type, or bind throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout llStepTeaching;

  @NonNull
  public final LinearLayout llTeachingContent;

  @NonNull
  public final ConstraintLayout mainSceneFullscreenLayout;

  @NonNull
  public final ConstraintLayout mainSceneLayout;

  /**
   * The three PAGView fields are looked up like any other view; bind does nothing to load or start
   * their content.
   */
  @NonNull
  public final PAGView pagBg;

  @NonNull
  public final PAGView pagMinXiaosi;

  @NonNull
  public final PAGView pagXiaosi;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTeachingContent;

  @NonNull
  public final TextView tvTeachingTitle;

  /**
   * Reachable only from bind, which passes a non-null view for each of the eighteen children.
   */
  private FragmentSceneQuestionBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnSwitch,
      @NonNull Button btnSwitchMic, @NonNull Button btnSwitchSpeak,
      @NonNull ImageView ivExpandTeaching, @NonNull LinearLayout linearLayout14,
      @NonNull LinearLayout llStep1, @NonNull LinearLayout llStepLoading,
      @NonNull LinearLayout llStepSmallTeaching, @NonNull ConstraintLayout llStepTeaching,
      @NonNull LinearLayout llTeachingContent, @NonNull ConstraintLayout mainSceneFullscreenLayout,
      @NonNull ConstraintLayout mainSceneLayout, @NonNull PAGView pagBg,
      @NonNull PAGView pagMinXiaosi, @NonNull PAGView pagXiaosi, @NonNull TextView tvContent,
      @NonNull TextView tvTeachingContent, @NonNull TextView tvTeachingTitle) {
    this.rootView = rootView;
    this.btnSwitch = btnSwitch;
    this.btnSwitchMic = btnSwitchMic;
    this.btnSwitchSpeak = btnSwitchSpeak;
    this.ivExpandTeaching = ivExpandTeaching;
    this.linearLayout14 = linearLayout14;
    this.llStep1 = llStep1;
    this.llStepLoading = llStepLoading;
    this.llStepSmallTeaching = llStepSmallTeaching;
    this.llStepTeaching = llStepTeaching;
    this.llTeachingContent = llTeachingContent;
    this.mainSceneFullscreenLayout = mainSceneFullscreenLayout;
    this.mainSceneLayout = mainSceneLayout;
    this.pagBg = pagBg;
    this.pagMinXiaosi = pagMinXiaosi;
    this.pagXiaosi = pagXiaosi;
    this.tvContent = tvContent;
    this.tvTeachingContent = tvTeachingContent;
    this.tvTeachingTitle = tvTeachingTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Gives the same root on every call; the binding never swaps it.
    return rootView;
  }

  @NonNull
  public static FragmentSceneQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the caller must add the root to a
    // hierarchy itself if it is to be shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSceneQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when the caller wants attachment, so the inflater only uses
    // parent to build layout params for the root.
    View root = inflater.inflate(R.layout.fragment_scene_question, parent, false);
    // The root is added to parent here instead of by the inflater; either way bind sees the same
    // tree.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks run in the order the fields are declared, from btnSwitch to tvTeachingTitle. A layout
   * missing both llStep1 and pagBg reports llStep1, since it is checked first.
   */
  @NonNull
  public static FragmentSceneQuestionBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id to report it.
    int id;
    // The labelled block lets every failed lookup reach one shared throw below while keeping id
    // set to the failing view.
    missingId: {
      id = R.id.btnSwitch;
      Button btnSwitch = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitch == null) {
        break missingId;
      }

      id = R.id.btnSwitchMic;
      Button btnSwitchMic = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitchMic == null) {
        break missingId;
      }

      id = R.id.btnSwitchSpeak;
      Button btnSwitchSpeak = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitchSpeak == null) {
        break missingId;
      }

      id = R.id.ivExpandTeaching;
      ImageView ivExpandTeaching = ViewBindings.findChildViewById(rootView, id);
      if (ivExpandTeaching == null) {
        break missingId;
      }

      id = R.id.linearLayout14;
      // The result is checked as a LinearLayout; if the view with this id is another type, a
      // ClassCastException is thrown instead of the missing-view exception.
      LinearLayout linearLayout14 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout14 == null) {
        break missingId;
      }

      id = R.id.llStep1;
      LinearLayout llStep1 = ViewBindings.findChildViewById(rootView, id);
      if (llStep1 == null) {
        break missingId;
      }

      id = R.id.llStepLoading;
      LinearLayout llStepLoading = ViewBindings.findChildViewById(rootView, id);
      if (llStepLoading == null) {
        break missingId;
      }

      id = R.id.llStepSmallTeaching;
      LinearLayout llStepSmallTeaching = ViewBindings.findChildViewById(rootView, id);
      if (llStepSmallTeaching == null) {
        break missingId;
      }

      id = R.id.llStepTeaching;
      ConstraintLayout llStepTeaching = ViewBindings.findChildViewById(rootView, id);
      if (llStepTeaching == null) {
        break missingId;
      }

      id = R.id.llTeachingContent;
      LinearLayout llTeachingContent = ViewBindings.findChildViewById(rootView, id);
      if (llTeachingContent == null) {
        break missingId;
      }

      id = R.id.mainSceneFullscreenLayout;
      ConstraintLayout mainSceneFullscreenLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainSceneFullscreenLayout == null) {
        break missingId;
      }

      id = R.id.mainSceneLayout;
      ConstraintLayout mainSceneLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainSceneLayout == null) {
        break missingId;
      }

      id = R.id.pagBg;
      PAGView pagBg = ViewBindings.findChildViewById(rootView, id);
      if (pagBg == null) {
        break missingId;
      }

      id = R.id.pagMinXiaosi;
      PAGView pagMinXiaosi = ViewBindings.findChildViewById(rootView, id);
      if (pagMinXiaosi == null) {
        break missingId;
      }

      id = R.id.pagXiaosi;
      PAGView pagXiaosi = ViewBindings.findChildViewById(rootView, id);
      if (pagXiaosi == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvTeachingContent;
      TextView tvTeachingContent = ViewBindings.findChildViewById(rootView, id);
      if (tvTeachingContent == null) {
        break missingId;
      }

      id = R.id.tvTeachingTitle;
      TextView tvTeachingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTeachingTitle == null) {
        break missingId;
      }

      // All eighteen lookups succeeded; the root's cast to ConstraintLayout is the last point
      // where bind can still fail.
      return new FragmentSceneQuestionBinding((ConstraintLayout) rootView, btnSwitch, btnSwitchMic,
          btnSwitchSpeak, ivExpandTeaching, linearLayout14, llStep1, llStepLoading,
          llStepSmallTeaching, llStepTeaching, llTeachingContent, mainSceneFullscreenLayout,
          mainSceneLayout, pagBg, pagMinXiaosi, pagXiaosi, tvContent, tvTeachingContent,
          tvTeachingTitle);
    }
    // id still holds the constant from the lookup that broke out, for example R.id.tvContent when
    // only that view is absent, so the message names exactly one view.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so a catch for that type also catches a layout that lacks a
    // view this binding requires.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
