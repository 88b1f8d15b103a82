/*
 * Gives typed access to the fragment_ask_setting layout. inflate loads it and hands the root to
 * bind, which looks up nine child views by id in a fixed order and stops at the first missing one
 * with a NullPointerException naming it. clSettingBg is not looked up: it is the root cast to
 * ConstraintLayout, so it and getRoot() refer to the same object. llAskSettingBg, by contrast, is
 * a separate LinearLayout found by its own id.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class FragmentAskSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView askSettingTitle;

  @NonNull
  public final ConstraintLayout clBottom;

  /**
   * Alias of the root; any change made through this field affects the whole layout, exactly as
   * through getRoot().
   */
  @NonNull
  public final ConstraintLayout clSettingBg;

  @NonNull
  public final FrameLayout flContainerPad;

  @NonNull
  public final LinearLayout linearLayout8;

  @NonNull
  public final LinearLayout llAskSettingBg;

  @NonNull
  public final LinearLayout llGroupFirst;

  @NonNull
  public final LinearLayout llGroupSecond;

  @NonNull
  public final ScrollView scrollView2;

  @NonNull
  public final TextView tvUserLogin;

  private FragmentAskSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView askSettingTitle, @NonNull ConstraintLayout clBottom,
      @NonNull ConstraintLayout clSettingBg, @NonNull FrameLayout flContainerPad,
      @NonNull LinearLayout linearLayout8, @NonNull LinearLayout llAskSettingBg,
      @NonNull LinearLayout llGroupFirst, @NonNull LinearLayout llGroupSecond,
      @NonNull ScrollView scrollView2, @NonNull TextView tvUserLogin) {
    this.rootView = rootView;
    this.askSettingTitle = askSettingTitle;
    this.clBottom = clBottom;
    this.clSettingBg = clSettingBg;
    this.flContainerPad = flContainerPad;
    this.linearLayout8 = linearLayout8;
    this.llAskSettingBg = llAskSettingBg;
    this.llGroupFirst = llGroupFirst;
    this.llGroupSecond = llGroupSecond;
    this.scrollView2 = scrollView2;
    this.tvUserLogin = tvUserLogin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAskSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent for addView; the layout is inflated unattached
   * so the method returns the binding of the new root, not of the parent.
   */
  @NonNull
  public static FragmentAskSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_ask_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAskSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.askSettingTitle;
      TextView askSettingTitle = ViewBindings.findChildViewById(rootView, id);
      if (askSettingTitle == null) {
        break missingId;
      }

      id = R.id.cl_bottom;
      ConstraintLayout clBottom = ViewBindings.findChildViewById(rootView, id);
      if (clBottom == null) {
        break missingId;
      }

      // A cast instead of a lookup, so it cannot fail as missing, only with ClassCastException if
      // the root is not a ConstraintLayout; it leaves id at the cl_bottom value.
      ConstraintLayout clSettingBg = (ConstraintLayout) rootView;

      id = R.id.fl_container_pad;
      FrameLayout flContainerPad = ViewBindings.findChildViewById(rootView, id);
      if (flContainerPad == null) {
        break missingId;
      }

      id = R.id.linearLayout8;
      LinearLayout linearLayout8 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout8 == null) {
        break missingId;
      }

      id = R.id.llAskSettingBg;
      LinearLayout llAskSettingBg = ViewBindings.findChildViewById(rootView, id);
      if (llAskSettingBg == null) {
        break missingId;
      }

      id = R.id.ll_group_first;
      LinearLayout llGroupFirst = ViewBindings.findChildViewById(rootView, id);
      if (llGroupFirst == null) {
        break missingId;
      }

      id = R.id.ll_group_second;
      LinearLayout llGroupSecond = ViewBindings.findChildViewById(rootView, id);
      if (llGroupSecond == null) {
        break missingId;
      }

      id = R.id.scrollView2;
      ScrollView scrollView2 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView2 == null) {
        break missingId;
      }

      id = R.id.tv_user_login;
      TextView tvUserLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvUserLogin == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed; the root is passed both as rootView and as
      // clSettingBg.
      return new FragmentAskSettingBinding((ConstraintLayout) rootView, askSettingTitle, clBottom,
          clSettingBg, flContainerPad, linearLayout8, llAskSettingBg, llGroupFirst, llGroupSecond,
          scrollView2, tvUserLogin);
    }
    // Because each id is written just before its lookup, the name here always matches the lookup
    // that failed; for example, a tree lacking only tv_user_login reports that id after eight
    // successful lookups.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
