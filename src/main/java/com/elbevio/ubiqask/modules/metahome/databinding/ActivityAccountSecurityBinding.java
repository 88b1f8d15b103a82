/*
 * Wraps the account security screen, whose root is a LinearLayout holding phone and student-ID
 * rows, a back icon and a title bar, in an object with typed view fields. Both inflate overloads
 * build R.layout.activity_account_security and pass the result to bind. bind looks up each of ten
 * child views by id, in a fixed order, and stops at the first one that is absent with a
 * NullPointerException naming it. The constructor only stores views that bind has already found.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class ActivityAccountSecurityBinding implements ViewBinding {
   /**
    * Private and reachable only through getRoot, which narrows the ViewBinding return type to
    * LinearLayout.
    */
   @NonNull
   private final LinearLayout rootView;

   @NonNull
   public final ConstraintLayout clPhoneBind;

   @NonNull
   public final ConstraintLayout clStudentIdBind;

   @NonNull
   public final ImageView ivBack;

   @NonNull
   public final RelativeLayout llTitle;

   @NonNull
   public final TextView tvBindPhoneNum;

   @NonNull
   public final TextView tvBindPhoneNumDesc;

   @NonNull
   public final TextView tvBindStudentIdDesc;

   @NonNull
   public final TextView tvBindStudentIdNum;

   @NonNull
   public final TextView tvUnbindPhoneNum;

   @NonNull
   public final TextView tvUnbindStudentNum;

   /**
    * Private, so every instance comes from bind, and each argument has already been checked for
    * null there.
    */
   private ActivityAccountSecurityBinding(
      @NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clPhoneBind,
      @NonNull ConstraintLayout clStudentIdBind,
      @NonNull ImageView ivBack,
      @NonNull RelativeLayout llTitle,
      @NonNull TextView tvBindPhoneNum,
      @NonNull TextView tvBindPhoneNumDesc,
      @NonNull TextView tvBindStudentIdDesc,
      @NonNull TextView tvBindStudentIdNum,
      @NonNull TextView tvUnbindPhoneNum,
      @NonNull TextView tvUnbindStudentNum
   ) {
      this.rootView = rootView;
      this.clPhoneBind = clPhoneBind;
      this.clStudentIdBind = clStudentIdBind;
      this.ivBack = ivBack;
      this.llTitle = llTitle;
      this.tvBindPhoneNum = tvBindPhoneNum;
      this.tvBindPhoneNumDesc = tvBindPhoneNumDesc;
      this.tvBindStudentIdDesc = tvBindStudentIdDesc;
      this.tvBindStudentIdNum = tvBindStudentIdNum;
      this.tvUnbindPhoneNum = tvUnbindPhoneNum;
      this.tvUnbindStudentNum = tvUnbindStudentNum;
   }

   @NonNull
   @Override
   public LinearLayout getRoot() {
      return this.rootView;
   }

   @NonNull
   public static ActivityAccountSecurityBinding inflate(@NonNull LayoutInflater inflater) {
      // Inflating with a null parent means the root's layout_ attributes get no container to
      // resolve against until a caller adds it somewhere.
      return inflate(inflater, null, false);
   }

   @NonNull
   public static ActivityAccountSecurityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
       boolean attachToParent) {
      // Inflation always passes false and attaches afterwards, so the inflated root, not parent,
      // is what bind receives. When attachToParent is true, parent must be non-null.
      View root = inflater.inflate(R.layout.activity_account_security, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static ActivityAccountSecurityBinding bind(@NonNull View rootView) {
      // id holds the view being looked up, so a missing view can be reported by name.
      int id;
      // Every failed lookup breaks to the throw after this block, and id still names the view just
      // searched. The lookup order therefore decides which id is reported when several views are
      // absent. Control reaches the return only if all ten were found.
      missingId: {
         id = R.id.clPhoneBind;
         // findChildViewById returns null when no view below rootView carries the id, which is the
         // case the check after it handles.
         ConstraintLayout clPhoneBind = ViewBindings.findChildViewById(rootView, id);
         if (clPhoneBind == null) {
            break missingId;
         }

         id = R.id.clStudentIdBind;
         ConstraintLayout clStudentIdBind = ViewBindings.findChildViewById(rootView, id);
         if (clStudentIdBind == null) {
            break missingId;
         }

         id = R.id.iv_back;
         ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
         if (ivBack == null) {
            break missingId;
         }

         id = R.id.ll_title;
         RelativeLayout llTitle = ViewBindings.findChildViewById(rootView, id);
         if (llTitle == null) {
            break missingId;
         }

         id = R.id.tvBindPhoneNum;
         TextView tvBindPhoneNum = ViewBindings.findChildViewById(rootView, id);
         if (tvBindPhoneNum == null) {
            break missingId;
         }

         id = R.id.tvBindPhoneNumDesc;
         TextView tvBindPhoneNumDesc = ViewBindings.findChildViewById(rootView, id);
         if (tvBindPhoneNumDesc == null) {
            break missingId;
         }

         id = R.id.tvBindStudentIdDesc;
         TextView tvBindStudentIdDesc = ViewBindings.findChildViewById(rootView, id);
         if (tvBindStudentIdDesc == null) {
            break missingId;
         }

         id = R.id.tvBindStudentIdNum;
         TextView tvBindStudentIdNum = ViewBindings.findChildViewById(rootView, id);
         if (tvBindStudentIdNum == null) {
            break missingId;
         }

         id = R.id.tvUnbindPhoneNum;
         TextView tvUnbindPhoneNum = ViewBindings.findChildViewById(rootView, id);
         if (tvUnbindPhoneNum == null) {
            break missingId;
         }

         id = R.id.tvUnbindStudentNum;
         TextView tvUnbindStudentNum = ViewBindings.findChildViewById(rootView, id);
         if (tvUnbindStudentNum == null) {
            break missingId;
         }

         // The cast requires rootView to be a LinearLayout. Any other root throws
         // ClassCastException, but only after all ten lookups have succeeded.
         return new ActivityAccountSecurityBinding((LinearLayout) rootView, clPhoneBind,
             clStudentIdBind, ivBack, llTitle, tvBindPhoneNum, tvBindPhoneNumDesc,
             tvBindStudentIdDesc, tvBindStudentIdNum, tvUnbindPhoneNum, tvUnbindStudentNum);
      }
      // Example: if clPhoneBind is found but clStudentIdBind is not, id equals
      // R.id.clStudentIdBind here. getResourceName turns it into a full package:type/name string,
      // and that string ends the exception message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
