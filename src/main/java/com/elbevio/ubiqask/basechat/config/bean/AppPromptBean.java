/*
 * Holds one PromptConfigBean under the field name inspiration_config, read and replaced only
 * through its getter and setter.
 */
package com.elbevio.ubiqask.basechat.config.bean;

public class AppPromptBean {

    private PromptConfigBean inspiration_config;

    public PromptConfigBean getInspiration_config() {
        return inspiration_config;
    }

    public void setInspiration_config(PromptConfigBean inspiration_config) {
        this.inspiration_config = inspiration_config;
    }

}
