/*
 * Groups the bodies of many remote responses as static nested classes, so callers name each one as
 * TalAccResp.X. The classes hold data only, plus toString and plain accessors. Some expose public
 * fields; others keep private fields behind getter/setter pairs. In both forms, names are spelled
 * like the snake_case or camelCase keys they are filled from, so keep them in step. Several types
 * are reused inside others: TokenResp appears in SetPasswordWithLoginResp and
 * TalAccThirdBindLoginResp, AuditDataResp in UploadAvatarResp and EditUserInfoResp, Notice in two
 * later responses, and RequestDevice in both transfer-code responses. Fields that are never set
 * keep Java defaults: null for objects and strings, 0 for numbers, false for the boolean.
 */
package com.garrora.user.fusion.entity;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class TalAccResp {

    /**
     * Holds one audited value with its id, both as strings; AuditDataResp holds one of these for
     * each of the three names it declares.
     */
    public static class AuditItem {
        public String audit_content;
        public String audit_id;

        @Override
        public String toString() {
            return "AuditItem{" +
                    "audit_id='" + audit_id + '\'' +
                    ", audit_content='" + audit_content + '\'' +
                    '}';
        }
    }

    /**
     * Bundles three audit items, and any of them may be null, so callers must check each before
     * use, as toString does.
     */
    public static class AuditDataResp {
        public AuditItem avatar_url;
        public AuditItem nickname;
        public AuditItem realname;

        @Override
        public String toString() {
            // missing items are printed as empty text
            return "AuditDataResp{" +
                    "avatar_url=" + (avatar_url != null ? avatar_url.toString() : "") +
                    ", realname=" + (realname != null ? realname.toString() : "") +
                    ", nickname=" + (nickname != null ? nickname.toString() : "") +
                    '}';
        }
    }

    /**
     * Holds a token, an id and many optional flags and texts. It is returned directly and also
     * nested as SetPasswordWithLoginResp.login_data and TalAccThirdBindLoginResp.login_info, so a
     * field added here shows up in all three places.
     */
    public static class TokenResp {

        public String code;
        public String tal_token;
        public String tal_id;
        /**
         * token_type and the other int fields read 0 when unset, so a real 0 cannot be told apart
         * from a missing key.
         */
        public int token_type;
        public int tal_type;
        public int dispatch_type;
        public NoticeBean notice;
        public TalAccMergeInfo merge_info;
        public int color;
        /**
         * Declared as the concrete ArrayList, so any code assigning this field must supply an
         * ArrayList, not just any List.
         */
        public ArrayList<AppBean> division_list;
        /**
         * btnContent is the one camelCase name among snake_case ones; keep every name exactly as
         * spelled, since each must match its key.
         */
        public String btnContent;
        public String content;
        public String title;
        public int radius;
        public int login_ad;
        public String account;
        public int tal_mode;
        public ModeText mode_text;
        public int is_choose_mode;
        public int is_mode_enabled;

        /**
         * Groups four strings and a list of strings; mode_list may be null, and toString then
         * prints it as null.
         */
        public static class ModeText {

            public String confirm_btn;
            public String subtitle;
            public String tip;
            public String title;
            public List<String> mode_list;

            @Override
            public String toString() {
                return "ModeText{" +
                        "confirm_btn='" + confirm_btn + '\'' +
                        ", subtitle='" + subtitle + '\'' +
                        ", tip='" + tip + '\'' +
                        ", title='" + title + '\'' +
                        ", mode_list=" + mode_list +
                        '}';
            }
        }

        /**
         * Same shape as the top-level Notice (a msg string and an int code), but with public
         * fields; the two are separate types and cannot be assigned to each other.
         */
        public static class NoticeBean {

            public String msg;
            public int code;

            @Override
            public String toString() {
                return "NoticeBean{" +
                        "msg='" + msg + '\'' +
                        ", code=" + code +
                        '}';
            }
        }

        /**
         * One entry of division_list, with all four values kept as strings.
         */
        public static class AppBean {

            public String name;
            public String hk_name;
            public String icon;
            public String client_group;

            @Override
            public String toString() {
                return "AppBean{" +
                        "name='" + name + '\'' +
                        ", hk_name='" + hk_name + '\'' +
                        ", icon='" + icon + '\'' +
                        ", client_group='" + client_group + '\'' +
                        '}';
            }
        }


        /**
         * Prints all twenty fields, but not in declaration order (tal_token comes before code);
         * nested objects print through their own toString or as null. A new field needs its own
         * line here to appear.
         */
        @Override
        public String toString() {
            return "TokenResp{" +
                    "tal_token='" + tal_token + '\'' +
                    ", code='" + code + '\'' +
                    ", tal_id='" + tal_id + '\'' +
                    ", token_type=" + token_type +
                    ", tal_type=" + tal_type +
                    ", notice=" + notice +
                    ", dispatch_type=" + dispatch_type +
                    ", merge_info=" + merge_info +
                    ", division_list=" + division_list +
                    ", color=" + color +
                    ", radius=" + radius +
                    ", btnContent='" + btnContent + '\'' +
                    ", title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    ", login_ad=" + login_ad +
                    ", account='" + account + '\'' +
                    ", is_choose_mode=" + is_choose_mode +
                    ", tal_mode=" + tal_mode +
                    ", mode_text=" + mode_text +
                    ", is_mode_enabled=" + is_mode_enabled +
                    '}';
        }
    }

    /**
     * login_data reuses TokenResp, so its null and zero rules apply here too.
     */
    public static class SetPasswordWithLoginResp {
        public String result;
        public TokenResp login_data;
    }

    /**
     * The explicit no-argument constructor is needed because declaring the two-argument one
     * removes Java's implicit default, and reflective binders create objects through the
     * no-argument form.
     */
    public static class StringResp {

        public String result;
        public long modify_time;

        public StringResp() {
        }

        /**
         * Sets both fields as given, with no checks, for code that builds a result itself instead
         * of parsing one.
         */
        public StringResp(String result, long modify_time) {
            this.result = result;
            this.modify_time = modify_time;
        }
    }

    public static class AddressListResp {

        /**
         * list may be null rather than empty when unset, so check it before iterating.
         */
        public List<TalAccAddressEntity> list;
    }

    /**
     * Flat record in which class_num and student_num are long and every other value, ids included,
     * is a string.
     */
    public static class ClassInfo {

        public String city;
        public String county;
        public String school;
        public String province;
        public long class_num;
        public String system_id;
        public String class_name;
        public String grade_name;
        public String grade_id;
        public long student_num;
        public String department_id;

        /**
         * Prints all eleven fields in declaration order, with null strings shown as null.
         */
        @Override
        public String toString() {
            return "ClassInfo{" +
                    "city='" + city + '\'' +
                    ", county='" + county + '\'' +
                    ", school='" + school + '\'' +
                    ", province='" + province + '\'' +
                    ", class_num=" + class_num +
                    ", system_id='" + system_id + '\'' +
                    ", class_name='" + class_name + '\'' +
                    ", grade_name='" + grade_name + '\'' +
                    ", grade_id='" + grade_id + '\'' +
                    ", student_num=" + student_num +
                    ", department_id='" + department_id + '\'' +
                    '}';
        }
    }

    /**
     * Three plain strings with no checks, so any of them may be null or empty.
     */
    public static class SafeInfoResp {

        public String email;
        public String password;
        public String phone;
    }

    /**
     * Pairs an avatar address with its audit state through the shared AuditDataResp.
     */
    public static class UploadAvatarResp {

        public String avatar_url;
        public AuditDataResp audit_data;
    }

    /**
     * Carries the same audit block as UploadAvatarResp, plus a result string and a long
     * modify_time like StringResp.
     */
    public static class EditUserInfoResp {
        public String result;
        public AuditDataResp audit_data;
        public long modify_time;
    }

    /**
     * Holds two int values and a raw fastjson JSONArray; retry_infos is not mapped to a typed
     * class, so callers read each entry's values out of the array themselves.
     */
    public static class SendSmsCodeReqV2 {
        private int result;
        private int retry;
        private JSONArray retry_infos;

        public void setResult(int result) {
            this.result = result;
        }

        public int getResult() {
            return result;
        }

        public void setRetry(int retry) {
            this.retry = retry;
        }

        public int getRetry() {
            return retry;
        }

        public void setRetry_infos(JSONArray retry_infos) {
            this.retry_infos = retry_infos;
        }

        public JSONArray getRetry_infos() {
            return retry_infos;
        }
    }

    /**
     * A single tag string. The three Check*Resp types share this shape but are separate classes,
     * so one cannot be passed where another is expected.
     */
    public static class CheckPhoneResp {
        public String tag;
    }

    public static class CheckEmailResp {
        public String tag;
    }

    public static class CheckPasswordResp {
        public String tag;
    }

    /**
     * Carries a token, id and type as TokenResp does, plus tal_role, which TokenResp lacks; it is
     * a separate class, not a subtype.
     */
    public static class TouristLoginResp {

        public String tal_token;
        public int tal_type;
        public int tal_role;
        public String tal_id;
    }

    /**
     * shouldRemind is an int, not a boolean, so callers compare it against a number; each applist
     * entry holds only an icon and a name.
     */
    public static class AccountSharedInfoResp {

        public String message;
        public int shouldRemind;
        public List<ApplistBean> applist;

        public static class ApplistBean {
            public String icon;
            public String name;
        }
    }


    public static class PhoneCodeListResp {

        public List<TalAccPhoneCodeEntity> list;
    }

    /**
     * Only this list type defines toString, which prints list through List.toString and so through
     * each element's own toString.
     */
    public static class ForeignPhoneCodeListResp {

        public List<TalAccForeignPhoneCodeEntity> list;

        @Override
        public String toString() {
            return "ForeignPhoneCodeListResp{" +
                    "list=" + list +
                    '}';
        }
    }

    public static class AddAddressResp {

        public String addr_id;
    }

    /**
     * Each jsonData entry stays a plain string; nothing here parses it further.
     */
    public static class GetGroupLogInfoResp {
        public List<String> jsonData;
    }

    /**
     * count is a String, not a number, so parse it before doing arithmetic; it is stored apart
     * from list and nothing ties it to list.size().
     */
    public static class GroupAccountListResp {

        public String count;
        public List<InfoBean> list;

        /**
         * All seven values, role and status included, are kept as strings.
         */
        public static class InfoBean {

            public String email;
            public String tal_name;
            public String role;
            public String phone;
            public String member_type;
            public String tal_id;
            public String status;
        }
    }

    /**
     * token_type is a String here while TokenResp declares it int, so values copied between the
     * two need conversion.
     */
    public static class ChangeGroupAccountLoginResp {
        public String code;
        public String tal_token;
        public String token_type;
    }

    /**
     * modify_time is a String here but a long in StringResp and EditUserInfoResp.
     */
    public static class ModifyAccountGroupUserResp {
        public String modify_time;
    }

    /**
     * Keeps modify_time as a String, matching ModifyAccountGroupUserResp rather than the long used
     * elsewhere.
     */
    public static class ModifyGroupAvatarResp {
        public String avatar_url;
        public String modify_time;
    }

    /**
     * Private fields behind getter/setter pairs; stat is the only int, and toString prints all
     * five in declaration order.
     */
    public static class MergeCheckResp {
        private String symbol;
        private String text;
        private int stat;
        private String tal_token;
        private String tal_id;

        public String getSymbol() {
            return symbol;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getStat() {
            return stat;
        }

        public void setStat(int stat) {
            this.stat = stat;
        }

        public String getTal_token() {
            return tal_token;
        }

        public void setTal_token(String tal_token) {
            this.tal_token = tal_token;
        }

        public String getTal_id() {
            return tal_id;
        }

        public void setTal_id(String tal_id) {
            this.tal_id = tal_id;
        }

        @Override
        public String toString() {
            return "MergeCheckResp{" +
                    "symbol='" + symbol + '\'' +
                    ", text='" + text + '\'' +
                    ", stat=" + stat +
                    ", tal_token='" + tal_token + '\'' +
                    ", tal_id='" + tal_id + '\'' +
                    '}';
        }
    }

    /**
     * Five camelCase strings behind accessor pairs; toString prints each one, nulls included.
     */
    public static class CheckPhoneNumberLogin {

        private String errorMessage;
        private String phoneNumber;
        private String vendor;

        private String protocolName;
        private String protocolUrl;

        public String getErrorMessage() {
            return errorMessage;
        }

        public void setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public String getVendor() {
            return vendor;
        }

        public void setVendor(String vendor) {
            this.vendor = vendor;
        }

        public String getProtocolName() {
            return protocolName;
        }

        public void setProtocolName(String protocolName) {
            this.protocolName = protocolName;
        }

        public String getProtocolUrl() {
            return protocolUrl;
        }

        public void setProtocolUrl(String protocolUrl) {
            this.protocolUrl = protocolUrl;
        }

        @Override
        public String toString() {
            return "CheckPhoneNumberLogin{" +
                    "errorMessage='" + errorMessage + '\'' +
                    ", phoneNumber='" + phoneNumber + '\'' +
                    ", vendor='" + vendor + '\'' +
                    ", protocolName='" + protocolName + '\'' +
                    ", protocolUrl='" + protocolUrl + '\'' +
                    '}';
        }
    }

    /**
     * Uses camelCase names, unlike the snake_case TokenResp, and carries errCode and errorMessage
     * alongside the token fields.
     */
    public static class ChangeIdentityResp {
        private String errorMessage;
        private String talId;
        private int talMode;
        private int errCode;
        private String talToken;
        private int tokenType;
        private String passportTokend;
        private String code;
        private Notice notice;

        public String getErrorMessage() {
            return errorMessage;
        }

        public void setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
        }

        public String getTalId() {
            return talId;
        }

        public void setTalId(String talId) {
            this.talId = talId;
        }

        public int getTalMode() {
            return talMode;
        }

        public void setTalMode(int talMode) {
            this.talMode = talMode;
        }

        public int getErrCode() {
            return errCode;
        }

        public void setErrCode(int errCode) {
            this.errCode = errCode;
        }

        public String getTalToken() {
            return talToken;
        }

        public void setTalToken(String talToken) {
            this.talToken = talToken;
        }

        public int getTokenType() {
            return tokenType;
        }

        public void setTokenType(int tokenType) {
            this.tokenType = tokenType;
        }

        public String getPassportTokend() {
            return passportTokend;
        }

        public void setPassportTokend(String passportTokend) {
            this.passportTokend = passportTokend;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public Notice getNotice() {
            return notice;
        }

        public void setNotice(Notice notice) {
            this.notice = notice;
        }

        @Override
        public String toString() {
            return "ChangeIdentityResp{" +
                    "errorMessage='" + errorMessage + '\'' +
                    ", talId='" + talId + '\'' +
                    ", talMode=" + talMode +
                    ", errCode=" + errCode +
                    ", talToken='" + talToken + '\'' +
                    ", tokenType=" + tokenType +
                    ", passportTokend='" + passportTokend + '\'' +
                    ", code='" + code + '\'' +
                    ", notice='" + notice + '\'' +
                    '}';
        }
    }

    /**
     * Used by ChangeIdentityResp and the login response after it; same two values as
     * TokenResp.NoticeBean but with private fields and accessors.
     */
    public static class Notice {

        private int code;
        private String msg;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        @Override
        public String toString() {
            return "Notice{" +
                    "code=" + code +
                    ", msg='" + msg + '\'' +
                    '}';
        }
    }

    /**
     * Holds sub, code, a token and a Notice behind accessors; with no toString, logging it prints
     * only the class name and hash code from Object.
     */
    public static class GoogleLoginResp {
        private String sub;
        private String code;
        private String tal_token;
        private Notice notice;

        public String getSub() {
            return sub;
        }

        public void setSub(String sub) {
            this.sub = sub;
        }


        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }


        public String getTal_token() {
            return tal_token;
        }

        public void setTal_token(String tal_token) {
            this.tal_token = tal_token;
        }


        public Notice getNotice() {
            return notice;
        }

        public void setNotice(Notice notice) {
            this.notice = notice;
        }
    }

    /**
     * Only the sub value, behind an accessor pair, with no toString.
     */
    public static class GoogleBindResp {
        private String sub;

        public String getSub() {
            return sub;
        }

        public void setSub(String sub) {
            this.sub = sub;
        }

    }


    /**
     * Four strings behind accessor pairs, with no toString, so logging shows only the class name
     * and hash code.
     */
    public static class CleverLoginResp {
        private String clever_client_id;
        private String district_id;
        private String redirect_url;
        private String intercept_url;

        public String getClever_client_id() {
            return clever_client_id;
        }

        public void setClever_client_id(String clever_client_id) {
            this.clever_client_id = clever_client_id;
        }

        public String getDistrict_id() {
            return district_id;
        }

        public void setDistrict_id(String district_id) {
            this.district_id = district_id;
        }

        public String getRedirect_url() {
            return redirect_url;
        }

        public void setRedirect_url(String redirect_url) {
            this.redirect_url = redirect_url;
        }

        public String getIntercept_url() {
            return intercept_url;
        }

        public void setIntercept_url(String intercept_url) {
            this.intercept_url = intercept_url;
        }

    }

    /**
     * expire_time is a long and usable_times an int; nothing here compares them with a clock or
     * counts uses down.
     */
    public static class TransferCodeGetResp {
        public String transfer_code;
        public long expire_time;
        public int usable_times;
    }

    /**
     * Pairs a long ttl with the requesting device; RequestDevice is shared with
     * TransferCodeStatusResp, where the field is named authorize_device.
     */
    public static class TransferCodeCheckResp {

        private RequestDevice request_device;
        private long ttl;

        public void setTtl(long ttl) {
            this.ttl = ttl;
        }

        public long getTtl() {
            return ttl;
        }

        public void setRequest_device(RequestDevice request_device) {
            this.request_device = request_device;
        }

        public RequestDevice getRequest_device() {
            return request_device;
        }

    }

    /**
     * status is an int with no constants defined here, so callers compare raw numbers; ttl is a
     * long, as in TransferCodeCheckResp.
     */
    public static class TransferCodeStatusResp {
        private RequestDevice authorize_device;
        private String code;
        private int status;
        private long ttl;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setTtl(long ttl) {
            this.ttl = ttl;
        }

        public long getTtl() {
            return ttl;
        }


        public RequestDevice getAuthorize_device() {
            return authorize_device;
        }

        public void setAuthorize_device(RequestDevice authorize_device) {
            this.authorize_device = authorize_device;
        }

    }

    /**
     * authorized is an int, not a boolean, so callers test it against a number.
     */
    public static class AuthStatusResp {
        private String auth_code;
        private int authorized;
        private AuthInfo auth_info;

        public int getAuthorized() {
            return authorized;
        }

        public void setAuthorized(int authorized) {
            this.authorized = authorized;
        }

        public String getAuth_code() {
            return auth_code;
        }

        public void setAuth_code(String auth_code) {
            this.auth_code = auth_code;
        }

        public AuthInfo getAuth_info() {
            return auth_info;
        }

        public void setAuth_info(AuthInfo auth_info) {
            this.auth_info = auth_info;
        }

        /**
         * Declares no members, so an instance carries no values; only whether auth_info is null
         * can be read.
         */
        public static class AuthInfo {
        }
    }

    /**
     * Four strings behind accessor pairs, used by both transfer-code responses.
     */
    public static class RequestDevice {

        private String client_id;
        private String client_name;
        private String division_id;
        private String division_name;

        public void setClient_id(String client_id) {
            this.client_id = client_id;
        }

        public String getClient_id() {
            return client_id;
        }

        public void setClient_name(String client_name) {
            this.client_name = client_name;
        }

        public String getClient_name() {
            return client_name;
        }

        public void setDivision_id(String division_id) {
            this.division_id = division_id;
        }

        public String getDivision_id() {
            return division_id;
        }

        public void setDivision_name(String division_name) {
            this.division_name = division_name;
        }

        public String getDivision_name() {
            return division_name;
        }

    }

    /**
     * Six values behind accessors; type is the only int, and extras stays a plain string that
     * nothing here parses.
     */
    public static class WAuthPrepareResp {

        private String bizSeq;
        private String orgID;
        private String appID;
        private int type;
        private String extras;
        private String appInstallGuide;

        public void setBizSeq(String bizSeq) {
            this.bizSeq = bizSeq;
        }

        public String getBizSeq() {
            return bizSeq;
        }

        public void setOrgID(String orgID) {
            this.orgID = orgID;
        }

        public String getOrgID() {
            return orgID;
        }

        public void setAppID(String appID) {
            this.appID = appID;
        }

        public String getAppID() {
            return appID;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public void setExtras(String extras) {
            this.extras = extras;
        }

        public String getExtras() {
            return extras;
        }

        public String getAppInstallGuide() {
            return appInstallGuide;
        }

        public void setAppInstallGuide(String appInstallGuide) {
            this.appInstallGuide = appInstallGuide;
        }
    }

    /**
     * The boolean getter is named isStatus, the JavaBeans form for boolean properties, so
     * bean-based tools still map it to status. photoCompareScore is a string, so parse it before
     * any numeric comparison.
     */
    public static class WAuthIdentifyResp {

        private boolean status;
        private String photoCompareScore;

        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }

        public String getPhotoCompareScore() {
            return photoCompareScore;
        }

        public void setPhotoCompareScore(String photoCompareScore) {
            this.photoCompareScore = photoCompareScore;
        }
    }

}
