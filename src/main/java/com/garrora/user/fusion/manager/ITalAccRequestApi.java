/*
 * Declares the asynchronous account request contract: verification codes, code and password login,
 * email registration, profile and avatar edits, phone, email and password changes, shipping
 * addresses, grouped accounts, transfer codes and token login. Every method returns void, so
 * results reach the caller only through the passed callback, typed to a nested TalAccResp class or
 * to TalAccAddressEntity. Methods that take an Activity are the ones tied to a screen, and the
 * login and email registration calls also take color and radius ints next to the request model.
 * TalAccApiFactory.getTalAccRequestApi creates a TalAccRequestApiImp on first use and then returns
 * that same instance.
 */
package com.garrora.user.fusion.manager;

import android.app.Activity;
import android.webkit.WebView;

import com.garrora.user.fusion.entity.TalAccAddressEntity;
import com.garrora.user.fusion.entity.TalAccReq;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.listener.TalAccWAuthListener;

/**
 * Each request method pairs one TalAccReq model with one response type. Some models are shared:
 * EditAddressReq serves both addAddress and editAddress, AddressDetailReq serves both
 * getAddressDetail and deleteAddress, and TransferCodeReq serves all four transfer code calls.
 * Overloads differ by argument, so callers choose by what they hold. For example,
 * setPasswordWithLogin exists with and without an Activity, and both deliver
 * SetPasswordWithLoginResp.
 */
public interface ITalAccRequestApi {
    /**
     * 极验初始化
     * @param callBack
     */
    void sendWAuth(Activity activity, TalAccWAuthListener<TalAccResp.WAuthIdentifyResp>  callBack) ;


    /**
     * 获取短信验证码
     */

    void sendSmsCode(Activity activity, TalAccReq.SendSmsCodeReq reqModel,
                     TalAccApiCallBack<TalAccResp.StringResp> callBack);



    /**
     * 获取短信验证码（加强版）
     */

    void sendSmsCodeV2(Activity activity, TalAccReq.SendSmsCodeReq reqModel,
                     TalAccApiCallBack<TalAccResp.StringResp> callBack);

    /**
     * 获取邮箱验证码
     */

    void sendEmailCode (Activity activity,TalAccReq.SendEmailCodeReq reqModel,
                        TalAccApiCallBack<TalAccResp.StringResp>  callBack);

    /**
     * 通过验证码登录
     */
    void loginByCode (Activity activity, TalAccReq.LoginByCodeReq reqModel, int color, int radius,
                      final TalAccApiCallBack<TalAccResp.TokenResp> callBack);

    /**
     * 通过密码登录
     */
    void loginByPassWord (Activity activity, TalAccReq.LoginByPwdReq reqModel, int color, int radius,
                          TalAccApiCallBack<TalAccResp.TokenResp> callBack);

    /**
     * 邮箱注册
     */
    void registerByEmail (Activity activity, TalAccReq.RegByEmailReq reqModel, int color, int radius,
                          TalAccApiCallBack<TalAccResp.TokenResp> callBack);

    /**
     * 请求获取国家号码列表
     */
    void getPhoneCodeList (TalAccApiCallBack<TalAccResp.PhoneCodeListResp> callBack);


    /**
     * 获取国家手机区号列表
     */
    void getForeignPhoneCodeList(TalAccApiCallBack<TalAccResp.ForeignPhoneCodeListResp> callBack);



    /**
     * load班级信息
     */
    void getClassInfo (TalAccApiCallBack<TalAccResp.ClassInfo> callBack);

    /**
     * 验证邮箱
     */
    void checkEmail (TalAccReq.CheckEmailReq req, TalAccApiCallBack<TalAccResp.CheckEmailResp> callBack);

    /**
     * 验证密码
     */
    void checkPassword (TalAccReq.CheckPasswordReq req, TalAccApiCallBack<TalAccResp.CheckPasswordResp> callBack);

