/*
 * Gives typed access to one streamed-text classroom row whose LinearLayout root holds an animation
 * image, a container, rich content text and a name label. inflate builds the row layout and
 * optionally attaches it, then bind looks up the four child ids in order and keeps the found views
 * in final fields. A missing child stops construction with an exception naming that id, so every
 * field of a returned instance refers to a view.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.widgets.XesRichTextView;

public final class ItemDataClassroomRemoteStreamTextBinding implements ViewBinding {
  /**
   * Root of the row returned by getRoot; itemView refers to the same LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout itemView;

  @NonNull
  public final ImageView lottieView;

  @NonNull
  public final ConstraintLayout rlView;

  @NonNull
  public final XesRichTextView tvContent;

  @NonNull
  public final TextView tvName;

  private ItemDataClassroomRemoteStreamTextBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemView, @NonNull ImageView lottieView,
      @NonNull ConstraintLayout rlView, @NonNull XesRichTextView tvContent,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.itemView = itemView;
    this.lottieView = lottieView;
    this.rlView = rlView;
    this.tvContent = tvContent;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDataClassroomRemoteStreamTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDataClassroomRemoteStreamTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so the root gets the parent's layout params without being added
    // twice; the explicit addView runs only when attachToParent is true and then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_data_classroom_remote_stream_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDataClassroomRemoteStreamTextBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup writes its id before searching, so breaking out of this block leaves id
    // pointing at the view that was not found.
    missingId: {
      LinearLayout itemView = (LinearLayout) rootView;

      id = R.id.lottie_view;
      // The lookup returns the requested type by an unchecked cast, so a view with this id but
      // another class fails on assignment with ClassCastException rather than taking the
      // missing-view path.
      ImageView lottieView = ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      id = R.id.rl_view;
      ConstraintLayout rlView = ViewBindings.findChildViewById(rootView, id);
      if (rlView == null) {
        break missingId;
      }

      id = R.id.tv_content;
      XesRichTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new ItemDataClassroomRemoteStreamTextBinding((LinearLayout) rootView, itemView,
          lottieView, rlView, tvContent, tvName);
    }
    // Example: with tv_name absent, the message reads Missing required view with ID: followed by
    // the package-qualified name ending in :id/tv_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
