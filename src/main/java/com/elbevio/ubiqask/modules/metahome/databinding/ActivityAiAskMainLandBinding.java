/*
 * Wraps R.layout.activity_ai_ask_main_land in the same shape as ActivityAiAskMainBinding, with two
 * differences. The app bar include is bound as AppBarAiAskMainLandBinding, and an extra flGrey
 * frame is required. inflate always inflates without attaching and then hands the root to bind.
 * bind first resolves both includes into nested bindings, then looks up four frames and
 * containers, and throws a NullPointerException naming the first missing id. An instance exists
 * only when every view is present.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class ActivityAiAskMainLandBinding implements ViewBinding {
   @NonNull
   private final CoordinatorLayout rootView;

   /**
    * The include type differs from the one in ActivityAiAskMainBinding, even though bind looks it
    * up under the same id, app_bar_ai_tutor_main2.
    */
   @NonNull
   public final AppBarAiAskMainLandBinding appBarAiTutorMain2;

   @NonNull
   public final BasePageStatusBinding clBaseStatusPage;

   /**
    * Same object as rootView, typed as the root's class.
    */
   @NonNull
   public final CoordinatorLayout drawerLayout;

   @NonNull
   public final FrameLayout flFullGreyCover;

   @NonNull
   public final FrameLayout flGrey;

   @NonNull
   public final FrameLayout llFragment;

   @NonNull
   public final LinearLayout llPop;

   private ActivityAiAskMainLandBinding(@NonNull CoordinatorLayout rootView,
       @NonNull AppBarAiAskMainLandBinding appBarAiTutorMain2,
       @NonNull BasePageStatusBinding clBaseStatusPage,
       @NonNull CoordinatorLayout drawerLayout, @NonNull FrameLayout flFullGreyCover,
       @NonNull FrameLayout flGrey, @NonNull FrameLayout llFragment, @NonNull LinearLayout llPop) {
      this.rootView = rootView;
      this.appBarAiTutorMain2 = appBarAiTutorMain2;
      this.clBaseStatusPage = clBaseStatusPage;
      this.drawerLayout = drawerLayout;
      this.flFullGreyCover = flFullGreyCover;
      this.flGrey = flGrey;
      this.llFragment = llFragment;
      this.llPop = llPop;
   }

   @Override
   @NonNull
   public CoordinatorLayout getRoot() {
      return rootView;
   }

   @NonNull
   public static ActivityAiAskMainLandBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static ActivityAiAskMainLandBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
      // Attachment happens after inflation, so parent can be null only when attachToParent is
      // false.
      View root = inflater.inflate(R.layout.activity_ai_ask_main_land, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static ActivityAiAskMainLandBinding bind(@NonNull View rootView) {
      // id holds the view being looked up, so a missing view can be reported by name.
      int id;
      // Failure takes two forms. A missing include leaves the nested ifs and falls out of the
      // block, while a missing plain view uses break. Both reach the throw with id naming the view
      // last searched.
      missingId: {
        id = R.id.app_bar_ai_tutor_main2;
        View appBarAiTutorMain2 = ViewBindings.findChildViewById(rootView, id);
        if (appBarAiTutorMain2 != null) {
          // This bind validates the include's own children. It can throw first, with a message
          // naming an id inside the included layout.
          AppBarAiAskMainLandBinding binding_appBarAiTutorMain2 = AppBarAiAskMainLandBinding.bind(appBarAiTutorMain2);
          id = R.id.cl_base_status_page;
          View clBaseStatusPage = ViewBindings.findChildViewById(rootView, id);
          if (clBaseStatusPage != null) {
            BasePageStatusBinding binding_clBaseStatusPage = BasePageStatusBinding.bind(clBaseStatusPage);
            // Taken from the root rather than searched for, so the root must be a
            // CoordinatorLayout.
            CoordinatorLayout drawerLayout = (CoordinatorLayout) rootView;
            id = R.id.flFullGreyCover;
            FrameLayout flFullGreyCover = ViewBindings.findChildViewById(rootView, id);
            if (flFullGreyCover == null) {
              break missingId;
            }

            // flGrey is required in this layout, so a tree lacking it fails with R.id.flGrey in
            // the message.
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

            // Reached only after both includes and all four plain views were found.
            return new ActivityAiAskMainLandBinding((CoordinatorLayout) rootView,
                binding_appBarAiTutorMain2, binding_clBaseStatusPage, drawerLayout, flFullGreyCover,
                flGrey, llFragment, llPop);
          }
        }
      }
      // Example: with flFullGreyCover present and flGrey absent, id equals R.id.flGrey, and the
      // message ends with its resource name.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
