/*
 * Validates account request objects before they are sent, so that bad input is rejected locally
 * with a specific error code. Each public check rejects a null request, then runs its field checks
 * in a fixed order and stops at the first failure. On failure it passes one TalAccErrorMsg
 * (numeric code plus localized message) to the callback, if one is given, and returns false. True
 * means every check that applied passed. Phone-based checks also write the default country code
 * "86" back into the request when it is empty, so the request that is later sent carries it.
 */
package com.garrora.user.fusion.manager;

import android.text.TextUtils;

import com.garrora.user.fusion.R;
import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccReq;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.util.FileUtils;

import java.io.File;

public class TalAccParamCheck {

    /**
     * Resolves a localized message through the application held by the TalAccSdk singleton. It is
     * called only on failure paths, so that application must be available before any check can
     * fail.
     */
    private String getString(int id) {
        return TalAccSdk.getInstance().getApplication().getResources().getString(id);
    }

    /**
     * Login only requires a non-empty password (strong is false), so the 8–16 character
     * composition rule is never applied at login.
     */
    public boolean checkLoginByPassword(TalAccReq.LoginByPwdReq req, TalAccApiCallBack callBack) {
        if (req == null) {
            if (callBack != null)
                callBack.onError(new TalAccErrorMsg(13202, getString(R.string.tal_param_error_wrong_null_param), true));
            return false;
        }

        // 1，校验账号密码
        if (!checkAccount(req.account, callBack)) return false;
        if (!checkPwd(req.pwd, false, callBack)) return false;

        return true;
    }

    /**
     * The default "86" is assigned before checkPhone, so an empty code always takes the mainland
     * eleven-digit rule.
     */
    public boolean checkLoginSendSms(TalAccReq.SendSmsCodeReq req, TalAccApiCallBack callBack) {
        if (req == null) {
            if (callBack != null)
                callBack.onError(new TalAccErrorMsg(13202, getString(R.string.tal_param_error_wrong_null_param), true));
            return false;
        }

        // 1，校验手机号码
        if (TextUtils.isEmpty(req.phone_code)) {
            req.phone_code = "86";
        }
        if (!checkPhone(req.phone_code, req.phone, callBack)) return false;

        return true;
    }

    /**
     * 发送验证码接口参数校验
     */
    public boolean checkSendSmsForCheck(TalAccReq.SendSmsCodeReq req, TalAccApiCallBack callBack){
        if (req == null) {
            if (callBack != null)
                callBack.onError(new TalAccErrorMsg(13202, getString(R.string.tal_param_error_wrong_null_param), true));
            return false;
        }

        if(TextUtils.isEmpty(req.phone_code)){
            req.phone_code = "86";
        }

        // The phone number is validated only when use is "4" or "7". For any other use value,
        // including null, the request passes with only the default country code filled in.
        if ("4".equals(req.use) || "7".equals(req.use)) {
            if (!checkPhone(req.phone_code, req.phone, callBack)) return false;
        }

        return true;
    }

    /**
     * The phone is checked before the code. If both are bad, only the phone error (11002 or 11003)
     * is reported.
     */
    public boolean checkLoginByCode(TalAccReq.LoginByCodeReq req, TalAccApiCallBack callBack) {
        if (req == null) {
            if (callBack != null)
                callBack.onError(new TalAccErrorMsg(13202, getString(R.string.tal_param_error_wrong_null_param), true));
            return false;
        }
        if(TextUtils.isEmpty(req.phoneCode)){
            req.phoneCode = "86";
        }
        if (!checkPhone(req.phoneCode, req.phone, callBack)) return false;
        if (!checkVerifyCode(req.code, callBack)) return false;
        return true;
    }

    public boolean checkSetPhone(TalAccReq.SetPhoneReq req, TalAccApiCallBack callBack) {
        if (req == null) {
            if (callBack != null)
                callBack.onError(new TalAccErrorMsg(13202, getString(R.string.tal_param_error_wrong_null_param), true));
            return false;
        }

        // 1，校验手机号码
        if(TextUtils.isEmpty(req.phoneCode)) req.phoneCode = "86";
        if (!checkPhone(req.phoneCode, req.phone, callBack)) return false;
        if (!checkVerifyCode(req.vcode, callBack)) return false;
        return true;
    }

