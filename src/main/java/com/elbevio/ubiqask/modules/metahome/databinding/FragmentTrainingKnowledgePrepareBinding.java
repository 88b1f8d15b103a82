/*
 * Holds typed references to the views of the fragment_training_knowledge_prepare layout. inflate
 * creates the layout from its resource and passes the root to bind, and bind can also be called on
 * a root inflated elsewhere. bind resolves every view by id in a fixed order and wraps the
 * included status page in its own binding. It throws NullPointerException naming the first id it
 * cannot find, so every field of a returned instance holds a found view.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class FragmentTrainingKnowledgePrepareBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding built from the view with id cl_base_status_page.
   */
  @NonNull
  public final BasePageStatusBinding clBaseStatusPage;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final FrameLayout padFragmentContainer;

  @NonNull
  public final RecyclerView rvKnowledge;

  /**
   * Typed as the androidx Toolbar, unlike the plain View used for toolbar in the guide layout's
   * binding.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView toolbarMenu;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final TextView tvChooseOthers;

  @NonNull
  public final TextView tvTrainingStart;

  private FragmentTrainingKnowledgePrepareBinding(@NonNull ConstraintLayout rootView,
      @NonNull BasePageStatusBinding clBaseStatusPage, @NonNull ConstraintLayout clContent,
      @NonNull FrameLayout padFragmentContainer, @NonNull RecyclerView rvKnowledge,
      @NonNull Toolbar toolbar, @NonNull ImageView toolbarMenu, @NonNull TextView toolbarTitle,
      @NonNull TextView tvChooseOthers, @NonNull TextView tvTrainingStart) {
    this.rootView = rootView;
    this.clBaseStatusPage = clBaseStatusPage;
    this.clContent = clContent;
    this.padFragmentContainer = padFragmentContainer;
    this.rvKnowledge = rvKnowledge;
    this.toolbar = toolbar;
    this.toolbarMenu = toolbarMenu;
    this.toolbarTitle = toolbarTitle;
    this.tvChooseOthers = tvChooseOthers;
    this.tvTrainingStart = tvTrainingStart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTrainingKnowledgePrepareBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTrainingKnowledgePrepareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root and not parent; parent is
    // passed only to derive layout params.
    View root = inflater.inflate(R.layout.fragment_training_knowledge_prepare, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTrainingKnowledgePrepareBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is set before each lookup so that after any break it still holds the id that was not
    // found, which the code after the block turns into the error message.
    missingId: {
      id = R.id.cl_base_status_page;
      View clBaseStatusPage = ViewBindings.findChildViewById(rootView, id);
      if (clBaseStatusPage == null) {
        break missingId;
      }
      // Built before the remaining lookups; if one of them fails, this binding is dropped along
      // with the exception.
      BasePageStatusBinding binding_clBaseStatusPage = BasePageStatusBinding.bind(clBaseStatusPage);

      id = R.id.cl_content;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.pad_fragment_container;
      // The generic lookup's result is cast on assignment, so a view with this id of a type other
      // than FrameLayout fails here with ClassCastException.
      FrameLayout padFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (padFragmentContainer == null) {
        break missingId;
      }

      id = R.id.rv_knowledge;
      RecyclerView rvKnowledge = ViewBindings.findChildViewById(rootView, id);
      if (rvKnowledge == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_menu;
      ImageView toolbarMenu = ViewBindings.findChildViewById(rootView, id);
      if (toolbarMenu == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.tv_choose_others;
      TextView tvChooseOthers = ViewBindings.findChildViewById(rootView, id);
      if (tvChooseOthers == null) {
        break missingId;
      }

      id = R.id.tv_training_start;
      TextView tvTrainingStart = ViewBindings.findChildViewById(rootView, id);
      if (tvTrainingStart == null) {
        break missingId;
      }

      // The root cast happens only after all nine required ids were found.
      return new FragmentTrainingKnowledgePrepareBinding((ConstraintLayout) rootView,
          binding_clBaseStatusPage, clContent, padFragmentContainer, rvKnowledge, toolbar,
          toolbarMenu, toolbarTitle, tvChooseOthers, tvTrainingStart);
    }
    // The message carries the resource name rather than the integer id, for example one ending in
    // id/tv_choose_others when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
