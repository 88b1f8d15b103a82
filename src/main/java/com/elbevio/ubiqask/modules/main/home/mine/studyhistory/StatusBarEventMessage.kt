package com.elbevio.ubiqask.modules.main.home.mine.studyhistory

/**
 * 学习记录页切换tab的消息：className 为收到消息要复位的页面类名，data 为 true 表示切到了其他tab，false 表示切回该页
 */
class StatusBarEventMessage(val className: String?, val data: Boolean?)

/**
 * 状态栏切回全部tab的消息
 */
class StatusBarEventMessageTabALLGrade

/**
 * 状态栏切到其他tab的消息
 */
class StatusBarEventMessageTabDifferent
