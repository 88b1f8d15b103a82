/*
 * Holds direct references to the input panel's child views: a text field, send and voice images,
 * two ConstraintLayouts, a flexbox, a recycler list, a menu panel, a label and a nested binding
 * for an included extension panel. The panel is inflated straight into a parent supplied by the
 * caller, and that parent then serves as this binding's root. bind resolves every child by id and
 * fails fast, naming the first id it cannot find. Once built, the fields never change.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.topic.widget.input.InputMenuPanelView;

public final class WidgetInputPanelBinding implements ViewBinding {
  /**
   * This is the parent passed to inflate, not a view from the layout itself, so getRoot returns
   * the container the panel was inflated into.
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
   * Wraps the included extension panel's own binding, so that panel's children are reached through
   * this field rather than through this class.
   */
  @NonNull
  public final IncludeInputExtPanelBinding includeInputExtPanel;

  @NonNull
  public final InputMenuPanelView inputMenuPanel;

  @NonNull
  public final RecyclerView recyclerBottom;

  @NonNull
  public final ConstraintLayout rlInput;

  @NonNull
  public final TextView tvPressAsr;

  @NonNull
  public final ImageView vOpenOldPanel;

  private WidgetInputPanelBinding(@NonNull View rootView, @NonNull AppCompatEditText chatContent,
      @NonNull ImageView chatSend, @NonNull ImageView chatVoice,
      @NonNull ConstraintLayout ctlInput, @NonNull FlexboxLayout flKnowledge,
      @NonNull IncludeInputExtPanelBinding includeInputExtPanel,
      @NonNull InputMenuPanelView inputMenuPanel, @NonNull RecyclerView recyclerBottom,
      @NonNull ConstraintLayout rlInput, @NonNull TextView tvPressAsr,
      @NonNull ImageView vOpenOldPanel) {
    this.rootView = rootView;
    this.chatContent = chatContent;
    this.chatSend = chatSend;
    this.chatVoice = chatVoice;
    this.ctlInput = ctlInput;
    this.flKnowledge = flKnowledge;
    this.includeInputExtPanel = includeInputExtPanel;
    this.inputMenuPanel = inputMenuPanel;
    this.recyclerBottom = recyclerBottom;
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
  public static WidgetInputPanelBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check turns a null parent into an immediate, named failure; this class has only
    // one inflate and it always takes a parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's views to parent, so binding parent below
    // finds them as its descendants.
    inflater.inflate(R.layout.widget_input_panel, parent);
    return bind(parent);
  }

  @NonNull
  public static WidgetInputPanelBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first so that, when a view is missing, the break leaves id naming
    // that view for the error below; a lookup done before its id assignment would report the wrong
    // name.
    missingId: {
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

      // The included panel is found as a plain View and handed to its own binding's bind, which
      // resolves that panel's children; if the panel is absent, the checks stop here before that
      // call.
      id = R.id.include_input_ext_panel;
      View includeInputExtPanel = ViewBindings.findChildViewById(rootView, id);
      if (includeInputExtPanel == null) {
        break missingId;
      }
      IncludeInputExtPanelBinding binding_includeInputExtPanel = IncludeInputExtPanelBinding.bind(includeInputExtPanel);

      id = R.id.inputMenuPanel;
      InputMenuPanelView inputMenuPanel = ViewBindings.findChildViewById(rootView, id);
      if (inputMenuPanel == null) {
        break missingId;
      }

      id = R.id.recyclerBottom;
      RecyclerView recyclerBottom = ViewBindings.findChildViewById(rootView, id);
      if (recyclerBottom == null) {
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

      return new WidgetInputPanelBinding(rootView, chatContent, chatSend, chatVoice, ctlInput,
          flKnowledge, binding_includeInputExtPanel, inputMenuPanel, recyclerBottom, rlInput,
          tvPressAsr, vOpenOldPanel);
    }
    // This is reached only through a break. getResourceName yields the full package:type/name form
    // of the first missing id; a missing send image, for example, reports its chatSend entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
