package com.bribetix.myvideoimprove.codec.encoder;

/*
 * 视频编码的基本流程
 */
public interface BaseEncoder {

    // 初始化编码环境
    boolean initEncoder(String codecName);

    // 销毁编码器
    void destroyEncoder();

    // 是否为硬件编码
    boolean isHardwareEncoder();

    // 请求关键帧
    void requestIFrame();

    // 实时码率变换
    void setDynamicBitrate(int dynamicBitrate);

    // 接收视频数据
    void receiveVideoData(byte[] data, int width, int height, int rotation, long timestamp, int frameIndex);

    // 是否双编码
    void setDualEncoder(boolean dualEncoder);

    // 设置编码参数（宽、高、帧率）
    void setEncoderParams(int width, int height, int fps);
}
