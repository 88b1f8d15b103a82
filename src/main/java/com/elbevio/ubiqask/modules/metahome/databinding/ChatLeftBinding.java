/*
 * Binds the chat_left layout and exposes its icon and two text views, so callers can fill a
 * message entry without id lookups. inflate creates the layout and passes its root to bind. bind
 * requires all three children and a RelativeLayout root, and otherwise throws a
 * NullPointerException naming the first missing id.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class ChatLeftBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView sayContent;

  @NonNull
  public final TextView sayTime;

  private ChatLeftBinding(@NonNull RelativeLayout rootView, @NonNull ImageView icon,
      @NonNull TextView sayContent, @NonNull TextView sayTime) {
    this.rootView = rootView;
    this.icon = icon;
    this.sayContent = sayContent;
    this.sayTime = sayTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached with no parent; the caller attaches the root and supplies its LayoutParams.
   */
  @NonNull
  public static ChatLeftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by addView below rather than by the inflater, so root stays the
    // layout's own root; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.chat_left, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatLeftBinding bind(@NonNull View rootView) {
    int id;
    // Checks icon, say_content and say_time in that order; the first one not found leaves id set
    // for the error message.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.say_content;
      TextView sayContent = ViewBindings.findChildViewById(rootView, id);
      if (sayContent == null) {
        break missingId;
      }

      id = R.id.say_time;
      TextView sayTime = ViewBindings.findChildViewById(rootView, id);
      if (sayTime == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a RelativeLayout.
      return new ChatLeftBinding((RelativeLayout) rootView, icon, sayContent, sayTime);
    }
    // Reached only through a break; id then names the missing view, for example R.id.say_content
    // if the message text is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