    /**
     * 验证手机号码
     */
    void checkPhone(TalAccReq.CheckPhoneReq req, TalAccApiCallBack<TalAccResp.CheckPhoneResp> callBack);

    /**
     * 手机号码获取安全信息
     */
    void getUserSafeInfo (TalAccApiCallBack<TalAccResp.SafeInfoResp> callBack);

    /**
     * 上传图片
     */
    void uploadAvatar (String path, TalAccApiCallBack<TalAccResp.UploadAvatarResp> callBack);
    /**
     * This overload takes an UploadAvatar request model instead of a file path string. It reports
     * the same UploadAvatarResp type as the path version, so one callback class can serve both.
     */
    void uploadAvatar(TalAccReq.UploadAvatar uploadAvatar, TalAccApiCallBack<TalAccResp.UploadAvatarResp> callBack);

    /**
     * set / update 用户信息
     */
    /**PS:方法已过期，建议使用editUserInfoWithAudit()，可以获取接口审核结果*/
    @Deprecated
    void editUserInfo(TalAccReq.EditUserInfoReq reqModel, TalAccApiCallBack<TalAccResp.StringResp> callBack);

    /**
     * This takes the same EditUserInfoReq as the deprecated editUserInfo. Only the callback type
     * differs, EditUserInfoResp instead of StringResp, so moving to it needs no change to how the
     * request is built.
     */
    void editUserInfoWithAudit (TalAccReq.EditUserInfoReq reqModel,TalAccApiCallBack<TalAccResp.EditUserInfoResp> talAccCallBack);


    /**
     * 改变手机号码
     */
    void changePhone (TalAccReq.ChangePhoneReq reqModel, TalAccApiCallBack<TalAccResp.StringResp> callBack);

    /**
     * 设置手机号码
     */
    void setPhone (TalAccReq.SetPhoneReq reqModel, TalAccApiCallBack<TalAccResp.CheckPhoneResp> callBack);

    /**
     * 修改邮箱
     */
    void changeEmail (TalAccReq.ChangeEmailReq reqModel, TalAccApiCallBack<TalAccResp.StringResp> callBack);

    /**
     * 设置邮箱
     */
    void setEmail (TalAccReq.SetEmailReq reqModel, TalAccApiCallBack<TalAccResp.StringResp> callBack);

    /**
     * 设置 修改密码
     */
    void setPassword (TalAccReq.SetPasswordReq reqModel, TalAccApiCallBack<TalAccResp.StringResp> callBack);




    /**
     * 获取共享账号资料
     */
    void getAccountSharedInfo (TalAccReq.GetSharedInfoReq reqModel, TalAccApiCallBack<TalAccResp.AccountSharedInfoResp> callBack);

    /**
     *  添加收获地址
     */
    void addAddress (TalAccReq.EditAddressReq reqModel, TalAccApiCallBack<TalAccResp.AddAddressResp> callBack);

    /**
     *  编辑收货地址
     */
    void editAddress (TalAccReq.EditAddressReq reqModel,TalAccApiCallBack<TalAccResp.StringResp> callBack);

    /**
     * 获取收货地址列表
     */
    void getAddressList (TalAccApiCallBack<TalAccResp.AddressListResp> callBack);


    /**
     * 获取收货地址
     */
    void getAddressDetail (TalAccReq.AddressDetailReq reqModel,TalAccApiCallBack<TalAccAddressEntity> callBack);


    /**
     *  删除收获地址
     */
    void deleteAddress (TalAccReq.AddressDetailReq reqModel, TalAccApiCallBack<TalAccResp.StringResp> callBack);


    /**
     * 通过TOKEN登录获取TOKEN（sso）
     */
    void loginByToken (TalAccReq.LoginByTokenReq reqModel, TalAccApiCallBack<TalAccResp.TokenResp> callBack);
    /**
     * 设置密码并登录
     */
    void setPasswordWithLogin(TalAccReq.SetPasswordReq reqModel, TalAccApiCallBack<TalAccResp.SetPasswordWithLoginResp> callBack);

