/*
 * Binds the widget_ai_chat_subtitle layout's ImageView and RecyclerView to final, non-null fields.
 * It follows the same path as the other bindings: inflate attaches the views to the parent and
 * bind resolves each id from that parent.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class WidgetAiChatSubtitleBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView subtitleArrowIv;

  @NonNull
  public final RecyclerView subtitleRv;

  private WidgetAiChatSubtitleBinding(@NonNull View rootView,
      @NonNull ImageView subtitleArrowIv, @NonNull RecyclerView subtitleRv) {
    this.rootView = rootView;
    this.subtitleArrowIv = subtitleArrowIv;
    this.subtitleRv = subtitleRv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetAiChatSubtitleBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.widget_ai_chat_subtitle, parent);
    // The views now live under parent, so parent also becomes this binding's root.
    return bind(parent);
  }

  @NonNull
  public static WidgetAiChatSubtitleBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // The lookups run in a fixed order. If both views are missing, only subtitleArrowIv is
    // reported, because the block is left at the first null.
    missingId: {
      id = R.id.subtitleArrowIv;
      ImageView subtitleArrowIv = ViewBindings.findChildViewById(rootView, id);
      if (subtitleArrowIv == null) {
        break missingId;
      }

      id = R.id.subtitleRv;
      // A view with this id that is not a RecyclerView raises ClassCastException at this
      // assignment instead of reaching the null check.
      RecyclerView subtitleRv = ViewBindings.findChildViewById(rootView, id);
      if (subtitleRv == null) {
        break missingId;
      }

      return new WidgetAiChatSubtitleBinding(rootView, subtitleArrowIv, subtitleRv);
    }
    // getResourceName gives the full package:type/entry name, so the message ends in something
    // like id/subtitleRv rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
