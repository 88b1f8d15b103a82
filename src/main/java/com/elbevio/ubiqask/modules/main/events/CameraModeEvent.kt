package com.elbevio.ubiqask.modules.main.events

/**
 * 切到拍照页并指定拍照模式（cameraModeType 即拍照页的 levelType）
 */
class CameraModeEvent(var cameraModeType: Int?)
