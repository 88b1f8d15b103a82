/*
 * Serializable holder of one battery reading: status, health, presence, plug type and technology
 * as strings or a flag, plus level, its maximum scale, voltage and temperature as ints. Level is
 * read against scale, so level 50 with scale 200 means half charge.
 */
package com.evrirex.lib.monitor.entity;

import java.io.Serializable;

/**
 * desc   : 电池相关信息
 */
public class BatterySummaryInfo implements Serializable {


    /**
     * 电池状态
     */
    public String status;

    /**
     * 电池健康状态
     */
    public String health;

    /**
     * 电池是否存在
     */
    public boolean present;

    /**
     * 电量
     */
    public int level;

    /**
     * 电量最大值
     */
    public int scale;

    /**
     * 充电方式
     */
    public String plugged;

    /**
     * 电池电压
     */
    public int voltage;

    /**
     * 温度
     */
    public int temperature;

    /**
     *  电池技术
     */
    public String technology;

    @Override
    public String toString() {
        // Prints every field; string fields appear quoted, so a null status shows as 'null'.
        return "BatterySummaryInfo{" +
                "status='" + status + '\'' +
                ", health='" + health + '\'' +
                ", present=" + present +
                ", level=" + level +
                ", scale=" + scale +
                ", plugged='" + plugged + '\'' +
                ", voltage=" + voltage +
                ", temperature=" + temperature +
                ", technology='" + technology + '\'' +
                '}';
    }
}