    public boolean checkCheckPhone(TalAccReq.CheckPhoneReq req, TalAccApiCallBack callBack) {
        if (req == null) {
            if (callBack != null)
                callBack.onError(new TalAccErrorMsg(13202, getString(R.string.tal_param_error_wrong_null_param), true));
            return false;
        }

        // 1，校验手机号码
        if(TextUtils.isEmpty(req.phoneCode)) req.phoneCode = "86";
        // The phone is checked only when type is "4", but the six-digit verification code is
        // required for every type.
        if("4".equals(req.type)) {
            if (!checkPhone(req.phoneCode, req.phone, callBack)) return false;
        }
        if (!checkVerifyCode(req.vCode, callBack)) return false;
        return true;
    }

    public boolean checkChangePhone(TalAccReq.ChangePhoneReq req, TalAccApiCallBack callBack) {
        if (req == null) {
            if (callBack != null)
                callBack.onError(new TalAccErrorMsg(13202, getString(R.string.tal_param_error_wrong_null_param), true));
            return false;
        }

        // 1，校验手机号码
        if(TextUtils.isEmpty(req.phoneCode)) req.phoneCode = "86";
        if (!checkPhone(req.phoneCode, req.phone, callBack)) return false;
        if (!checkVerifyCode(req.code, callBack)) return false;
        return true;
    }

    /**
     * Every name field is optional: a null field skips its check. Non-null fields are checked in
     * the order realname, nickname, en_name, talName.
     */
    public boolean checkUserInfo(TalAccReq.EditUserInfoReq req, TalAccApiCallBack callBack) {
        if (req == null) {
            if (callBack != null)
                callBack.onError(new TalAccErrorMsg(13202, getString(R.string.tal_param_error_wrong_null_param), true));
            return false;
        }

        // 1，校验真名
        if (!checkRealName(req.realname, callBack)) return false;

        // 2，校验昵称
        if (!checkNickName(req.nickname, callBack)) return false;

        // 3, 校验英文名
        if (!checkEnName(req.en_name, callBack)) return false;
        
        // 4, 校验talName
        if (!checkTalName(req.talName, callBack)) return false;

        return true;
    }

    /**
     * A null name or detail is accepted. The phone is rejected (12506) only when it is exactly "".
     * A null phone passes, and no phone format is checked here.
     */
    public boolean checkAddress(TalAccReq.EditAddressReq req, TalAccApiCallBack callBack) {
        if (req == null) {
            if (callBack != null)
                callBack.onError(new TalAccErrorMsg(13202, getString(R.string.tal_param_error_wrong_null_param), true));
            return false;
        }

        // 1, 校验名称
        if (!checkAddressName(req.name, callBack)) return false;

        // 2，检查详细地址
        if (!checkAddressDetail(req.detail, callBack)) return false;

        //3，检查电话
        if ("".equals(req.phone)) {
            if (callBack != null)
                callBack.onError(new TalAccErrorMsg(12506, getString(R.string.tal_param_error_empty_phone), true));
            return false;
        }

        return true;
    }

    /**
     * 修改密码
     */
    public boolean checkCheckPassword(TalAccReq.CheckPasswordReq req, TalAccApiCallBack callBack) {
        // For the old password only emptiness is checked, reported as 13202. The new password must
        // meet the strong composition rule.
        if (req == null) {
            if (callBack != null)
                callBack.onError(new TalAccErrorMsg(13202, getString(R.string.tal_param_error_wrong_null_param), true));
            return false;
        }

        //1. check old pwd
        if (TextUtils.isEmpty(req.old_pwd)) {
            if (callBack != null)
                callBack.onError(new TalAccErrorMsg(13202, getString(R.string.tal_param_error_empty_pwd), true));
            return false;
        }

        //2. check new pwd
        if (!checkPwd(req.new_pwd, true, callBack)) return false;

        return true;
    }

