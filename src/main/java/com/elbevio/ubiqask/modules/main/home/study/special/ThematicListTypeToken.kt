/*
 * Holds the type SpecialFeatureSubjectBean2 for Gson, and SpecialFeatureViewModel passes it to
 * GsonUtils.fromJson.
 */
package com.elbevio.ubiqask.modules.main.home.study.special

import com.google.gson.reflect.TypeToken
import com.elbevio.ubiqask.modules.main.home.study.bean.SpecialFeatureSubjectBean2

internal class ThematicListTypeToken : TypeToken<SpecialFeatureSubjectBean2>() {}
