/*
 * Plain request holders for account operations: sending and checking verification codes, logging
 * in, changing passwords, phones and emails, and managing grouped accounts. The classes hold no
 * logic beyond constructors that copy arguments into public fields, so any field a constructor
 * does not set keeps its default (null, 0 or false) until the caller assigns it. Purpose or type
 * codes are declared as string constants beside the field they go into, and several classes reuse
 * the same numeric string for a matching step, such as sending a code and then checking it.
 */
package com.garrora.user.fusion.entity;

import android.content.Intent;

public class TalAccReq {

    /**
     * Fields shared by the SMS and email code requests. The class is private, so callers construct
     * only the two public subclasses and reach these inherited public fields through them. No
     * constructor exists here, so every field starts empty.
     */
    private static class SendCodeBaseReq {

        /**
         * These node strings are values offered for countryNode below; nothing in the code checks
         * that countryNode holds one of them.
         */
        public static final String NODE_CHINA = "china";
        public static final String NODE_SOUTH_EAST_ASIA = "SoutheastAsia";
        public static final String NODE_OTHER = "other";

        /**
         * Purpose code; each subclass declares its own code set, and only "0" (login or register)
         * means the same in both.
         */
        public String use;
        public String captcha;

        // 滑动验证
        public String slide_sig;
        public String slide_token;
        public String slide_sess_id;
        public String slide_scene;
        public String slide_appKey;

        /**
         * Styling values for the slide check; the int radii stay 0 and the color strings stay null
         * unless the caller sets them.
         */
        public int confirmBCornerRadius;
        public String confirmBackgroundColorValue;
        public int editorCornerRadius;
        public int normalCornerRadius;
        public String normalBackgroundColorValue;
        public int refreshCornerRadius;
        public String refreshBackgroundColorValue;
        //国家节点
        public String countryNode;
        /**
         * Defaults to false when not set.
         */
        public boolean hideLoading;

    }

    /**
     * Channel numbers for sending a code. The fields are static but not final, so a request's
     * sendType takes whatever value SMS holds when the request object is created.
     */
    public static class VerifyCode {
        public static int SMS = 1;
        public static int EMAIL = 2;
        public static int VOICE = 3;
    }

    /**
     * Request to send a code to a phone, with phone_code and phone kept as two separate fields.
     */
    public static class SendSmsCodeReq extends SendCodeBaseReq {
        public String phone_code;
        public String phone;
        /**
         * Starts as the SMS channel; set it to VerifyCode.EMAIL or VOICE to pick another channel.
         */
        public int sendType = VerifyCode.SMS;
        //登录或注册
        public static final String LOGIN_OR_REGISTER = "0";
        //修改密码
        public static final String FORGET_PWD = "4";
        //换绑手机
        public static final String CHANGE_PHONE_OLD = "5";
        //设置密码
        public static final String SET_PWD = "6";
        //发送验证码到新手机号
        public static final String CHANGE_PHONE_NEW = "7";

        /**
         * Leaves phone_code, phone and use null, so the caller must fill them before sending.
         */
        public SendSmsCodeReq() {
        }

        /**
         * The use argument is stored as given and should be one of the constants above, for
         * example FORGET_PWD ("4").
         */
        public SendSmsCodeReq(String phone_code, String phone, String use) {
            this.phone_code = phone_code;
            this.phone = phone;
            this.use = use;
        }
    }

    /**
     * Request to send a code to an email address. Its purpose codes differ from the SMS ones
     * except for "0": replacing the old email is "9", while replacing the old phone is "5".
     */
    public static class SendEmailCodeReq extends SendCodeBaseReq {
        public String email;
        //登录或注册
        public static final String LOGIN_OR_REGISTER = "0";
        //设置密码
        public static final String SET_PWD_BY_EMAIL = "10";
        //修改密码
        public static final String FORGET_PWD_BY_EMAIL = "8";
        //换绑邮箱
        public static final String CHANGE_EMAIL_OLD = "9";
        //设置邮箱
        public static final String CHANGE_EMAIL_NEW = "11";

        public SendEmailCodeReq() {
        }

        /**
         * Sets use to LOGIN_OR_REGISTER ("0") when no purpose is given.
         */
        public SendEmailCodeReq(String email) {
            this.email = email;
            this.use = LOGIN_OR_REGISTER;
        }

