/*
 * Inflates or binds the fragment_knowledge_details layout, whose root is a ConstraintLayout, and
 * exposes fourteen required descendants as final fields. Both inflate overloads funnel into bind,
 * which searches for each id in a fixed order and returns a binding only after all are found. The
 * first missing view aborts with a NullPointerException naming its id. One descendant is an
 * included layout: it is found as a plain View and handed to BasePageStatusNightBinding.bind, so
 * the field holds that nested binding rather than the view.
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
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.elbevio.ubiqask.modules.exerciseprecision.details.KnowledgeDetailHeaderView;
import com.elbevio.ubiqask.modules.metahome.R;

public final class FragmentKnowledgeDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as the nested binding produced in bind, not as a View.
   */
  @NonNull
  public final BasePageStatusNightBinding clBaseStatusPage;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ConstraintLayout clKnowledge;

  @NonNull
  public final KnowledgeDetailHeaderView headerKnowledgeDetail;

  @NonNull
  public final LinearLayout linearLayout5;

  @NonNull
  public final RecyclerView rcKnowledge;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView toolbarMenu;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvPracticeLabel;

  @NonNull
  public final TextView tvTrainingStart;

  @NonNull
  public final TextView tvVideoList;

  @NonNull
  public final ViewPager2 vpContent;

  /**
   * Private, so instances come only from bind, which passes only non-null views.
   */
  private FragmentKnowledgeDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull BasePageStatusNightBinding clBaseStatusPage, @NonNull ConstraintLayout clContent,
      @NonNull ConstraintLayout clKnowledge,
      @NonNull KnowledgeDetailHeaderView headerKnowledgeDetail,
      @NonNull LinearLayout linearLayout5, @NonNull RecyclerView rcKnowledge,
      @NonNull Toolbar toolbar, @NonNull ImageView toolbarMenu, @NonNull TextView toolbarTitle,
      @NonNull TextView tvMore, @NonNull TextView tvPracticeLabel, @NonNull TextView tvTrainingStart,
      @NonNull TextView tvVideoList, @NonNull ViewPager2 vpContent) {
    this.rootView = rootView;
    this.clBaseStatusPage = clBaseStatusPage;
    this.clContent = clContent;
    this.clKnowledge = clKnowledge;
    this.headerKnowledgeDetail = headerKnowledgeDetail;
    this.linearLayout5 = linearLayout5;
    this.rcKnowledge = rcKnowledge;
    this.toolbar = toolbar;
    this.toolbarMenu = toolbarMenu;
    this.toolbarTitle = toolbarTitle;
    this.tvMore = tvMore;
    this.tvPracticeLabel = tvPracticeLabel;
    this.tvTrainingStart = tvTrainingStart;
    this.tvVideoList = tvVideoList;
    this.vpContent = vpContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKnowledgeDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached; the caller must add getRoot() to a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentKnowledgeDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout root rather than the parent, which
    // is what bind expects; the parent only contributes layout parameters, and attaching happens
    // below.
    View root = inflater.inflate(R.layout.fragment_knowledge_details, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentKnowledgeDetailsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before every lookup and read only after a break, so the exception below
    // always names the view whose lookup came back null; views found earlier are simply dropped.
    missingId: {
      id = R.id.cl_base_status_page;
      View clBaseStatusPage = ViewBindings.findChildViewById(rootView, id);
      if (clBaseStatusPage == null) {
        break missingId;
      }
      // The nested bind runs only after the include's root is found, and any exception it throws
      // is not caught here, so it leaves this method directly.
      BasePageStatusNightBinding binding_clBaseStatusPage = BasePageStatusNightBinding.bind(clBaseStatusPage);

      id = R.id.cl_content;
      ConstraintLayout clContent = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.clKnowledge;
      ConstraintLayout clKnowledge = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clKnowledge == null) {
        break missingId;
      }

      id = R.id.headerKnowledgeDetail;
      // Each cast assumes the layout declares that id with a compatible class; a mismatch throws
      // ClassCastException instead of breaking out.
      KnowledgeDetailHeaderView headerKnowledgeDetail = (KnowledgeDetailHeaderView) ViewBindings.findChildViewById(rootView, id);
      if (headerKnowledgeDetail == null) {
        break missingId;
      }

      id = R.id.linearLayout5;
      LinearLayout linearLayout5 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayout5 == null) {
        break missingId;
      }

      id = R.id.rcKnowledge;
      RecyclerView rcKnowledge = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rcKnowledge == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_menu;
      ImageView toolbarMenu = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (toolbarMenu == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.tvMore;
      TextView tvMore = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tvPracticeLabel;
      TextView tvPracticeLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPracticeLabel == null) {
        break missingId;
      }

      id = R.id.tv_training_start;
      TextView tvTrainingStart = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTrainingStart == null) {
        break missingId;
      }

      id = R.id.tvVideoList;
      TextView tvVideoList = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvVideoList == null) {
        break missingId;
      }

      id = R.id.vpContent;
      ViewPager2 vpContent = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (vpContent == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a ConstraintLayout fails
      // here with ClassCastException.
      return new FragmentKnowledgeDetailsBinding((ConstraintLayout) rootView,
          binding_clBaseStatusPage, clContent, clKnowledge, headerKnowledgeDetail, linearLayout5,
          rcKnowledge, toolbar, toolbarMenu, toolbarTitle, tvMore, tvPracticeLabel,
          tvTrainingStart, tvVideoList, vpContent);
    }
    // getResourceName turns the int id into a package:type/entry string; e.g. for a missing
    // toolbar_title the message ends in id/toolbar_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
