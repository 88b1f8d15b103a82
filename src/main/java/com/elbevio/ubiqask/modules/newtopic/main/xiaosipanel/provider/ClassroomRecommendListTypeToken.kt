/*
 * Captures List<String> as a Gson Type for parsing recommendation JSON.
 */
package com.elbevio.ubiqask.modules.newtopic.main.xiaosipanel.provider

import com.google.gson.reflect.TypeToken

internal class ClassroomRecommendListTypeToken : TypeToken<List<String>>()
