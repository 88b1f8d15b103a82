/*
 * Gson type token that keeps the generic type List<AskMessage> for parsing.
 */
package com.elbevio.ubiqask.modules.topic.presenter

import com.google.gson.reflect.TypeToken
import com.elbevio.ubiqask.modules.topic.domain.AskMessage

class ReplyMessageListType : TypeToken<List<AskMessage>>()
