/*
 * Holds app-wide configuration in one lazily created instance: the main ConfigEntity and the
 * speech-recognition settings bean. setConfigEntity stores the new entity and then calls the
 * registered listener on the caller's thread.
 */
package com.elbevio.ubiqask.modules.basechat.config;

import com.elbevio.ubiqask.basechat.config.bean.ConfigEntity;

public class AskAppConfig {
    
    private ConfigEntity configEntity;
    private AliAsrConfigBean aliAsrConfigBean;
    private ConfigDataChangeListener mConfigDataChangeListener;
    private ConfigDataChangeListener mNewConfigDataChangeListener;
    
    public static AskAppConfig getInstance() {
        return InstanceHolder.INSTANCE;
    }
    
    private AskAppConfig() {
    }
    
    /**
     * 内部类InstanceHolder，在其内部定义了一个static类型的变量INSTANCE，
     * 在初始化INSTANCE时new了一个AskAppConfig实例，JVM可以保证INSTANCE实例只被创建一次。
     * INSTANCE变量可以在getInstance方法里面被访问到。
     * 这个方法相比于双重检查锁定方法的好处：不用加锁，就可以实现延时加载。
     */
    private static final class InstanceHolder {
        private static final AskAppConfig INSTANCE = new AskAppConfig();
    }
    
    public AliAsrConfigBean getAliAsrConfigBean() {
        return aliAsrConfigBean;
    }
    
    public void setAliAsrConfigBean(AliAsrConfigBean aliAsrConfigBean) {
        this.aliAsrConfigBean = aliAsrConfigBean;
    }
    
    public ConfigEntity getConfigEntity() {
        return configEntity;
    }
    
    /**
     * The listener runs after the field is assigned, so a call back into getConfigEntity from
     * onConfigDataChange already returns the new entity. The notification happens even when the
     * same or a null entity is passed.
     */
    public void setConfigEntity(ConfigEntity configEntity) {
        this.configEntity = configEntity;
        if (mConfigDataChangeListener != null) {
            mConfigDataChangeListener.onConfigDataChange();
        }
    }
    
    //设置配置更新监听
    public void setConfigDataChangeListener(ConfigDataChangeListener configDataChangeListener) {
        // Only one listener is kept: a later call replaces the previous one, and passing null
        // stops the notifications from setConfigEntity.
        mConfigDataChangeListener = configDataChangeListener;
    }
    
    public void setNewConfigDataChangeListener(ConfigDataChangeListener newConfigDataChangeListener) {
        mNewConfigDataChangeListener = newConfigDataChangeListener;
    }
    
    public interface ConfigDataChangeListener {
        //配置数据更新
        void onConfigDataChange();
    }
}
