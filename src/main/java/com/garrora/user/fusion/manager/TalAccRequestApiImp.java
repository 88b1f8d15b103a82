/*
 * Turns each account API call into an HTTP POST or file upload through TalHttpManager and reports
 * the outcome to the caller's TalAccApiCallBack. Most public methods follow one sequence: check
 * TalAccSdk.isInited(), run a TalAccParamCheck validator, fill a TalHttpRequestParams body, then
 * wrap the callback in a TalAccCallBackImp bound to the expected response class. Login-style
 * methods add an inner callback that records the returned tal_id in TalAccSessionApiImp, hands off
 * to page or dialog flows, or sends a report event before forwarding. The SMS and email code
 * senders can first open a graphics verification view, copy its captcha fields into the request,
 * and only then post. The manager for that view is kept in one shared field that the verification
 * callbacks read when they fire.
 */
package com.garrora.user.fusion.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.garrora.user.device.openapi.TalDeviceSdk;
import com.garrora.user.fusion.R;
import com.garrora.user.fusion.config.TalAccConstant;
import com.garrora.user.fusion.entity.TalAccAddressEntity;
import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccInitEntity;
import com.garrora.user.fusion.entity.TalAccReq;
import com.garrora.user.fusion.entity.TalAccReq.AddGroupAccountReq;
import com.garrora.user.fusion.entity.TalAccReq.AddressDetailReq;
import com.garrora.user.fusion.entity.TalAccReq.ChangeAccountGroupLoginReq;
import com.garrora.user.fusion.entity.TalAccReq.ChangeEmailReq;
import com.garrora.user.fusion.entity.TalAccReq.ChangePhoneReq;
import com.garrora.user.fusion.entity.TalAccReq.CheckEmailReq;
import com.garrora.user.fusion.entity.TalAccReq.CheckPasswordReq;
import com.garrora.user.fusion.entity.TalAccReq.CheckPhoneReq;
import com.garrora.user.fusion.entity.TalAccReq.DelGroupAccountReq;
import com.garrora.user.fusion.entity.TalAccReq.EditAddressReq;
import com.garrora.user.fusion.entity.TalAccReq.EditUserInfoReq;
import com.garrora.user.fusion.entity.TalAccReq.GetGroupAccountListReq;
import com.garrora.user.fusion.entity.TalAccReq.GetSharedInfoReq;
import com.garrora.user.fusion.entity.TalAccReq.LoginByCodeReq;
import com.garrora.user.fusion.entity.TalAccReq.LoginByPwdReq;
import com.garrora.user.fusion.entity.TalAccReq.LoginByTokenReq;
import com.garrora.user.fusion.entity.TalAccReq.ModifyGroupAccountUserReq;
import com.garrora.user.fusion.entity.TalAccReq.OfflineIdentificationLoginReq;
import com.garrora.user.fusion.entity.TalAccReq.RegByEmailReq;
import com.garrora.user.fusion.entity.TalAccReq.SendAccountGroupSmsReq;
import com.garrora.user.fusion.entity.TalAccReq.SendEmailCodeReq;
import com.garrora.user.fusion.entity.TalAccReq.SendSmsCodeReq;
import com.garrora.user.fusion.entity.TalAccReq.SetEmailReq;
import com.garrora.user.fusion.entity.TalAccReq.SetGroupAccountMemberReq;
import com.garrora.user.fusion.entity.TalAccReq.SetModifyGroupAvatarReq;
import com.garrora.user.fusion.entity.TalAccReq.SetPasswordReq;
import com.garrora.user.fusion.entity.TalAccReq.SetPhoneReq;
import com.garrora.user.fusion.entity.TalAccReq.TransferCodeReq;
import com.garrora.user.fusion.entity.TalAccReq.TransferLoginReq;
import com.garrora.user.fusion.entity.TalAccResp.AccountSharedInfoResp;
import com.garrora.user.fusion.entity.TalAccResp.AddAddressResp;
import com.garrora.user.fusion.entity.TalAccResp.AddressListResp;
import com.garrora.user.fusion.entity.TalAccResp.ChangeGroupAccountLoginResp;
import com.garrora.user.fusion.entity.TalAccResp.CheckEmailResp;
import com.garrora.user.fusion.entity.TalAccResp.CheckPasswordResp;
import com.garrora.user.fusion.entity.TalAccResp.CheckPhoneResp;
import com.garrora.user.fusion.entity.TalAccResp.ClassInfo;
import com.garrora.user.fusion.entity.TalAccResp.EditUserInfoResp;
import com.garrora.user.fusion.entity.TalAccResp.ForeignPhoneCodeListResp;
import com.garrora.user.fusion.entity.TalAccResp.GroupAccountListResp;
import com.garrora.user.fusion.entity.TalAccResp.ModifyAccountGroupUserResp;
import com.garrora.user.fusion.entity.TalAccResp.ModifyGroupAvatarResp;
import com.garrora.user.fusion.entity.TalAccResp.PhoneCodeListResp;
import com.garrora.user.fusion.entity.TalAccResp.SafeInfoResp;
import com.garrora.user.fusion.entity.TalAccResp.SetPasswordWithLoginResp;
import com.garrora.user.fusion.entity.TalAccResp.StringResp;
import com.garrora.user.fusion.entity.TalAccResp.TokenResp;
import com.garrora.user.fusion.entity.TalAccResp.TransferCodeCheckResp;
import com.garrora.user.fusion.entity.TalAccResp.TransferCodeGetResp;
import com.garrora.user.fusion.entity.TalAccResp.TransferCodeStatusResp;
import com.garrora.user.fusion.entity.TalAccResp.UploadAvatarResp;
import com.garrora.user.fusion.entity.TalAccResp.WAuthIdentifyResp;
import com.garrora.user.fusion.entity.TalAccResp.WAuthPrepareResp;
import com.garrora.user.fusion.entity.TallAccCanceMsg;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.http.TalAccCallBackImp;
import com.garrora.user.fusion.http.TalHttpManager;
import com.garrora.user.fusion.http.TalHttpRequestParams;
import com.garrora.user.fusion.identitychange.IdentityChangeDialog;
import com.garrora.user.fusion.listener.TalAccWAuthListener;
import com.garrora.user.fusion.security.ITalAccGraphicsVerifiyViewManager;
import com.garrora.user.fusion.security.TalAccGraphicsVerifyConfig;
import com.garrora.user.fusion.security.TalAccGraphicsVerifyResp;
import com.garrora.user.fusion.security.TalAccGraphicsVerifyTencentConfig;
import com.garrora.user.fusion.util.JNISecurity;
import com.garrora.user.fusion.util.Sha1Utils;
import com.garrora.user.fusion.util.TalAccAES;
import com.garrora.user.fusion.util.TalAccLanguageUtils;
import com.garrora.user.fusion.util.TalAccLoggerFactory;
import com.garrora.user.fusion.util.TalAccToastUtil;
import com.garrora.user.fusion.util.WAuthUtils;

import org.json.JSONObject;

/**
 * <pre>
 *     desc   : ITalAccRequestApi实现类
 * </pre>
 */
public class TalAccRequestApiImp implements ITalAccRequestApi {

  /**
   * Validator built once in the constructor and shared by every method; each check receives the
   * caller's callback and returns false when the request must stop.
   */
  private TalAccParamCheck mParamCheck;
  /**
   * Manager of the verification view most recently opened by sendSmsCodeForCheck, sendSmsCodeV2 or
   * sendEmailCodeForCheck. Each of those calls overwrites it, and the anonymous callbacks read
   * this field when they run rather than a captured copy, so close, loading and reLoad act on
   * whichever view was stored last.
   */
  private ITalAccGraphicsVerifiyViewManager verifiyViewManager;

  /**
   * Package-private, so instances can only be created from code in the manager package; the
   * validator must exist before any request method runs.
   */
  TalAccRequestApiImp() {
    mParamCheck = new TalAccParamCheck();
  }

