/*
 * Binds the layout_phone_cuntry_pop layout, whose root is a ShadowContainer, to eight TextViews
 * with ids pop_country_1 through pop_country_8. The inflate methods pass the inflated root to
 * bind, which searches the ids in numeric order and builds the binding only when all eight are
 * present. getRoot returns the ShadowContainer itself, and each field gives direct access to one
 * numbered entry.
 */
package com.evrirex.parentsmeeting.module.metalogin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrirex.parentsmeeting.module.metalogin.R;
import com.evrirex.parentsmeeting.module.metalogin.widget.phoneinput.ShadowContainer;

public final class LayoutPhoneCuntryPopBinding implements ViewBinding {
  @NonNull
  private final ShadowContainer rootView;

  /**
   * Each popCountryN field is bound to the view with id pop_country_N, so the field number and the
   * id suffix always match.
   */
  @NonNull
  public final TextView popCountry1;

  @NonNull
  public final TextView popCountry2;

  @NonNull
  public final TextView popCountry3;

  @NonNull
  public final TextView popCountry4;

  @NonNull
  public final TextView popCountry5;

  @NonNull
  public final TextView popCountry6;

  @NonNull
  public final TextView popCountry7;

  @NonNull
  public final TextView popCountry8;

  /**
   * Arguments arrive in the same order as the numbered ids; swapping two of them here would bind a
   * field to the wrong entry.
   */
  private LayoutPhoneCuntryPopBinding(@NonNull ShadowContainer rootView,
      @NonNull TextView popCountry1, @NonNull TextView popCountry2, @NonNull TextView popCountry3,
      @NonNull TextView popCountry4, @NonNull TextView popCountry5, @NonNull TextView popCountry6,
      @NonNull TextView popCountry7, @NonNull TextView popCountry8) {
    this.rootView = rootView;
    this.popCountry1 = popCountry1;
    this.popCountry2 = popCountry2;
    this.popCountry3 = popCountry3;
    this.popCountry4 = popCountry4;
    this.popCountry5 = popCountry5;
    this.popCountry6 = popCountry6;
    this.popCountry7 = popCountry7;
    this.popCountry8 = popCountry8;
  }

  @Override
  @NonNull
  public ShadowContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPhoneCuntryPopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPhoneCuntryPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the ShadowContainer root itself rather than the parent, which is what
    // bind must cast; when attachToParent is true the root is added to the parent afterwards.
    View root = inflater.inflate(R.layout.layout_phone_cuntry_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPhoneCuntryPopBinding bind(@NonNull View rootView) {
    // The first required child that is missing breaks out and its id is reported.
    int id;
    missingId: {
      id = R.id.pop_country_1;
      TextView popCountry1 = ViewBindings.findChildViewById(rootView, id);
      if (popCountry1 == null) {
        break missingId;
      }

      id = R.id.pop_country_2;
      TextView popCountry2 = ViewBindings.findChildViewById(rootView, id);
      if (popCountry2 == null) {
        break missingId;
      }

      id = R.id.pop_country_3;
      TextView popCountry3 = ViewBindings.findChildViewById(rootView, id);
      if (popCountry3 == null) {
        break missingId;
      }

      id = R.id.pop_country_4;
      TextView popCountry4 = ViewBindings.findChildViewById(rootView, id);
      if (popCountry4 == null) {
        break missingId;
      }

      // For example, if pop_country_1 to pop_country_4 are found but pop_country_5 is not, id
      // holds pop_country_5 at the break, the message names it, and pop_country_6 to pop_country_8
      // are never searched.
      id = R.id.pop_country_5;
      TextView popCountry5 = ViewBindings.findChildViewById(rootView, id);
      if (popCountry5 == null) {
        break missingId;
      }

      id = R.id.pop_country_6;
      TextView popCountry6 = ViewBindings.findChildViewById(rootView, id);
      if (popCountry6 == null) {
        break missingId;
      }

      id = R.id.pop_country_7;
      TextView popCountry7 = ViewBindings.findChildViewById(rootView, id);
      if (popCountry7 == null) {
        break missingId;
      }

      id = R.id.pop_country_8;
      TextView popCountry8 = ViewBindings.findChildViewById(rootView, id);
      if (popCountry8 == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ShadowContainer; another root type throws
      // ClassCastException here even when all eight children exist.
      return new LayoutPhoneCuntryPopBinding((ShadowContainer) rootView, popCountry1, popCountry2,
          popCountry3, popCountry4, popCountry5, popCountry6, popCountry7, popCountry8);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
