/*
 * Collects the app bar views of the app_bar_ai_ask_main layout, namely the toolbar with its
 * avatar, menu, more, settings and share icons and two title texts, plus the main content frame
 * and a second frame. inflate builds the tree and always passes it to bind; bind looks up each id
 * in order and fails at the first one absent. A binding is created only when all ten views are
 * found. Afterwards it just holds these references and the ConstraintLayout root.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class AppBarAiAskMainBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final FrameLayout flContentMain;

  public final FrameLayout flGrey;

  public final Toolbar toolbar;

  public final ImageView toolbarAvatar;

  public final ImageView toolbarMenu;

  public final ImageView toolbarMore;

  public final ImageView toolbarSettings;

  public final ImageView toolbarShare;

  public final TextView toolbarTitle;

  public final TextView toolbarTitleExt;

  /**
   * Reached only from bind, which has already rejected null for each view, so every field is
   * non-null for the binding's lifetime.
   */
  private AppBarAiAskMainBinding(ConstraintLayout rootView, FrameLayout flContentMain,
      FrameLayout flGrey, Toolbar toolbar, ImageView toolbarAvatar, ImageView toolbarMenu,
      ImageView toolbarMore, ImageView toolbarSettings, ImageView toolbarShare,
      TextView toolbarTitle, TextView toolbarTitleExt) {
    this.rootView = rootView;
    this.flContentMain = flContentMain;
    this.flGrey = flGrey;
    this.toolbar = toolbar;
    this.toolbarAvatar = toolbarAvatar;
    this.toolbarMenu = toolbarMenu;
    this.toolbarMore = toolbarMore;
    this.toolbarSettings = toolbarSettings;
    this.toolbarShare = toolbarShare;
    this.toolbarTitle = toolbarTitle;
    this.toolbarTitleExt = toolbarTitleExt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppBarAiAskMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller must place the returned root in a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppBarAiAskMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attachment is deferred, so the root returned below
    // is the inflated ConstraintLayout itself. attachToParent true then requires a non-null parent
    // for addView.
    View root = inflater.inflate(R.layout.app_bar_ai_ask_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppBarAiAskMainBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    // id lives outside this block, so each break leaves it holding the id that was just not found.
    missingId: {
      id = R.id.fl_content_main;
      FrameLayout flContentMain = ViewBindings.findChildViewById(rootView, id);
      if (flContentMain == null) {
        break missingId;
      }

      id = R.id.flGrey;
      FrameLayout flGrey = ViewBindings.findChildViewById(rootView, id);
      if (flGrey == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The result is cast to the androidx Toolbar; a view of another class under this id throws
      // ClassCastException here instead of counting as missing.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_avatar;
      ImageView toolbarAvatar = ViewBindings.findChildViewById(rootView, id);
      if (toolbarAvatar == null) {
        break missingId;
      }

      id = R.id.toolbar_menu;
      ImageView toolbarMenu = ViewBindings.findChildViewById(rootView, id);
      if (toolbarMenu == null) {
        break missingId;
      }

      id = R.id.toolbar_more;
      ImageView toolbarMore = ViewBindings.findChildViewById(rootView, id);
      if (toolbarMore == null) {
        break missingId;
      }

      id = R.id.toolbar_settings;
      ImageView toolbarSettings = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSettings == null) {
        break missingId;
      }

      id = R.id.toolbar_share;
      ImageView toolbarShare = ViewBindings.findChildViewById(rootView, id);
      if (toolbarShare == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.toolbar_title_ext;
      TextView toolbarTitleExt = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitleExt == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout.
      return new AppBarAiAskMainBinding((ConstraintLayout) rootView, flContentMain, flGrey, toolbar,
          toolbarAvatar, toolbarMenu, toolbarMore, toolbarSettings, toolbarShare, toolbarTitle,
          toolbarTitleExt);
    }
    // For example, a layout lacking only toolbar_share passes the first seven checks and fails on
    // toolbar_share, and the message then ends in a name of the form package:id/toolbar_share.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
