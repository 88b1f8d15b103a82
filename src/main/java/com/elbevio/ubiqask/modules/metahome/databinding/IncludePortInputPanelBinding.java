/*
 * Binds the include_port_input_panel layout, a ConstraintLayout root holding a text input, send
 * and voice image views, a flexbox, a recycler view, a custom menu panel and a nested included
 * panel. inflate creates the tree and passes it to bind, which resolves each child by ID in a
 * fixed order. For the nested panel, bind finds the view with that ID and hands it to
 * IncludeInputExtPanelBinding.bind, so the field exposes a child binding rather than a raw view.
 * Construction happens only after every lookup, including the nested bind, has returned.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.topic.widget.input.InputMenuPanelView;

public final class IncludePortInputPanelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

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
   * Holds the result of IncludeInputExtPanelBinding.bind applied to the view whose ID is
   * include_input_ext_panel, not that view itself.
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

  private IncludePortInputPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText chatContent, @NonNull ImageView chatSend,
      @NonNull ImageView chatVoice, @NonNull ConstraintLayout ctlInput,
      @NonNull FlexboxLayout flKnowledge, @NonNull IncludeInputExtPanelBinding includeInputExtPanel,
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
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludePortInputPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned detached and without container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludePortInputPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that root stays the inflated layout root; attaching happens below
    // only when requested, and then requires a non-null parent.
    View root = inflater.inflate(R.layout.include_port_input_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludePortInputPanelBinding bind(@NonNull View rootView) {
    int id;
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

      // The included view must be found here before the nested binding can be built from it.
      id = R.id.include_input_ext_panel;
      View includeInputExtPanel = ViewBindings.findChildViewById(rootView, id);
      if (includeInputExtPanel == null) {
        break missingId;
      }
      // Any exception thrown by the nested bind propagates unchanged, because it is not caught
      // here and causes no break to the missingId path below.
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

      // The root is cast to ConstraintLayout only once all eleven fields have been resolved.
      return new IncludePortInputPanelBinding((ConstraintLayout) rootView, chatContent, chatSend,
          chatVoice, ctlInput, flKnowledge, binding_includeInputExtPanel, inputMenuPanel,
          recyclerBottom, rlInput, tvPressAsr, vOpenOldPanel);
    }
    // Names the view whose lookup returned null; for example, if vOpenOldPanel alone is absent,
    // its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