        public SendEmailCodeReq(String email, String use) {
            this.email = email;
            this.use = use;
        }


        /**
         * The only constructor in either subclass that sets countryNode; the others leave it null.
         */
        public SendEmailCodeReq(String email, String use, String countryNode) {
            this.email = email;
            this.use = use;
            this.countryNode = countryNode;
        }

    }


    public static class CheckPasswordReq {

        public String old_pwd;
        public String new_pwd;

        public CheckPasswordReq() {
        }

        /**
         * Both passwords are stored as given; no comparison or check is done here.
         */
        public CheckPasswordReq(String old_pwd, String new_pwd) {
            this.old_pwd = old_pwd;
            this.new_pwd = new_pwd;
        }
    }

    /**
     * Type codes "1" to "3" are a numbering of their own: here a forgotten password is "2", while
     * SendSmsCodeReq uses "4" for it.
     */
    public static class GetSharedInfoReq {

        public static final String TYPE_CHANGE_PWD = "1";
        public static final String TYPE_FORGET_PWD = "2";
        public static final String TYPE_CHANGE_PHONE = "3";

        public String type;
        public String phone_code;
        public String phone;

    }


    /**
     * Page size and page number are carried as strings, not ints.
     */
    public static class GetGroupAccountListReq {

        public String per_page;
        public String cur_page;

    }

    /**
     * Request to add an account to the group. auth_type takes one of the AUTH_TYPE_* codes, and
     * password and sms_code are separate fields left null until set. The ACCOUNT_* codes are not
     * assigned to any field inside this class.
     */
    public static class AddGroupAccountReq {
        public String symbol;
        public String default_master;
        public String role;

        public static final String AUTH_TYPE_PHONE_CODE = "1";
        public static final String AUTH_TYPE_ACCOUNT_PWD = "2";
        public String auth_type;
        public String password;
        public String sms_code;

        public static final String ACCOUNT_CURRENT = "1";
        public static final String ACCOUNT_TO_ADD = "2";

    }

    public static class DelGroupAccountReq {

        public DelGroupAccountReq() {
        }

        /**
         * Sets only the account id and auth_type; password or sms_code must still be filled in by
         * the caller.
         */
        public DelGroupAccountReq(String tal_id, String auth_type) {
            this.tal_id = tal_id;
            this.auth_type = auth_type;
        }

        public String tal_id;
        public String auth_type;

        public static final String AUTH_TYPE_PHONE_CODE = "1";
        public static final String AUTH_TYPE_ACCOUNT_PWD = "2";
        public String password;
        public String sms_code;

    }

    public static class ChangeAccountGroupLoginReq {

        public ChangeAccountGroupLoginReq() {
        }

        public ChangeAccountGroupLoginReq(String tal_id) {
            this.tal_id = tal_id;
        }

        public String tal_id;

    }

    /**
     * Profile edit for one account in the group; the constructor sets only tal_id, and every
     * profile field stays null unless assigned.
     */
    public static class ModifyGroupAccountUserReq {

        public ModifyGroupAccountUserReq() {
        }

        public ModifyGroupAccountUserReq(String tal_id) {
            this.tal_id = tal_id;
        }

        /**
         * Same code values as EditUserInfoReq.BOY, GIRL and UNKNOWN. These are static but not
         * final, so the values are only as fixed as the code that uses them.
         */
        public static String BOY = "1";
        public static String GIRL = "2";
        public static String UNKNOWN = "3";

        public String sex; //1男  2女 3未知
        public String tal_id;
        public String city;
        public String province;
        public String school_year;
        public String birthday;
        public String county;

    }

    /**
     * Code request for group changes; sms_type takes ADD ("1") or REMOVE ("2").
     */
    public static class SendAccountGroupSmsReq {

        public static String ADD = "1";
        public static String REMOVE = "2";

        public SendAccountGroupSmsReq() {
        }

        /**
         * Sets only sms_type; phone, phone_code and tal_id stay null.
         */
        public SendAccountGroupSmsReq(String sms_type) {
            this.sms_type = sms_type;
        }

        public String phone;
        public String phone_code;
        public String tal_id;
        public String sms_type;
        /**
         * Starts as the SMS channel, the same way as SendSmsCodeReq.sendType.
         */
        public int sendType = VerifyCode.SMS;
    }

