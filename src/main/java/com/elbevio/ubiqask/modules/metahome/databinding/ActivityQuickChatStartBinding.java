/*
 * Binds the activity_quick_chat_start layout, a LinearLayoutCompat root, to fourteen typed
 * children. These are ten buttons, local and remote FrameLayout containers, a LinearLayout, and an
 * EditText for the room id. inflate builds the tree from the layout resource and passes the root
 * to bind, which resolves every child by id in a fixed order and throws on the first one missing.
 * The resulting object only holds references; it attaches no listeners and keeps no other state,
 * so button behaviour must be wired elsewhere.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class ActivityQuickChatStartBinding implements ViewBinding {
  /**
   * Root of the inflated layout. getRoot returns it typed as LinearLayoutCompat, and it is not
   * exposed through any public field.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final Button btnChatCreate;

  @NonNull
  public final Button btnChatStart;

  @NonNull
  public final Button btnChatStop;

  @NonNull
  public final Button btnCreateEngine;

  @NonNull
  public final Button btnDestroyEngine;

  @NonNull
  public final Button btnDestroyRoom;

  @NonNull
  public final Button btnJoinRoom;

  @NonNull
  public final Button btnLeaveRoom;

  @NonNull
  public final Button btnSetLocalView;

  @NonNull
  public final Button btnStartCapture;

  /**
   * The local and remote containers are plain FrameLayouts; this class places nothing in them.
   */
  @NonNull
  public final FrameLayout localViewContainer;

  @NonNull
  public final LinearLayout mainRoomLayout;

  @NonNull
  public final FrameLayout remoteViewContainer;

  /**
   * Room id text field. The binding never reads it, so callers query it directly.
   */
  @NonNull
  public final EditText roomIdInput;

  /**
   * Parameter order must match the argument order in bind. Ten parameters share the Button type,
   * so a swap would still compile but wire the wrong views.
   */
  private ActivityQuickChatStartBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull Button btnChatCreate, @NonNull Button btnChatStart, @NonNull Button btnChatStop,
      @NonNull Button btnCreateEngine, @NonNull Button btnDestroyEngine,
      @NonNull Button btnDestroyRoom, @NonNull Button btnJoinRoom, @NonNull Button btnLeaveRoom,
      @NonNull Button btnSetLocalView, @NonNull Button btnStartCapture,
      @NonNull FrameLayout localViewContainer, @NonNull LinearLayout mainRoomLayout,
      @NonNull FrameLayout remoteViewContainer, @NonNull EditText roomIdInput) {
    this.rootView = rootView;
    this.btnChatCreate = btnChatCreate;
    this.btnChatStart = btnChatStart;
    this.btnChatStop = btnChatStop;
    this.btnCreateEngine = btnCreateEngine;
    this.btnDestroyEngine = btnDestroyEngine;
    this.btnDestroyRoom = btnDestroyRoom;
    this.btnJoinRoom = btnJoinRoom;
    this.btnLeaveRoom = btnLeaveRoom;
    this.btnSetLocalView = btnSetLocalView;
    this.btnStartCapture = btnStartCapture;
    this.localViewContainer = localViewContainer;
    this.mainRoomLayout = mainRoomLayout;
    this.remoteViewContainer = remoteViewContainer;
    this.roomIdInput = roomIdInput;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQuickChatStartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQuickChatStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so bind always sees the layout root itself. If
    // attachToParent is true, the root is added to parent manually, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_quick_chat_start, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQuickChatStartBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing child can be named in the exception.
    int id;
    missingId: {
      // Fourteen lookups follow in the same pattern. Each sets id, searches the root's
      // descendants, and breaks out of the block on null, so id names the child that was missing.
      id = R.id.btn_chat_create;
      Button btnChatCreate = ViewBindings.findChildViewById(rootView, id);
      if (btnChatCreate == null) {
        break missingId;
      }

      id = R.id.btn_chat_start;
      Button btnChatStart = ViewBindings.findChildViewById(rootView, id);
      if (btnChatStart == null) {
        break missingId;
      }

      id = R.id.btn_chat_stop;
      Button btnChatStop = ViewBindings.findChildViewById(rootView, id);
      if (btnChatStop == null) {
        break missingId;
      }

      id = R.id.btn_create_engine;
      Button btnCreateEngine = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateEngine == null) {
        break missingId;
      }

      id = R.id.btn_destroy_engine;
      Button btnDestroyEngine = ViewBindings.findChildViewById(rootView, id);
      if (btnDestroyEngine == null) {
        break missingId;
      }

      id = R.id.btn_destroy_room;
      Button btnDestroyRoom = ViewBindings.findChildViewById(rootView, id);
      if (btnDestroyRoom == null) {
        break missingId;
      }

      id = R.id.btn_join_room;
      Button btnJoinRoom = ViewBindings.findChildViewById(rootView, id);
      if (btnJoinRoom == null) {
        break missingId;
      }

      id = R.id.btn_leave_room;
      Button btnLeaveRoom = ViewBindings.findChildViewById(rootView, id);
      if (btnLeaveRoom == null) {
        break missingId;
      }

      id = R.id.btn_set_local_view;
      Button btnSetLocalView = ViewBindings.findChildViewById(rootView, id);
      if (btnSetLocalView == null) {
        break missingId;
      }

      id = R.id.btn_start_capture;
      Button btnStartCapture = ViewBindings.findChildViewById(rootView, id);
      if (btnStartCapture == null) {
        break missingId;
      }

      id = R.id.local_view_container;
      FrameLayout localViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (localViewContainer == null) {
        break missingId;
      }

      id = R.id.main_room_layout;
      // findChildViewById searches the whole subtree of the root, so how deeply a view sits in the
      // layout does not matter for these lookups.
      LinearLayout mainRoomLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainRoomLayout == null) {
        break missingId;
      }

      id = R.id.remote_view_container;
      FrameLayout remoteViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (remoteViewContainer == null) {
        break missingId;
      }

      id = R.id.room_id_input;
      EditText roomIdInput = ViewBindings.findChildViewById(rootView, id);
      if (roomIdInput == null) {
        break missingId;
      }

      // Only reached when all fourteen views were found, so every field of the new binding is
      // non-null.
      return new ActivityQuickChatStartBinding((LinearLayoutCompat) rootView, btnChatCreate,
          btnChatStart, btnChatStop, btnCreateEngine, btnDestroyEngine, btnDestroyRoom,
          btnJoinRoom, btnLeaveRoom, btnSetLocalView, btnStartCapture, localViewContainer,
          mainRoomLayout, remoteViewContainer, roomIdInput);
    }
    // For example, if btn_join_room is absent, the message ends with that id's full resource name,
    // and the later lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
