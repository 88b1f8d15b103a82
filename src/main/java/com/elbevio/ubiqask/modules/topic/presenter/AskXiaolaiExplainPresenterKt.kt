@file:JvmName("AskXiaolaiExplainPresenterKt")

package com.elbevio.ubiqask.modules.topic.presenter

/**
 * 下一步
 */
public const val action_desc_next = "跳步"

/**
 * 下一步
 */
public const val action_desc_next_pad = "下一步"

/**
 * 上一步
 */
public const val action_desc_prev = "上一步"

/**
 * 重讲
 */
public const val action_desc_restart = "重讲"

/**
 * 重听
 */
public const val action_desc_rehearing = "重听"
