/*
 * Inflates widget_classroom_input_panel directly into a required parent and exposes nine views
 * from it as typed fields, including a ClassroomInputMenuPanelView. The layout is attached during
 * inflation, so bind receives the parent, which becomes the binding's root, and lookups search
 * everything beneath it. bind resolves the ids in a fixed order and throws on the first missing
 * one. Otherwise it builds the binding through the private constructor, which stores each view
 * once in a final field.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.topic.widget.input.ClassroomInputMenuPanelView;

/**
 * This class contains references to the views in a view hierarchy.
 */
public final class WidgetClassroomInputPanelBinding implements ViewBinding {
  /**
   * Holds the caller's parent, typed as View, so bind needs no cast and accepts any container.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatEditText chatContent;

  @NonNull
  public final ImageView chatSend;

  @NonNull
  public final ImageView chatVoice;

  @NonNull
  public final ConstraintLayout ctlInput;

  @NonNull
  public final FlexboxLayout flKnowledge;

  /**
   * This is a custom view class. The layout must declare exactly this type under inputMenuPanel,
   * or the lookup's cast fails with ClassCastException.
   */
  @NonNull
  public final ClassroomInputMenuPanelView inputMenuPanel;

  @NonNull
  public final ConstraintLayout rlInput;

  @NonNull
  public final TextView tvPressAsr;

  @NonNull
  public final ImageView vOpenOldPanel;

  private WidgetClassroomInputPanelBinding(@NonNull View rootView,
      @NonNull AppCompatEditText chatContent, @NonNull ImageView chatSend,
      @NonNull ImageView chatVoice, @NonNull ConstraintLayout ctlInput,
      @NonNull FlexboxLayout flKnowledge, @NonNull ClassroomInputMenuPanelView inputMenuPanel,
      @NonNull ConstraintLayout rlInput, @NonNull TextView tvPressAsr,
      @NonNull ImageView vOpenOldPanel) {
    this.rootView = rootView;
    this.chatContent = chatContent;
    this.chatSend = chatSend;
    this.chatVoice = chatVoice;
    this.ctlInput = ctlInput;
    this.flKnowledge = flKnowledge;
    this.inputMenuPanel = inputMenuPanel;
    this.rlInput = rlInput;
    this.tvPressAsr = tvPressAsr;
    this.vOpenOldPanel = vOpenOldPanel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetClassroomInputPanelBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is mandatory because inflation attaches to it. A null parent fails immediately with
    // the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflating with a non-null root attaches the layout's views to parent in this call.
    inflater.inflate(R.layout.widget_classroom_input_panel, parent);
    // Binding on the parent means a same-id view already inside the parent, placed earlier than
    // the inflated one, could be found first.
    return bind(parent);
  }

  @NonNull
  public static WidgetClassroomInputPanelBinding bind(@NonNull View rootView) {
    // Holds the last id tried. After a break, it names the missing view in the exception.
    int id;
    // A break on any null lookup leaves this labeled block, skipping the constructor and reaching
    // the throw below.
    missingId: {
      // These camel-case ids, such as chatContent, are different resource constants from the
      // underscore ids, such as chat_content, used by WidgetBaseInputPanelBinding.
      id = R.id.chatContent;
      AppCompatEditText chatContent = ViewBindings.findChildViewById(rootView, id);
      if (chatContent == null) {
        break missingId;
      }

      id = R.id.chatSend;
      ImageView chatSend = ViewBindings.findChildViewById(rootView, id);
      if (chatSend == null) {
        break missingId;
      }

      id = R.id.chatVoice;
      ImageView chatVoice = ViewBindings.findChildViewById(rootView, id);
      if (chatVoice == null) {
        break missingId;
      }

      id = R.id.ctlInput;
      ConstraintLayout ctlInput = ViewBindings.findChildViewById(rootView, id);
      if (ctlInput == null) {
        break missingId;
      }

      id = R.id.flKnowledge;
      FlexboxLayout flKnowledge = ViewBindings.findChildViewById(rootView, id);
      if (flKnowledge == null) {
        break missingId;
      }

      id = R.id.inputMenuPanel;
      ClassroomInputMenuPanelView inputMenuPanel = ViewBindings.findChildViewById(rootView, id);
      if (inputMenuPanel == null) {
        break missingId;
      }

      id = R.id.rlInput;
      ConstraintLayout rlInput = ViewBindings.findChildViewById(rootView, id);
      if (rlInput == null) {
        break missingId;
      }

      id = R.id.tvPressAsr;
      TextView tvPressAsr = ViewBindings.findChildViewById(rootView, id);
      if (tvPressAsr == null) {
        break missingId;
      }

      id = R.id.vOpenOldPanel;
      ImageView vOpenOldPanel = ViewBindings.findChildViewById(rootView, id);
      if (vOpenOldPanel == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed. The root is passed through uncast.
      return new WidgetClassroomInputPanelBinding(rootView, chatContent, chatSend, chatVoice,
          ctlInput, flKnowledge, inputMenuPanel, rlInput, tvPressAsr, vOpenOldPanel);
    }
    // Resolves the first missing id, in lookup order, to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
