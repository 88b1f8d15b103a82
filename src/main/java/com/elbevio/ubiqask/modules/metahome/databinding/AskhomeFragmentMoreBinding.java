/*
 * Holds typed references to the views of the askhome_fragment_more layout, whose root is a
 * ConstraintLayout. The inflate overloads create the tree and pass its root to bind. bind resolves
 * each required child by id in a fixed order and calls the private constructor only when all of
 * them exist; otherwise it throws with the name of the first id it could not find. The object
 * keeps only these final references and does no further work after construction.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.widget.RoundedIndicatorGroup;

public final class AskhomeFragmentMoreBinding implements ViewBinding {
  /**
   * Private root, reachable only through getRoot; declared as ConstraintLayout because bind casts
   * the root view to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clLearnFunction;

  @NonNull
  public final ConstraintLayout clSchoolFunction;

  @NonNull
  public final RoundedIndicatorGroup indicator;

  @NonNull
  public final LinearLayout linearLayout8;

  @NonNull
  public final LinearLayout llGroupSecond;

  /**
   * Declared as ConstraintLayout, while the mine binding resolves the same ll_name_position id to
   * a LinearLayout, so each layout defines its own view under that id.
   */
  @NonNull
  public final ConstraintLayout llNamePosition;

  @NonNull
  public final RecyclerView rvLearnFunction;

  @NonNull
  public final RecyclerView rvSchoolFunction;

  @NonNull
  public final ScrollView scrollView2;

  @NonNull
  public final TextView tvLearnTitle;

  @NonNull
  public final TextView tvSchoolTitle;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView tvUserPosition;

  @NonNull
  public final View vLineLearn;

  @NonNull
  public final View vLineSchool;

  @NonNull
  public final View vSpace;

  @NonNull
  public final ViewPager2 vpBanner;

  /**
   * Only bind calls this, after checking every child, so each field is non-null for the binding's
   * whole life.
   */
  private AskhomeFragmentMoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clLearnFunction, @NonNull ConstraintLayout clSchoolFunction,
      @NonNull RoundedIndicatorGroup indicator, @NonNull LinearLayout linearLayout8,
      @NonNull LinearLayout llGroupSecond, @NonNull ConstraintLayout llNamePosition,
      @NonNull RecyclerView rvLearnFunction, @NonNull RecyclerView rvSchoolFunction,
      @NonNull ScrollView scrollView2, @NonNull TextView tvLearnTitle,
      @NonNull TextView tvSchoolTitle, @NonNull TextView tvUserName,
      @NonNull TextView tvUserPosition, @NonNull View vLineLearn, @NonNull View vLineSchool,
      @NonNull View vSpace, @NonNull ViewPager2 vpBanner) {
    this.rootView = rootView;
    this.clLearnFunction = clLearnFunction;
    this.clSchoolFunction = clSchoolFunction;
    this.indicator = indicator;
    this.linearLayout8 = linearLayout8;
    this.llGroupSecond = llGroupSecond;
    this.llNamePosition = llNamePosition;
    this.rvLearnFunction = rvLearnFunction;
    this.rvSchoolFunction = rvSchoolFunction;
    this.scrollView2 = scrollView2;
    this.tvLearnTitle = tvLearnTitle;
    this.tvSchoolTitle = tvSchoolTitle;
    this.tvUserName = tvUserName;
    this.tvUserPosition = tvUserPosition;
    this.vLineLearn = vLineLearn;
    this.vLineSchool = vLineSchool;
    this.vSpace = vSpace;
    this.vpBanner = vpBanner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Single-argument form: with no parent, the root is neither attached nor given layout params
   * from a parent, and the caller attaches the returned root.
   */
  @NonNull
  public static AskhomeFragmentMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to inflate with attachToRoot false so it only supplies layout params, and
   * attaching is done afterwards with addView, so bind always sees the layout root. When
   * attachToParent is true, the parent must be non-null, since addView is called on it.
   */
  @NonNull
  public static AskhomeFragmentMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.askhome_fragment_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in declaration order, each writing id before searching. For example, if
   * rv_school_function and scrollView2 are both absent, the block breaks at rv_school_function and
   * only that name is reported. A view of an unexpected class under one of these ids raises
   * ClassCastException at its assignment instead.
   */
  @NonNull
  public static AskhomeFragmentMoreBinding bind(@NonNull View rootView) {
    int id;
    // Any break leaves this block and skips the return, landing on the error path below with id
    // still set to the view that was not found.
    missingId: {
      id = R.id.cl_learn_function;
      ConstraintLayout clLearnFunction = ViewBindings.findChildViewById(rootView, id);
      if (clLearnFunction == null) {
        break missingId;
      }

      id = R.id.cl_school_function;
      ConstraintLayout clSchoolFunction = ViewBindings.findChildViewById(rootView, id);
      if (clSchoolFunction == null) {
        break missingId;
      }

      id = R.id.indicator;
      RoundedIndicatorGroup indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.linearLayout8;
      LinearLayout linearLayout8 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout8 == null) {
        break missingId;
      }

      id = R.id.ll_group_second;
      LinearLayout llGroupSecond = ViewBindings.findChildViewById(rootView, id);
      if (llGroupSecond == null) {
        break missingId;
      }

      id = R.id.ll_name_position;
      ConstraintLayout llNamePosition = ViewBindings.findChildViewById(rootView, id);
      if (llNamePosition == null) {
        break missingId;
      }

      id = R.id.rv_learn_function;
      RecyclerView rvLearnFunction = ViewBindings.findChildViewById(rootView, id);
      if (rvLearnFunction == null) {
        break missingId;
      }

      id = R.id.rv_school_function;
      RecyclerView rvSchoolFunction = ViewBindings.findChildViewById(rootView, id);
      if (rvSchoolFunction == null) {
        break missingId;
      }

      id = R.id.scrollView2;
      ScrollView scrollView2 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView2 == null) {
        break missingId;
      }

      id = R.id.tv_learn_title;
      TextView tvLearnTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLearnTitle == null) {
        break missingId;
      }

      id = R.id.tv_school_title;
      TextView tvSchoolTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSchoolTitle == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.tv_user_position;
      TextView tvUserPosition = ViewBindings.findChildViewById(rootView, id);
      if (tvUserPosition == null) {
        break missingId;
      }

      id = R.id.v_line_learn;
      View vLineLearn = ViewBindings.findChildViewById(rootView, id);
      if (vLineLearn == null) {
        break missingId;
      }

      id = R.id.v_line_school;
      View vLineSchool = ViewBindings.findChildViewById(rootView, id);
      if (vLineSchool == null) {
        break missingId;
      }

      id = R.id.v_space;
      View vSpace = ViewBindings.findChildViewById(rootView, id);
      if (vSpace == null) {
        break missingId;
      }

      id = R.id.vp_banner;
      ViewPager2 vpBanner = ViewBindings.findChildViewById(rootView, id);
      if (vpBanner == null) {
        break missingId;
      }

      // The root cast happens only after every child was found, so a root that is not a
      // ConstraintLayout fails here with ClassCastException.
      return new AskhomeFragmentMoreBinding((ConstraintLayout) rootView, clLearnFunction,
          clSchoolFunction, indicator, linearLayout8, llGroupSecond, llNamePosition, rvLearnFunction,
          rvSchoolFunction, scrollView2, tvLearnTitle, tvSchoolTitle, tvUserName, tvUserPosition,
          vLineLearn, vLineSchool, vSpace, vpBanner);
    }
    // The id is converted to its full resource name for the message, and the failure is raised as
    // NullPointerException rather than returning null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
