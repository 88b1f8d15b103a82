package com.elbevio.ubiqask.modules.homework.domain

/**
 *@Description: 完成作业事件
 */
class EventHomeworkTaskComplete