    /**
     * member_type takes MAIN ("1") or NORMAL ("0"); the no-arg constructor leaves it null, which
     * is neither code.
     */
    public static class SetGroupAccountMemberReq {

        public SetGroupAccountMemberReq() {
        }

        public SetGroupAccountMemberReq(String tal_id, String member_type) {
            this.tal_id = tal_id;
            this.member_type = member_type;
        }

        public String tal_id;
        public String member_type;

        public static String MAIN = "1";
        public static String NORMAL = "0";

    }

    public static class SetModifyGroupAvatarReq {

        public SetModifyGroupAvatarReq() {
        }

        public SetModifyGroupAvatarReq(String tal_id, String avatar_path) {
            this.tal_id = tal_id;
            this.avatar_path = avatar_path;
        }

        public String tal_id;
        public String avatar_path;

    }

    public static class CallLoginMsg {
        public String businessSymbol;

        public CallLoginMsg() {
        }

        public CallLoginMsg(String businessSymbol) {
            this.businessSymbol = businessSymbol;
        }
    }

    public static class MiniProgramLoginReq {
        public String extMsg;
    }

    /**
     * With the no-arg constructor, scene stays 0 and both strings stay null.
     */
    public static class OfflineIdentificationLoginReq {
        public String identification;
        public int scene;
        public String source;

        public OfflineIdentificationLoginReq() {

        }

        public OfflineIdentificationLoginReq(String identification, int scene, String source) {
            this.identification = identification;
            this.scene = scene;
            this.source = source;
        }
    }

    public static class TransferLoginReq {

        public String transferCode;
        public String uniqueId;

        public TransferLoginReq() {

        }

        public TransferLoginReq(String transferCode, String uniqueId) {
            this.transferCode = transferCode;
            this.uniqueId = uniqueId;
        }
    }


    /**
     * mode is an int that defaults to 0 with the no-arg constructor; its valid values are not
     * declared in this class.
     */
    public static class ChangeIdentityReq {
        public int mode;
        public String tal_token;

        public ChangeIdentityReq() {
        }

        public ChangeIdentityReq(int mode, String tal_token) {
            this.mode = mode;
            this.tal_token = tal_token;
        }

    }

    /**
     * Uses camelCase phoneCode where SendSmsCodeReq uses phone_code, so values copied between the
     * two must be mapped by hand.
     */
    public static class LoginByCodeReq {

        public String phoneCode;
        public String phone;
        public String code;

        public LoginByCodeReq(String phoneCode, String phone, String code) {
            this.phoneCode = phoneCode;
            this.phone = phone;
            this.code = code;
        }

        public LoginByCodeReq() {

        }
    }

    public static class LoginByPwdReq {
        public String account;
        public String pwd;

        public LoginByPwdReq() {

        }

        public LoginByPwdReq(String account, String pwd) {
            this.account = account;
            this.pwd = pwd;
        }
    }

    public static class LoginByTokenReq {

        public String token;

        public LoginByTokenReq() {
        }

        public LoginByTokenReq(String token) {
            this.token = token;
        }

    }

    /**
     * Request to store a new password. type picks the flow: "2" sets a password, "1" resets it,
     * and "8" resets it by email, which is the same string as SendEmailCodeReq.FORGET_PWD_BY_EMAIL
     * and CheckEmailReq.TYPE_FORGET_PWD.
     */
    public static class SetPasswordReq {

        //设置密码
        public static final String TYPE_SET_PWD = "2";
        //找回密码
        public static final String TYPE_FORGET_PWD = "1";
        //邮箱找回密码
        public static final String TYPE_FORGET_PWD_BY_EMAIL = "8";

        public String pwd;
        public String tag;
        public String phoneCode;
        public String phone;
        public String email;

        public String type;//操作类型，2：设置密码 (登录页修改密码的type=1)
        public String tag_type;

        public SetPasswordReq() {
        }

        /**
         * The only constructor that fills tag_type, fixing it to "1" and type to TYPE_SET_PWD; the
         * other constructors leave tag_type null.
         */
        public SetPasswordReq(String pwd, String tag) {
            this.pwd = pwd;
            this.tag = tag;
            this.type = TYPE_SET_PWD;
            this.tag_type = "1";
        }

