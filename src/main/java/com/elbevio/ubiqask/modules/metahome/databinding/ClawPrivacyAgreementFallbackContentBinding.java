/*
 * Binds claw_privacy_agreement_fallback_content, whose root is itself the scroll view exposed as
 * nsvPrivacyMarkdown, plus the text view inside it. inflate builds the tree and passes the root to
 * bind. bind needs only one lookup and throws a NullPointerException naming tvPrivacyMarkdown's id
 * if that view is absent.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class ClawPrivacyAgreementFallbackContentBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Refers to the same object as rootView, because bind fills both from the one root.
   */
  @NonNull
  public final NestedScrollView nsvPrivacyMarkdown;

  @NonNull
  public final AppCompatTextView tvPrivacyMarkdown;

  private ClawPrivacyAgreementFallbackContentBinding(@NonNull NestedScrollView rootView,
      @NonNull NestedScrollView nsvPrivacyMarkdown,
      @NonNull AppCompatTextView tvPrivacyMarkdown) {
    this.rootView = rootView;
    this.nsvPrivacyMarkdown = nsvPrivacyMarkdown;
    this.tvPrivacyMarkdown = tvPrivacyMarkdown;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ClawPrivacyAgreementFallbackContentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClawPrivacyAgreementFallbackContentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.claw_privacy_agreement_fallback_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClawPrivacyAgreementFallbackContentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    missingId: {
      // The root doubles as this field, so it is cast rather than looked up. The cast throws
      // ClassCastException if the root is not a NestedScrollView.
      NestedScrollView nsvPrivacyMarkdown = (NestedScrollView) rootView;

      // The only break comes after this assignment, so id is always set by the time the exception
      // message reads it.
      id = R.id.tvPrivacyMarkdown;
      AppCompatTextView tvPrivacyMarkdown = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyMarkdown == null) {
        break missingId;
      }

      // The same cast is repeated for the root argument, so the constructor receives one object
      // twice.
      return new ClawPrivacyAgreementFallbackContentBinding((NestedScrollView) rootView,
          nsvPrivacyMarkdown, tvPrivacyMarkdown);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
