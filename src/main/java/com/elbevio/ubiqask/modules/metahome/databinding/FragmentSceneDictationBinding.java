/*
 * Binds the views of the fragment_scene_dictation layout to typed final fields, so callers reach
 * each view without their own lookups. Both inflate overloads inflate the layout and hand its root
 * to bind. bind finds every required child by id in a fixed order and builds the object through
 * the private constructor only when all are present. The object keeps no state beyond these
 * references, all fixed at construction.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

import org.libpag.PAGView;

public final class FragmentSceneDictationBinding implements ViewBinding {
  /**
   * The inflated root, exposed only through getRoot; bind casts the view it is given to
   * ConstraintLayout, so a layout whose root is another type fails with ClassCastException after
   * all lookups succeed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout dictatingBg;

  /**
   * A ConstraintLayout Group holds no children; setting its visibility applies to each view it
   * references in the layout.
   */
  @NonNull
  public final Group groupAnswer;

  @NonNull
  public final Group groupDictating;

  @NonNull
  public final ImageView ivAnswer;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ConstraintLayout mainSceneFullscreenLayout;

  @NonNull
  public final ConstraintLayout mainSceneLayout;

  @NonNull
  public final PAGView pagDictation;

  @NonNull
  public final PAGView pagLoading;

  @NonNull
  public final PAGView pgLoading;

  @NonNull
  public final TextView testTv;

  @NonNull
  public final TextView tvDicatingHint;

  @NonNull
  public final TextView tvLoadingHint;

  @NonNull
  public final Button tvState;

  private FragmentSceneDictationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout dictatingBg, @NonNull Group groupAnswer,
      @NonNull Group groupDictating, @NonNull ImageView ivAnswer, @NonNull ImageView ivClose,
      @NonNull ConstraintLayout mainSceneFullscreenLayout,
      @NonNull ConstraintLayout mainSceneLayout, @NonNull PAGView pagDictation,
      @NonNull PAGView pagLoading, @NonNull PAGView pgLoading, @NonNull TextView testTv,
      @NonNull TextView tvDicatingHint, @NonNull TextView tvLoadingHint, @NonNull Button tvState) {
    this.rootView = rootView;
    this.dictatingBg = dictatingBg;
    this.groupAnswer = groupAnswer;
    this.groupDictating = groupDictating;
    this.ivAnswer = ivAnswer;
    this.ivClose = ivClose;
    this.mainSceneFullscreenLayout = mainSceneFullscreenLayout;
    this.mainSceneLayout = mainSceneLayout;
    this.pagDictation = pagDictation;
    this.pagLoading = pagLoading;
    this.pgLoading = pgLoading;
    this.testTv = testTv;
    this.tvDicatingHint = tvDicatingHint;
    this.tvLoadingHint = tvLoadingHint;
    this.tvState = tvState;
  }

  /**
   * Overrides ViewBinding's View return type with ConstraintLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater builds no layout params for the root, so any layout_width or
   * layout_height set on the root element is not applied.
   */
  @NonNull
  public static FragmentSceneDictationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSceneDictationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent with attachToRoot false lets the inflater build layout params that fit parent
    // without adding the view; adding it is left to the step below.
    View root = inflater.inflate(R.layout.fragment_scene_dictation, parent, false);
    // When asked, root is added as the last child of parent before binding, so the returned object
    // already sits in parent's hierarchy.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * ViewBindings.findChildViewById searches the children of rootView and their descendants, not
   * rootView itself. The first null ends the search, so if both ivAnswer and tvState are absent,
   * only ivAnswer is reported.
   */
  @NonNull
  public static FragmentSceneDictationBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id to report it.
    int id;
    // id is reassigned before each lookup, so at a break it holds the id of the view just found
    // missing; Java accepts its use after the block because every break comes after an assignment.
    missingId: {
      id = R.id.dictatingBg;
      ConstraintLayout dictatingBg = ViewBindings.findChildViewById(rootView, id);
      if (dictatingBg == null) {
        break missingId;
      }

      id = R.id.groupAnswer;
      Group groupAnswer = ViewBindings.findChildViewById(rootView, id);
      if (groupAnswer == null) {
        break missingId;
      }

      id = R.id.groupDictating;
      Group groupDictating = ViewBindings.findChildViewById(rootView, id);
      if (groupDictating == null) {
        break missingId;
      }

      id = R.id.ivAnswer;
      ImageView ivAnswer = ViewBindings.findChildViewById(rootView, id);
      if (ivAnswer == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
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

      id = R.id.pagDictation;
      PAGView pagDictation = ViewBindings.findChildViewById(rootView, id);
      if (pagDictation == null) {
        break missingId;
      }

      id = R.id.pagLoading;
      PAGView pagLoading = ViewBindings.findChildViewById(rootView, id);
      if (pagLoading == null) {
        break missingId;
      }

      id = R.id.pgLoading;
      PAGView pgLoading = ViewBindings.findChildViewById(rootView, id);
      if (pgLoading == null) {
        break missingId;
      }

      id = R.id.testTv;
      TextView testTv = ViewBindings.findChildViewById(rootView, id);
      if (testTv == null) {
        break missingId;
      }

      id = R.id.tvDicatingHint;
      TextView tvDicatingHint = ViewBindings.findChildViewById(rootView, id);
      if (tvDicatingHint == null) {
        break missingId;
      }

      id = R.id.tvLoadingHint;
      TextView tvLoadingHint = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadingHint == null) {
        break missingId;
      }

      id = R.id.tvState;
      Button tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned a view.
      return new FragmentSceneDictationBinding((ConstraintLayout) rootView, dictatingBg,
          groupAnswer, groupDictating, ivAnswer, ivClose, mainSceneFullscreenLayout,
          mainSceneLayout, pagDictation, pagLoading, pgLoading, testTv, tvDicatingHint,
          tvLoadingHint, tvState);
    }
    // getResourceName gives the package:type/entry form, so a missing ivClose produces "Missing
    // required view with ID: <package>:id/ivClose".
    String missingId = rootView.getResources().getResourceName(id);
    // Fails at bind time instead of leaving a null in a field marked @NonNull for a later caller
    // to hit.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
