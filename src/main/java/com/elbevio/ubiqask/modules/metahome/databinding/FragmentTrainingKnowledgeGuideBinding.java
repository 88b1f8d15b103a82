/*
 * Binds the views of the fragment_training_knowledge_guide layout to typed fields, so callers can
 * reach them without repeated lookups. An instance comes either from inflate, which creates the
 * layout and hands its root to bind, or from bind called directly on a root inflated elsewhere.
 * bind finds each child by id in a fixed order and wraps the included status page in its own
 * binding. It throws as soon as a required view is absent, while the one optional view is stored
 * even when null.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class FragmentTrainingKnowledgeGuideBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts the given view to ConstraintLayout, so a root of any
   * other type fails with ClassCastException before an instance exists.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox cbNotNoticeNext;

  /**
   * Holds a nested binding built from the view with id cl_base_status_page, not that view itself.
   */
  @NonNull
  public final BasePageStatusBinding clBaseStatusPage;

  @NonNull
  public final ConstraintLayout clContent;

  /**
   * Typed as plain View, as toolbar is below, so only View methods are available without a cast by
   * the caller.
   */
  @NonNull
  public final View linearLayout10;

  @NonNull
  public final LinearLayout linearLayout11;

  /**
   * The only field bind may leave null, since ll_boottom is looked up without a check; callers
   * must test it before use.
   */
  @Nullable
  public final LinearLayout llBoottom;

  @NonNull
  public final RecyclerView rvKnowledge;

  @NonNull
  public final View toolbar;

  @NonNull
  public final ImageView toolbarMenu;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvSubtitle2;

  @NonNull
  public final TextView tvTrainingStart;

  private FragmentTrainingKnowledgeGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox cbNotNoticeNext, @NonNull BasePageStatusBinding clBaseStatusPage,
      @NonNull ConstraintLayout clContent, @NonNull View linearLayout10,
      @NonNull LinearLayout linearLayout11, @Nullable LinearLayout llBoottom,
      @NonNull RecyclerView rvKnowledge, @NonNull View toolbar, @NonNull ImageView toolbarMenu,
      @NonNull TextView toolbarTitle, @NonNull TextView tvSubtitle, @NonNull TextView tvSubtitle2,
      @NonNull TextView tvTrainingStart) {
    this.rootView = rootView;
    this.cbNotNoticeNext = cbNotNoticeNext;
    this.clBaseStatusPage = clBaseStatusPage;
    this.clContent = clContent;
    this.linearLayout10 = linearLayout10;
    this.linearLayout11 = linearLayout11;
    this.llBoottom = llBoottom;
    this.rvKnowledge = rvKnowledge;
    this.toolbar = toolbar;
    this.toolbarMenu = toolbarMenu;
    this.toolbarTitle = toolbarTitle;
    this.tvSubtitle = tvSubtitle;
    this.tvSubtitle2 = tvSubtitle2;
    this.tvTrainingStart = tvTrainingStart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTrainingKnowledgeGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container until someone
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTrainingKnowledgeGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because passing true would make inflate return parent
    // instead of the layout root; parent is still passed so the inflater can derive layout params
    // from it.
    View root = inflater.inflate(R.layout.fragment_training_knowledge_guide, parent, false);
    // Attaching with no parent means parent.addView throws NullPointerException, so a true flag
    // needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTrainingKnowledgeGuideBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each required lookup stores its id before searching, so a break leaves id naming the view
    // that was missing. Lookups run in a fixed order and only the first gap is reported: if
    // toolbar and tv_subtitle are both absent, toolbar is checked first and named.
    missingId: {
      id = R.id.cb_not_notice_next;
      CheckBox cbNotNoticeNext = ViewBindings.findChildViewById(rootView, id);
      if (cbNotNoticeNext == null) {
        break missingId;
      }

      id = R.id.cl_base_status_page;
      View clBaseStatusPage = ViewBindings.findChildViewById(rootView, id);
      if (clBaseStatusPage == null) {
        break missingId;
      }
      // Bound as soon as it is found; if a later required view is missing, this nested binding is
      // discarded when the exception is thrown.
      BasePageStatusBinding binding_clBaseStatusPage = BasePageStatusBinding.bind(clBaseStatusPage);

      id = R.id.cl_content;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.linearLayout10;
      View linearLayout10 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout10 == null) {
        break missingId;
      }

      id = R.id.linearLayout11;
      LinearLayout linearLayout11 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout11 == null) {
        break missingId;
      }

      // No id assignment and no null check, so a missing ll_boottom never aborts binding and
      // reaches the constructor as null.
      LinearLayout llBoottom = ViewBindings.findChildViewById(rootView, R.id.ll_boottom);

      id = R.id.rv_knowledge;
      RecyclerView rvKnowledge = ViewBindings.findChildViewById(rootView, id);
      if (rvKnowledge == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_subtitle2;
      TextView tvSubtitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle2 == null) {
        break missingId;
      }

      id = R.id.tv_training_start;
      TextView tvTrainingStart = ViewBindings.findChildViewById(rootView, id);
      if (tvTrainingStart == null) {
        break missingId;
      }

      // Reached only after every required lookup returned non-null.
      return new FragmentTrainingKnowledgeGuideBinding((ConstraintLayout) rootView, cbNotNoticeNext,
          binding_clBaseStatusPage, clContent, linearLayout10, linearLayout11, llBoottom, rvKnowledge,
          toolbar, toolbarMenu, toolbarTitle, tvSubtitle, tvSubtitle2, tvTrainingStart);
    }
    // getResourceName gives the full package:type/entry name, so a missing rv_knowledge produces a
    // message ending in id/rv_knowledge.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
