/*
 * Wraps the views of the askhome_fragment_mine layout so callers reach them through typed fields
 * instead of repeated lookups. Either inflate overload builds the view tree and hands its root to
 * bind, which looks up each required child by id and only then calls the private constructor, so
 * an instance always holds every view. bind can also be called directly on a root that is already
 * inflated. The binding keeps no state beyond these final references, and any missing child stops
 * construction with an exception naming that id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.widget.RoundedIndicatorGroup;
import com.evrirex.ui.widget.CircleImageView;

public final class AskhomeFragmentMineBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot; typed as ConstraintLayout because bind casts the
   * root to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clLearnFunction;

  @NonNull
  public final ConstraintLayout clMessage;

  @NonNull
  public final ConstraintLayout clUser;

  @NonNull
  public final FrameLayout flMessageNum;

  @NonNull
  public final RoundedIndicatorGroup indicator;

  @NonNull
  public final ImageView ivMessageNum;

  @NonNull
  public final CircleImageView ivUserAvatar;

  @NonNull
  public final ImageView ivUserName;

  @NonNull
  public final LinearLayout llFeedback;

  @NonNull
  public final LinearLayout llMessageTipsView;

  @NonNull
  public final LinearLayout llNamePosition;

  @NonNull
  public final LinearLayout llSchoolAccount;

  @NonNull
  public final LinearLayout llSettings;

  @NonNull
  public final LinearLayout llVoiceSetting;

  @NonNull
  public final RecyclerView rvLearnFunction;

  @NonNull
  public final TextView tvLearnTitle;

  @NonNull
  public final TextView tvMainTitle;

  @NonNull
  public final TextView tvMessageNum;

  @NonNull
  public final TextView tvUserAvatar;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView tvUserPosition;

  @NonNull
  public final View vLineLearn;

  @NonNull
  public final View vSpace;

  @NonNull
  public final ViewPager2 vpBanner;

  /**
   * Private so that bind is the only way in; bind passes a non-null view for every parameter,
   * which is what lets each field carry its NonNull promise.
   */
  private AskhomeFragmentMineBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clLearnFunction, @NonNull ConstraintLayout clMessage,
      @NonNull ConstraintLayout clUser, @NonNull FrameLayout flMessageNum,
      @NonNull RoundedIndicatorGroup indicator, @NonNull ImageView ivMessageNum,
      @NonNull CircleImageView ivUserAvatar, @NonNull ImageView ivUserName,
      @NonNull LinearLayout llFeedback, @NonNull LinearLayout llMessageTipsView,
      @NonNull LinearLayout llNamePosition, @NonNull LinearLayout llSchoolAccount,
      @NonNull LinearLayout llSettings, @NonNull LinearLayout llVoiceSetting,
      @NonNull RecyclerView rvLearnFunction, @NonNull TextView tvLearnTitle,
      @NonNull TextView tvMainTitle, @NonNull TextView tvMessageNum, @NonNull TextView tvUserAvatar,
      @NonNull TextView tvUserName, @NonNull TextView tvUserPosition, @NonNull View vLineLearn,
      @NonNull View vSpace, @NonNull ViewPager2 vpBanner) {
    this.rootView = rootView;
    this.clLearnFunction = clLearnFunction;
    this.clMessage = clMessage;
    this.clUser = clUser;
    this.flMessageNum = flMessageNum;
    this.indicator = indicator;
    this.ivMessageNum = ivMessageNum;
    this.ivUserAvatar = ivUserAvatar;
    this.ivUserName = ivUserName;
    this.llFeedback = llFeedback;
    this.llMessageTipsView = llMessageTipsView;
    this.llNamePosition = llNamePosition;
    this.llSchoolAccount = llSchoolAccount;
    this.llSettings = llSettings;
    this.llVoiceSetting = llVoiceSetting;
    this.rvLearnFunction = rvLearnFunction;
    this.tvLearnTitle = tvLearnTitle;
    this.tvMainTitle = tvMainTitle;
    this.tvMessageNum = tvMessageNum;
    this.tvUserAvatar = tvUserAvatar;
    this.tvUserName = tvUserName;
    this.tvUserPosition = tvUserPosition;
    this.vLineLearn = vLineLearn;
    this.vSpace = vSpace;
    this.vpBanner = vpBanner;
  }

  /**
   * Returns the same root that was inflated or passed to bind, narrowed from View to
   * ConstraintLayout so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Builds a detached tree: with no parent, the layout's root gets no layout params from a parent,
   * and the caller must attach the returned root itself.
   */
  @NonNull
  public static AskhomeFragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false even when attaching is wanted, so the parent only supplies
   * layout params for the root, and attaching happens separately through addView. This way bind
   * always receives the layout's own root rather than the parent. If attachToParent is true with a
   * null parent, addView fails with a NullPointerException, so a parent is required whenever
   * attaching.
   */
  @NonNull
  public static AskhomeFragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.askhome_fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup stores its id before searching, so when a view is missing, the break leaves id
   * naming the first absent view in lookup order. For example, with cl_learn_function present and
   * clMessage absent, id ends as R.id.clMessage and the message reports that name.
   * ViewBindings.findChildViewById searches only below rootView, and its generic result is cast to
   * the declared type, so a view of another class under one of these ids fails with
   * ClassCastException rather than this message.
   */
  @NonNull
  public static AskhomeFragmentMineBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: every break jumps past the successful return to the error path after it, so
    // the block either returns a full binding or falls out with id set.
    missingId: {
      id = R.id.cl_learn_function;
      ConstraintLayout clLearnFunction = ViewBindings.findChildViewById(rootView, id);
      if (clLearnFunction == null) {
        break missingId;
      }

      id = R.id.clMessage;
      ConstraintLayout clMessage = ViewBindings.findChildViewById(rootView, id);
      if (clMessage == null) {
        break missingId;
      }

      id = R.id.cl_user;
      ConstraintLayout clUser = ViewBindings.findChildViewById(rootView, id);
      if (clUser == null) {
        break missingId;
      }

      id = R.id.flMessageNum;
      FrameLayout flMessageNum = ViewBindings.findChildViewById(rootView, id);
      if (flMessageNum == null) {
        break missingId;
      }

      id = R.id.indicator;
      RoundedIndicatorGroup indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.ivMessageNum;
      ImageView ivMessageNum = ViewBindings.findChildViewById(rootView, id);
      if (ivMessageNum == null) {
        break missingId;
      }

      id = R.id.iv_user_avatar;
      CircleImageView ivUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivUserAvatar == null) {
        break missingId;
      }

      id = R.id.iv_user_name;
      ImageView ivUserName = ViewBindings.findChildViewById(rootView, id);
      if (ivUserName == null) {
        break missingId;
      }

      id = R.id.ll_feedback;
      LinearLayout llFeedback = ViewBindings.findChildViewById(rootView, id);
      if (llFeedback == null) {
        break missingId;
      }

      id = R.id.llMessageTipsView;
      LinearLayout llMessageTipsView = ViewBindings.findChildViewById(rootView, id);
      if (llMessageTipsView == null) {
        break missingId;
      }

      id = R.id.ll_name_position;
      LinearLayout llNamePosition = ViewBindings.findChildViewById(rootView, id);
      if (llNamePosition == null) {
        break missingId;
      }

      id = R.id.llSchoolAccount;
      LinearLayout llSchoolAccount = ViewBindings.findChildViewById(rootView, id);
      if (llSchoolAccount == null) {
        break missingId;
      }

      id = R.id.ll_settings;
      LinearLayout llSettings = ViewBindings.findChildViewById(rootView, id);
      if (llSettings == null) {
        break missingId;
      }

      id = R.id.llVoiceSetting;
      LinearLayout llVoiceSetting = ViewBindings.findChildViewById(rootView, id);
      if (llVoiceSetting == null) {
        break missingId;
      }

      id = R.id.rv_learn_function;
      RecyclerView rvLearnFunction = ViewBindings.findChildViewById(rootView, id);
      if (rvLearnFunction == null) {
        break missingId;
      }

      id = R.id.tv_learn_title;
      TextView tvLearnTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLearnTitle == null) {
        break missingId;
      }

      id = R.id.tv_main_title;
      TextView tvMainTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMainTitle == null) {
        break missingId;
      }

      id = R.id.tvMessageNum;
      TextView tvMessageNum = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageNum == null) {
        break missingId;
      }

      id = R.id.tv_user_avatar;
      TextView tvUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tvUserAvatar == null) {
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

      // The root itself is cast to ConstraintLayout only after all children are found, so a root
      // of another type surfaces as ClassCastException here, not as a missing-id error.
      return new AskhomeFragmentMineBinding((ConstraintLayout) rootView, clLearnFunction, clMessage,
          clUser, flMessageNum, indicator, ivMessageNum, ivUserAvatar, ivUserName, llFeedback,
          llMessageTipsView, llNamePosition, llSchoolAccount, llSettings, llVoiceSetting,
          rvLearnFunction, tvLearnTitle, tvMainTitle, tvMessageNum, tvUserAvatar, tvUserName,
          tvUserPosition, vLineLearn, vSpace, vpBanner);
    }
    // getResourceName turns the numeric id into its full resource name (package, type and entry),
    // which is far easier to trace than the raw integer; the failure is then raised as
    // NullPointerException instead of returning null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