    /**
     * 设置密码并登录
     * @param reqModel
     * @param callBack
     */
    void setPasswordWithLogin(Activity activity, TalAccReq.SetPasswordReq reqModel, TalAccApiCallBack<TalAccResp.SetPasswordWithLoginResp> callBack);


    /**
     * token类型app转web token
     * @param webView
     */
    void modifyTokenAppToH5 (WebView webView);


    /**
     * 获取用户分组账号接口
     * @param req
     * @param callBack
     */
    void getGroupAccountList (TalAccReq.GetGroupAccountListReq req, TalAccApiCallBack<TalAccResp.GroupAccountListResp> callBack);

    /**
     * 添加分组账号接口
     * @param req
     * @param callBack
     */
    void addGroupAccount (TalAccReq.AddGroupAccountReq req, TalAccApiCallBack<TalAccResp.StringResp> callBack);

    /**
     * 删除分组账号接口
     * @param req
     * @param callBack
     */
    void delGroupAccount (TalAccReq.DelGroupAccountReq req, TalAccApiCallBack<TalAccResp.StringResp> callBack);



    /**
     * 移动用户接口
     * @param req
     * @param callBack
     */
    void modifyAccountGroupUser (TalAccReq.ModifyGroupAccountUserReq req, TalAccApiCallBack<TalAccResp.ModifyAccountGroupUserResp> callBack);

    /**
     * 修改分组头像接口
     * @param req
     * @param callBack
     */
    void modifyGroupAvatar (TalAccReq.SetModifyGroupAvatarReq req, TalAccApiCallBack<TalAccResp.ModifyGroupAvatarResp> callBack);


    /**
     * 分组登录接口
     * @param req
     * @param callBack
     */
    void changeAccountGroupLogin (TalAccReq.ChangeAccountGroupLoginReq req, TalAccApiCallBack<TalAccResp.ChangeGroupAccountLoginResp> callBack);

    /**
     * 分组权限
     * @param req
     * @param callBack
     */
    void setGroupAccountMember (TalAccReq.SetGroupAccountMemberReq req, TalAccApiCallBack<TalAccResp.StringResp> callBack);


    /**
     * 群发短信接口
     * @param req
     * @param callBack
     */
    void sendAccountGroupSms (TalAccReq.SendAccountGroupSmsReq req, TalAccApiCallBack<TalAccResp.StringResp> callBack);

    /**
     * 离线标识登录，摄像头登录
     * @param req
     * @param callBack
     */
    void offlineIdentificationLogin (TalAccReq.OfflineIdentificationLoginReq req, TalAccApiCallBack<TalAccResp.TokenResp> callBack);

    /**
     * 获取转码信息
     * @param req
     * @param callBack
     */
    void transferCodeGet (TalAccReq.TransferCodeReq req, TalAccApiCallBack<TalAccResp.TransferCodeGetResp> callBack);

    /**
     * 查看转码状态
     * @param req
     * @param callBack
     */
    void transferCodeStatus (TalAccReq.TransferCodeReq req, TalAccApiCallBack<TalAccResp.TransferCodeStatusResp> callBack);


   /**
     * 授权
     * @param req
     * @param callBack
     */
    void transferCodeAuthorize (TalAccReq.TransferCodeReq req, TalAccApiCallBack<TalAccResp.TransferCodeCheckResp> callBack);

    /**
     * 校验转码
     * @param req
     * @param callBack
     */
    void transferCodeCheck (TalAccReq.TransferCodeReq req, TalAccApiCallBack<TalAccResp.TransferCodeCheckResp> callBack);


    /**
     * 转移登录
     * @param req
     * @param callBack
     */
    void transferLogin (TalAccReq.TransferLoginReq req, TalAccApiCallBack<TalAccResp.TokenResp> callBack);


}