    /**
     * An empty phone reports 11002. Any format mismatch reports 11003. String.matches must cover
     * the whole string, so trailing characters fail.
     */
    private boolean checkPhone(String phoneCode, String phone, TalAccApiCallBack callBack) {
        if (TextUtils.isEmpty(phone)) {
            if (callBack != null)
                callBack.onError(new TalAccErrorMsg(11002, getString(R.string.tal_param_error_empty_phone), true));
            return false;
        }
        // 如果是中国手机号，则必须11位数字，否则至少6位数字
        if (phoneCode == null || phoneCode.matches("\\+{0,1}0{0,1}86")) {
            // Exactly eleven digits with the first two being 1 and then 3–9, e.g. "13800138000"
            // passes and "12800138000" fails.
            if (!phone.matches("^(?=1[3456789].*)\\d{11}$")) {
                if (callBack != null)
                    callBack.onError(new TalAccErrorMsg(11003, getString(R.string.tal_param_error_wrong_phone), true));
                return false;
            }
        } else if (!phone.matches("^\\d{6,}$")) {
            if (callBack != null)
                callBack.onError(new TalAccErrorMsg(11003, getString(R.string.tal_param_error_wrong_phone), true));
            return false;
        }
        return true;
    }

    private boolean checkVerifyCode(String code, TalAccApiCallBack callBack) {
        // A null code, or anything other than exactly six digits (e.g. "12345" or "1234567"),
        // reports 11007.
        if (code == null || !code.matches("^\\d{6}$")) {
            if (callBack != null)
                callBack.onError(new TalAccErrorMsg(11007, getString(R.string.tal_param_error_wrong_verify_code), true));
            return false;
        }
        return true;
    }

    //strong：是否强验证密码
    boolean checkPwd(String pwd, boolean strong, TalAccApiCallBack callBack) {
        if (TextUtils.isEmpty(pwd)) {
            if (callBack != null)
                callBack.onError(new TalAccErrorMsg(11011, getString(R.string.tal_param_error_empty_pwd), true));
            return false;
        }
        if(strong && !pwd.matches("((?=.*\\d)(?=.*[a-zA-Z])|(?=.*\\d)(?=.*[^\\s\\n\\r\\da-zA-Z])|(?=.*[a-zA-Z])(?=.*[^\\s\\n\\r\\da-zA-Z]))[^\\s\\n\\r]{8,16}")){
            if (callBack != null)
                callBack.onError(new TalAccErrorMsg(11010, getString(R.string.tal_param_error_wrong_pwd), true));
            return false;
        }
        return true;
    }

    private boolean checkAccount(String account, TalAccApiCallBack callBack) {
        // Only emptiness is checked; any non-empty account string is accepted as-is.
        if (TextUtils.isEmpty(account)) {
            if (callBack != null) {
                callBack.onError(new TalAccErrorMsg(11008, getString(R.string.tal_param_error_empty_account), true));
            }
            return false;
        }
        return true;
    }

    private boolean checkTalName(String talName, TalAccApiCallBack callBack) {
        // A null value skips the check. Otherwise it must be 8–16 letters or digits with at least
        // one letter: "abc12345" passes, "12345678" fails.
        if (talName != null && !talName.matches("^(?=.*[A-Za-z])[A-Za-z\\d]{8,16}$")) {
            if (callBack != null)
                callBack.onError(new TalAccErrorMsg(12005, getString(R.string.tal_param_error_wrong_tal_name), true));
            return false;
        }
        return true;
    }

    private boolean checkNickName(String nickName, TalAccApiCallBack callBack) {
    	// A null value skips the check. "" or more than 32 characters reports 12011. A
    	// whitespace-only nickname passes, unlike the real name, which is trimmed.
    	if (nickName != null && (nickName.length() > 32 || "".equals(nickName))) {
            if (callBack != null)
                callBack.onError(new TalAccErrorMsg(12011, getString(R.string.tal_param_error_wrong_nickname), true));
            return false;
        }
    	return true;
    }

