/*
 * Wraps the screen built from R.layout.activity_ai_ask_main, whose CoordinatorLayout root contains
 * two included layouts plus a grey cover frame, a fragment frame and a pop-up container. bind
 * resolves each include into its own binding object before it looks up the plain views. The result
 * therefore nests an AppBarAiAskMainBinding and a BasePageStatusBinding next to the direct view
 * fields. A missing view at either level ends in a NullPointerException that names an id.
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

public final class ActivityAiAskMainBinding implements ViewBinding {
   @NonNull
   private final CoordinatorLayout rootView;

   /**
    * A nested binding rather than a View, so the app bar's own children are reached through its
    * fields.
    */
   @NonNull
   public final AppBarAiAskMainBinding appBarAiTutorMain2;

   @NonNull
   public final BasePageStatusBinding clBaseStatusPage;

   /**
    * The same object as rootView: bind assigns the cast root here instead of looking anything up.
    */
   @NonNull
   public final CoordinatorLayout drawerLayout;

   @NonNull
   public final FrameLayout flFullGreyCover;

   @NonNull
   public final FrameLayout llFragment;

   @NonNull
   public final LinearLayout llPop;

   private ActivityAiAskMainBinding(@NonNull CoordinatorLayout rootView,
       @NonNull AppBarAiAskMainBinding appBarAiTutorMain2,
       @NonNull BasePageStatusBinding clBaseStatusPage,
       @NonNull CoordinatorLayout drawerLayout, @NonNull FrameLayout flFullGreyCover,
       @NonNull FrameLayout llFragment, @NonNull LinearLayout llPop) {
      this.rootView = rootView;
      this.appBarAiTutorMain2 = appBarAiTutorMain2;
      this.clBaseStatusPage = clBaseStatusPage;
      this.drawerLayout = drawerLayout;
      this.flFullGreyCover = flFullGreyCover;
      this.llFragment = llFragment;
      this.llPop = llPop;
   }

   @Override
   @NonNull
   public CoordinatorLayout getRoot() {
      return rootView;
   }

   @NonNull
   public static ActivityAiAskMainBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static ActivityAiAskMainBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
      // The root is returned unattached unless attachToParent is true. In that case parent must be
      // non-null for addView.
      View root = inflater.inflate(R.layout.activity_ai_ask_main, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static ActivityAiAskMainBinding bind(@NonNull View rootView) {
      // id holds the view being looked up, so a missing view can be reported by name.
      int id;
      // The two includes use nested ifs instead of break. A null include skips the rest of the
      // block and falls through to the throw, with id naming that include. The outcome matches
      // break missingId.
      missingId: {
        id = R.id.app_bar_ai_tutor_main2;
        View appBarAiTutorMain2 = ViewBindings.findChildViewById(rootView, id);
        if (appBarAiTutorMain2 != null) {
          // The include's bind runs at once and throws its own exception if a view inside the
          // included layout is absent. Such an error names an id from that layout, not from this
          // one.
          AppBarAiAskMainBinding binding_appBarAiTutorMain2 = AppBarAiAskMainBinding.bind(appBarAiTutorMain2);
          id = R.id.cl_base_status_page;
          View clBaseStatusPage = ViewBindings.findChildViewById(rootView, id);
          if (clBaseStatusPage != null) {
            BasePageStatusBinding binding_clBaseStatusPage = BasePageStatusBinding.bind(clBaseStatusPage);
            // No lookup is needed here, so this step cannot report a missing id. The root must
            // still be a CoordinatorLayout, or the cast throws.
            CoordinatorLayout drawerLayout = (CoordinatorLayout) rootView;
            id = R.id.flFullGreyCover;
            FrameLayout flFullGreyCover = ViewBindings.findChildViewById(rootView, id);
            if (flFullGreyCover == null) {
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

            return new ActivityAiAskMainBinding((CoordinatorLayout) rootView,
                binding_appBarAiTutorMain2, binding_clBaseStatusPage, drawerLayout, flFullGreyCover,
                llFragment, llPop);
          }
        }
      }
      // Example: if the app bar include exists but cl_base_status_page does not, id was last set
      // to R.id.cl_base_status_page. That resource name goes into the message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
