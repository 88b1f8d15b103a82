/*
 * Binds activity_note_save_topic: a container FrameLayout plus an app bar holding a toolbar, a
 * menu icon and a title text. inflate builds the view tree and passes it to bind. bind looks up
 * each required child by id and either returns a holder with all five or throws naming the first
 * id it could not find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.elbevio.ubiqask.modules.metahome.R;

public final class ActivityNoteSaveTopicBinding implements ViewBinding {
  /**
   * Kept as a plain View, so any root type is accepted; unlike the children, bind never casts it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final AppBarLayout layoutAppBar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView toolbarMenu;

  @NonNull
  public final TextView toolbarTitleExt;

  private ActivityNoteSaveTopicBinding(@NonNull View rootView, @NonNull FrameLayout container,
      @NonNull AppBarLayout layoutAppBar, @NonNull Toolbar toolbar,
      @NonNull ImageView toolbarMenu, @NonNull TextView toolbarTitleExt) {
    this.rootView = rootView;
    this.container = container;
    this.layoutAppBar = layoutAppBar;
    this.toolbar = toolbar;
    this.toolbarMenu = toolbarMenu;
    this.toolbarTitleExt = toolbarTitleExt;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNoteSaveTopicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNoteSaveTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_note_save_topic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNoteSaveTopicBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so breaking out of this block leaves id naming the
    // missing view. The checks run in field order, so only the first gap is reported.
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.layout_app_bar;
      AppBarLayout layoutAppBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutAppBar == null) {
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

      id = R.id.toolbar_title_ext;
      TextView toolbarTitleExt = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitleExt == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null views.
      return new ActivityNoteSaveTopicBinding(rootView, container, layoutAppBar, toolbar,
          toolbarMenu, toolbarTitleExt);
    }
    // getResourceName turns the int id into its full resource name, such as package:id/toolbar
    // when the toolbar is missing, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
