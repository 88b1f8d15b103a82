/*
 * Gives typed access to the new-topic screen layout: plain containers and text views, a custom
 * toolbar, a rich text notice, and three included sub-layouts that each get their own binding
 * object. inflate builds the tree and hands its root to bind, which resolves ids under the root in
 * a fixed order. The first absent required view or include ends bind with a NullPointerException
 * naming it. bottomPlaceholder, flFullGreyCover, placeHolder, rightLayout and tvAiTag are optional
 * and stay null when missing. The root is stored twice, as rootView and as newTopic.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.newtopic.main.widget.NewTopicToolbar;
import com.elbevio.widgets.XesRichTextView;

public final class FragmentNewTopicBinding implements ViewBinding {
  /**
   * Also exposed as newTopic; bind casts the given root to ConstraintLayout, so another root type
   * fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final FrameLayout blackboardLayout;

  @Nullable
  public final Space bottomPlaceholder;

  /**
   * Nested binding for an included layout; the include is required, so a returned binding always
   * has it.
   */
  @NonNull
  public final BasePageStatusBinding clBaseStatusPage;

  @Nullable
  public final FrameLayout flFullGreyCover;

  @NonNull
  public final FrameLayout footerLayout;

  @NonNull
  public final IncludeInputVirtualClassroomBinding inputVirtualClassroomInclude;

  @NonNull
  public final ConstraintLayout newTopic;

  @NonNull
  public final XesRichTextView noticeTv;

  @NonNull
  public final FrameLayout partGreyCover;

  @Nullable
  public final FrameLayout placeHolder;

  @Nullable
  public final FrameLayout rightLayout;

  @NonNull
  public final IncludeStepVirtualClassroomBinding stepVirtualClassroom;

  @NonNull
  public final NewTopicToolbar toolbar;

  @Nullable
  public final TextView tvAiTag;

  @NonNull
  public final TextView tvAiTagBottom;

  /**
   * Private, so instances come only from bind once its required checks pass.
   */
  private FragmentNewTopicBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull FrameLayout blackboardLayout, @Nullable Space bottomPlaceholder,
      @NonNull BasePageStatusBinding clBaseStatusPage, @Nullable FrameLayout flFullGreyCover,
      @NonNull FrameLayout footerLayout,
      @NonNull IncludeInputVirtualClassroomBinding inputVirtualClassroomInclude,
      @NonNull ConstraintLayout newTopic, @NonNull XesRichTextView noticeTv,
      @NonNull FrameLayout partGreyCover, @Nullable FrameLayout placeHolder,
      @Nullable FrameLayout rightLayout,
      @NonNull IncludeStepVirtualClassroomBinding stepVirtualClassroom,
      @NonNull NewTopicToolbar toolbar, @Nullable TextView tvAiTag,
      @NonNull TextView tvAiTagBottom) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.blackboardLayout = blackboardLayout;
    this.bottomPlaceholder = bottomPlaceholder;
    this.clBaseStatusPage = clBaseStatusPage;
    this.flFullGreyCover = flFullGreyCover;
    this.footerLayout = footerLayout;
    this.inputVirtualClassroomInclude = inputVirtualClassroomInclude;
    this.newTopic = newTopic;
    this.noticeTv = noticeTv;
    this.partGreyCover = partGreyCover;
    this.placeHolder = placeHolder;
    this.rightLayout = rightLayout;
    this.stepVirtualClassroom = stepVirtualClassroom;
    this.toolbar = toolbar;
    this.tvAiTag = tvAiTag;
    this.tvAiTagBottom = tvAiTagBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewTopicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false and added by hand afterwards; a true attachToParent needs
    // a non-null parent or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_new_topic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewTopicBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so after a break it holds the id that was not found.
    int id;
    // A break out of this labeled block is the only route to the throw below; completing it
    // returns the binding.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.blackboardLayout;
      FrameLayout blackboardLayout = ViewBindings.findChildViewById(rootView, id);
      if (blackboardLayout == null) {
        break missingId;
      }

      id = R.id.bottomPlaceholder;
      Space bottomPlaceholder = ViewBindings.findChildViewById(rootView, id);

      id = R.id.cl_base_status_page;
      // An include root is found like any other view, then wrapped by its own binding class.
      View clBaseStatusPage = ViewBindings.findChildViewById(rootView, id);
      BasePageStatusBinding binding_clBaseStatusPage;
      if (clBaseStatusPage != null) {
        binding_clBaseStatusPage = BasePageStatusBinding.bind(clBaseStatusPage);
      } else {
        // A missing include breaks with id still set to cl_base_status_page, so the message names
        // the include rather than any view inside it.
        break missingId;
      }

      id = R.id.flFullGreyCover;
      FrameLayout flFullGreyCover = ViewBindings.findChildViewById(rootView, id);

      id = R.id.footerLayout;
      FrameLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.inputVirtualClassroomInclude;
      View inputVirtualClassroomInclude = ViewBindings.findChildViewById(rootView, id);
      IncludeInputVirtualClassroomBinding binding_inputVirtualClassroomInclude;
      if (inputVirtualClassroomInclude != null) {
        binding_inputVirtualClassroomInclude = IncludeInputVirtualClassroomBinding.bind(inputVirtualClassroomInclude);
      } else {
        break missingId;
      }

      // The root itself is used here, so there is no lookup and no null check.
      ConstraintLayout newTopic = (ConstraintLayout) rootView;

      id = R.id.noticeTv;
      XesRichTextView noticeTv = ViewBindings.findChildViewById(rootView, id);
      if (noticeTv == null) {
        break missingId;
      }

      id = R.id.partGreyCover;
      FrameLayout partGreyCover = ViewBindings.findChildViewById(rootView, id);
      if (partGreyCover == null) {
        break missingId;
      }

      id = R.id.placeHolder;
      // Optional: no null check, so placeHolder and rightLayout below may reach the binding as
      // null.
      FrameLayout placeHolder = ViewBindings.findChildViewById(rootView, id);

      id = R.id.rightLayout;
      FrameLayout rightLayout = ViewBindings.findChildViewById(rootView, id);

      id = R.id.stepVirtualClassroom;
      // Last of the three includes; all three are required, unlike the optional plain views.
      View stepVirtualClassroom = ViewBindings.findChildViewById(rootView, id);
      IncludeStepVirtualClassroomBinding binding_stepVirtualClassroom;
      if (stepVirtualClassroom != null) {
        binding_stepVirtualClassroom = IncludeStepVirtualClassroomBinding.bind(stepVirtualClassroom);
      } else {
        break missingId;
      }

      id = R.id.toolbar;
      NewTopicToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvAiTag;
      // tvAiTag is optional while tvAiTagBottom just below is required, so only a missing
      // tvAiTagBottom ends bind.
      TextView tvAiTag = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tvAiTagBottom;
      TextView tvAiTagBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvAiTagBottom == null) {
        break missingId;
      }

      // rootView and newTopic receive the same cast root.
      return new FragmentNewTopicBinding((ConstraintLayout) rootView, barrier, blackboardLayout,
          bottomPlaceholder, binding_clBaseStatusPage, flFullGreyCover, footerLayout,
          binding_inputVirtualClassroomInclude, newTopic, noticeTv, partGreyCover, placeHolder,
          rightLayout, binding_stepVirtualClassroom, toolbar, tvAiTag, tvAiTagBottom);
    }
    // getResourceName gives the full package:type/entry name, so a missing toolbar yields a
    // message ending in id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
