/*
 * Scene id and name; bindingView is transient, so serializers that honor the modifier skip the
 * view.
 */
package com.evrirex.lib.xesmonitor.ui.entity;

import android.view.View;

/**
 * 性能记录的场景标签（id与名称），bindingView为面板中对应的标签视图，不序列化
 */
public class MonitorSceneTag {
    public String id;
    public String name;
    public transient View bindingView;

    public MonitorSceneTag(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
