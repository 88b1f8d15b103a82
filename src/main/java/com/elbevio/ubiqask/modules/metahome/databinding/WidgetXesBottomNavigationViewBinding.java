/*
 * Binds a bottom navigation view whose four items (camera, chat, mine, training) each get their
 * own nested item binding. Unlike the other inflate methods, inflate here attaches the layout
 * straight into a required parent and then binds the parent itself, so getRoot returns that parent
 * rather than a freshly inflated root. bind finds each item view, fails with its resource name if
 * it is absent, and binds its inner views through the item binding right away.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class WidgetXesBottomNavigationViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final WidgetItemXesBottomNavigationViewBinding itemCamera;

  @NonNull
  public final WidgetItemXesBottomNavigationViewBinding itemChat;

  @NonNull
  public final WidgetItemXesBottomNavigationViewBinding itemMine;

  @NonNull
  public final WidgetItemXesBottomNavigationViewBinding itemTraining;

  private WidgetXesBottomNavigationViewBinding(@NonNull View rootView,
      @NonNull WidgetItemXesBottomNavigationViewBinding itemCamera,
      @NonNull WidgetItemXesBottomNavigationViewBinding itemChat,
      @NonNull WidgetItemXesBottomNavigationViewBinding itemMine,
      @NonNull WidgetItemXesBottomNavigationViewBinding itemTraining) {
    this.rootView = rootView;
    this.itemCamera = itemCamera;
    this.itemChat = itemChat;
    this.itemMine = itemMine;
    this.itemTraining = itemTraining;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetXesBottomNavigationViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Explicit check because the NonNull annotation is not enforced at runtime, and without a
    // parent there is nothing to inflate into and bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent, so the lookups in bind
    // search parent for the item ids.
    inflater.inflate(R.layout.widget_xes_bottom_navigation_view, parent);
    return bind(parent);
  }

  @NonNull
  public static WidgetXesBottomNavigationViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.item_camera;
      View itemCamera = ViewBindings.findChildViewById(rootView, id);
      if (itemCamera == null) {
        break missingId;
      }
      // Each item is handed to the item binding's bind as soon as it is found, so any failure
      // there surfaces before later items are checked.
      WidgetItemXesBottomNavigationViewBinding binditemCamera = WidgetItemXesBottomNavigationViewBinding.bind(itemCamera);

      id = R.id.item_chat;
      View itemChat = ViewBindings.findChildViewById(rootView, id);
      if (itemChat == null) {
        break missingId;
      }
      WidgetItemXesBottomNavigationViewBinding binditemChat = WidgetItemXesBottomNavigationViewBinding.bind(itemChat);

      id = R.id.item_mine;
      View itemMine = ViewBindings.findChildViewById(rootView, id);
      if (itemMine == null) {
        break missingId;
      }
      WidgetItemXesBottomNavigationViewBinding binditemMine = WidgetItemXesBottomNavigationViewBinding.bind(itemMine);

      id = R.id.item_training;
      View itemTraining = ViewBindings.findChildViewById(rootView, id);
      if (itemTraining == null) {
        break missingId;
      }
      WidgetItemXesBottomNavigationViewBinding binditemTraining = WidgetItemXesBottomNavigationViewBinding.bind(itemTraining);

      // When reached through inflate, rootView is the parent passed there, not an inflated child.
      return new WidgetXesBottomNavigationViewBinding(rootView, binditemCamera, binditemChat,
          binditemMine, binditemTraining);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
