/*
 * Reads and writes the app's stored configuration strings through AppBll, turning JSON into config
 * beans with GsonUtils. Most getters parse the stored string afresh on every call, return null
 * when nothing is stored, and then dig into nested beans, so callers must null-check. The
 * teen-mode and TTS getters instead fall back to default beans. switchTeenMode writes back by
 * serialising the whole parsed config, so its change shows up on the next read.
 */
package com.elbevio.ubiqask.basechat.config;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.elbevio.ubiqask.basechat.config.bean.AiConfigBean;
import com.elbevio.ubiqask.basechat.config.bean.AppPromptBean;
import com.elbevio.ubiqask.basechat.config.bean.BusinessConfigBean;
import com.elbevio.ubiqask.basechat.config.bean.ConfigEntity;
import com.elbevio.ubiqask.basechat.config.bean.ConversationConfigBean;
import com.elbevio.ubiqask.basechat.config.bean.IntentEntity;
import com.elbevio.ubiqask.basechat.config.bean.PromptConfigBean;
import com.elbevio.ubiqask.basechat.config.bean.RemoteConversationConfigBean;
import com.elbevio.ubiqask.basechat.config.bean.TTSConfigBean;
import com.elbevio.ubiqask.basechat.config.bean.TeenModeConfigBean;
import com.elbevio.ubiqask.basechat.config.bean.UserInfoSettingBean;
import com.elbevio.ubiqask.basechat.config.bean.VoiceTextConfigBean;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.util.GsonUtils;

import java.util.List;

import javax.annotation.Nullable;

public class AppConfigUtils {

    @Nullable
    public static ConfigEntity getAppConfigEntity() {
        String configData = AppBll.getInstance().getConfigData();
        if (!TextUtils.isEmpty(configData)) {
            return GsonUtils.fromJson(configData, ConfigEntity.class);
        }
        return null;
    }

    @Nullable
    public static ConversationConfigBean getConversationConfig() {
        ConfigEntity configEntity = getAppConfigEntity();
        if (configEntity != null) {
            return configEntity.getMessageConfig();
        }
        return null;
    }

    @Nullable
    public static RemoteConversationConfigBean getRemoteConversationConfig() {
        ConfigEntity configEntity = getAppConfigEntity();
        if (configEntity != null) {
            return configEntity.getRemoteConversationConfigBean();
        }
        return null;
    }

    @Nullable
    public static AiConfigBean getAiConfigBean() {
        ConfigEntity configEntity = getAppConfigEntity();
        if (configEntity != null) {
            return configEntity.getAiConfig();
        }
        return null;
    }

    @Nullable
    public static AppPromptBean getAppPromptBean() {
        String businessPromptConfigData = AppBll.getInstance().getBusinessPromptConfigData();
        if (!TextUtils.isEmpty(businessPromptConfigData)) {
            return GsonUtils.fromJson(businessPromptConfigData, AppPromptBean.class);
        }
        return null;
    }

    @Nullable
    public static List<PromptConfigBean.AttachmentsBean> getPromptConfigBean() {
        AppPromptBean appPromptBean = getAppPromptBean();
        if (appPromptBean != null) {
            PromptConfigBean promptConfigBean = appPromptBean.getInspiration_config();
            if (promptConfigBean != null) {
                return promptConfigBean.getAttachments();
            }
        }
        return null;
    }

    @Nullable
    public static TeenModeConfigBean getTeenModeConfigBean() {
        ConfigEntity configEntity = getAppConfigEntity();
        if (configEntity != null) {
            TeenModeConfigBean teenModeConfig = configEntity.getTeenModeConfig();
            if (teenModeConfig == null) {
                teenModeConfig = new TeenModeConfigBean();
            }
            return teenModeConfig;
        }
        return new TeenModeConfigBean();
    }


    public static boolean isTeenMode() {
        // Teen mode counts as on only when open equals exactly 1; any other value reads as off.
        TeenModeConfigBean teenModeConfigBean = getTeenModeConfigBean();
        return teenModeConfigBean.getOpen() == 1;
    }

    public static boolean isTeenModeCreatePassword() {
        TeenModeConfigBean teenModeConfigBean = getTeenModeConfigBean();
        return teenModeConfigBean.getNeedPwd() == 1;
    }

    public static void switchTeenMode(boolean isTeenMode) {
        // Does nothing when no config is stored. Otherwise the teen block is replaced with a fresh
        // one whose needPwd is 0, discarding any earlier password flag, and the whole entity is
        // serialised and saved; for example switchTeenMode(true) then makes isTeenMode true and
        // isTeenModeCreatePassword false.
        ConfigEntity configEntity = getAppConfigEntity();
        if (configEntity != null ){
            TeenModeConfigBean teenModeConfig = new TeenModeConfigBean();
            teenModeConfig.setOpen(isTeenMode ? 1 : 0);
            teenModeConfig.setNeedPwd(0);
            configEntity.setTeenModeConfig(teenModeConfig);
            String newConfConfig = GsonUtils.toJson(configEntity);
            AppBll.getInstance().saveConfigData(newConfConfig);
        }
    }

