/*
 * Turns the fragment_mine layout into an object whose final fields point at its views: a header
 * area, avatar and nickname views, a chat view, ten MineLayoutWidget entries and a nested
 * title-bar binding. Both inflate overloads build the view tree and pass its root to bind. bind
 * can also be called directly on a tree inflated elsewhere. bind looks up every required id in a
 * fixed order and reaches the private constructor only when all nineteen are present, so each
 * field is set once and none is null afterwards. The first absent id ends binding with a
 * NullPointerException that names it.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.widget.MineLayoutWidget;
import com.evrirex.ui.widget.CircleImageView;

public final class FragmentMineBinding implements ViewBinding {
  /**
   * Root of the layout, kept private and exposed through getRoot. bind casts whatever view it is
   * given to ConstraintLayout, so a layout with a different root type fails there with
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ConstraintLayout ctlHeader;

  /**
   * Holds the binding built from the view with id ctl_titlebar rather than that view itself, so
   * the title bar's children are reached through this object.
   */
  @NonNull
  public final ViewBaseDialogTitleBinding ctlTitlebar;

  @NonNull
  public final FrameLayout flUserAvatar;

  /**
   * Declared as a TextView, like tvUserAvatar, while the avatar image is ivUserAvatar, a
   * CircleImageView. Code using this field can only rely on TextView methods.
   */
  @NonNull
  public final TextView ivAuthorHead;

  @NonNull
  public final CircleImageView ivUserAvatar;

  @NonNull
  public final TextView tvChat;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvUserAvatar;

  /**
   * First of ten MineLayoutWidget fields. Each is looked up exactly like the plain views, so an
   * entry absent from the layout fails bind in the same way.
   */
  @NonNull
  public final MineLayoutWidget widgetCorrect;

  @NonNull
  public final MineLayoutWidget widgetEmbenlish;

  @NonNull
  public final MineLayoutWidget widgetMineGrade;

  @NonNull
  public final MineLayoutWidget widgetMineLocation;

  @NonNull
  public final MineLayoutWidget widgetMineNickname;

  @NonNull
  public final MineLayoutWidget widgetMineSetting;

  @NonNull
  public final MineLayoutWidget widgetMineTutor;

  @NonNull
  public final MineLayoutWidget widgetMyCompositions;

  @NonNull
  public final MineLayoutWidget widgetTextbookEdition;

  @NonNull
  public final MineLayoutWidget widgetWechatgroup;

  /**
   * Private, so instances only come from bind, which has already checked that every argument is
   * non-null. It only stores the references.
   */
  private FragmentMineBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull ConstraintLayout ctlHeader, @NonNull ViewBaseDialogTitleBinding ctlTitlebar,
      @NonNull FrameLayout flUserAvatar, @NonNull TextView ivAuthorHead,
      @NonNull CircleImageView ivUserAvatar, @NonNull TextView tvChat, @NonNull TextView tvNickname,
      @NonNull TextView tvUserAvatar, @NonNull MineLayoutWidget widgetCorrect,
      @NonNull MineLayoutWidget widgetEmbenlish, @NonNull MineLayoutWidget widgetMineGrade,
      @NonNull MineLayoutWidget widgetMineLocation, @NonNull MineLayoutWidget widgetMineNickname,
      @NonNull MineLayoutWidget widgetMineSetting, @NonNull MineLayoutWidget widgetMineTutor,
      @NonNull MineLayoutWidget widgetMyCompositions,
      @NonNull MineLayoutWidget widgetTextbookEdition, @NonNull MineLayoutWidget widgetWechatgroup) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.ctlHeader = ctlHeader;
    this.ctlTitlebar = ctlTitlebar;
    this.flUserAvatar = flUserAvatar;
    this.ivAuthorHead = ivAuthorHead;
    this.ivUserAvatar = ivUserAvatar;
    this.tvChat = tvChat;
    this.tvNickname = tvNickname;
    this.tvUserAvatar = tvUserAvatar;
    this.widgetCorrect = widgetCorrect;
    this.widgetEmbenlish = widgetEmbenlish;
    this.widgetMineGrade = widgetMineGrade;
    this.widgetMineLocation = widgetMineLocation;
    this.widgetMineNickname = widgetMineNickname;
    this.widgetMineSetting = widgetMineSetting;
    this.widgetMineTutor = widgetMineTutor;
    this.widgetMyCompositions = widgetMyCompositions;
    this.widgetTextbookEdition = widgetTextbookEdition;
    this.widgetWechatgroup = widgetWechatgroup;
  }

  /**
   * Returns the very view that bind received, not a copy, so changes made through it show up in
   * the displayed tree.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere; the caller must add it itself.
   */
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: with true, the inflater returns parent instead of the
    // layout root, and bind would then search the wrong view. parent is still passed so the root
    // receives layout params suited to it.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    // Attaching is done by hand after inflation. When attachToParent is true, parent must not be
    // null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that after a break it still holds the id of the
    // lookup that failed.
    int id;
    // Leaving this block with break skips the constructor and falls through to the error path.
    // Returning from inside it is the only way to succeed.
    missingId: {
      // Lookups run in this order, so when several views are absent the error names the earliest
      // one, for example barrier rather than ctl_header when both are missing.
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.ctl_header;
      ConstraintLayout ctlHeader = ViewBindings.findChildViewById(rootView, id);
      if (ctlHeader == null) {
        break missingId;
      }

      id = R.id.ctl_titlebar;
      // Fetched as a plain View and handed to ViewBaseDialogTitleBinding.bind. Any exception that
      // call throws propagates out of this method unhandled.
      View ctlTitlebar = ViewBindings.findChildViewById(rootView, id);
      if (ctlTitlebar == null) {
        break missingId;
      }
      ViewBaseDialogTitleBinding binding_ctlTitlebar = ViewBaseDialogTitleBinding.bind(ctlTitlebar);

      id = R.id.fl_user_avatar;
      FrameLayout flUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (flUserAvatar == null) {
        break missingId;
      }

      id = R.id.iv_author_head;
      TextView ivAuthorHead = ViewBindings.findChildViewById(rootView, id);
      if (ivAuthorHead == null) {
        break missingId;
      }

      id = R.id.iv_user_avatar;
      CircleImageView ivUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivUserAvatar == null) {
        break missingId;
      }

      id = R.id.tv_chat;
      TextView tvChat = ViewBindings.findChildViewById(rootView, id);
      if (tvChat == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tv_user_avatar;
      TextView tvUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tvUserAvatar == null) {
        break missingId;
      }

      id = R.id.widget_correct;
      MineLayoutWidget widgetCorrect = ViewBindings.findChildViewById(rootView, id);
      if (widgetCorrect == null) {
        break missingId;
      }

      id = R.id.widget_embenlish;
      MineLayoutWidget widgetEmbenlish = ViewBindings.findChildViewById(rootView, id);
      if (widgetEmbenlish == null) {
        break missingId;
      }

      id = R.id.widget_mine_grade;
      MineLayoutWidget widgetMineGrade = ViewBindings.findChildViewById(rootView, id);
      if (widgetMineGrade == null) {
        break missingId;
      }

      id = R.id.widget_mine_location;
      MineLayoutWidget widgetMineLocation = ViewBindings.findChildViewById(rootView, id);
      if (widgetMineLocation == null) {
        break missingId;
      }

      id = R.id.widget_mine_nickname;
      MineLayoutWidget widgetMineNickname = ViewBindings.findChildViewById(rootView, id);
      if (widgetMineNickname == null) {
        break missingId;
      }

      id = R.id.widget_mine_setting;
      MineLayoutWidget widgetMineSetting = ViewBindings.findChildViewById(rootView, id);
      if (widgetMineSetting == null) {
        break missingId;
      }

      id = R.id.widget_mine_tutor;
      MineLayoutWidget widgetMineTutor = ViewBindings.findChildViewById(rootView, id);
      if (widgetMineTutor == null) {
        break missingId;
      }

      id = R.id.widget_my_compositions;
      MineLayoutWidget widgetMyCompositions = ViewBindings.findChildViewById(rootView, id);
      if (widgetMyCompositions == null) {
        break missingId;
      }

      id = R.id.widget_textbook_edition;
      MineLayoutWidget widgetTextbookEdition = ViewBindings.findChildViewById(rootView, id);
      if (widgetTextbookEdition == null) {
        break missingId;
      }

      id = R.id.widget_wechatgroup;
      MineLayoutWidget widgetWechatgroup = ViewBindings.findChildViewById(rootView, id);
      if (widgetWechatgroup == null) {
        break missingId;
      }

      // Reached only after all nineteen lookups returned non-null views. The cast assumes the root
      // passed to bind is a ConstraintLayout.
      return new FragmentMineBinding((ConstraintLayout) rootView, barrier, ctlHeader,
          binding_ctlTitlebar, flUserAvatar, ivAuthorHead, ivUserAvatar, tvChat, tvNickname,
          tvUserAvatar, widgetCorrect, widgetEmbenlish, widgetMineGrade, widgetMineLocation,
          widgetMineNickname, widgetMineSetting, widgetMineTutor, widgetMyCompositions,
          widgetTextbookEdition, widgetWechatgroup);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full
    // package:id/entry name, for example ending in id/tv_chat. It throws
    // Resources.NotFoundException instead if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers get either a fully bound object or an
    // exception, never a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
