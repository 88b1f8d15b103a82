package com.elbevio.ubiqask.modules.camera.avatar.bean;

/**
 * 关闭头像拍照页事件
 */
public class CloseCameraBean {
}
