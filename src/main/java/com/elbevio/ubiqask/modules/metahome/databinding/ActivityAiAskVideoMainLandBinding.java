/*
 * Wraps R.layout.activity_ai_ask_video_main_land, which requires only a status-page include and
 * one content frame under a CoordinatorLayout root. inflate builds the tree and calls bind. bind
 * turns the include into a BasePageStatusBinding, uses the root itself as drawerLayout, and finds
 * the content frame. It throws a NullPointerException naming the id of whichever of the two
 * lookups fails.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class ActivityAiAskVideoMainLandBinding implements ViewBinding {
   @NonNull
   private final CoordinatorLayout rootView;

   @NonNull
   public final BasePageStatusBinding clBaseStatusPage;

   /**
    * Same object as rootView, set from the root cast rather than a lookup.
    */
   @NonNull
   public final CoordinatorLayout drawerLayout;

   @NonNull
   public final FrameLayout flContentMain;

   private ActivityAiAskVideoMainLandBinding(@NonNull CoordinatorLayout rootView,
       @NonNull BasePageStatusBinding clBaseStatusPage, @NonNull CoordinatorLayout drawerLayout,
       @NonNull FrameLayout flContentMain) {
      this.rootView = rootView;
      this.clBaseStatusPage = clBaseStatusPage;
      this.drawerLayout = drawerLayout;
      this.flContentMain = flContentMain;
   }

   @Override
   @NonNull
   public CoordinatorLayout getRoot() {
      return rootView;
   }

   @NonNull
   public static ActivityAiAskVideoMainLandBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static ActivityAiAskVideoMainLandBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.activity_ai_ask_video_main_land, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static ActivityAiAskVideoMainLandBinding bind(@NonNull View rootView) {
      // id holds the view being looked up, so a missing view can be reported by name.
      int id;
      // Both required lookups use nested ifs with no break. Failing either one falls out of the
      // block to the throw, with id naming that view.
      missingId: {
        id = R.id.cl_base_status_page;
        View clBaseStatusPage = ViewBindings.findChildViewById(rootView, id);
        if (clBaseStatusPage != null) {
          // This bind checks the include's inner views and throws its own exception if one of them
          // is absent.
          BasePageStatusBinding binding_clBaseStatusPage = BasePageStatusBinding.bind(clBaseStatusPage);
          CoordinatorLayout drawerLayout = (CoordinatorLayout) rootView;
          id = R.id.fl_content_main;
          FrameLayout flContentMain = ViewBindings.findChildViewById(rootView, id);
          // Success returns from inside the innermost if. Every other path leaves the labeled
          // block.
          if (flContentMain != null) {
            return new ActivityAiAskVideoMainLandBinding((CoordinatorLayout) rootView,
                binding_clBaseStatusPage, drawerLayout, flContentMain);
          }
        }
      }
      // Example: if the include is found but fl_content_main is missing, id equals
      // R.id.fl_content_main, and that resource name is reported.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
