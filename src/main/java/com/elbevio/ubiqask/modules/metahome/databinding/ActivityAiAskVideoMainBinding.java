/*
 * Wraps R.layout.activity_ai_ask_video_main, whose ConstraintLayout root carries an app bar
 * container, a status-page include, content and fragment frames, a pop-up container, and a Toolbar
 * with five avatar, menu, more, settings and title views. inflate builds the tree and passes it to
 * bind. bind finds the app bar container first, then resolves the status include into a
 * BasePageStatusBinding, then looks up the remaining ten views one by one. Any absent view stops
 * it with a NullPointerException naming that id.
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
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class ActivityAiAskVideoMainBinding implements ViewBinding {
   @NonNull
   private final ConstraintLayout rootView;

   /**
    * A plain ConstraintLayout, not a nested binding. The toolbar views are found by separate
    * lookups from rootView and stored in this class's own fields.
    */
   @NonNull
   public final ConstraintLayout appBarAiTutorMain2;

   @NonNull
   public final BasePageStatusBinding clBaseStatusPage;

   /**
    * Same object as rootView: bind assigns the cast root, so this field adds a second name for the
    * root, not another view.
    */
   @NonNull
   public final ConstraintLayout drawerLayout;

   @NonNull
   public final FrameLayout flContentMain;

   @NonNull
   public final FrameLayout flGrey;

   @NonNull
   public final FrameLayout llFragment;

   @NonNull
   public final LinearLayout llPop;

   @NonNull
   public final Toolbar toolbar;

   @NonNull
   public final ImageView toolbarAvatar;

   @NonNull
   public final ImageView toolbarMenu;

   @NonNull
   public final ImageView toolbarMore;

   @NonNull
   public final ImageView toolbarSettings;

   @NonNull
   public final TextView toolbarTitle;

   private ActivityAiAskVideoMainBinding(@NonNull ConstraintLayout rootView,
       @NonNull ConstraintLayout appBarAiTutorMain2,
       @NonNull BasePageStatusBinding clBaseStatusPage,
       @NonNull ConstraintLayout drawerLayout, @NonNull FrameLayout flContentMain,
       @NonNull FrameLayout flGrey, @NonNull FrameLayout llFragment, @NonNull LinearLayout llPop,
       @NonNull Toolbar toolbar, @NonNull ImageView toolbarAvatar, @NonNull ImageView toolbarMenu,
       @NonNull ImageView toolbarMore, @NonNull ImageView toolbarSettings,
       @NonNull TextView toolbarTitle) {
      this.rootView = rootView;
      this.appBarAiTutorMain2 = appBarAiTutorMain2;
      this.clBaseStatusPage = clBaseStatusPage;
      this.drawerLayout = drawerLayout;
      this.flContentMain = flContentMain;
      this.flGrey = flGrey;
      this.llFragment = llFragment;
      this.llPop = llPop;
      this.toolbar = toolbar;
      this.toolbarAvatar = toolbarAvatar;
      this.toolbarMenu = toolbarMenu;
      this.toolbarMore = toolbarMore;
      this.toolbarSettings = toolbarSettings;
      this.toolbarTitle = toolbarTitle;
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
      return rootView;
   }

   @NonNull
   public static ActivityAiAskVideoMainBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static ActivityAiAskVideoMainBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
      // Attaching manually after inflation keeps the returned root the inflated view. A null
      // parent with attachToParent true fails at addView.
      View root = inflater.inflate(R.layout.activity_ai_ask_video_main, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static ActivityAiAskVideoMainBinding bind(@NonNull View rootView) {
      // id holds the view being looked up, so a missing view can be reported by name.
      int id;
      // The checks mix two styles. The app bar and plain views break out, while the status include
      // uses a nested if that falls through. Either way control reaches the throw with id set to
      // the failed lookup.
      missingId: {
        id = R.id.app_bar_ai_tutor_main2;
        // The generic result is assigned to ConstraintLayout, so the view under this id must be
        // that class, or a ClassCastException follows.
        ConstraintLayout appBarAiTutorMain2 = ViewBindings.findChildViewById(rootView, id);
        if (appBarAiTutorMain2 == null) {
          break missingId;
        }

        id = R.id.cl_base_status_page;
        View clBaseStatusPage = ViewBindings.findChildViewById(rootView, id);
        if (clBaseStatusPage != null) {
          // This bind throws by itself if the included status layout lacks one of its own views.
          BasePageStatusBinding binding_clBaseStatusPage = BasePageStatusBinding.bind(clBaseStatusPage);
          // Requires the root to be a ConstraintLayout. The cast here and the one in the return
          // both depend on it.
          ConstraintLayout drawerLayout = (ConstraintLayout) rootView;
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

          id = R.id.ll_fragment;
          FrameLayout llFragment = ViewBindings.findChildViewById(rootView, id);
          if (llFragment == null) {
            break missingId;
          }

          id = R.id.ll_pop;
          LinearLayout llPop = ViewBindings.findChildViewById(rootView, id);
          if (llPop == null) {
            break missingId;
          }

          // The target type is androidx Toolbar, so the view with this id must be that class or a
          // subclass.
          id = R.id.toolbar;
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

          id = R.id.toolbar_title;
          TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
          if (toolbarTitle == null) {
            break missingId;
          }

          // Reached only when all twelve required views were found, so no field of the new object
          // is null.
          return new ActivityAiAskVideoMainBinding((ConstraintLayout) rootView,
              appBarAiTutorMain2, binding_clBaseStatusPage, drawerLayout, flContentMain, flGrey,
              llFragment, llPop, toolbar, toolbarAvatar, toolbarMenu, toolbarMore, toolbarSettings,
              toolbarTitle);
        }
      }
      // Example: if toolbar is found but toolbar_avatar is not, id holds R.id.toolbar_avatar, and
      // its resource name is appended to "Missing required view with ID: ".
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
