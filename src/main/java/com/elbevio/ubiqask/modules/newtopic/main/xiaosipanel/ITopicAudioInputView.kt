package com.elbevio.ubiqask.modules.newtopic.main.xiaosipanel

/**
 * 描述：申请上麦，等待和上麦中view
 */
interface ITopicAudioInputView
