/*
 * Binds the layout_student_id_login screen to typed fields for its agreement text and checkbox
 * image, its phone-login link, the name and password input widgets, the title bar, the scroll
 * container, and the forget-password and login buttons. inflate builds the tree and delegates to
 * bind. bind checks each required child in turn and throws if one is absent, so any instance it
 * returns has every field filled. The same LinearLayout root is exposed twice: privately through
 * getRoot and publicly as the rootView field.
 */
package com.evrirex.parentsmeeting.module.metalogin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrirex.parentsmeeting.module.metalogin.R;
import com.evrirex.parentsmeeting.module.metalogin.widget.LogInTextView;
import com.evrirex.parentsmeeting.module.metalogin.widget.LoginNameView;
import com.evrirex.parentsmeeting.module.metalogin.widget.SettingPwdView;
import com.evrirex.parentsmeeting.widget.SettingTitleBar;

public final class LayoutStudentIdLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView_;

  @NonNull
  public final TextView fastLoginUserAgreement;

  @NonNull
  public final TextView gotoPhoneLogin;

  @NonNull
  public final ImageView pwdLoginAgreementBrn;

  /**
   * bind fills this with the root view itself, cast to LinearLayout, with no lookup, so it is the
   * same object that getRoot returns through rootView_.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LoginNameView spwUserName;

  @NonNull
  public final SettingPwdView spwUserPwd;

  @NonNull
  public final SettingTitleBar stbTitle;

  @NonNull
  public final ScrollView svPasswordScroll;

  @NonNull
  public final TextView tvForgetPwdBtn;

  @NonNull
  public final LogInTextView tvLoginBtn;

  private LayoutStudentIdLoginBinding(@NonNull LinearLayout rootView_,
      @NonNull TextView fastLoginUserAgreement, @NonNull TextView gotoPhoneLogin,
      @NonNull ImageView pwdLoginAgreementBrn, @NonNull LinearLayout rootView,
      @NonNull LoginNameView spwUserName, @NonNull SettingPwdView spwUserPwd,
      @NonNull SettingTitleBar stbTitle, @NonNull ScrollView svPasswordScroll,
      @NonNull TextView tvForgetPwdBtn, @NonNull LogInTextView tvLoginBtn) {
    this.rootView_ = rootView_;
    this.fastLoginUserAgreement = fastLoginUserAgreement;
    this.gotoPhoneLogin = gotoPhoneLogin;
    this.pwdLoginAgreementBrn = pwdLoginAgreementBrn;
    this.rootView = rootView;
    this.spwUserName = spwUserName;
    this.spwUserPwd = spwUserPwd;
    this.stbTitle = stbTitle;
    this.svPasswordScroll = svPasswordScroll;
    this.tvForgetPwdBtn = tvForgetPwdBtn;
    this.tvLoginBtn = tvLoginBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static LayoutStudentIdLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStudentIdLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated unattached and added to parent afterward only when asked. A true
    // attachToParent with a null parent fails in addView with a NullPointerException.
    View root = inflater.inflate(R.layout.layout_student_id_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStudentIdLoginBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in field order, and id is set before each one. The first missing view breaks out
    // with id still pointing at it, so only that view is named in the exception, even if later
    // views are also missing.
    missingId: {
      id = R.id.fast_login_user_agreement;
      TextView fastLoginUserAgreement = ViewBindings.findChildViewById(rootView, id);
      if (fastLoginUserAgreement == null) {
        break missingId;
      }

      id = R.id.gotoPhoneLogin;
      TextView gotoPhoneLogin = ViewBindings.findChildViewById(rootView, id);
      if (gotoPhoneLogin == null) {
        break missingId;
      }

      id = R.id.pwd_login_agreement_brn;
      ImageView pwdLoginAgreementBrn = ViewBindings.findChildViewById(rootView, id);
      if (pwdLoginAgreementBrn == null) {
        break missingId;
      }

      // This field is not looked up: the root itself is the view, so this step can never take the
      // missing-ID path. The cast throws ClassCastException if the root is not a LinearLayout.
      LinearLayout rootView1 = (LinearLayout) rootView;

      id = R.id.spw_user_name;
      LoginNameView spwUserName = ViewBindings.findChildViewById(rootView, id);
      if (spwUserName == null) {
        break missingId;
      }

      id = R.id.spw_user_pwd;
      SettingPwdView spwUserPwd = ViewBindings.findChildViewById(rootView, id);
      if (spwUserPwd == null) {
        break missingId;
      }

      id = R.id.stb_title;
      SettingTitleBar stbTitle = ViewBindings.findChildViewById(rootView, id);
      if (stbTitle == null) {
        break missingId;
      }

      id = R.id.sv_password_scroll;
      ScrollView svPasswordScroll = ViewBindings.findChildViewById(rootView, id);
      if (svPasswordScroll == null) {
        break missingId;
      }

      id = R.id.tv_forget_pwd_btn;
      TextView tvForgetPwdBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvForgetPwdBtn == null) {
        break missingId;
      }

      id = R.id.tv_login_btn;
      LogInTextView tvLoginBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginBtn == null) {
        break missingId;
      }

      // The root is passed twice, once cast again as the getRoot value and once as rootView1 for
      // the public rootView field. Both arguments refer to the same view.
      return new LayoutStudentIdLoginBinding((LinearLayout) rootView, fastLoginUserAgreement,
          gotoPhoneLogin, pwdLoginAgreementBrn, rootView1, spwUserName, spwUserPwd, stbTitle,
          svPasswordScroll, tvForgetPwdBtn, tvLoginBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
