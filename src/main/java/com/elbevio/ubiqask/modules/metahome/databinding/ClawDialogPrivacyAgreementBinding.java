/*
 * Binds the claw_dialog_privacy_agreement layout: a ConstraintLayout root with a TextView named
 * btnAgree, a card ConstraintLayout, a FrameLayout, two plain Views and a title TextView. inflate
 * turns the layout resource into a view tree and hands its root to bind. bind resolves all six
 * children by id before the private constructor runs, so a holder never has a null field. Any
 * failure throws, naming the first unresolved id.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class ClawDialogPrivacyAgreementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnAgree;

  @NonNull
  public final ConstraintLayout clCard;

  /**
   * Typed as FrameLayout, so a caller can add child views into it directly.
   */
  @NonNull
  public final FrameLayout flPrivacyContent;

  /**
   * line and topView are typed as plain View, so bind accepts any view class under those ids.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TextView title;

  @NonNull
  public final View topView;

  private ClawDialogPrivacyAgreementBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnAgree, @NonNull ConstraintLayout clCard,
      @NonNull FrameLayout flPrivacyContent, @NonNull View line, @NonNull TextView title,
      @NonNull View topView) {
    this.rootView = rootView;
    this.btnAgree = btnAgree;
    this.clCard = clCard;
    this.flPrivacyContent = flPrivacyContent;
    this.line = line;
    this.title = title;
    this.topView = topView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClawDialogPrivacyAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the parent branch below is never entered.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClawDialogPrivacyAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attachToRoot stays false so the view
    // returned is the layout root that bind expects.
    View root = inflater.inflate(R.layout.claw_dialog_privacy_agreement, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClawDialogPrivacyAgreementBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing id is reported below.
    int id;
    missingId: {
      id = R.id.btnAgree;
      TextView btnAgree = ViewBindings.findChildViewById(rootView, id);
      if (btnAgree == null) {
        break missingId;
      }

      id = R.id.clCard;
      ConstraintLayout clCard = ViewBindings.findChildViewById(rootView, id);
      if (clCard == null) {
        break missingId;
      }

      id = R.id.flPrivacyContent;
      FrameLayout flPrivacyContent = ViewBindings.findChildViewById(rootView, id);
      if (flPrivacyContent == null) {
        break missingId;
      }

      // Lookups run in the code's order, not the layout's: if both line and title are missing, the
      // error names line, because the break happens on the first null.
      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.topView;
      View topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      // All six children were found; the cast requires the root to be a ConstraintLayout and
      // throws ClassCastException otherwise.
      return new ClawDialogPrivacyAgreementBinding((ConstraintLayout) rootView, btnAgree, clCard,
          flPrivacyContent, line, title, topView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