    @Nullable
    public static List<IntentEntity> getAppIntentConfig() {
        String intentData = AppBll.getInstance().getIntentConfigData();
        if (!TextUtils.isEmpty(intentData)) {
            // The anonymous TypeToken subclass keeps the List element type at runtime, which Gson
            // needs to build IntentEntity items rather than generic maps.
            return GsonUtils.fromJson(intentData, new TypeToken<List<IntentEntity>>() {
            }.getType());
        }
        return null;
    }

    @Nullable
    public static UserInfoSettingBean getAppUserInfoSetting() {
        String settingData = AppBll.getInstance().getUserInfoSettingData();
        if (!TextUtils.isEmpty(settingData)) {
            return GsonUtils.fromJson(settingData, UserInfoSettingBean.class);
        }
        return null;
    }

    @Nullable
    public static void saveTTSConfigData(String ttsConfigJson) {
        AppBll.getInstance().saveTTSConfigData(ttsConfigJson);
    }

    @Nullable
    public static TTSConfigBean getTTSConfigData() {
        String ttsConfigData = AppBll.getInstance().getTTSConfigData();
        if (!TextUtils.isEmpty(ttsConfigData)) {
            TTSConfigBean ttsConfigBean = GsonUtils.fromJson(ttsConfigData, TTSConfigBean.class);
            if (ttsConfigBean != null && !TextUtils.isEmpty(ttsConfigBean.getSpeaker())) {
                return ttsConfigBean;
            }
        }

        //兜底默认设置
        String speaker = "BV405_streaming";
        float pitch = 1.1f;
        float volume = 1.1f;
        float speed = 0.8f;
        TTSConfigBean ttsConfigBean = new TTSConfigBean();
        ttsConfigBean.setSpeaker(speaker);
        ttsConfigBean.setPitch(pitch);
        ttsConfigBean.setVolumn(volume);
        ttsConfigBean.setSpeed(speed);
        return ttsConfigBean;
    }

    public static void saveVoiceTextConfigData(String businessConfigData) {
        AppBll.getInstance().saveVoceTextConfigData(businessConfigData);
    }


    @Nullable
    public static List<VoiceTextConfigBean> getVoiceTextConfig() {
        String voiceTextConfig = AppBll.getInstance().getVoiceTextConfigData();
        if (!TextUtils.isEmpty(voiceTextConfig)) {
            List<VoiceTextConfigBean> list = GsonUtils.fromJson(voiceTextConfig, new TypeToken<List<VoiceTextConfigBean>>() {
            }.getType());
            // An empty parsed list is reported as null, so callers need test only for null.
            if (list != null && list.size() > 0) {
                return list;
            }
        }
        return null;
    }

    public static void setBusinessConfig(String businessConfigData) {
        AppBll.getInstance().saveBusinessConfigData(businessConfigData);
    }

    @Nullable
    public static BusinessConfigBean getBusinessConfig() {
        String businessConfigData = AppBll.getInstance().getBusinessConfigData();
        if (!TextUtils.isEmpty(businessConfigData)) {
            return GsonUtils.fromJson(businessConfigData, BusinessConfigBean.class);
        }
        return null;
    }

    @Nullable
    public static BusinessConfigBean.AdConfigBean getADConfig() {
        BusinessConfigBean businessConfigBean = getBusinessConfig();
        if (businessConfigBean != null) {
            return businessConfigBean.getAdConfig();
        }
        return null;
    }

    /**
     * 是否是测试
     */
    @Nullable
    public static Boolean isBetaTest() {
        // Falls back to false when the business config or its beta-test block is missing.
        BusinessConfigBean businessConfigBean = getBusinessConfig();
        if (businessConfigBean != null) {
            BusinessConfigBean.BetaTestConfigBean betaTest = businessConfigBean.getBetaTestConfigBean();
            if (betaTest != null) {
                return betaTest.isEnable();
            }
        }
        return false;
    }


    /**
     * 获取科目配置
     */
    @Nullable
    public static BusinessConfigBean.DepartmentConfigBean getDepartmentConfig() {
        BusinessConfigBean businessConfigBean = getBusinessConfig();
        if (businessConfigBean != null) {
            BusinessConfigBean.DepartmentConfigBean subjectConfig = businessConfigBean.getDepartmentConfig();
            if (subjectConfig != null) {
                return subjectConfig;
            }
        }
        return null;
    }

}