        /**
         * Phone variant: email stays null, and type is stored as passed, for example
         * TYPE_FORGET_PWD ("1").
         */
        public SetPasswordReq(String pwd, String tag, String type, String phoneCode, String phone) {
            this.pwd = pwd;
            this.tag = tag;
            this.type = type;
            this.phoneCode = phoneCode;
            this.phone = phone;
        }

        /**
         * Email variant: phoneCode and phone stay null, and type would usually be
         * TYPE_FORGET_PWD_BY_EMAIL ("8").
         */
        public SetPasswordReq(String pwd, String tag, String type, String email) {
            this.pwd = pwd;
            this.tag = tag;
            this.type = type;
            this.email = email;
        }


    }

    public static class SetPhoneReq {

        public String phoneCode;
        public String phone;
        public String vcode;

        public SetPhoneReq() {
        }

        public SetPhoneReq(String phoneCode, String phone, String vcode) {
            this.phoneCode = phoneCode;
            this.phone = phone;
            this.vcode = vcode;
        }

    }

    /**
     * tag is copied as given from the caller, next to the new phone and its code.
     */
    public static class ChangePhoneReq {

        public String phoneCode;
        public String phone;
        public String code;
        public String tag;

        public ChangePhoneReq() {
        }

        public ChangePhoneReq(String phoneCode, String phone, String code, String tag) {
            this.phoneCode = phoneCode;
            this.phone = phone;
            this.code = code;
            this.tag = tag;
        }
    }

    /**
     * The type values "4", "5" and "6" equal SendSmsCodeReq FORGET_PWD, CHANGE_PHONE_OLD and
     * SET_PWD, so one string serves both sending and checking in the same flow.
     */
    public static class CheckPhoneReq {

        public static final String TYPE_FORGET_PWD = "4";//登录页修改密码
        public static final String TYPE_CHANGE_PHONE = "5";
        public static final String TYPE_SET_PWD = "6";

        public String phoneCode;
        public String phone;
        public String type;
        public String vCode;

        public CheckPhoneReq() {
        }

        public CheckPhoneReq(String phoneCode, String phone, String type, String vCode) {
            this.phoneCode = phoneCode;
            this.phone = phone;
            this.type = type;
            this.vCode = vCode;
        }
    }

    /**
     * version should hold VERSION_V1 or VERSIN_V2. Because there is no constructor, it starts at
     * 0, which matches neither constant until assigned.
     */
    public static class EditUserInfoReq {

        public static final int VERSION_V1 = 1;
        public static final int VERSIN_V2 = 2;

        public static String BOY = "1";
        public static String GIRL = "2";
        public static String UNKNOWN = "3";

        public String school_year;
        public String sex;
        public String county;
        public String birthday;
        public String en_name;
        public String realname;
        public String nickname;
        public String city;
        public String province;
        public int version;
        public String talName;

        public String role;

    }

    public static class AddressDetailReq {
        public String addrId;

        public AddressDetailReq(String addrId) {
            this.addrId = addrId;
        }
    }

    /**
     * is_default is an int flag that defaults to 0 when not set.
     */
    public static class EditAddressReq {
        public String name;
        public String phone;
        public String county;//区县
        public String province;
        public String city;
        public String detail;//详细地址
        public int is_default;
        public String zipcode;
        public String phone_code;
        public String addressId;//修改地址时才传此参数
    }


    /**
     * Carries the URLs and payloads used to hand control to another app and back.
     */
    public static class SendAuthReq {
        /**
         * 三方app拉起授权组件方的URL
         */
        public String authAPPUrl;
        /**
         * 三方app继续执行方法所需要的参数
         */
        public String authAPPContent;

        /**
         * 返回三方app的URL
         */
        public String backAPPUrl;
        /**
         * 三方app继续执行方法所需要的参数
         */
        public String backAPPContent;
        /**
         * 执行登录时url中加密的参数
         */
        public String encryptedData;

        /**
         * Both actions default to Intent.ACTION_VIEW and can be replaced for each request.
         */
        public String authAPPAction = Intent.ACTION_VIEW;

        public String backAPPAction = Intent.ACTION_VIEW;

    }

    /**
     * As with EditUserInfoReq, version starts at 0 until set to VERSION_V1 or VERSION_V2.
     */
    public static class UploadAvatar {

        public static final int VERSION_V1 = 1;
        public static final int VERSION_V2 = 2;

        public String filePath;
        public int version;
    }

    public static class AuthCodeBindReq {
        public String authCode;

