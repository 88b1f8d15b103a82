/*
 * Binds the views of the fragment_training_index layout to typed final fields. The inflate
 * overloads inflate the layout and then call bind, and bind can also be given an existing root.
 * Every one of the eleven lookups in bind is required, so a successful bind leaves no field null.
 * Otherwise bind throws at the first absent id, in the order the lookups are written. The
 * status-page field holds a nested night-variant binding rather than a raw view.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

/**
 * Instances exist only through bind, because the constructor is private.
 */
public final class FragmentTrainingIndexBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the given root to ConstraintLayout, so a different root type
   * fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding made by BasePageStatusNightBinding.bind from the view at cl_base_status_page,
   * rather than that view itself.
   */
  @NonNull
  public final BasePageStatusNightBinding clBaseStatusPage;

  @NonNull
  public final ConstraintLayout clTrainingProgressTitle;

  @NonNull
  public final FrameLayout flConfigMain;

  @NonNull
  public final FrameLayout flMainContent;

  @NonNull
  public final FrameLayout flTrainingPopup;

  @NonNull
  public final ImageView ivBack;

  /**
   * Only the container view is held here. This class attaches no fragment to it.
   */
  @NonNull
  public final FragmentContainerView navChildHostFragment;

  @NonNull
  public final TextView tvMode;

  @NonNull
  public final TextView tvNode;

  @NonNull
  public final TextView tvSwitch;

  @NonNull
  public final TextView tvTitle;

  /**
   * Stores the references that bind has already checked for null.
   */
  private FragmentTrainingIndexBinding(@NonNull ConstraintLayout rootView,
      @NonNull BasePageStatusNightBinding clBaseStatusPage,
      @NonNull ConstraintLayout clTrainingProgressTitle, @NonNull FrameLayout flConfigMain,
      @NonNull FrameLayout flMainContent, @NonNull FrameLayout flTrainingPopup,
      @NonNull ImageView ivBack, @NonNull FragmentContainerView navChildHostFragment,
      @NonNull TextView tvMode, @NonNull TextView tvNode, @NonNull TextView tvSwitch,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clBaseStatusPage = clBaseStatusPage;
    this.clTrainingProgressTitle = clTrainingProgressTitle;
    this.flConfigMain = flConfigMain;
    this.flMainContent = flMainContent;
    this.flTrainingPopup = flTrainingPopup;
    this.ivBack = ivBack;
    this.navChildHostFragment = navChildHostFragment;
    this.tvMode = tvMode;
    this.tvNode = tvNode;
    this.tvSwitch = tvSwitch;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTrainingIndexBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attaching, so the root gets no parent-derived
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTrainingIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only to build LayoutParams and never attaches. The root is
    // added below, so bind always sees the layout root. A true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_training_index, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTrainingIndexBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any null lookup breaks here, skipping the return. The id most recently assigned then names
    // the absent view.
    missingId: {
      id = R.id.cl_base_status_page;
      View clBaseStatusPage = ViewBindings.findChildViewById(rootView, id);
      if (clBaseStatusPage == null) {
        break missingId;
      }
      // Bound right after its view is found, before the remaining ids are checked.
      BasePageStatusNightBinding binding_clBaseStatusPage = BasePageStatusNightBinding.bind(clBaseStatusPage);

      id = R.id.cl_training_progress_title;
      ConstraintLayout clTrainingProgressTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTrainingProgressTitle == null) {
        break missingId;
      }

      id = R.id.fl_config_main;
      FrameLayout flConfigMain = ViewBindings.findChildViewById(rootView, id);
      if (flConfigMain == null) {
        break missingId;
      }

      id = R.id.fl_main_content;
      FrameLayout flMainContent = ViewBindings.findChildViewById(rootView, id);
      if (flMainContent == null) {
        break missingId;
      }

      id = R.id.fl_training_popup;
      FrameLayout flTrainingPopup = ViewBindings.findChildViewById(rootView, id);
      if (flTrainingPopup == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.nav_child_host_fragment;
      FragmentContainerView navChildHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (navChildHostFragment == null) {
        break missingId;
      }

      id = R.id.tv_mode;
      TextView tvMode = ViewBindings.findChildViewById(rootView, id);
      if (tvMode == null) {
        break missingId;
      }

      id = R.id.tv_node;
      TextView tvNode = ViewBindings.findChildViewById(rootView, id);
      if (tvNode == null) {
        break missingId;
      }

      id = R.id.tv_switch;
      TextView tvSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitch == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed. Unlike the grade settings binding, this one
      // has no optional views.
      return new FragmentTrainingIndexBinding((ConstraintLayout) rootView, binding_clBaseStatusPage,
          clTrainingProgressTitle, flConfigMain, flMainContent, flTrainingPopup, ivBack,
          navChildHostFragment, tvMode, tvNode, tvSwitch, tvTitle);
    }
    // Turns the failing id into its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
