/*
 * Gson type token that keeps the generic type List<String?> for parsing.
 */
package com.elbevio.ubiqask.modules.topic.presenter

import com.google.gson.reflect.TypeToken

class StepRecommendListType : TypeToken<List<String?>>()
