/*
 * Maps the views of the fragment_training_main layout onto typed fields, including two nested
 * bindings: one for the status page and one for the included main content. inflate creates the
 * layout and delegates to bind. bind walks the ids in a fixed order and treats cardview_step and
 * cl_root_content as optional. It stops at the first missing required id by throwing
 * NullPointerException with that id's resource name. The root is stored twice, as rootView for
 * getRoot and as training, so both refer to one ConstraintLayout.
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
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class FragmentTrainingMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * May be null, since bind looks it up without a check; the same holds for clRootContent.
   */
  @Nullable
  public final CardView cardviewStep;

  @NonNull
  public final BasePageStatusBinding clBaseStatusPage;

  @Nullable
  public final ConstraintLayout clRootContent;

  @NonNull
  public final FrameLayout flFragment;

  @NonNull
  public final FrameLayout flGrey;

  @NonNull
  public final FrameLayout flTrainingPopup;

  /**
   * Binding of the included content, built from the view with id include_content; callers reach
   * that section's inner views through it.
   */
  @NonNull
  public final IncludeTrainingMainBinding includeContent;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView toolbarAnswerSheet;

  @NonNull
  public final ImageView toolbarMenu;

  @NonNull
  public final ImageView toolbarSettings;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Same object as rootView and getRoot(); bind assigns the one cast root to both.
   */
  @NonNull
  public final ConstraintLayout training;

  private FragmentTrainingMainBinding(@NonNull ConstraintLayout rootView,
      @Nullable CardView cardviewStep, @NonNull BasePageStatusBinding clBaseStatusPage,
      @Nullable ConstraintLayout clRootContent, @NonNull FrameLayout flFragment,
      @NonNull FrameLayout flGrey, @NonNull FrameLayout flTrainingPopup,
      @NonNull IncludeTrainingMainBinding includeContent, @NonNull Toolbar toolbar,
      @NonNull ImageView toolbarAnswerSheet, @NonNull ImageView toolbarMenu,
      @NonNull ImageView toolbarSettings, @NonNull TextView toolbarTitle,
      @NonNull ConstraintLayout training) {
    this.rootView = rootView;
    this.cardviewStep = cardviewStep;
    this.clBaseStatusPage = clBaseStatusPage;
    this.clRootContent = clRootContent;
    this.flFragment = flFragment;
    this.flGrey = flGrey;
    this.flTrainingPopup = flTrainingPopup;
    this.includeContent = includeContent;
    this.toolbar = toolbar;
    this.toolbarAnswerSheet = toolbarAnswerSheet;
    this.toolbarMenu = toolbarMenu;
    this.toolbarSettings = toolbarSettings;
    this.toolbarTitle = toolbarTitle;
    this.training = training;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTrainingMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root has no container layout params until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTrainingMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns this layout's root, which bind requires; parent
    // only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_training_main, parent, false);
    // A true flag with a null parent makes parent.addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTrainingMainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Required lookups set id first, so a break leaves id naming the first missing view in lookup
    // order.
    missingId: {
      // No id assignment precedes this lookup, so a missing cardview_step can never be the
      // reported id and simply arrives as null.
      CardView cardviewStep = ViewBindings.findChildViewById(rootView, R.id.cardview_step);

      id = R.id.cl_base_status_page;
      View clBaseStatusPage = ViewBindings.findChildViewById(rootView, id);
      if (clBaseStatusPage == null) {
        break missingId;
      }
      BasePageStatusBinding binding_clBaseStatusPage = BasePageStatusBinding.bind(clBaseStatusPage);

      // Also optional: looked up directly by its id and passed on as null when absent.
      ConstraintLayout clRootContent = ViewBindings.findChildViewById(rootView, R.id.cl_root_content);

      id = R.id.fl_fragment;
      FrameLayout flFragment = ViewBindings.findChildViewById(rootView, id);
      if (flFragment == null) {
        break missingId;
      }

      // Worked case: if cl_base_status_page, fl_fragment and fl_training_popup exist but flGrey
      // does not, id equals R.id.flGrey at the break and the message ends in id/flGrey.
      id = R.id.flGrey;
      FrameLayout flGrey = ViewBindings.findChildViewById(rootView, id);
      if (flGrey == null) {
        break missingId;
      }

      id = R.id.fl_training_popup;
      FrameLayout flTrainingPopup = ViewBindings.findChildViewById(rootView, id);
      if (flTrainingPopup == null) {
        break missingId;
      }

      id = R.id.include_content;
      View includeContent = ViewBindings.findChildViewById(rootView, id);
      if (includeContent == null) {
        break missingId;
      }
      // The included view is wrapped immediately; the binding is kept only if every later required
      // lookup succeeds.
      IncludeTrainingMainBinding binding_includeContent = IncludeTrainingMainBinding.bind(includeContent);

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarAnswerSheet;
      ImageView toolbarAnswerSheet = ViewBindings.findChildViewById(rootView, id);
      if (toolbarAnswerSheet == null) {
        break missingId;
      }

      id = R.id.toolbar_menu;
      ImageView toolbarMenu = ViewBindings.findChildViewById(rootView, id);
      if (toolbarMenu == null) {
        break missingId;
      }

      id = R.id.toolbar_settings;
      ImageView toolbarSettings = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSettings == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // Not looked up by id; the root itself fills this field, so the cast fails with
      // ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout training = (ConstraintLayout) rootView;

      // Reached only when all ten required lookups succeeded; the two optional views may still be
      // null here.
      return new FragmentTrainingMainBinding((ConstraintLayout) rootView, cardviewStep,
          binding_clBaseStatusPage, clRootContent, flFragment, flGrey, flTrainingPopup,
          binding_includeContent, toolbar, toolbarAnswerSheet, toolbarMenu, toolbarSettings,
          toolbarTitle, training);
    }
    // getResourceName turns the stored id into its package:type/entry form for the message of the
    // thrown exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
