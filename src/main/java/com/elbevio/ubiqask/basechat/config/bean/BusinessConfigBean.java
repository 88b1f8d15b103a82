/*
 * Maps business settings from JSON keys onto nested beans with @SerializedName: an ad entry, a
 * group entry, a beta test switch, ad entries per school level, and a TTS provider number.
 * DepartmentConfigBean reuses AdConfigBean for each of its three levels, so every ad entry has the
 * same url, link and enable fields. The nested beans only hold data. Their values come from
 * deserialization or from the setters, and none of the accessors check what they store.
 */
package com.elbevio.ubiqask.basechat.config.bean;

import com.google.gson.annotations.SerializedName;

public class BusinessConfigBean {


    public static class AdConfigBean {
        /**
         * url and link start as empty strings, so they stay non-null when the JSON leaves them out
         * and Gson builds the object through the default constructor.
         */
        private String url="";
        private String link="";
        private Boolean enable;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        /**
         * This getter unboxes the Boolean enable, which has no default, so enable must first be
         * set from JSON or through setEnable.
         */
        public boolean isEnable() {
            return enable;
        }

        public void setEnable(Boolean enable) {
            this.enable = enable;
        }
    }

    /**
     * 微信群配置类，接口返回当前对象
     */
    public static class WechatGroupConfigBean{
        /**
         * Filled from the JSON key is_show. The getter keeps the name isShow, while the setter is
         * named setShow.
         */
        @SerializedName("is_show")
        private boolean isShow;
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public boolean isShow() {
            return isShow;
        }

        public void setShow(boolean show) {
            isShow = show;
        }
    }

    /**
     * 测试版本配置
     */
    public static class BetaTestConfigBean{
        private Boolean enable;


        /**
         * This getter also unboxes a Boolean that has no default, so enable must be set before it
         * is called.
         */
        public boolean isEnable() {
            return enable;
        }

        public void setEnable(Boolean enable) {
            this.enable = enable;
        }
    }
    @SerializedName("ad_config")
    private AdConfigBean adConfig;
    @SerializedName("wechat_group_config")
    private WechatGroupConfigBean wechatGroupConfig;

    @SerializedName("beta_test_config")
    private BetaTestConfigBean betaTestConfigBean;

    /**
     * Holds ad settings per school level. Each level is an AdConfigBean, and any level missing
     * from the JSON stays null.
     */
    @SerializedName("department_config")
    private DepartmentConfigBean departmentConfig;

    public static class DepartmentConfigBean{
        private AdConfigBean primary_school;

        private AdConfigBean middle_school;

        private AdConfigBean high_school;

        public AdConfigBean getPrimary_school() {
            return primary_school;
        }

        public void setPrimary_school(AdConfigBean primary_school) {
            this.primary_school = primary_school;
        }

        public AdConfigBean getMiddle_school() {
            return middle_school;
        }

        public void setMiddle_school(AdConfigBean middle_school) {
            this.middle_school = middle_school;
        }

        public AdConfigBean getHigh_school() {
            return high_school;
        }

        public void setHigh_school(AdConfigBean high_school) {
            this.high_school = high_school;
        }
    }

    public AdConfigBean getAdConfig() {
        return adConfig;
    }

    public void setAdConfig(AdConfigBean adConfig) {
        this.adConfig = adConfig;
    }

    public WechatGroupConfigBean getWechatGroupConfig() {
        return wechatGroupConfig;
    }

    public void setWechatGroupConfig(WechatGroupConfigBean wechatGroupConfig) {
        this.wechatGroupConfig = wechatGroupConfig;
    }

    public BetaTestConfigBean getBetaTestConfigBean() {
        return betaTestConfigBean;
    }

    public void setBetaTestConfigBean(BetaTestConfigBean betaTestConfigBean) {
        this.betaTestConfigBean = betaTestConfigBean;
    }

    public DepartmentConfigBean getDepartmentConfig() {
        return departmentConfig;
    }

    public void setDepartmentConfig(DepartmentConfigBean departmentConfig) {
        this.departmentConfig = departmentConfig;
    }


    /**
     * 语音播放provider
     */
    @SerializedName("tts_provider")
    private int ttsProvider;

    /**
     * Returns the raw tts_provider number. It is 0 when the key is absent, because the int field
     * has no initializer.
     */
    public int getTtsProvider() {
        return ttsProvider;
    }

    public void setTtsProvider(int ttsProvider) {
        this.ttsProvider = ttsProvider;
    }

}
