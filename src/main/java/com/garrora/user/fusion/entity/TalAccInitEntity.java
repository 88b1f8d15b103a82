/*
 * Holds the initialization settings for the account SDK and fills in defaults when a value was
 * never set. Agreement titles, login options, heartbeat values, client entries, package names and
 * authorization settings each sit in their own nested type, so they can be read or replaced as a
 * whole. Most getters never return null: agreement names, SIM login settings and the client list
 * are created on first read and kept, and the heartbeat retry settings fall back to a fresh
 * default. getHost resolves a server address from the stored map and, when that map has no entry
 * for the key, from the SDK singleton's current configuration.
 */
package com.garrora.user.fusion.entity;

import com.garrora.user.fusion.manager.TalAccSdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class TalAccInitEntity {
    private ServiceStatus service_status;
    private UserAgreementName user_agreement_name;
    private PrivacyAgreementName privacy_agreement_name;
    private ChildrenAgreementName children_agreement_name;
    private SimLoginBean sim_login;
    /**
     * Each key maps to a list of candidates, and getHost only ever reads the first one.
     */
    private Map<String, List<String>> host;
    /**
     * Stays at 300 unless setHb_interval replaces it, so a missing value never reads as 0.
     */
    private int hb_interval = 300;
    private HbRetryBean hb_retry;
    private String pkg_md5 = "";
    private List<ClientsBean> clients;
    /**
     * Starts as an empty list, but setPackages accepts null, so getPackages can return null after
     * that.
     */
    private List<String> packages = new ArrayList<>();
    private Auth2Login auth2_login = new Auth2Login();//授权配置

    public ServiceStatus getService_status() {
        return service_status;
    }

    public void setService_status(ServiceStatus service_status) {
        this.service_status = service_status;
    }

    /**
     * The object is created lazily and then kept, so changes made through the returned object
     * persist in this entity.
     */
    public UserAgreementName getUser_agreement_name() {
        if (user_agreement_name == null) user_agreement_name = new UserAgreementName();
        return user_agreement_name;
    }

    public void setUser_agreement_name(UserAgreementName user_agreement_name) {
        this.user_agreement_name = user_agreement_name;
    }

    public PrivacyAgreementName getPrivacy_agreement_name() {
        if (privacy_agreement_name == null) privacy_agreement_name = new PrivacyAgreementName();
        return privacy_agreement_name;
    }

    public void setPrivacy_agreement_name(PrivacyAgreementName privacy_agreement_name) {
        this.privacy_agreement_name = privacy_agreement_name;
    }

    /**
     * Unlike the user and privacy agreement getters, this one returns null when nothing was set,
     * so callers must check.
     */
    public ChildrenAgreementName getChildren_agreement_name() {
        return children_agreement_name;
    }

    public void setChildren_agreement_name(ChildrenAgreementName children_agreement_name) {
        this.children_agreement_name = children_agreement_name;
    }

    public String getPkg_md5() {
        return pkg_md5;
    }

    public void setPkg_md5(String pkg_md5) {
        this.pkg_md5 = pkg_md5;
    }

    public List<String> getPackages() {
        return packages;
    }

    public void setPackages(List<String> packages) {
        this.packages = packages;
    }

    public Auth2Login getAuth2_login() {
        return auth2_login;
    }

    public void setAuth2_login(Auth2Login auth2_login) {
        this.auth2_login = auth2_login;
    }

    /**
     * The default SimLoginBean is created once and stored, so later reads return that same
     * instance.
     */
    public SimLoginBean getSim_login() {
        if (this.sim_login == null) {
            sim_login = new SimLoginBean();
        }
        return sim_login;
    }

    public void setSim_login(SimLoginBean sim_login) {
        this.sim_login = sim_login;
    }

    /**
     * Takes the first entry of host.get(key) when the list exists and is non-empty: with ["a","b"]
     * it returns "a". Otherwise it falls back to a fixed address chosen from the SDK config, read
     * again on every call.
     */
    public String getHost(String key) {
        if (host != null && host.get(key) != null && !Objects.requireNonNull(host.get(key)).isEmpty()) {
            return host.get(key).get(0);
        } else if (TalAccSdk.getInstance().getConfig().isDebug() && 3 == TalAccSdk.getInstance().getConfig().getBusinessType() ) {
            return "10.224.0.8";
        } else if(2 == TalAccSdk.getInstance().getConfig().getBusinessType() || 3 == TalAccSdk.getInstance().getConfig().getBusinessType() ){
            return "203.0.113.2";
        } else {
            return "203.0.113.1";
        }
    }

    public void setHost(Map<String, List<String>> host) {
        this.host = host;
    }

    public int getHb_interval() {
        return hb_interval;
    }

    public void setHb_interval(int hb_interval) {
        this.hb_interval = hb_interval;
    }

    /**
     * When hb_retry is unset, each call builds a new default and does not store it. Edits to the
     * returned object are therefore lost until setHb_retry supplies one.
     */
    public HbRetryBean getHb_retry() {
        return hb_retry == null ? new HbRetryBean() : hb_retry;
    }

    public void setHb_retry(HbRetryBean hb_retry) {
        this.hb_retry = hb_retry;
    }

    /**
     * The empty list is stored on first read, so entries added to the returned list stay in this
     * entity.
     */
    public List<ClientsBean> getClients() {
        if (clients == null) clients = new ArrayList<>();
        return clients;
    }

    public void setClients(List<ClientsBean> clients) {
        this.clients = clients;
    }

    /**
     * Carries the title of this agreement in two language forms, and the constructor supplies a
     * default for each.
     */
    public static class ChildrenAgreementName {
        private String zhCn = "儿童个人信息保护规则";
        private String zhHk = "兒童個人信息保護規則";

        public String getZhCn() {
            return zhCn;
        }

        public void setZhCn(String zhCn) {
            this.zhCn = zhCn;
        }

        public String getZhHk() {
            return zhHk;
        }

        public void setZhHk(String zhHk) {
            this.zhHk = zhHk;
        }

        /**
         * The match is exact after lower-casing, so "ZH-HK" matches but "zh_hk" or "zh-hant" do
         * not. Every other value returns zhCn, and a null language throws a NullPointerException
         * from toLowerCase.
         */
        public String get(String language) {
            if (language.toLowerCase().equals("zh-hk"))
                return zhHk;
            return zhCn;
        }
    }

    public static class PrivacyAgreementName {
        private String zhCn = "隐私政策";
        private String zhHk = "隐私政策";

        public String getZhCn() {
            return zhCn;
        }

        public void setZhCn(String zhCn) {
            this.zhCn = zhCn;
        }

        public String getZhHk() {
            return zhHk;
        }

        public void setZhHk(String zhHk) {
            this.zhHk = zhHk;
        }

        /**
         * Uses the same lookup as ChildrenAgreementName.get: only a value equal to "zh-hk" when
         * lower-cased selects zhHk.
         */
        public String get(String language) {
            if (language.toLowerCase().equals("zh-hk"))
                return zhHk;
            return zhCn;
        }
    }

    public static class UserAgreementName {
        private String zhCn = "用户协议";
        private String zhHk = "用戶協議";

        public String getZhCn() {
            return zhCn;
        }

        public void setZhCn(String zhCn) {
            this.zhCn = zhCn;
        }

        public String getZhHk() {
            return zhHk;
        }

        public void setZhHk(String zhHk) {
            this.zhHk = zhHk;
        }

        /**
         * Any language other than "zh-hk" (ignoring case) falls back to the zhCn title.
         */
        public String get(String language) {
            if (language.toLowerCase().equals("zh-hk"))
                return zhHk;
            return zhCn;
        }
    }

    /**
     * Holds one int per login or check option, and each stays 0 until its setter is called.
     */
    public static class ServiceStatus {
        private int apple_login;
        private int wx_login;
        private int douyin_login;
        private int machine_check;

        public int getApple_login() {
            return apple_login;
        }

        public void setApple_login(int apple_login) {
            this.apple_login = apple_login;
        }

        public int getWx_login() {
            return wx_login;
        }

        public void setWx_login(int wx_login) {
            this.wx_login = wx_login;
        }

        public int getMachine_check() {
            return machine_check;
        }

        public void setMachine_check(int machine_check) {
            this.machine_check = machine_check;
        }

        public int getDouyin_login() {
            return douyin_login;
        }

        public void setDouyin_login(int douyin_login) {
            this.douyin_login = douyin_login;
        }

        /**
         * Prints all four values in declaration order except that douyin_login comes before
         * machine_check.
         */
        @Override
        public String toString() {
            return "ServiceStatus{" +
                    "apple_login=" + apple_login +
                    ", wx_login=" + wx_login +
                    ", douyin_login=" + douyin_login +
                    ", machine_check=" + machine_check +
                    '}';
        }
    }

    /**
     * The defaults are empty key strings, 1 for each carrier field, and retry count 1, step 2 and
     * timeout 1, so an unconfigured bean still has usable numbers.
     */
    public static class SimLoginBean {
        private String key = "";
        private int mobile = 1;
        private int unicom = 1;
        private int telecom = 1;
        private String key_v2 = "";
        private int retryCount = 1;
        private int retryStep = 2;
        private int retryTimeout = 1;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public int getMobile() {
            return mobile;
        }

        public void setMobile(int mobile) {
            this.mobile = mobile;
        }

        public int getUnicom() {
            return unicom;
        }

        public void setUnicom(int unicom) {
            this.unicom = unicom;
        }

        public int getTelecom() {
            return telecom;
        }

        public void setTelecom(int telecom) {
            this.telecom = telecom;
        }

        public String getKey_v2() {
            return key_v2;
        }

        public void setKey_v2(String key_v2) {
            this.key_v2 = key_v2;
        }

        public int getRetryCount() {
            return retryCount;
        }

        public void setRetryCount(int retryCount) {
            this.retryCount = retryCount;
        }

        public int getRetryStep() {
            return retryStep;
        }

        public void setRetryStep(int retryStep) {
            this.retryStep = retryStep;
        }

        public int getRetryTimeout() {
            return retryTimeout;
        }

        public void setRetryTimeout(int retryTimeout) {
            this.retryTimeout = retryTimeout;
        }
    }

    /**
     * Both values default to 5, and the same defaults come from TalAccInitEntity.getHb_retry when
     * no bean was set.
     */
    public static class HbRetryBean {
        private int start = 5;
        private int step = 5;

        public int getStart() {
            return start;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public int getStep() {
            return step;
        }

        public void setStep(int step) {
            this.step = step;
        }
    }

    /**
     * No defaults are set here, so the int fields read 0 and package_name reads null until
     * assigned.
     */
    public static class ClientsBean {
        private int clientId;
        private int division;
        private int platform;
        private String package_name;

        public int getClientId() {
            return clientId;
        }

        public void setClientId(int clientId) {
            this.clientId = clientId;
        }

        public int getDivision() {
            return division;
        }

        public void setDivision(int division) {
            this.division = division;
        }

        public int getPlatform() {
            return platform;
        }

        public void setPlatform(int platform) {
            this.platform = platform;
        }

        public String getPackage_name() {
            return package_name;
        }

        public void setPackage_name(String package_name) {
            this.package_name = package_name;
        }
    }

    /**
     * Starts with wx_mini 1, an empty app id and a preset origin id, and TalAccInitEntity creates
     * one eagerly, so getAuth2_login is non-null unless it is replaced with null.
     */
    public static class Auth2Login {
        private int wx_mini = 1;
        private String wx_appid = "";
        private String wx_originid = "WX_ORIGIN_ID_PLACEHOLDER";

        public int getWx_mini() {
            return wx_mini;
        }

        public void setWx_mini(int wx_mini) {
            this.wx_mini = wx_mini;
        }

        public String getWx_appid() {
            return wx_appid;
        }

        public void setWx_appid(String wx_appid) {
            this.wx_appid = wx_appid;
        }

        public String getWx_originid() {
            return wx_originid;
        }

        public void setWx_originid(String wx_originid) {
            this.wx_originid = wx_originid;
        }

    }

}
