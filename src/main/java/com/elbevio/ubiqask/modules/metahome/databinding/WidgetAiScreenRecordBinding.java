/*
 * Binds four views of the widget_ai_screen_record layout, an ImageView, a LinearLayout and two
 * TextViews, to final, non-null fields. inflate adds the layout's views to the given parent and
 * passes that parent to bind. bind resolves each id in a fixed order and throws on the first one
 * it cannot find.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class WidgetAiScreenRecordBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView avatarIv;

  /**
   * The id clCallingView is also used in other layouts with a ConstraintLayout. Here the view
   * bound under it must be a LinearLayout, or the cast in bind fails.
   */
  @NonNull
  public final LinearLayout clCallingView;

  @NonNull
  public final TextView closeScreenRecordBtn;

  @NonNull
  public final TextView someId;

  private WidgetAiScreenRecordBinding(@NonNull View rootView, @NonNull ImageView avatarIv,
      @NonNull LinearLayout clCallingView, @NonNull TextView closeScreenRecordBtn,
      @NonNull TextView someId) {
    this.rootView = rootView;
    this.avatarIv = avatarIv;
    this.clCallingView = clCallingView;
    this.closeScreenRecordBtn = closeScreenRecordBtn;
    this.someId = someId;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetAiScreenRecordBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      // A null parent is refused before inflate. Otherwise the views would not be attached
      // anywhere, and bind would have no container to search.
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.widget_ai_screen_record, parent);
    // bind searches beneath parent, so the views attached by the previous line are the ones it
    // finds.
    return bind(parent);
  }

  @NonNull
  public static WidgetAiScreenRecordBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // Once one lookup fails, the later lookups are skipped. A layout missing both avatarIv and
    // some_id therefore reports only avatarIv.
    missingId: {
      id = R.id.avatarIv;
      ImageView avatarIv = ViewBindings.findChildViewById(rootView, id);
      if (avatarIv == null) {
        break missingId;
      }

      id = R.id.clCallingView;
      LinearLayout clCallingView = ViewBindings.findChildViewById(rootView, id);
      if (clCallingView == null) {
        break missingId;
      }

      id = R.id.closeScreenRecordBtn;
      TextView closeScreenRecordBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeScreenRecordBtn == null) {
        break missingId;
      }

      // The R.id name some_id maps to the field someId. The field and the id are spelled
      // differently, so a search for one will not find the other.
      id = R.id.some_id;
      TextView someId = ViewBindings.findChildViewById(rootView, id);
      if (someId == null) {
        break missingId;
      }

      return new WidgetAiScreenRecordBinding(rootView, avatarIv, clCallingView, closeScreenRecordBtn,
          someId);
    }
    // Reached only through a break, so id is always the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
