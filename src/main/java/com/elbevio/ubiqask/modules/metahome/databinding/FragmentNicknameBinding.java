/*
 * Gives typed access to the nickname layout: an included title bar wrapped in its own binding, a
 * text field, a loading container and two text views. inflate builds the tree and delegates to
 * bind, which needs every view and throws a NullPointerException naming the first one it cannot
 * find, so no field of a returned binding is null.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class FragmentNicknameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewBaseDialogTitleBinding ctlTitlebar;

  @NonNull
  public final EditText etNickname;

  /**
   * Typed as plain View, so bind accepts any view class at this id.
   */
  @NonNull
  public final View rlLoadingParent;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvNicknameHint;

  private FragmentNicknameBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewBaseDialogTitleBinding ctlTitlebar, @NonNull EditText etNickname,
      @NonNull View rlLoadingParent, @NonNull TextView tvNickname,
      @NonNull TextView tvNicknameHint) {
    this.rootView = rootView;
    this.ctlTitlebar = ctlTitlebar;
    this.etNickname = etNickname;
    this.rlLoadingParent = rlLoadingParent;
    this.tvNickname = tvNickname;
    this.tvNicknameHint = tvNicknameHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNicknameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNicknameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment happens by addView after inflating; a true attachToParent with a null parent
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_nickname, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNicknameBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it holds the id of the missing view.
    int id;
    missingId: {
      id = R.id.ctl_titlebar;
      // The title bar is an include: its root is found first and then wrapped by
      // ViewBaseDialogTitleBinding.bind; if the root is absent, the message names ctl_titlebar.
      View ctlTitlebar = ViewBindings.findChildViewById(rootView, id);
      ViewBaseDialogTitleBinding binding_ctlTitlebar;
      if (ctlTitlebar != null) {
        binding_ctlTitlebar = ViewBaseDialogTitleBinding.bind(ctlTitlebar);
      } else {
        break missingId;
      }

      id = R.id.et_nickname;
      EditText etNickname = ViewBindings.findChildViewById(rootView, id);
      if (etNickname == null) {
        break missingId;
      }

      id = R.id.rl_loading_parent;
      View rlLoadingParent = ViewBindings.findChildViewById(rootView, id);
      if (rlLoadingParent == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tv_nickname_hint;
      TextView tvNicknameHint = ViewBindings.findChildViewById(rootView, id);
      if (tvNicknameHint == null) {
        break missingId;
      }

      // bind casts the root to ConstraintLayout, so another root type fails here with
      // ClassCastException.
      return new FragmentNicknameBinding((ConstraintLayout) rootView, binding_ctlTitlebar,
          etNickname, rlLoadingParent, tvNickname, tvNicknameHint);
    }
    // The full package:type/entry name, such as one ending in id/et_nickname when that field is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