  /**
   * Password login: after the server returns a token, the response is decorated with the caller's
   * colour and corner radius and handed to TalAccSessionUtils.dispatchPage, which takes over
   * delivering the result to callBack.
   */
  @Override
  public void loginByPassWord(final Activity   activity,
                              LoginByPwdReq req,
                              int              color,
                              int              radius,
                              TalAccApiCallBack<TokenResp> callBack) {
    // Every request method that has this guard reports error 13200 with "please init first" and
    // returns before any network work when the SDK is not initialised, so nothing is sent and no
    // other callback fires.
    if (!TalAccSdk.getInstance().isInited()) {
      callBack.onError(new TalAccErrorMsg(13200, "please init first", true));
      return;
    }

    // 参数校验
    if (!mParamCheck.checkLoginByPassword(req, callBack)) {return;}

    // Inner callback sits between the HTTP layer and the caller, so the token can be
    // post-processed before the caller sees anything.
    TalAccApiCallBack<TokenResp> innerCallBack = new TalAccApiCallBack<TokenResp>() {
      @Override
      public void onSuccess(TokenResp data) {
        // A null payload is reported as onError(null), with no error object; loginByCode instead
        // builds a 13201 message for the same case, so callers must handle both shapes.
        if (data == null) {
          callBack.onError(null);
          return;
        }
        // Colour and radius ride on the TokenResp so that the pages started by dispatchPage can
        // style themselves from the same object they receive.
        data.color = color;
        data.radius = radius;

        // The caller's callback is passed through rather than called here, so success is reported
        // only when dispatchPage chooses to report it.
        TalAccSessionUtils.dispatchPage(activity, data, callBack);

        // The login report event is sent after dispatching, and only on a non-null response;
        // failed logins send no report.
        TalDeviceSdk.getInstance().sendReportToLogger("ucenter_sdk_login");

      }

      @Override
      public void onError(TalAccErrorMsg resp) {
        // The base class's onError runs first, then the error goes unchanged to the caller.
        super.onError(resp);
        callBack.onError(resp);
      }
    };

    // 构建网络请求对象，结果回调到主线程处理返回结果
    TalAccCallBackImp<TokenResp> imp = new TalAccCallBackImp<>(innerCallBack, 1).setDataClass(TokenResp.class);

    // 设置参数，构建请求体
    TalHttpRequestParams params = new TalHttpRequestParams();
    // The account entered by the user goes out under the server key symbol and the password under
    // password, exactly as given in the request.
    params.addBodyParam("symbol", req.account);
    params.addBodyParam("password", req.pwd);

    // 发送POST请求
    TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_TAL_URL_LOGIN_BY_PWD(),
                                                      params,
                                                      imp);
  }



  /**
   * Login by SMS code; it mirrors loginByPassWord apart from the body keys and the message used
   * for an empty response.
   */
  @Override
  public void loginByCode(final Activity activity, LoginByCodeReq req,
                           int color, int radius, TalAccApiCallBack<TokenResp> callBack) {
    if (!TalAccSdk.getInstance().isInited()) {
      callBack.onError(new TalAccErrorMsg(13200, "please init first", true));
      return;
    }
    // 校验参数
    if (!mParamCheck.checkLoginByCode(req, callBack)) return;

    // The three request fields are read once here, before the inner callback and the body are
    // built.
    String phone = req.phone;
    String code = req.code;
    String phoneCode = req.phoneCode;

    TalAccApiCallBack<TokenResp> innerCallBack = new TalAccApiCallBack<TokenResp>() {
      @Override
      public void onSuccess(TokenResp data) {
        // An empty response becomes error 13201 whose text is the
        // tal_acc_wx_miniprogram_login_fail string resource, looked up through the application's
        // resources at callback time.
        if (data == null) {
          callBack.onError(new TalAccErrorMsg(13201,
                                              TalAccSdk.getInstance().getApplication().getResources().getString(R.string.tal_acc_wx_miniprogram_login_fail),
                                              true));
          return;
        }
        data.color = color;
        data.radius = radius;

        TalAccSessionUtils.dispatchPage(activity, data, callBack);

        TalDeviceSdk.getInstance().sendReportToLogger("ucenter_sdk_login");

      }

      @Override
      public void onError(TalAccErrorMsg resp) {
        super.onError(resp);
        callBack.onError(resp);
      }
    };

    // The second constructor argument 1 matches the one used by loginByPassWord and loginByToken;
    // the other methods use the one-argument form.
    TalAccCallBackImp<TokenResp> imp = new TalAccCallBackImp<>(innerCallBack, 1).setDataClass(TokenResp.class);
    TalHttpRequestParams params = new TalHttpRequestParams();
    // Field names are translated to server keys: code goes out as sms_code and phoneCode as
    // phone_code.
    params.addBodyParam("phone", phone);
    params.addBodyParam("sms_code", code);
    params.addBodyParam("phone_code", phoneCode);

    TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_TAL_URL_LOGIN_BY_CODE(), params, imp);
  }

  /**
   * Exchanges an existing tal_token for a TokenResp; no page dispatch or colour decoration happens
   * here, the data goes straight to the caller.
   */
  @Override
  public void loginByToken(LoginByTokenReq req, final TalAccApiCallBack<TokenResp> callBack) {

    if (!TalAccSdk.getInstance().isInited()) {
      callBack.onError(new TalAccErrorMsg(13200, "please init first", true));
      return;
    }

    // Only a null request is rejected with 13202; a null or empty token inside it is still sent.
    if (req == null) {
      callBack.onError(new TalAccErrorMsg(13202, "param error", true));
      return;
    }

    TalAccApiCallBack<TokenResp> innerCallBack = new TalAccApiCallBack<TokenResp>() {
      @Override
      public void onSuccess(TokenResp data) {
        // The session tal_id is updated only when the response carries a non-empty one, but the
        // caller is told of success even when data is null.
        if (data != null && !TextUtils.isEmpty(data.tal_id)) {
          TalAccSessionApiImp.getInstance().setTalId(data.tal_id);
        }

        callBack.onSuccess(data);

        // The login report event is sent after the caller's onSuccess has returned.
        TalDeviceSdk.getInstance().sendReportToLogger("ucenter_sdk_login");

      }

      // Unlike the other inner callbacks here, this one does not call super.onError before
      // forwarding.
      @Override
      public void onError(TalAccErrorMsg resp) {
        callBack.onError(resp);
      }
    };

    TalAccCallBackImp<TokenResp> imp = new TalAccCallBackImp<>(innerCallBack, 1).setDataClass(TokenResp.class);
    TalHttpRequestParams params = new TalHttpRequestParams();
    params.addBodyParam("tal_token", req.token);

    TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_TAL_URL_LOGIN_BY_TOKEN(), params, imp);
  }

  /**
   * Reached only from sendSmsCode when use is "0"; it sends no captcha fields and never opens a
   * verification view.
   */
  private void sendSmsCodeForLogin(SendSmsCodeReq req, TalAccApiCallBack<StringResp> callBack) {
    if (!TalAccSdk.getInstance().isInited()) {
      callBack.onError(new TalAccErrorMsg(13200, "please init first", true));
      return;
    }

    // 参数检验
    if (!mParamCheck.checkLoginSendSms(req, callBack)) {return;}

    // 构建网络请求对象，结果回调到主线程处理返回结果
    TalAccCallBackImp<StringResp> imp = new TalAccCallBackImp<>(callBack).setDataClass(StringResp.class);

    // 设置参数，构建请求体
    TalHttpRequestParams params = new TalHttpRequestParams();
    params.addBodyParam("phone", req.phone);
    params.addBodyParam("phone_code", req.phone_code);
    // verify_type is fixed to "2" for this endpoint, whatever the request holds; send_type is
    // stringified by concatenation.
    params.addBodyParam("verify_type", "2");
    params.addBodyParam("send_type", req.sendType + "");

    // 发送POST请求
    TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_TAL_URL_SEND_SMS_CODE_FOR_LOGIN(),
                                                      params,
                                                      imp);
  }


  /**
   * Convenience overload that always uses version 1, which selects the original upload URL in the
   * overload below.
   */
  @Override
  public void uploadAvatar(String filePath, TalAccApiCallBack<UploadAvatarResp> callBack) {
    TalAccReq.UploadAvatar req = new TalAccReq.UploadAvatar();
    req.filePath = filePath;
    req.version = 1;

    uploadAvatar(req, callBack);

  }

  /**
   * Uploads the avatar file as multipart through uploadFileWithDefaultParam instead of a plain
   * POST.
   */
  @Override
  public void uploadAvatar(TalAccReq.UploadAvatar uploadAvatar, TalAccApiCallBack<UploadAvatarResp> callBack) {
    if (!TalAccSdk.getInstance().isInited()) {
      callBack.onError(new TalAccErrorMsg(13200, "please init first", true));
      return;
    }

    // 参数校验
    if (!mParamCheck.checkAvartar(uploadAvatar.filePath, callBack)) {return;}

    // 构建网络请求对象，结果回调到主线程处理返回结果
    TalAccCallBackImp<UploadAvatarResp> imp = new TalAccCallBackImp<>(callBack).setDataClass(UploadAvatarResp.class);

    // 设置参数，构建请求体
    TalHttpRequestParams params = new TalHttpRequestParams();

    String url;
    // Only version 2 selects the V2 URL; version 1, 0 or any other value, for example 3, falls
    // back to the original URL.
    if (2 == uploadAvatar.version) {
      url = TalAccConstant.GET_TAL_URL_UPLOAD_AVATAR_V2();
    } else {
      url = TalAccConstant.GET_TAL_URL_UPLOAD_AVATAR();
    }
    // The file goes out under the form field name avatar; no other body fields are added.
    params.addFileParam("avatar", uploadAvatar.filePath);

    // 发送POST请求
    TalHttpManager.getInstance().uploadFileWithDefaultParam(url, params, imp);
  }

  /**
   * Sends only the profile fields the caller set; the server response is delivered as a
   * StringResp.
   */
  @Deprecated
  @Override
  public void editUserInfo(EditUserInfoReq req, TalAccApiCallBack<StringResp> callBack) {
    if (!TalAccSdk.getInstance().isInited()) {
      callBack.onError(new TalAccErrorMsg(13200, "please init first", true));
      return;
    }

    // 参数校验
    if (!mParamCheck.checkUserInfo(req, callBack)) {return;}

    TalHttpRequestParams params = new TalHttpRequestParams();
    // Fields are skipped only when null, so an empty string is still sent and can clear a value on
    // the server.
    if (req.talName != null) {params.addBodyParam("tal_name", req.talName);}
    if (req.realname != null) {params.addBodyParam("realname", req.realname);}
    if (req.nickname != null) {params.addBodyParam("nickname", req.nickname);}
    if (req.en_name != null) {params.addBodyParam("en_name", req.en_name);}
    if (req.birthday != null) {params.addBodyParam("birthday", req.birthday);}
    if (req.school_year != null) {params.addBodyParam("school_year", req.school_year);}
    if (req.sex != null) {params.addBodyParam("sex", req.sex);}
    if (req.province != null) {params.addBodyParam("province", req.province);}
    if (req.city != null) {params.addBodyParam("city", req.city);}
    if (req.county != null) {params.addBodyParam("county", req.county);}
    if (req.role != null) {params.addBodyParam("role", req.role);}

    // Example: a request with every field null leaves the body empty, and the caller gets 13202
    // "param error" without a request.
    if (params.getBodyParam() == null || params.getBodyParam().isEmpty()) {
      callBack.onError(new TalAccErrorMsg(13202, "param error", true));
      return;
    }

    // 构建网络请求对象，结果回调到主线程处理返回结果
    TalAccCallBackImp<StringResp> imp = new TalAccCallBackImp<>(callBack).setDataClass(StringResp.class);

    String url;

    // Version 2 selects the V2 endpoint; any other version uses the original one.
    if (2 == req.version) {
      url = TalAccConstant.GET_TAL_URL_MODIFY_USER_INFO_V2();
    } else {
      url = TalAccConstant.GET_TAL_URL_MODIFY_USER_INFO();
    }

    // 发送POST请求
    TalHttpManager.getInstance().postWithDefaultParam(url, params, imp);
  }

  /**
   * Same body, emptiness check and URL choice as editUserInfo; only the response class differs,
   * EditUserInfoResp instead of StringResp.
   */
  @Override
  public void editUserInfoWithAudit(EditUserInfoReq req, TalAccApiCallBack<EditUserInfoResp> callBack) {
    if (!TalAccSdk.getInstance().isInited()) {
      callBack.onError(new TalAccErrorMsg(13200, "please init first", true));
      return;
    }

    // 参数校验
    if (!mParamCheck.checkUserInfo(req, callBack)) {return;}

    TalHttpRequestParams params = new TalHttpRequestParams();
    if (req.talName != null) {params.addBodyParam("tal_name", req.talName);}
    if (req.realname != null) {params.addBodyParam("realname", req.realname);}
    if (req.nickname != null) {params.addBodyParam("nickname", req.nickname);}
    if (req.en_name != null) {params.addBodyParam("en_name", req.en_name);}
    if (req.birthday != null) {params.addBodyParam("birthday", req.birthday);}
    if (req.school_year != null) {params.addBodyParam("school_year", req.school_year);}
    if (req.sex != null) {params.addBodyParam("sex", req.sex);}
    if (req.province != null) {params.addBodyParam("province", req.province);}
    if (req.city != null) {params.addBodyParam("city", req.city);}
    if (req.county != null) {params.addBodyParam("county", req.county);}
    if (req.role != null) {params.addBodyParam("role", req.role);}

    if (params.getBodyParam() == null || params.getBodyParam().isEmpty()) {
      callBack.onError(new TalAccErrorMsg(13202, "param error", true));
      return;
    }

    // 构建网络请求对象，结果回调到主线程处理返回结果
    TalAccCallBackImp<EditUserInfoResp> imp = new TalAccCallBackImp<>(callBack).setDataClass(EditUserInfoResp.class);

    String url;

    if (2 == req.version) {
      url = TalAccConstant.GET_TAL_URL_MODIFY_USER_INFO_V2();
    } else {
      url = TalAccConstant.GET_TAL_URL_MODIFY_USER_INFO();
    }

    // 发送POST请求
    TalHttpManager.getInstance().postWithDefaultParam(url, params, imp);
  }

  /**
   * Creates an address after checkAddress accepts the request.
   */
  @Override
  public void addAddress(EditAddressReq req, TalAccApiCallBack<AddAddressResp> callBack) {

    if (!TalAccSdk.getInstance().isInited()) {
      callBack.onError(new TalAccErrorMsg(13200, "please init first", true));
      return;
    }

    //校验参数
    if (!mParamCheck.checkAddress(req, callBack)) {return;}

    // 构建网络请求对象，结果回调到主线程处理返回结果
    TalAccCallBackImp<AddAddressResp> imp = new TalAccCallBackImp<>(callBack).setDataClass(AddAddressResp.class);

    // 设置参数，构建请求体
    TalHttpRequestParams params = new TalHttpRequestParams();
    // Optional fields are sent only when non-null, while is_default below is always sent.
    if (req.name != null) {params.addBodyParam("name", req.name);}
    if (req.phone != null) {params.addBodyParam("phone", req.phone);}
    if (req.zipcode != null) {params.addBodyParam("zipcode", req.zipcode);}
    if (req.province != null) {params.addBodyParam("province", req.province);}
    if (req.city != null) {params.addBodyParam("city", req.city);}
    if (req.county != null) {params.addBodyParam("county", req.county);}
    if (req.detail != null) {params.addBodyParam("detail", req.detail);}
    if (req.phone_code != null) {params.addBodyParam("phone_code", req.phone_code);}
    // is_default is concatenated to a string, so it is present in every add and edit request.
    params.addBodyParam("is_default", req.is_default + "");

    // 发送POST请求
    TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_TAL_URL_ADD_ADDRESS(), params, imp);
  }

  /**
   * The only method here that returns silently when callBack is null, before even the init check.
   */
  @Override
  public void getClassInfo(TalAccApiCallBack<ClassInfo> callBack) {
    // Without this guard the init check below would call onError on a null callback.
    if (callBack == null) {return;}
    if (!TalAccSdk.getInstance().isInited()) {
      callBack.onError(new TalAccErrorMsg(13200, "please init first", true));
      return;
    }

    // 构建网络请求对象，结果回调到主线程处理返回结果
    TalAccCallBackImp<ClassInfo> imp = new TalAccCallBackImp<>(callBack).setDataClass(ClassInfo.class);

    // 设置参数，构建请求体
    TalHttpRequestParams params = new TalHttpRequestParams();

    // 发送POST请求
    TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_CLASS_INFO(), params, imp);
  }

  /**
   * Fetches the address list with an empty body; any identification comes from what
   * postWithDefaultParam adds.
   */
  @Override
  public void getAddressList(TalAccApiCallBack<AddressListResp> callBack) {

    if (!TalAccSdk.getInstance().isInited()) {
      callBack.onError(new TalAccErrorMsg(13200, "please init first", true));
      return;
    }

    // 构建网络请求对象，结果回调到主线程处理返回结果
    TalAccCallBackImp<AddressListResp> imp = new TalAccCallBackImp<>(callBack).setDataClass(AddressListResp.class);

    // 设置参数，构建请求体
    TalHttpRequestParams params = new TalHttpRequestParams();

    // 发送POST请求
    TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_TAL_URL_GET_ADDRESS_LIST(), params, imp);
  }

  /**
   * Fetches one address by id; a null request is rejected with 13202 before anything is built.
   */
  @Override
  public void getAddressDetail(AddressDetailReq req, TalAccApiCallBack<TalAccAddressEntity> callBack) {
    if (!TalAccSdk.getInstance().isInited()) {
      callBack.onError(new TalAccErrorMsg(13200, "please init first", true));
      return;
    }

    if (req == null) {
      callBack.onError(new TalAccErrorMsg(13202, "param error", true));
      return;
    }

    // 构建网络请求对象，结果回调到主线程处理返回结果
    TalAccCallBackImp<TalAccAddressEntity> imp = new TalAccCallBackImp<>(callBack).setDataClass(TalAccAddressEntity.class);

    // 设置参数，构建请求体
    TalHttpRequestParams params = new TalHttpRequestParams();
    // The id is read from addrId, the same field deleteAddress uses, unlike editAddress, which
    // reads addressId.
    params.addBodyParam("addr_id", req.addrId);

    // 发送POST请求
    TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_TAL_URL_GET_ADDRESS_INFO(), params, imp);
  }

  /**
   * Edits an address with the same optional-field rules as addAddress plus the address id.
   */
  @Override
  public void editAddress(EditAddressReq req, final TalAccApiCallBack<StringResp> callBack) {
    if (!TalAccSdk.getInstance().isInited()) {
      callBack.onError(new TalAccErrorMsg(13200, "please init first", true));
      return;
    }

    //校验参数
    if (!mParamCheck.checkAddress(req, callBack)) {return;}

    // 构建网络请求对象，结果回调到主线程处理返回结果
    TalAccCallBackImp<StringResp> imp = new TalAccCallBackImp<>(callBack).setDataClass(StringResp.class);

    // 设置参数，构建请求体
    TalHttpRequestParams params = new TalHttpRequestParams();
    if (req.name != null) {params.addBodyParam("name", req.name);}
    if (req.phone != null) {params.addBodyParam("phone", req.phone);}
    if (req.zipcode != null) {params.addBodyParam("zipcode", req.zipcode);}
    if (req.province != null) {params.addBodyParam("province", req.province);}
    if (req.city != null) {params.addBodyParam("city", req.city);}
    if (req.county != null) {params.addBodyParam("county", req.county);}
    if (req.detail != null) {params.addBodyParam("detail", req.detail);}
    if (req.phone_code != null) {params.addBodyParam("phone_code", req.phone_code);}
    params.addBodyParam("is_default", req.is_default + "");
    // The address to edit is identified by req.addressId, sent under the key addr_id.
    params.addBodyParam("addr_id", req.addressId);

    // 发送POST请求
    TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_TAL_URL_EDIT_ADDRESS(), params, imp);
  }

  /**
   * Deletes one address identified by addrId; a null request is rejected with 13202.
   */
  @Override
  public void deleteAddress(AddressDetailReq req, final TalAccApiCallBack<StringResp> callBack) {
    if (!TalAccSdk.getInstance().isInited()) {
      callBack.onError(new TalAccErrorMsg(13200, "please init first", true));
      return;
    }

    if (req == null) {
      callBack.onError(new TalAccErrorMsg(13202, "param error", true));
      return;
    }

    // 构建网络请求对象，结果回调到主线程处理返回结果
    TalAccCallBackImp<StringResp> imp = new TalAccCallBackImp<>(callBack).setDataClass(StringResp.class);

    // 设置参数，构建请求体
    TalHttpRequestParams params = new TalHttpRequestParams();
    params.addBodyParam("addr_id", req.addrId);

    // 发送POST请求
    TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_TAL_URL_DELETE_ADDRESS(), params, imp);
  }

  /**
   * Sets a password without touching session state; only the new password passes through checkPwd,
   * the other fields are sent as given.
   */
  @Override
  public void setPassword(SetPasswordReq req, final TalAccApiCallBack<StringResp> callBack) {
    if (!TalAccSdk.getInstance().isInited()) {
      callBack.onError(new TalAccErrorMsg(13200, "please init first", true));
      return;
    }

    // 参数校验
    if (!mParamCheck.checkPwd(req.pwd, true, callBack)) {return;}

    // 构建网络请求对象，结果回调到主线程处理返回结果
    TalAccCallBackImp<StringResp> imp = new TalAccCallBackImp<>(callBack).setDataClass(StringResp.class);

    // 构建请求体
    TalHttpRequestParams params = new TalHttpRequestParams();
    // Phone, email and tag fields are all added, even when null; the server works out which
    // account is meant.
    params.addBodyParam("phone", req.phone);
    params.addBodyParam("password", req.pwd);
    params.addBodyParam("tag", req.tag);
    params.addBodyParam("type", req.type + "");
    params.addBodyParam("tag_type", req.tag_type);
    // An empty phone code defaults to "86" and is written back into the caller's request object,
    // so the caller sees the change after the call.
    if (TextUtils.isEmpty(req.phoneCode)) {req.phoneCode = "86";}
    params.addBodyParam("phone_code", req.phoneCode);
    params.addBodyParam("email", req.email);

    // 发送POST请求
    TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_TAL_URL_SET_PASSWORD(), params, imp);
  }


  /**
   * Same body and URL as setPassword, but a login_data block in the response updates the session
   * tal_id before the caller is told.
   */
  @Override
  public void setPasswordWithLogin(SetPasswordReq req,
                                   final TalAccApiCallBack<SetPasswordWithLoginResp> callBack) {
    if (!TalAccSdk.getInstance().isInited()) {
      callBack.onError(new TalAccErrorMsg(13200, "please init first", true));
      return;
    }

    // 检验参数
    if (!mParamCheck.checkPwd(req.pwd, true, callBack)) {return;}

    // 构建请求体
    TalHttpRequestParams params = new TalHttpRequestParams();
    params.addBodyParam("phone", req.phone);
    params.addBodyParam("password", req.pwd);
    params.addBodyParam("tag", req.tag);
    params.addBodyParam("type", req.type + "");
    params.addBodyParam("tag_type", req.tag_type);
    if (TextUtils.isEmpty(req.phoneCode)) {req.phoneCode = "86";}
    params.addBodyParam("phone_code", req.phoneCode);
    params.addBodyParam("email", req.email);

    TalAccApiCallBack<SetPasswordWithLoginResp> innerCallBack = new TalAccApiCallBack<SetPasswordWithLoginResp>() {
      @Override
      public void onSuccess(SetPasswordWithLoginResp data) {
        // The tal_id is stored only when data, login_data and tal_id are all present; the caller
        // gets onSuccess either way.
        if (data != null && data.login_data != null && !TextUtils.isEmpty(data.login_data.tal_id)) {
          TalAccSessionApiImp.getInstance().setTalId(data.login_data.tal_id);
        }

        callBack.onSuccess(data);
      }

      @Override
      public void onError(TalAccErrorMsg resp) {
        super.onError(resp);
        callBack.onError(resp);
      }
    };

    TalAccCallBackImp<SetPasswordWithLoginResp> imp = new TalAccCallBackImp<>(innerCallBack).setDataClass(SetPasswordWithLoginResp.class);

    TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_TAL_URL_SET_PASSWORD(), params, imp);
  }

  /**
   * Activity-aware variant: besides recording the tal_id, it stores the identity mode and can open
   * an identity selection dialog before the caller is told of success.
   */
  @Override
  public void setPasswordWithLogin(final Activity activity,
                                   final SetPasswordReq req,
                                   final TalAccApiCallBack<SetPasswordWithLoginResp> callBack) {
    if (!TalAccSdk.getInstance().isInited()) {
      callBack.onError(new TalAccErrorMsg(13200, "please init first", true));
      return;
    }

    if (!mParamCheck.checkPwd(req.pwd, true, callBack)) {return;}

    TalHttpRequestParams params = new TalHttpRequestParams();
    params.addBodyParam("phone", req.phone);
    params.addBodyParam("password", req.pwd);
    params.addBodyParam("tag", req.tag);
    params.addBodyParam("type", req.type + "");
    params.addBodyParam("tag_type", req.tag_type);
    if (TextUtils.isEmpty(req.phoneCode)) {req.phoneCode = "86";}
    params.addBodyParam("phone_code", req.phoneCode);
    params.addBodyParam("email", req.email);

    TalAccApiCallBack<SetPasswordWithLoginResp> innerCallBack = new TalAccApiCallBack<SetPasswordWithLoginResp>() {
      @Override
      public void onSuccess(SetPasswordWithLoginResp data) {
        // This branch runs only when the response carries a non-empty login tal_id; any other
        // success goes straight to the caller below.
        if (data != null && data.login_data != null && !TextUtils.isEmpty(data.login_data.tal_id)) {
          TalAccSessionApiImp.getInstance().setTalId(data.login_data.tal_id);
          TokenResp tokenResp;
          tokenResp = data.login_data;
          if (tokenResp != null) {
            // The identity mode is stored before the dialog decision, so it is already in the
            // session when either path reports success.
            TalAccApiFactory.getTalAccSession().setIdentityMode(tokenResp.tal_mode);

            // 选择身份
            if (tokenResp.is_choose_mode == 1 && tokenResp.is_mode_enabled == 1) {
              // When both flags equal 1, the dialog receives the response and the caller's
              // callback, and the caller is not notified here; the dialog owns that step.
              new IdentityChangeDialog(activity, data, callBack).show();
            } else {
              callBack.onSuccess(data);
            }
          }
        } else {
          // A response without login data still counts as success, with no session change.
          callBack.onSuccess(data);
        }
      }

      @Override
      public void onError(TalAccErrorMsg resp) {
        super.onError(resp);
        callBack.onError(resp);
      }
    };

    TalAccCallBackImp<SetPasswordWithLoginResp> imp = new TalAccCallBackImp<>(innerCallBack).setDataClass(SetPasswordWithLoginResp.class);

    TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_TAL_URL_SET_PASSWORD(), params, imp);
  }

  /**
   * Binds a phone number using a verification code; the response class is CheckPhoneResp, the same
   * as checkPhone.
   */
  @Override
  public void setPhone(SetPhoneReq req, TalAccApiCallBack<CheckPhoneResp> callBack) {
    if (!TalAccSdk.getInstance().isInited()) {
      callBack.onError(new TalAccErrorMsg(13200, "please init first", true));
      return;
    }

    // 参数校验
    if (!mParamCheck.checkSetPhone(req, callBack)) {return;}

    // 构建网络请求对象，结果回调到主线程处理返回结果
    TalAccCallBackImp<CheckPhoneResp> imp = new TalAccCallBackImp<>(callBack).setDataClass(CheckPhoneResp.class);
    // 设置参数，构建请求体
    TalHttpRequestParams params = new TalHttpRequestParams();
    // Request field vcode is sent as vcode and phoneCode as phone_code.
    params.addBodyParam("phone", req.phone);
    params.addBodyParam("vcode", req.vcode);
    params.addBodyParam("phone_code", req.phoneCode);

    // 发送POST请求
    TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_TAL_URL_SET_PHONE(), params, imp);
  }

  /*
   * 校验手机号
   * @param req 手机号
   * @param callBack 回调
   */
  @Override
  public void checkPhone(CheckPhoneReq req, TalAccApiCallBack<CheckPhoneResp> callBack) {
    // Verifies a phone number against a code; type is stringified and sent with the phone, the
    // code and the country code.
    if (!TalAccSdk.getInstance().isInited()) {
      callBack.onError(new TalAccErrorMsg(13200, "please init first", true));
      return;
    }

    // 参数校验
    if (!mParamCheck.checkCheckPhone(req, callBack)) {return;}

    // 构建网络请求对象，结果回调到主线程处理返回结果
    TalAccCallBackImp<CheckPhoneResp> imp = new TalAccCallBackImp<>(callBack).setDataClass(CheckPhoneResp.class);

    // 设置参数，构建请求体
    TalHttpRequestParams params = new TalHttpRequestParams();
    params.addBodyParam("phone", req.phone);
    params.addBodyParam("type", req.type + "");
    // The request field vCode maps to the server key vcode.
    params.addBodyParam("vcode", req.vCode);
    params.addBodyParam("phone_code", req.phoneCode);

    // 发送POST请求
    TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_TAL_URL_CHECK_PHONE(), params, imp);
  }


  /**
   * Routes by use: exactly "0" goes to the plain login sender, every other value, including null,
   * goes through the path that may require graphics verification.
   */
  @Override
  public void sendSmsCode(Activity activity, final SendSmsCodeReq req, TalAccApiCallBack<StringResp> callBack) {
    if ("0".equals(req.use)) {
      sendSmsCodeForLogin(req, callBack);
    } else {
      sendSmsCodeForCheck(activity, req, callBack);
    }
  }

  /**
   * 发送验证码（整合图形验证）
   */
  private void sendSmsCodeForCheck(final Activity activity, final SendSmsCodeReq req, final TalAccApiCallBack<StringResp> callBack) {
    // Sends a check code, optionally after graphics verification; returns with no callback from
    // this method when checkSendSmsForCheck rejects the request.
    if (!TalAccSdk.getInstance().isInited()) {
      callBack.onError(new TalAccErrorMsg(13200, "please init first", true));
      return;
    }

    if (mParamCheck.checkSendSmsForCheck(req, callBack)) {
      // Service status comes from the init entity; when it is null the code is sent directly
      // without verification.
      TalAccInitEntity.ServiceStatus serviceStatus = TalAccSdk.getInstance().getInitEntity().getService_status();
      // Verification is considered only for use "4" or "7"; example: use "5" skips to
      // sendSmsCodeCore with whatever captcha fields the request already holds.
      if (serviceStatus != null && ("4".equals(req.use) || "7".equals(req.use))) {
        // 1 表示开启
        if (1 == serviceStatus.getMachine_check()) {
          // 配置图形验证码
          TalAccGraphicsVerifyConfig verifyConfig = new TalAccGraphicsVerifyConfig();
          verifyConfig.setSystemType("android");
          // The display country for the SDK locale decides the language: "中国" gives "cn", any
          // other value, including null, gives "tw".
          verifyConfig.setLanguage("中国".equals(TalAccLanguageUtils.getDisplayCountry(TalAccSdk.getInstance().getLocaleStr())) ? "cn" : "tw");
          // Colours and corner radii come from the request so the verification view matches the
          // caller's styling.
          verifyConfig.setNormalBackgroundColorValue(req.normalBackgroundColorValue);
          verifyConfig.setNormalCornerRadius(req.normalCornerRadius);

          verifyConfig.setRefreshBackgroundColorValue(req.refreshBackgroundColorValue);
          verifyConfig.setRefreshCornerRadius(req.refreshCornerRadius);


          verifyConfig.setConfirmBackgroundColorValue(req.confirmBackgroundColorValue);
          verifyConfig.setConfirmCornerRadius(req.confirmBCornerRadius);

          verifyConfig.setEditorCornerRadius(req.editorCornerRadius);
          // Scene is fixed to "4" for every SMS verification; use carries the caller's purpose to
          // the view.
          verifyConfig.setScene("4");

          verifyConfig.setUse(req.use);

          verifyConfig.setPhone(req.phone);
          verifyConfig.setPhone_code(req.phone_code);

          verifyConfig.setHideLoading(req.hideLoading);

          verifyConfig.setCountry(req.countryNode);

          // The returned manager is stored in the shared field before the view can report back, so
          // the callbacks below can use it.
          verifiyViewManager = TalAccApiFactory.getTalAccSecurityApi().graphicsVerify(activity, verifyConfig, new TalAccApiCallBack<TalAccGraphicsVerifyResp>() {
            @Override
            public void onSuccess(TalAccGraphicsVerifyResp talAccGraphicsVerifyResp) {
              if (req == null) {
                callBack.onError(null);
                return;
              }
              // The captcha results are copied onto the caller's request object, which
              // sendSmsCodeCore then serialises; the caller's request keeps these values
              // afterwards.
              req.captcha = talAccGraphicsVerifyResp.getCaptcha();
              req.slide_sig = talAccGraphicsVerifyResp.getSlide_sig();
              req.slide_sess_id = talAccGraphicsVerifyResp.getSlide_sess_id();
              req.slide_token = talAccGraphicsVerifyResp.getSlide_token();
              req.slide_scene = talAccGraphicsVerifyResp.getSlide_scene();
              req.slide_appKey = talAccGraphicsVerifyResp.getSlide_appKey();

              // The view shows a loading state while the real send request runs.
              verifiyViewManager.loading(true);
              // 回到之前的执行流程
              sendSmsCodeCore(req, new TalAccApiCallBack<StringResp>() {
                @Override
                public void onSuccess(StringResp stringResp) {
                  // On success the view is closed before the caller is told, and loading is
                  // switched off afterwards.
                  verifiyViewManager.close();
                  callBack.onSuccess(stringResp);
                  verifiyViewManager.loading(false);
                  TalAccLoggerFactory.getLogger("TalFusion").i("onSuccess");
                }

                @Override
                public void onError(TalAccErrorMsg talAccErrorMsg) {
                  TalAccLoggerFactory.getLogger("TalFusion").i("onError");
                  verifiyViewManager.loading(false);
                  if (req == null) {
                    callBack.onError(talAccErrorMsg);
                    verifiyViewManager.close();

                  } else {
                    // Network-level errors, meaning isBusinessError is false, and the codes 11525,
                    // 14104 and 14105 keep the view open: it reloads, a toast shows the message,
                    // and the caller gets no callback yet. Example: a business error with code
                    // 10000 falls to the else branch instead.
                    if (!talAccErrorMsg.isBusinessError() || 11525 == talAccErrorMsg.getCode() || 14104 == talAccErrorMsg.getCode() || 14105 == talAccErrorMsg.getCode()) {
                      verifiyViewManager.reLoad();
                    TalAccToastUtil.showToast(activity, talAccErrorMsg.getMsg());

                    } else {
                      // Any other business error ends the flow: the caller gets the error and the
                      // view is closed.
                      callBack.onError(talAccErrorMsg);
                      verifiyViewManager.close();
                    }
                  }
                }
              });
            }

            @Override
            public void onError(TalAccErrorMsg talAccErrorMsg) {
              // A failure inside the verification step itself goes to the caller and closes the
              // view.
              callBack.onError(talAccErrorMsg);
              verifiyViewManager.close();
              TalAccLoggerFactory.getLogger("TalFusion").i("onError");
            }

            @Override
            public void onCancel(TallAccCanceMsg talAccCanceMsg) {
              // A user cancel is forwarded as onCancel, not onError, then the view is closed.
              callBack.onCancel(talAccCanceMsg);
              verifiyViewManager.close();
              TalAccLoggerFactory.getLogger("TalFusion").i("onCancel");
            }
          });
        } else {
          // Verification is switched off, so the code is sent at once without captcha fields from
          // a view.
          sendSmsCodeCore(req, callBack);
        }
      } else {
        sendSmsCodeCore(req, callBack);
      }
    }
  }


  /**
   * Posts the actual send request; every captcha field is added even when null, because this
   * method serves both the verified and the direct path.
   */
  private void sendSmsCodeCore(final SendSmsCodeReq req, final TalAccApiCallBack<StringResp> callBack) {
    // 构建网络请求对象，结果回调到主线程处理返回结果
    TalAccCallBackImp<StringResp> imp = new TalAccCallBackImp<>(callBack).setDataClass(StringResp.class);
    TalHttpRequestParams params = new TalHttpRequestParams();
    params.addBodyParam("phone", req.phone);
    // use is concatenated to a string; null becomes the text "null".
    params.addBodyParam("use", req.use + "");
    params.addBodyParam("phone_code", req.phone_code);
    params.addBodyParam("captcha", req.captcha);
    params.addBodyParam("slide_sig", req.slide_sig);
    params.addBodyParam("slide_sess_id", req.slide_sess_id);
    params.addBodyParam("slide_token", req.slide_token);
    params.addBodyParam("slide_scene", req.slide_scene);
    params.addBodyParam("slide_appKey", req.slide_appKey);
    // send_type is sent here too, unlike sendEmailCodeCore, which has no send type.
    params.addBodyParam("send_type", req.sendType + "");

    TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_TAL_URL_SEND_SMS_FOR_CHECK(),
                                                      params,
                                                      imp);
  }

  /**
   * Alternative sender that always opens the tencentGraphicsVerify view after validation; success
   * is decided by that view, and no request is posted from this method.
   */
  @Override
  public void sendSmsCodeV2(final Activity activity, final SendSmsCodeReq req, final TalAccApiCallBack<StringResp> callBack) {
    if (!TalAccSdk.getInstance().isInited()) {
      callBack.onError(new TalAccErrorMsg(13200, "please init first", true));
      return;
    }

    if (mParamCheck.checkSendSmsForCheck(req, callBack)) {
      TalAccGraphicsVerifyTencentConfig config = new TalAccGraphicsVerifyTencentConfig();
      config.setSystemType("android");
      config.setLanguage("中国".equals(TalAccLanguageUtils.getDisplayCountry(TalAccSdk.getInstance().getLocaleStr())) ? "cn" : "tw");
      // Example: use "0" becomes captcha type "1"; any other use value, such as "4", is passed
      // through unchanged.
      if ("0".equals(req.use)) {
        config.setCaptcha_type("1");
      } else {
        config.setCaptcha_type(req.use);
      }
      config.setSend_type(req.sendType);

      config.setPhone(req.phone);
      config.setPhone_code(req.phone_code);

      config.setHideLoading(req.hideLoading);

      // The manager goes into the shared field, so these callbacks close whichever view is stored
      // there when they fire.
      verifiyViewManager = TalAccApiFactory.getTalAccSecurityApi().tencentGraphicsVerify(activity, config, new TalAccApiCallBack<String>() {
        @Override
        public void onSuccess(String s) {
          verifiyViewManager.close();
          // The string from the verification step is not forwarded; the caller receives a new
          // StringResp with empty text and the current time in milliseconds.
          callBack.onSuccess(new StringResp("", System.currentTimeMillis()));
          TalAccLoggerFactory.getLogger("TalFusion").i("onSuccess");
        }

        @Override
        public void onCancel(TallAccCanceMsg tallAccCanceMsg) {
          // For both cancel and error the view is closed before the caller is notified, the
          // reverse of the order used in sendSmsCodeForCheck.
          verifiyViewManager.close();
          callBack.onCancel(tallAccCanceMsg);
          TalAccLoggerFactory.getLogger("TalFusion").i("verifiyViewManager:onCancel");
        }

        @Override
        public void onError(TalAccErrorMsg talAccErrorMsg) {
          verifiyViewManager.close();
          callBack.onError(talAccErrorMsg);
          TalAccLoggerFactory.getLogger("TalFusion").i("verifiyViewManager:onError");
        }
      });
    }
  }

  /**
   * 获取当前用户的安全信息（手机号、密码）
   */
  @Override
  public void getUserSafeInfo(TalAccApiCallBack<SafeInfoResp> callBack) {
    // Requests the current user's phone and password info with an empty body.
    if (!TalAccSdk.getInstance().isInited()) {
      callBack.onError(new TalAccErrorMsg(13200, "please init first", true));
      return;
    }

    // 构建网络请求对象，结果回调到主线程处理返回结果
    TalAccCallBackImp<SafeInfoResp> imp = new TalAccCallBackImp<>(callBack).setDataClass(SafeInfoResp.class);

    // 设置参数，构建请求体
    TalHttpRequestParams params = new TalHttpRequestParams();

    // 发送POST请求
    TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_TAL_URL_GET_USER_PHONE_PWD(), params, imp);
  }

  /**
   * 修改手机号
   *
   * @param req      请求携带的参数实体类
   * @param callBack 回调
   */
  @Override
  public void changePhone(ChangePhoneReq req, TalAccApiCallBack<StringResp> callBack) {
    // Replaces the phone number; request field code is sent as vcode and the tag is passed
    // through.
    if (!TalAccSdk.getInstance().isInited()) {
      callBack.onError(new TalAccErrorMsg(13200, "please init first", true));
      return;
    }

    //参数校验
    if (!mParamCheck.checkChangePhone(req, callBack)) {return;}

    // 构建网络请求对象，结果回调到主线程处理返回结果
    TalAccCallBackImp<StringResp> imp = new TalAccCallBackImp<>(callBack).setDataClass(StringResp.class);
    // 设置参数，构建请求体
    TalHttpRequestParams params = new TalHttpRequestParams();
    params.addBodyParam("phone", req.phone);
    params.addBodyParam("phone_code", req.phoneCode);
    params.addBodyParam("vcode", req.code);
    params.addBodyParam("tag", req.tag);

    // 发送POST请求
    TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_TAL_URL_CHANGE_PHONE(), params, imp);

  }

  /**
   * Plain fetch with an empty body; only the init check comes before the request.
   */
  @Override
  public void getPhoneCodeList(TalAccApiCallBack<PhoneCodeListResp> callBack) {
    if (!TalAccSdk.getInstance().isInited()) {
      callBack.onError(new TalAccErrorMsg(13200, "please init first", true));
      return;
    }

    // 构建网络请求对象，结果回调到主线程处理返回结果
    TalAccCallBackImp<PhoneCodeListResp> imp = new TalAccCallBackImp<>(callBack).setDataClass(PhoneCodeListResp.class);

    // 设置参数，构建请求体
    TalHttpRequestParams params = new TalHttpRequestParams();

    // 发送POST请求
    TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_TAL_URL_GET_PHONE_CODE_LIST(), params, imp);
  }

  /**
   * Same pattern as getPhoneCodeList with a different URL and response class.
   */
  @Override
  public void getForeignPhoneCodeList(TalAccApiCallBack<ForeignPhoneCodeListResp> callBack) {
    if (!TalAccSdk.getInstance().isInited()) {
      callBack.onError(new TalAccErrorMsg(13200, "please init first", true));
      return;
    }

    // 构建网络请求对象，结果回调到主线程处理返回结果
    TalAccCallBackImp<ForeignPhoneCodeListResp> imp = new TalAccCallBackImp<>(callBack).setDataClass(ForeignPhoneCodeListResp.class);

    // 设置参数，构建请求体
    TalHttpRequestParams params = new TalHttpRequestParams();

    // 发送POST请求
    TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_TAL_URL_GET_FOREIGN_PHONE_CODE_LIST(), params, imp);
  }

  /**
   * No param check runs here; a null req would fail at the first field access below.
   */
  @Override
  public void getAccountSharedInfo(GetSharedInfoReq req, TalAccApiCallBack<AccountSharedInfoResp> callBack) {

    if (!TalAccSdk.getInstance().isInited()) {
      callBack.onError(new TalAccErrorMsg(13200, "please init first", true));
      return;
    }

    // 构建网络请求对象，结果回调到主线程处理返回结果
    TalAccCallBackImp<AccountSharedInfoResp> imp = new TalAccCallBackImp<>(callBack).setDataClass(AccountSharedInfoResp.class);

    // 设置参数，构建请求体
    TalHttpRequestParams params = new TalHttpRequestParams();
    // type is always sent; phone and phone_code only when non-empty.
    params.addBodyParam("type", req.type);
    if (!TextUtils.isEmpty(req.phone)) {params.addBodyParam("phone", req.phone);}
    if (!TextUtils.isEmpty(req.phone_code)) {params.addBodyParam("phone_code", req.phone_code);}

    // 发送POST请求
    TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_TAL_URL_GET_ACCOUNT_SHARE_INFO(), params, imp);
  }

  /**
   * Checks old and new passwords after checkCheckPassword accepts both.
   */
  @Override
  public void checkPassword(CheckPasswordReq req, TalAccApiCallBack<CheckPasswordResp> callBack) {
    if (!TalAccSdk.getInstance().isInited()) {
      callBack.onError(new TalAccErrorMsg(13200, "please init first", true));
      return;
    }

    //参数校验
    if (!mParamCheck.checkCheckPassword(req, callBack)) {return;}

    // 构建网络请求对象，结果回调到主线程处理返回结果
    TalAccCallBackImp<CheckPasswordResp> imp = new TalAccCallBackImp<>(callBack).setDataClass(CheckPasswordResp.class);
    // 设置参数，构建请求体
    TalHttpRequestParams params = new TalHttpRequestParams();
    params.addBodyParam("old_pwd", req.old_pwd);
    params.addBodyParam("new_pwd", req.new_pwd);

    // 发送POST请求
    TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_TAL_URL_CHECK_PWD(), params, imp);
  }

  /**
   * Sends tal_id and member_type as given, with no validation beyond the init check.
   */
  @Override
  public void setGroupAccountMember(SetGroupAccountMemberReq req, TalAccApiCallBack<StringResp> callBack) {
    if (!TalAccSdk.getInstance().isInited()) {
      callBack.onError(new TalAccErrorMsg(13200, "please init first", true));
      return;
    }

    // 构建网络请求对象，结果回调到主线程处理返回结果
    TalAccCallBackImp<StringResp> imp = new TalAccCallBackImp<>(callBack).setDataClass(StringResp.class);

    // 设置参数，构建请求体
    TalHttpRequestParams params = new TalHttpRequestParams();

    params.addBodyParam("tal_id", req.tal_id);
    params.addBodyParam("member_type", req.member_type);

    // 发送POST请求
    TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_TAL_URL_SET_GROUP_ACCOUNT_MEMBER(), params, imp);
  }

  /**
   * Every field is optional and is omitted when null or empty, so the server decides which
   * combination of auth type, code and password is enough.
   */
  @Override
  public void addGroupAccount(AddGroupAccountReq req, TalAccApiCallBack<StringResp> callBack) {
    if (!TalAccSdk.getInstance().isInited()) {
      callBack.onError(new TalAccErrorMsg(13200, "please init first", true));
      return;
    }

    // 构建网络请求对象，结果回调到主线程处理返回结果
    TalAccCallBackImp<StringResp> imp = new TalAccCallBackImp<>(callBack).setDataClass(StringResp.class);

    // 设置参数，构建请求体
    TalHttpRequestParams params = new TalHttpRequestParams();

    if (!TextUtils.isEmpty(req.auth_type)) {params.addBodyParam("auth_type", req.auth_type);}
    if (!TextUtils.isEmpty(req.symbol)) {params.addBodyParam("symbol", req.symbol);}
    if (!TextUtils.isEmpty(req.sms_code)) {params.addBodyParam("sms_code", req.sms_code);}
    if (!TextUtils.isEmpty(req.password)) {params.addBodyParam("password", req.password);}
    if (!TextUtils.isEmpty(req.role)) {params.addBodyParam("role", req.role);}
    if (!TextUtils.isEmpty(req.default_master)) {params.addBodyParam("default_master", req.default_master);}

    // 发送POST请求
    TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_TAL_URL_ADD_GROUP_ACCOUNT(), params, imp);
  }

  /**
   * Page size and page number are strings and are omitted when empty, leaving paging defaults to
   * the server.
   */
  @Override
  public void getGroupAccountList(GetGroupAccountListReq req, TalAccApiCallBack<GroupAccountListResp> callBack) {
    if (!TalAccSdk.getInstance().isInited()) {
      callBack.onError(new TalAccErrorMsg(13200, "please init first", true));
      return;
    }

    // 构建网络请求对象，结果回调到主线程处理返回结果
    TalAccCallBackImp<GroupAccountListResp> imp = new TalAccCallBackImp<>(callBack).setDataClass(GroupAccountListResp.class);

    // 设置参数，构建请求体
    TalHttpRequestParams params = new TalHttpRequestParams();

    if (!TextUtils.isEmpty(req.per_page)) {params.addBodyParam("per_page", req.per_page);}
    if (!TextUtils.isEmpty(req.cur_page)) {params.addBodyParam("cur_page", req.cur_page);}

    // 发送POST请求
    TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_TAL_URL_GET_GROUP_LIST(), params, imp);
  }

  /**
   * tal_id and auth_type are always sent; the SMS code and password only when non-empty, depending
   * on how the deletion is authorised.
   */
  @Override
  public void delGroupAccount(DelGroupAccountReq req, TalAccApiCallBack<StringResp> callBack) {
    if (!TalAccSdk.getInstance().isInited()) {
      callBack.onError(new TalAccErrorMsg(13200, "please init first", true));
      return;
    }

    // 构建网络请求对象，结果回调到主线程处理返回结果
    TalAccCallBackImp<StringResp> imp = new TalAccCallBackImp<>(callBack).setDataClass(StringResp.class);

    // 设置参数，构建请求体
    TalHttpRequestParams params = new TalHttpRequestParams();

    params.addBodyParam("tal_id", req.tal_id);
    params.addBodyParam("auth_type", req.auth_type);

    if (!TextUtils.isEmpty(req.sms_code)) {params.addBodyParam("sms_code", req.sms_code);}
    if (!TextUtils.isEmpty(req.password)) {params.addBodyParam("password", req.password);}

    // 发送POST请求
    TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_TAL_URL_DEL_GROUP_ACCOUNT(), params, imp);
  }

  /**
   * Switches the logged-in account within a group; on success the current session is cleared and
   * the requested tal_id becomes the session's.
   */
  @Override
  public void changeAccountGroupLogin(ChangeAccountGroupLoginReq req, TalAccApiCallBack<ChangeGroupAccountLoginResp> callBack) {

    if (!TalAccSdk.getInstance().isInited()) {
      callBack.onError(new TalAccErrorMsg(13200, "please init first", true));
      return;
    }

    // The target id is captured now, so the callback uses the id that was requested even if req
    // changes later.
    final String talId = req.tal_id;

    TalAccApiCallBack<ChangeGroupAccountLoginResp> innerCallBack = new TalAccApiCallBack<ChangeGroupAccountLoginResp>() {
      @Override
      public void onSuccess(ChangeGroupAccountLoginResp data) {
        // Logout runs before the new id is stored, so the session never holds the old and new
        // identity together.
        TalAccSessionApiImp.getInstance().logoutByChangeLogin();

        // The new tal_id comes from the request, not the response, and is stored only when data is
        // non-null; the logout above happens in every success case.
        if (data != null && !TextUtils.isEmpty(talId)) {
          TalAccSessionApiImp.getInstance().setTalId(talId);
        }

        callBack.onSuccess(data);
      }

      @Override
      public void onError(TalAccErrorMsg resp) {
        super.onError(resp);
        callBack.onError(resp);
      }
    };

    // 构建网络请求对象，结果回调到主线程处理返回结果
    TalAccCallBackImp<ChangeGroupAccountLoginResp> imp = new TalAccCallBackImp<>(innerCallBack).setDataClass(ChangeGroupAccountLoginResp.class);

    // 设置参数，构建请求体
    TalHttpRequestParams params = new TalHttpRequestParams();

    params.addBodyParam("tal_id", req.tal_id);

    // 发送POST请求
    TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_TAL_URL_GROUP_ACCOUNT_LOGIN(), params, imp);
  }

  /**
   * Edits another group member's profile; tal_id is always sent and every other field only when
   * non-empty.
   */
  @Override
  public void modifyAccountGroupUser(ModifyGroupAccountUserReq req, TalAccApiCallBack<ModifyAccountGroupUserResp> callBack) {

    if (!TalAccSdk.getInstance().isInited()) {
      callBack.onError(new TalAccErrorMsg(13200, "please init first", true));
      return;
    }

    // 构建网络请求对象，结果回调到主线程处理返回结果
    TalAccCallBackImp<ModifyAccountGroupUserResp> imp = new TalAccCallBackImp<>(callBack).setDataClass(ModifyAccountGroupUserResp.class);

    // 设置参数，构建请求体
    TalHttpRequestParams params = new TalHttpRequestParams();

    params.addBodyParam("tal_id", req.tal_id);
    if (!TextUtils.isEmpty(req.sex)) {params.addBodyParam("sex", req.sex);}
    if (!TextUtils.isEmpty(req.school_year)) {params.addBodyParam("school_year", req.school_year);}
    if (!TextUtils.isEmpty(req.birthday)) {params.addBodyParam("birthday", req.birthday);}
    if (!TextUtils.isEmpty(req.province)) {params.addBodyParam("province", req.province);}
    if (!TextUtils.isEmpty(req.city)) {params.addBodyParam("city", req.city);}
    if (!TextUtils.isEmpty(req.county)) {params.addBodyParam("county", req.county);}

    // 发送POST请求
    TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_TAL_URL_MODIFY_GROUP_ACCOUNT_USER(), params, imp);
  }

  /**
   * Sends an SMS for group account actions; sms_type and send_type are always sent, the rest only
   * when non-empty.
   */
  @Override
  public void sendAccountGroupSms(SendAccountGroupSmsReq req, TalAccApiCallBack<StringResp> callBack) {

    if (!TalAccSdk.getInstance().isInited()) {
      callBack.onError(new TalAccErrorMsg(13200, "please init first", true));
      return;
    }

    // 构建网络请求对象，结果回调到主线程处理返回结果
    TalAccCallBackImp<StringResp> imp = new TalAccCallBackImp<>(callBack).setDataClass(StringResp.class);

    // 设置参数，构建请求体
    TalHttpRequestParams params = new TalHttpRequestParams();

    params.addBodyParam("sms_type", req.sms_type);

    if (!TextUtils.isEmpty(req.tal_id)) {params.addBodyParam("tal_id", req.tal_id);}
    if (!TextUtils.isEmpty(req.phone_code)) {params.addBodyParam("phone_code", req.phone_code);}
    if (!TextUtils.isEmpty(req.phone)) {params.addBodyParam("phone", req.phone);}
    params.addBodyParam("send_type", req.sendType + "");
    // 发送POST请求
    TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_TAL_URL_SEND_GROUP_ACCOUNT_SMS(), params, imp);
  }

  /**
   * Uploads a member's avatar as multipart with the target tal_id in the same request.
   */
  @Override
  public void modifyGroupAvatar(SetModifyGroupAvatarReq req, TalAccApiCallBack<ModifyGroupAvatarResp> callBack) {
    if (!TalAccSdk.getInstance().isInited()) {
      callBack.onError(new TalAccErrorMsg(13200, "please init first", true));
      return;
    }

    // 参数校验
    if (!mParamCheck.checkAvartar(req.avatar_path, callBack)) {return;}

    // 构建请求体
    TalHttpRequestParams params = new TalHttpRequestParams();
    // The body field and the file field travel together in one upload.
    params.addBodyParam("tal_id", req.tal_id);
    params.addFileParam("avatar", req.avatar_path);

    // 构建网络请求对象，结果回调到主线程处理返回结果
    TalAccCallBackImp<ModifyGroupAvatarResp> imp = new TalAccCallBackImp<>(callBack).setDataClass(ModifyGroupAvatarResp.class);

    // 发送POST请求
    TalHttpManager.getInstance().uploadFileWithDefaultParam(TalAccConstant.GET_TAL_URL_MODIFY_GROUP_AVATAR(), params, imp);
  }

  /**
   * Adds a JavaScript bridge named talAccSdk to the WebView; page scripts call
   * TALAccSDKGetTalTokenJSMsgHandler to get a signed token string built from the current session
   * token.
   */
  @Override
  public void modifyTokenAppToH5(final WebView webView) {
    webView.addJavascriptInterface(new Object() {
      @JavascriptInterface
      public String TALAccSDKGetTalTokenJSMsgHandler(String funName) {
        try {
          String timestamp = "";
          // The timestamp is in whole seconds since the epoch, as a string.
          timestamp = System.currentTimeMillis() / 1000 + "";

          // 第一段json字符串
          JSONObject firstObj = new JSONObject();
          // The first segment records the hash algorithm and the key version reported by
          // JNISecurity, so the receiver can tell which key signed it.
          firstObj.put("alg", "sha1");
          firstObj.put("key", JNISecurity.keyVersion());

          String firstStr = firstObj.toString();

          // 第一段字符串base64
          String firstB64Str = TalAccAES.base64Encode(firstStr.getBytes()).replace("\n", "");

          // 第二段json字符串
          JSONObject secondObj = new JSONObject();
          // The second segment carries the session token and the timestamp from above.
          secondObj.put("tal_token", TalAccApiFactory.getTalAccSession().getToken());
          secondObj.put("time", timestamp);

          String secondStr = secondObj.toString();

          // 第二段字符串base64
          String secondB64Str = TalAccAES.base64Encode(secondStr.getBytes()).replace("\n", "");

          // 签名
          String signKey = JNISecurity.getKey();

          // The signing input is the key, then the second segment, then the first, in that order;
          // the key itself never appears in the output.
          String signSource = signKey + secondB64Str + firstB64Str;

          signSource = signSource.replace("\n", "");

          String sha1Value = Sha1Utils.encryptToSHA(signSource);

          sha1Value = sha1Value.replace("\n", "");

          // Result shape: firstSegment.secondSegment.sha1hex, with the segments in the opposite
          // order to the signing input.
          String talToken = firstB64Str + "." + secondB64Str + "." + sha1Value;

          talToken = talToken.replace("\n", "");

          TalAccLoggerFactory.getLogger("").i("modifyTokenAppToH5");
          return talToken;
        } catch (Exception e) {
          // Any failure while building the token gives the page an empty string instead of an
          // exception.
          return "";
        }
      }
    }, "talAccSdk");
  }

  /**
   * Logs in with a transfer code or unique id; each is sent only when non-empty, and no param
   * check runs first.
   */
  @Override
  public void transferLogin(TransferLoginReq req, final TalAccApiCallBack<TokenResp> callBack) {
    if (!TalAccSdk.getInstance().isInited()) {
      callBack.onError(new TalAccErrorMsg(13200, "please init first", true));
      return;
    }

    // 设置参数，构建请求体
    TalHttpRequestParams params = new TalHttpRequestParams();

    if (!TextUtils.isEmpty(req.transferCode)) {
      params.addBodyParam("transfer_code", req.transferCode);
    }
    if (!TextUtils.isEmpty(req.uniqueId)) {
      params.addBodyParam("unique_id", req.uniqueId);
    }

    // 构建网络请求对象，结果回调到主线程处理结果
    TalAccApiCallBack<TokenResp> innerCallBack = new TalAccApiCallBack<TokenResp>() {
      // Forwards the token unchanged; unlike loginByToken, no tal_id is stored in the session
      // here.
      @Override
      public void onSuccess(TokenResp resp) {
        callBack.onSuccess(resp);
      }

      @Override
      public void onError(TalAccErrorMsg resp) {
        super.onError(resp);
        callBack.onError(resp);
      }
    };

    TalAccCallBackImp<TokenResp> imp = new TalAccCallBackImp<>(innerCallBack).setDataClass(TokenResp.class);

    TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_LOGIN_TRANSFER(), params, imp);

  }

  /**
   * Logs in by an offline identification; identification and source are sent only when non-null,
   * scene always.
   */
  @Override
  public void offlineIdentificationLogin(OfflineIdentificationLoginReq req, final TalAccApiCallBack<TokenResp> callBack) {
    if (!TalAccSdk.getInstance().isInited()) {
      callBack.onError(new TalAccErrorMsg(13200, "please init first", true));
      return;
    }

    // 设置参数，构建请求体
    TalHttpRequestParams params = new TalHttpRequestParams();

    if (req.identification != null) {
      params.addBodyParam("identification", req.identification);
    }
    // scene is concatenated to a string, so a value of 0 is sent as "0".
    params.addBodyParam("scene", req.scene+"");

    if (req.source != null) {
      params.addBodyParam("source", req.source);
    }

    // 构建网络请求对象，结果回调到主线程处理结果
    TalAccApiCallBack<TokenResp> innerCallBack = new TalAccApiCallBack<TokenResp>() {
      @Override
      public void onSuccess(TokenResp resp) {
        callBack.onSuccess(resp);
      }

      @Override
      public void onError(TalAccErrorMsg resp) {
        super.onError(resp);
        callBack.onError(resp);
      }
    };

    TalAccCallBackImp<TokenResp> imp = new TalAccCallBackImp<>(innerCallBack).setDataClass(TokenResp.class);

    TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_APP_LOGIN_OFFLINE_IDENTIFICATION(), params, imp);

  }

  /**
   * Routes by use: exactly "0" goes to the registration sender, every other value to the check
   * sender, which may need graphics verification.
   */
  @Override
  public void sendEmailCode(Activity activity, SendEmailCodeReq req, TalAccApiCallBack<StringResp> callBack) {
    if ("0".equals(req.use)) {
      sendEmailCodeForRegister(req, callBack);
    } else {
      sendEmailCodeForCheck(activity, req, callBack);
    }
  }

  /**
   * 邮箱注册~发验证码
   */
  private void sendEmailCodeForRegister(SendEmailCodeReq req, final TalAccApiCallBack<StringResp> callBack) {
    // Registration path: only checkEmail runs before the request, and the body carries the email
    // alone, with no captcha fields.
    if (!TalAccSdk.getInstance().isInited()) {
      callBack.onError(new TalAccErrorMsg(13200, "please init first", true));
      return;
    }

    // 参数校验
    if (!mParamCheck.checkEmail(req.email, callBack)) {return;}

    // 设置参数，构建请求体
    TalHttpRequestParams params = new TalHttpRequestParams();
    params.addBodyParam("email", req.email);

    // 构建网络请求对象，结果回调到主线程处理结果
    TalAccApiCallBack<StringResp> innerCallBack = new TalAccApiCallBack<StringResp>() {
      @Override
      public void onSuccess(StringResp resp) {
        callBack.onSuccess(resp);
      }

      @Override
      public void onError(TalAccErrorMsg resp) {
        super.onError(resp);
        callBack.onError(resp);
      }
    };

    TalAccCallBackImp<StringResp> imp = new TalAccCallBackImp<>(innerCallBack).setDataClass(StringResp.class);

    TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_APP_REG_EMAIL_SEND(), params, imp);

  }

  /**
   * send email vcode for check
   *
   * @param req      Email
   * @param callBack callback
   */
  private void sendEmailCodeForCheck(final Activity activity, final SendEmailCodeReq req, final TalAccApiCallBack<StringResp> callBack) {
    // Sends an email code for a check; uses "0", "8" and "11" must pass the email format check
    // first, other uses skip it.
    if (!TalAccSdk.getInstance().isInited()) {
      callBack.onError(new TalAccErrorMsg(13200, "please init first", true));
      return;
    }

    // 绑定、修改邮箱时，需要验证邮箱格式
    if (("0".equals(req.use) || "8".equals(req.use) || "11".equals(req.use)) && !mParamCheck.checkEmail(req.email, callBack)) {
      return;
    } else {
      // Verification is needed only for use "8" or "11" when the service status is present and
      // machine_check is 1; everything else goes straight to sendEmailCodeCore.
      TalAccInitEntity.ServiceStatus serviceStatus = TalAccSdk.getInstance().getInitEntity().getService_status();
      if (serviceStatus != null && ("8".equals(req.use) || "11".equals(req.use))) {
        // 1 表示开启
        if (1 == serviceStatus.getMachine_check()) {
          TalAccGraphicsVerifyConfig verifyConfig = new TalAccGraphicsVerifyConfig();
          verifyConfig.setSystemType("android");
          verifyConfig.setLanguage("中国".equals(TalAccLanguageUtils.getDisplayCountry(TalAccSdk.getInstance().getLocaleStr())) ? "cn" : "tw");
          verifyConfig.setNormalBackgroundColorValue(req.normalBackgroundColorValue);
          verifyConfig.setNormalCornerRadius(req.normalCornerRadius);

          verifyConfig.setRefreshBackgroundColorValue(req.refreshBackgroundColorValue);
          verifyConfig.setRefreshCornerRadius(req.refreshCornerRadius);


          verifyConfig.setConfirmBackgroundColorValue(req.confirmBackgroundColorValue);
          verifyConfig.setConfirmCornerRadius(req.confirmBCornerRadius);

          verifyConfig.setEditorCornerRadius(req.editorCornerRadius);
          verifyConfig.setScene("4");

          verifyConfig.setUse(req.use);
          // The verification config receives the email where the SMS path sets phone fields; scene
          // is again fixed to "4".
          verifyConfig.setEmail(req.email);

          verifyConfig.setHideLoading(req.hideLoading);
          verifyConfig.setCountry(req.countryNode);

          verifiyViewManager = TalAccApiFactory.getTalAccSecurityApi().graphicsVerify(activity, verifyConfig, new TalAccApiCallBack<TalAccGraphicsVerifyResp>() {
            @Override
            public void onSuccess(TalAccGraphicsVerifyResp talAccGraphicsVerifyResp) {
              if (req == null) {
                callBack.onError(null);
                return;
              }

              // The captcha results are written into the caller's request so sendEmailCodeCore
              // sends them.
              req.captcha = talAccGraphicsVerifyResp.getCaptcha();
              req.slide_sig = talAccGraphicsVerifyResp.getSlide_sig();
              req.slide_sess_id = talAccGraphicsVerifyResp.getSlide_sess_id();
              req.slide_token = talAccGraphicsVerifyResp.getSlide_token();
              req.slide_scene = talAccGraphicsVerifyResp.getSlide_scene();
              req.slide_appKey = talAccGraphicsVerifyResp.getSlide_appKey();
              verifiyViewManager.loading(true);
              // 回到之前的执行流程
              sendEmailCodeCore(req, new TalAccApiCallBack<StringResp>() {
                @Override
                public void onSuccess(StringResp stringResp) {
                  verifiyViewManager.close();
                  callBack.onSuccess(stringResp);
                  verifiyViewManager.loading(false);
                  TalAccLoggerFactory.getLogger("TalFusion").i("onSuccess");
                }

                @Override
                public void onError(TalAccErrorMsg talAccErrorMsg) {
                  TalAccLoggerFactory.getLogger("TalFusion").i("onError");
                  verifiyViewManager.loading(false);
                  if (req == null) {
                    callBack.onError(talAccErrorMsg);
                    verifiyViewManager.close();
                  } else {
                    // Same retry rule as the SMS path: network errors and the codes 11525, 14104
                    // and 14105 reload the view and show a toast, other business errors close it
                    // and reach the caller.
                    if (!talAccErrorMsg.isBusinessError() || 11525 == talAccErrorMsg.getCode() || 14104 == talAccErrorMsg.getCode() || 14105 == talAccErrorMsg.getCode()) {
                      verifiyViewManager.reLoad();
                    TalAccToastUtil.showToast(activity, talAccErrorMsg.getMsg());
                    } else {
                      callBack.onError(talAccErrorMsg);
                      verifiyViewManager.close();
                    }
                  }
                }
              });
            }

            @Override
            public void onError(TalAccErrorMsg talAccErrorMsg) {
              // Verification failure and cancel are forwarded before the view is closed, matching
              // the SMS check path.
              callBack.onError(talAccErrorMsg);
              verifiyViewManager.close();
              TalAccLoggerFactory.getLogger("TalFusion").i("onError");
            }

            @Override
            public void onCancel(TallAccCanceMsg talAccCanceMsg) {
              callBack.onCancel(talAccCanceMsg);
              verifiyViewManager.close();
              TalAccLoggerFactory.getLogger("TalFusion").i("onCancel");
            }
          });
        } else {
          // Machine check is off, so the code is sent without any view being shown.
          sendEmailCodeCore(req, callBack);
        }
      } else {
        sendEmailCodeCore(req, callBack);
      }
    }

  }

  /**
   * Posts the email send request with every captcha field, null or not; unlike sendSmsCodeCore it
   * adds no send_type.
   */
  private void sendEmailCodeCore(final SendEmailCodeReq req, final TalAccApiCallBack<StringResp> callBack) {
    // 构建网络请求对象&回调

    TalAccApiCallBack<StringResp> innerCallBack = new TalAccApiCallBack<StringResp>() {
      @Override
      public void onSuccess(StringResp resp) {
        callBack.onSuccess(resp);
      }

      @Override
      public void onError(TalAccErrorMsg resp) {
        super.onError(resp);
        callBack.onError(resp);
      }
    };

    TalAccCallBackImp<StringResp> imp = new TalAccCallBackImp<>(innerCallBack).setDataClass(StringResp.class);

    TalHttpRequestParams params = new TalHttpRequestParams();
    params.addBodyParam("email", req.email);
    // use is stringified; null becomes the text "null".
    params.addBodyParam("use", req.use + "");
    params.addBodyParam("captcha", req.captcha);
    params.addBodyParam("slide_sig", req.slide_sig);
    params.addBodyParam("slide_sess_id", req.slide_sess_id);
    params.addBodyParam("slide_token", req.slide_token);
    params.addBodyParam("slide_scene", req.slide_scene);
    params.addBodyParam("slide_appKey", req.slide_appKey);

    // 发送POST请求
    TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_APP_EMAIL_SEND_CHECK(), params, imp);
  }

  /**
   * Registers by email after the format check; the response is forwarded unchanged and no session
   * state is updated here.
   */
  @Override
  public void registerByEmail(Activity activity, RegByEmailReq req, int color, int radius, final TalAccApiCallBack<TokenResp> callBack) {
    if (!TalAccSdk.getInstance().isInited()) {
      callBack.onError(new TalAccErrorMsg(13200, "please init first", true));
      return;
    }

    // 参数校验
    if (!mParamCheck.checkEmail(req.email, callBack)) {return;}

    // 构建请求体
    TalHttpRequestParams params = new TalHttpRequestParams();
    // The verification code goes out under v_code here, while the other email methods send it as
    // vcode.
    params.addBodyParam("email", req.email);
    params.addBodyParam("password", req.password);
    params.addBodyParam("v_code", req.v_code);
    params.addBodyParam("source", req.source);

    // 构建网络请求对象，结果回调到主线程处理结果
    TalAccApiCallBack<TokenResp> innerCallBack = new TalAccApiCallBack<TokenResp>() {
      @Override
      public void onSuccess(TokenResp resp) {
        callBack.onSuccess(resp);
      }

      @Override
      public void onError(TalAccErrorMsg resp) {
        super.onError(resp);
        callBack.onError(resp);
      }
    };

    TalAccCallBackImp<TokenResp> imp = new TalAccCallBackImp<>(innerCallBack).setDataClass(TokenResp.class);

    TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_APP_REG_EMAIL(), params, imp);
  }

  /**
   * Verifies the current email with a code; the email format is checked only when type is exactly
   * "8", any other type sends the address as given.
   */
  @Override
  public void checkEmail(CheckEmailReq req, final TalAccApiCallBack<CheckEmailResp> callBack) {
    if (!TalAccSdk.getInstance().isInited()) {
      callBack.onError(new TalAccErrorMsg(13200, "please init first", true));
      return;
    }

    // 绑定、修改邮箱时，需要验证邮箱格式
    if ("8".equals(req.type) && !mParamCheck.checkEmail(req.email, callBack)) {return;}

    // 设置参数，构建请求体
    TalHttpRequestParams params = new TalHttpRequestParams();
    params.addBodyParam("email", req.email);
    params.addBodyParam("vcode", req.v_code);
    params.addBodyParam("type", req.type);

    // 构建网络请求对象，结果回调到主线程处理结果
    TalAccApiCallBack<CheckEmailResp> innerCallBack = new TalAccApiCallBack<CheckEmailResp>() {
      @Override
      public void onSuccess(CheckEmailResp resp) {
        callBack.onSuccess(resp);
      }

      @Override
      public void onError(TalAccErrorMsg resp) {
        super.onError(resp);
        callBack.onError(resp);
      }
    };

    TalAccCallBackImp<CheckEmailResp> imp = new TalAccCallBackImp<>(innerCallBack).setDataClass(CheckEmailResp.class);

    TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_APP_OLD_EMAIL_CHECK(), params, imp);
  }

  /**
   * Replaces the email after a format check; the code is sent as vcode together with the tag.
   */
  @Override
  public void changeEmail(ChangeEmailReq req, final TalAccApiCallBack<StringResp> callBack) {
    if (!TalAccSdk.getInstance().isInited()) {
      callBack.onError(new TalAccErrorMsg(13200, "please init first", true));
      return;
    }

    // 参数校验，检验邮箱地址
    if (!mParamCheck.checkEmail(req.email, callBack)) {return;}

    // 构建请求体
    TalHttpRequestParams params = new TalHttpRequestParams();
    params.addBodyParam("email", req.email);
    params.addBodyParam("vcode", req.v_code);
    params.addBodyParam("tag", req.tag);

    // 构建网络请求对象，结果回调主线程处理结果
    TalAccApiCallBack<StringResp> innerCallBack = new TalAccApiCallBack<StringResp>() {
      @Override
      public void onSuccess(StringResp resp) {
        callBack.onSuccess(resp);
      }

      @Override
      public void onError(TalAccErrorMsg resp) {
        super.onError(resp);
        callBack.onError(resp);
      }
    };

    TalAccCallBackImp<StringResp> imp = new TalAccCallBackImp<>(innerCallBack).setDataClass(StringResp.class);

    // 发送POST请求
    TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_APP_OLD_EMAIL_UPDATE(), params, imp);
  }

  /**
   * Sets an email on an account after a format check, sending only the address and the code.
   */
  @Override
  public void setEmail(SetEmailReq req, final TalAccApiCallBack<StringResp> callBack) {
    if (!TalAccSdk.getInstance().isInited()) {
      callBack.onError(new TalAccErrorMsg(13200, "please init first", true));
      return;
    }

    // 邮箱格式校验
    if (!mParamCheck.checkEmail(req.email, callBack)) {return;}

    // 构建请求体
    TalHttpRequestParams params = new TalHttpRequestParams();
    params.addBodyParam("email", req.email);
    params.addBodyParam("vcode", req.v_code);

    // 构建网络请求对象，结果回调到主线程处理结果
    TalAccApiCallBack<StringResp> innerCallBack = new TalAccApiCallBack<StringResp>() {
      @Override
      public void onSuccess(StringResp resp) {
        callBack.onSuccess(resp);
      }

      @Override
      public void onError(TalAccErrorMsg resp) {
        super.onError(resp);
        callBack.onError(resp);
      }
    };

    TalAccCallBackImp<StringResp> imp = new TalAccCallBackImp<>(innerCallBack).setDataClass(StringResp.class);

    TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_APP_OLD_EMAIL_SET(), params, imp);
  }

  /**
   * The four transfer code methods share one body: transfer_code when non-empty and scene always;
   * only the URL and response class differ.
   */
  @Override
  public void transferCodeGet(TransferCodeReq req, TalAccApiCallBack<TransferCodeGetResp> callBack) {

    if (!TalAccSdk.getInstance().isInited()) {
      callBack.onError(new TalAccErrorMsg(13200, "please init first", true));
      return;
    }

    TalHttpRequestParams params = new TalHttpRequestParams();

    // TextUtils.isEmpty already treats null as empty, so a null or empty code is simply left out.
    if (req.transferCode != null && !TextUtils.isEmpty(req.transferCode)) {
      params.addBodyParam("transfer_code", req.transferCode);
    }

    params.addBodyParam("scene", req.scene + "");

    TalAccCallBackImp<TransferCodeGetResp> imp = new TalAccCallBackImp<>(callBack).setDataClass(TransferCodeGetResp.class);

    TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_LOGIN_TRANSFER_CODE_GET(), params, imp);

  }

  /**
   * Same body as transferCodeGet, posted to the check URL.
   */
  @Override
  public void transferCodeCheck(TransferCodeReq req, TalAccApiCallBack<TransferCodeCheckResp> callBack) {

    if (!TalAccSdk.getInstance().isInited()) {
      callBack.onError(new TalAccErrorMsg(13200, "please init first", true));
      return;
    }

    TalHttpRequestParams params = new TalHttpRequestParams();

    if (req.transferCode != null && !TextUtils.isEmpty(req.transferCode)) {
      params.addBodyParam("transfer_code", req.transferCode);
    }

    params.addBodyParam("scene", req.scene + "");

    TalAccCallBackImp<TransferCodeCheckResp> imp = new TalAccCallBackImp<>(callBack).setDataClass(TransferCodeCheckResp.class);

    TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_LOGIN_TRANSFER_CODE_CHECK(), params, imp);

  }

  /**
   * Same body as transferCodeGet, posted to the authorise URL; the response class is shared with
   * transferCodeCheck.
   */
  @Override
  public void transferCodeAuthorize(TransferCodeReq req, TalAccApiCallBack<TransferCodeCheckResp> callBack) {

    if (!TalAccSdk.getInstance().isInited()) {
      callBack.onError(new TalAccErrorMsg(13200, "please init first", true));
      return;
    }

    TalHttpRequestParams params = new TalHttpRequestParams();

    if (req.transferCode != null && !TextUtils.isEmpty(req.transferCode)) {
      params.addBodyParam("transfer_code", req.transferCode);
    }

    params.addBodyParam("scene", req.scene + "");

    TalAccCallBackImp<TransferCodeCheckResp> imp = new TalAccCallBackImp<>(callBack).setDataClass(TransferCodeCheckResp.class);

    TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_LOGIN_TRANSFER_CODE_AUTHORIZE(), params, imp);

  }

  /**
   * Same body as transferCodeGet, posted to the status URL.
   */
  @Override
  public void transferCodeStatus(TransferCodeReq req, TalAccApiCallBack<TransferCodeStatusResp> callBack) {

    if (!TalAccSdk.getInstance().isInited()) {
      callBack.onError(new TalAccErrorMsg(13200, "please init first", true));
      return;
    }

    TalHttpRequestParams params = new TalHttpRequestParams();

    if (req.transferCode != null && !TextUtils.isEmpty(req.transferCode)) {
      params.addBodyParam("transfer_code", req.transferCode);
    }

    params.addBodyParam("scene", req.scene + "");

    TalAccCallBackImp<TransferCodeStatusResp> imp = new TalAccCallBackImp<>(callBack).setDataClass(TransferCodeStatusResp.class);

    TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_LOGIN_TRANSFER_CODE_STATUS(), params, imp);
  }

  /**
   * Two-step flow: first a prepare request, then on success the listener is told it is about to
   * jump and WAuthUtils fetches the auth result with the prepared data; no init check runs before
   * the request.
   */
  @Override
  public void sendWAuth(final Activity activity, final TalAccWAuthListener<WAuthIdentifyResp> callBack) {
    TalAccApiCallBack<WAuthPrepareResp> innerCallBack = new TalAccApiCallBack<WAuthPrepareResp>() {
      @Override
      public void onSuccess(WAuthPrepareResp data) {
        // A null listener is skipped here and in onError, but is still passed to
        // WAuthUtils.getAuthResult.
        if (callBack != null) {callBack.jumpToWAuth();}
        WAuthUtils.getAuthResult(activity, data, callBack);
      }

      @Override
      public void onError(TalAccErrorMsg resp) {
        super.onError(resp);
        if (callBack != null) {callBack.onError(resp);}
      }
    };

    TalAccCallBackImp<WAuthPrepareResp> imp = new TalAccCallBackImp<>(innerCallBack).setDataClass(WAuthPrepareResp.class);

    TalHttpRequestParams params = new TalHttpRequestParams();

    // The prepare request has an empty body; any identification comes from what
    // postWithDefaultParam adds.
    TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_APP_WAUTH_PREPARE(), params, imp);
  }
}
