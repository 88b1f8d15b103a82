package com.elbevio.ubiqask.modules.homework.domain

/**
 *@Description:  关闭拍照页面事件
 */

class EventCloseHomeworkCamera
