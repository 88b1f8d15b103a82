package com.evrirex.parentsmeeting.taldownload.network.speed;

/**
 *  速度监听器
 */
public interface NetSpeedListener {

    /**
     * 开始测速
     */
    void startSpeed();

    /**
     * 测速中
     *
     * @param result     每秒读取的字节数
     * @param convertSrt eg. 22.45mb/s
     */
    void speeding(long result, String convertSrt);


    /**
     * 测速完成
     *
     * @param avgSpeed
     * @param convertSpeed eg.22.12mb/s
     */
    void finishSpeed(long avgSpeed, String convertSpeed);

}