    private boolean checkRealName(String realName, TalAccApiCallBack callBack) {
        // The trim is used only for the emptiness test. Length is measured on the untrimmed
        // string, so surrounding spaces count toward the 32 limit.
        if (realName != null && (realName.length() > 32 || "".equals(realName.trim()))) {
            if (callBack != null)
                callBack.onError(new TalAccErrorMsg(12008, getString(R.string.tal_param_error_wrong_realname), true));
            return false;
        }
        return true;
    }

    private boolean checkEnName(String enName, TalAccApiCallBack callBack) {
    	// It must be 1–32 characters of letters and spaces with at least one letter. For example,
    	// "Ann Lee" passes, while "   " and "Ann2" fail with 12007.
    	if (enName != null && (enName.length() > 32 ||
                !enName.matches("^(?=.*[A-Za-z])[a-zA-Z ]{1,32}$"))) {
    		if (callBack != null)
                callBack.onError(new TalAccErrorMsg(12007, getString(R.string.tal_param_error_wrong_en_name), true));
            return false;
    	}
    	return true;
    }

    boolean checkAvartar(String filePath, TalAccApiCallBack callBack) {
        // A null path or a file that does not exist reports 12202, the same code used when the
        // type check fails.
        if (filePath == null || !new File(filePath).exists()) {
            if (callBack != null)
                callBack.onError(new TalAccErrorMsg(12202, getString(R.string.tal_param_error_wrong_avatar), true));
            return false;
        }
        // The lowercased type from FileUtils.getPictureType is compared against jpg, jpeg, gif and
        // png.
        String suffix = FileUtils.getPictureType(filePath).toLowerCase();
        // 必须是jpg, jpeg, gif或png
        if (!("jpg".equals(suffix) || "jpeg".equals(suffix) || "gif".equals(suffix) || "png".equals(suffix))) {
            if (callBack != null)
                callBack.onError(new TalAccErrorMsg(12202, getString(R.string.tal_param_error_wrong_avatar), true));
            return false;
        }
        return true;
    }

    private boolean checkAddressName(String addressName, TalAccApiCallBack callBack) {
    	// An empty string reports 12502. A null name passes. A non-empty name longer than 32
    	// characters reports 12503.
    	if ("".equals(addressName)) {
    		if (callBack != null)
                callBack.onError(new TalAccErrorMsg(12502, getString(R.string.tal_param_error_empty_address_name), true));
            return false;
    	}else if (addressName != null && (addressName.length() > 32 || "".equals(addressName))) {
            if (callBack != null)
                callBack.onError(new TalAccErrorMsg(12503, getString(R.string.tal_param_error_wrong_address_name), true));
            return false;
        }
    	return true;
    }

    private boolean checkAddressDetail(String addressDetail, TalAccApiCallBack callBack) {
    	// A null detail skips the check. Otherwise it must be 1–200 characters, or it reports
    	// 12517.
    	if (addressDetail != null && (addressDetail.length() == 0
				|| addressDetail.length() > 200)) {
            if (callBack != null)
                callBack.onError(new TalAccErrorMsg(12517, getString(R.string.tal_param_error_wrong_address_detail), true));
            return false;
        }
    	return true;
    }

    boolean checkEmail(String email, TalAccApiCallBack callBack) {
    	// An empty or null address reports 11526. A format mismatch reports 11527.
    	if (TextUtils.isEmpty(email)) {
    		if (callBack != null)
                callBack.onError(new TalAccErrorMsg(11526, getString(R.string.tal_param_error_empty_email), true));
            return false;
    	}
    	
    	if (!email.matches("^[_a-zA-Z0-9-]+(\\.[_a-zA-Z0-9-]+)*@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*(\\.[a-zA-Z]{2,})$")) {
    		if (callBack != null)
                callBack.onError(new TalAccErrorMsg(11527, getString(R.string.tal_param_error_wrong_email), true));
            return false;
		}	
    	return true;
    }

}