        public AuthCodeBindReq() {
        }

        public AuthCodeBindReq(String authCode) {
            this.authCode = authCode;
        }
    }

    /**
     * 第三方登录或者注册
     */
    public static class GoogleLoginReq {
        /**
         * The version strings "v0" and "v1" are repeated in GoogleBindReq. Only a three-argument
         * constructor exists, so nonce, idToken and tokenVersion are all supplied when the object
         * is built.
         */
        public static String tokenVersion_v0 = "v0";
        public static String tokenVersion_v1 = "v1";

        public GoogleLoginReq(String nonce, String idToken, String tokenVersion) {
            this.nonce = nonce;
            this.idToken = idToken;
            this.tokenVersion = tokenVersion;
        }

        public String nonce;//随机数
        public String idToken;//ID令牌

        public String tokenVersion;
    }

    /**
     * 第三方账号绑定
     */
    public static class GoogleBindReq {
        /**
         * Same structure and version values as GoogleLoginReq, kept as a separate class for
         * binding.
         */
        public static String tokenVersion_v0 = "v0";
        public static String tokenVersion_v1 = "v1";

        public GoogleBindReq(String nonce, String idToken, String tokenVersion) {
            this.nonce = nonce;
            this.idToken = idToken;
            this.tokenVersion = tokenVersion;
        }

        public String nonce;//随机数
        public String idToken;//ID令牌
        public String tokenVersion;
    }


    /**
     * The only class here that keeps its field private behind a getter and setter; districtId
     * stays null until setDistrictId is called.
     */
    public static class CleverLoginInitReq {

        private String districtId;

        public String getDistrictId() {
            return districtId;
        }

        public void setDistrictId(String districtId) {
            this.districtId = districtId;
        }
    }

    public static class CleverLoginReq {
        /**
         * 路由地址后面携带的授权码
         */
        public String code;
        /**
         * state参数
         */
        public String state;

    }

    /**
     * The one-argument constructor leaves transferCode null; scene has no default, so it must
     * always be passed.
     */
    public static class TransferCodeReq {
        public int scene;
        public String transferCode;

        public TransferCodeReq(int scene) {
            this.scene = scene;
        }

        public TransferCodeReq(int scene, String transferCode) {
            this.scene = scene;
            this.transferCode = transferCode;
        }
    }

    /**
     * Registration by email; v_code is the code from a send with SendEmailCodeReq.
     */
    public static class RegByEmailReq {
        public String email;
        public String password;
        public String v_code;
        public String source;

        public RegByEmailReq() {
        }

        public RegByEmailReq(String email, String password, String v_code, String source) {
            this.email = email;
            this.password = password;
            this.v_code = v_code;
            this.source = source;
        }
    }

    /**
     * The type values "8", "9" and "10" equal SendEmailCodeReq FORGET_PWD_BY_EMAIL,
     * CHANGE_EMAIL_OLD and SET_PWD_BY_EMAIL.
     */
    public static class CheckEmailReq {
        /**
         * 重置密码，设置邮箱，切换身份等时
         */
        public static final String TYPE_FORGET_PWD = "8";
        /**
         * 邮箱解绑
         */
        public static final String TYPE_CHANGE_EMAIL = "9";
        /**
         * 用户在未设置过邮箱的情况下，修改密码时，先校验用户是否拥有该邮箱
         */
        public static final String TYPE_SET_PWD = "10";
        public String email;
        public String v_code;
        public String type;

        public CheckEmailReq() {
        }

        public CheckEmailReq(String email, String v_code, String type) {
            this.email = email;
            this.v_code = v_code;
            this.type = type;
        }
    }

    /**
     * tag is carried as given, in the same way as ChangePhoneReq.tag.
     */
    public static class ChangeEmailReq {
        public String email;
        public String v_code;
        public String tag;

        public ChangeEmailReq() {
        }

        public ChangeEmailReq(String email, String v_code, String tag) {
            this.email = email;
            this.v_code = v_code;
            this.tag = tag;
        }
    }

    /**
     * Holds only the email and its code, with no tag, unlike ChangeEmailReq.
     */
    public static class SetEmailReq {
        public String email;
        public String v_code;

        public SetEmailReq() {
        }

        public SetEmailReq(String email, String v_code) {
            this.email = email;
            this.v_code = v_code;
        }
    }
}
