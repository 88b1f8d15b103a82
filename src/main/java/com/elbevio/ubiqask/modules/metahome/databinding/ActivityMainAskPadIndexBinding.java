/*
 * Binds activity_main_ask_pad_index, a ConstraintLayout screen with a fragment host, a guide
 * container and a navigation area built from LinearLayout and ConstraintLayout entries with image
 * and text views. inflate creates the tree and delegates to bind. bind treats the root itself as
 * container and looks up 23 children by id in field order. It returns a holder only when every
 * lookup succeeds; otherwise it throws a NullPointerException naming the first missing id. Every
 * public field is final and set once in the constructor.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.ui.widget.CircleImageView;

public final class ActivityMainAskPadIndexBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so bind accepts any view class under badge_view, and callers must cast to
   * use anything more specific.
   */
  @NonNull
  public final View badgeView;

  /**
   * Not a child: bind stores the root here, so this is the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final FrameLayout guideContainer;

  @NonNull
  public final ImageView ivChatdot;

  @NonNull
  public final ImageView ivLiveHome;

  @NonNull
  public final ImageView ivLiveTraining;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivSettings;

  @NonNull
  public final ImageView ivTips;

  /**
   * Typed with the CircleImageView class, so the element under iv_user_avatar must be that class
   * or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CircleImageView ivUserAvatar;

  @NonNull
  public final LinearLayout llChatdot;

  /**
   * Plain View, like badgeView and vLine, so any view class under messageHint satisfies the
   * lookup.
   */
  @NonNull
  public final View messageHint;

  /**
   * Here nav_view is a LinearLayout, while ActivityMainAskIndexBinding types the same id as
   * XesBottomNavigationView, so code shared between the two screens cannot treat the field as one
   * type.
   */
  @NonNull
  public final LinearLayout navView;

  @NonNull
  public final FragmentContainerView navfragment;

  @NonNull
  public final LinearLayout navigationLiveHome;

  @NonNull
  public final LinearLayout navigationLiveTraining;

  @NonNull
  public final LinearLayout navigationMore;

  @NonNull
  public final LinearLayout navigationSettings;

  /**
   * The only navigation entry typed as ConstraintLayout; the live-home, live-training, more and
   * settings entries are LinearLayout.
   */
  @NonNull
  public final ConstraintLayout navigationTips;

  @NonNull
  public final TextView tvChatdot;

  @NonNull
  public final TextView tvLiveHome;

  @NonNull
  public final TextView tvLiveTraining;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final View vLine;

  /**
   * Parameters follow the field order. Several share a type, so swapping two ImageView or TextView
   * arguments would still compile but wire the wrong views.
   */
  private ActivityMainAskPadIndexBinding(@NonNull ConstraintLayout rootView,
      @NonNull View badgeView, @NonNull ConstraintLayout container,
      @NonNull FrameLayout guideContainer, @NonNull ImageView ivChatdot,
      @NonNull ImageView ivLiveHome, @NonNull ImageView ivLiveTraining, @NonNull ImageView ivMore,
      @NonNull ImageView ivSettings, @NonNull ImageView ivTips,
      @NonNull CircleImageView ivUserAvatar, @NonNull LinearLayout llChatdot,
      @NonNull View messageHint, @NonNull LinearLayout navView,
      @NonNull FragmentContainerView navfragment, @NonNull LinearLayout navigationLiveHome,
      @NonNull LinearLayout navigationLiveTraining, @NonNull LinearLayout navigationMore,
      @NonNull LinearLayout navigationSettings, @NonNull ConstraintLayout navigationTips,
      @NonNull TextView tvChatdot, @NonNull TextView tvLiveHome, @NonNull TextView tvLiveTraining,
      @NonNull TextView tvMore, @NonNull View vLine) {
    this.rootView = rootView;
    this.badgeView = badgeView;
    this.container = container;
    this.guideContainer = guideContainer;
    this.ivChatdot = ivChatdot;
    this.ivLiveHome = ivLiveHome;
    this.ivLiveTraining = ivLiveTraining;
    this.ivMore = ivMore;
    this.ivSettings = ivSettings;
    this.ivTips = ivTips;
    this.ivUserAvatar = ivUserAvatar;
    this.llChatdot = llChatdot;
    this.messageHint = messageHint;
    this.navView = navView;
    this.navfragment = navfragment;
    this.navigationLiveHome = navigationLiveHome;
    this.navigationLiveTraining = navigationLiveTraining;
    this.navigationMore = navigationMore;
    this.navigationSettings = navigationSettings;
    this.navigationTips = navigationTips;
    this.tvChatdot = tvChatdot;
    this.tvLiveHome = tvLiveHome;
    this.tvLiveTraining = tvLiveTraining;
    this.tvMore = tvMore;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainAskPadIndexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainAskPadIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main_ask_pad_index, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainAskPadIndexBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      // First lookup; if badge_view is missing, the block exits before the root is even cast.
      id = R.id.badge_view;
      View badgeView = ViewBindings.findChildViewById(rootView, id);
      if (badgeView == null) {
        break missingId;
      }

      // The root is taken as container between lookups; this step cannot fail, and id keeps
      // badge_view's value until the next assignment.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.guide_container;
      FrameLayout guideContainer = ViewBindings.findChildViewById(rootView, id);
      if (guideContainer == null) {
        break missingId;
      }

      // Ids mix camelCase and snake_case names, and each must match the layout exactly; a view
      // whose id differs is reported here as missing.
      id = R.id.ivChatdot;
      ImageView ivChatdot = ViewBindings.findChildViewById(rootView, id);
      if (ivChatdot == null) {
        break missingId;
      }

      id = R.id.ivLiveHome;
      ImageView ivLiveHome = ViewBindings.findChildViewById(rootView, id);
      if (ivLiveHome == null) {
        break missingId;
      }

      id = R.id.ivLiveTraining;
      ImageView ivLiveTraining = ViewBindings.findChildViewById(rootView, id);
      if (ivLiveTraining == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.iv_settings;
      ImageView ivSettings = ViewBindings.findChildViewById(rootView, id);
      if (ivSettings == null) {
        break missingId;
      }

      id = R.id.ivTips;
      ImageView ivTips = ViewBindings.findChildViewById(rootView, id);
      if (ivTips == null) {
        break missingId;
      }

      id = R.id.iv_user_avatar;
      CircleImageView ivUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivUserAvatar == null) {
        break missingId;
      }

      id = R.id.ll_chatdot;
      LinearLayout llChatdot = ViewBindings.findChildViewById(rootView, id);
      if (llChatdot == null) {
        break missingId;
      }

      id = R.id.messageHint;
      View messageHint = ViewBindings.findChildViewById(rootView, id);
      if (messageHint == null) {
        break missingId;
      }

      id = R.id.nav_view;
      LinearLayout navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      // Holds a fragment host; the lookup only checks that it exists and is a
      // FragmentContainerView, not which fragment it shows.
      id = R.id.navfragment;
      FragmentContainerView navfragment = ViewBindings.findChildViewById(rootView, id);
      if (navfragment == null) {
        break missingId;
      }

      id = R.id.navigation_live_home;
      LinearLayout navigationLiveHome = ViewBindings.findChildViewById(rootView, id);
      if (navigationLiveHome == null) {
        break missingId;
      }

      id = R.id.navigation_live_training;
      LinearLayout navigationLiveTraining = ViewBindings.findChildViewById(rootView, id);
      if (navigationLiveTraining == null) {
        break missingId;
      }

      id = R.id.navigation_more;
      LinearLayout navigationMore = ViewBindings.findChildViewById(rootView, id);
      if (navigationMore == null) {
        break missingId;
      }

      id = R.id.navigation_settings;
      LinearLayout navigationSettings = ViewBindings.findChildViewById(rootView, id);
      if (navigationSettings == null) {
        break missingId;
      }

      id = R.id.navigationTips;
      ConstraintLayout navigationTips = ViewBindings.findChildViewById(rootView, id);
      if (navigationTips == null) {
        break missingId;
      }

      id = R.id.tvChatdot;
      TextView tvChatdot = ViewBindings.findChildViewById(rootView, id);
      if (tvChatdot == null) {
        break missingId;
      }

      id = R.id.tvLiveHome;
      TextView tvLiveHome = ViewBindings.findChildViewById(rootView, id);
      if (tvLiveHome == null) {
        break missingId;
      }

      id = R.id.tvLiveTraining;
      TextView tvLiveTraining = ViewBindings.findChildViewById(rootView, id);
      if (tvLiveTraining == null) {
        break missingId;
      }

      id = R.id.tv_more;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.vLine;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter list exactly, and the root
      // appears twice: once as the private root and once as container.
      return new ActivityMainAskPadIndexBinding((ConstraintLayout) rootView, badgeView, container,
          guideContainer, ivChatdot, ivLiveHome, ivLiveTraining, ivMore, ivSettings, ivTips,
          ivUserAvatar, llChatdot, messageHint, navView, navfragment, navigationLiveHome,
          navigationLiveTraining, navigationMore, navigationSettings, navigationTips, tvChatdot,
          tvLiveHome, tvLiveTraining, tvMore, vLine);
    }
    // With 23 lookups, the message names only the first missing view in field order; once that one
    // is restored, a later missing view is reported on the next bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
