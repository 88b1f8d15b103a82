/*
 * Holds one parsed STS grant: credentials for two clouds, the grant's lifetime, the preferred
 * cloud and two timestamps, set and read through plain getters and setters.
 */
package com.evrirex.component.cloud.entity;

public class XesCloudEntity {

    //阿里云Sts配置数据
    CloudEntity aliEntity;

    //腾讯云Sts配置数据
    CloudEntity qqEntity;

    //sts有效时长
    private int duration;

    //云首选
    private int cloudFirst;

    //获取sts的时间戳
    private long postTime;

    //上次上传成功的时间戳
    private long lastTime;

    public CloudEntity getAliEntity() {
        return aliEntity;
    }

    public void setAliEntity(CloudEntity aliEntity) {
        this.aliEntity = aliEntity;
    }

    public CloudEntity getQqEntity() {
        return qqEntity;
    }

    public void setQqEntity(CloudEntity qqEntity) {
        this.qqEntity = qqEntity;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Holds the type code of the first authInfo entry, which XesCloudHttp maps as 1 for the ali
     * slot and 2 for the qq slot.
     */
    public int getCloudFirst() {
        return cloudFirst;
    }

    public void setCloudFirst(int cloudFirst) {
        this.cloudFirst = cloudFirst;
    }

    /**
     * XesCloudHttp stores milliseconds here, while duration is in seconds.
     */
    public long getPostTime() {
        return postTime;
    }

    public void setPostTime(long postTime) {
        this.postTime = postTime;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

}
