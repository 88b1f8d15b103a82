/*
 * Keeps the statistics record as one Gson JSON string under the key "data" in the private
 * "statistics" SharedPreferences file. Reads and writes are synchronized on the repository
 * instance. Each read returns a newly parsed object, so callers change their own copy and must
 * save it explicitly.
 */
package com.evrirex.common.statistics

import android.content.Context
import android.content.SharedPreferences
import com.evrirex.common.base.BaseApplication
import com.evrirex.common.util.GsonUtils
import com.evrirex.lib.log.Loger

class StatisticsRepository {

    companion object {
        val TAG = "StatisticsRepository"
    }

    private fun getSp(): SharedPreferences {
        return BaseApplication.getContext().getSharedPreferences("statistics", Context.MODE_PRIVATE)
    }

    @Synchronized
    fun getStatisticsData(): StatisticsDomain {
        try {
            val string = getSp().getString("data", "")
            if (string != null) {
                val data = GsonUtils.fromJson(string, StatisticsDomain::class.java)
                Loger.d(TAG, "getStatisticsData: $data")
                return data
            }
        } catch (e: Exception) {
            Loger.w(TAG, "getStatisticsData: ", e)
        }
        // When the stored string is null or parsing throws, a new record with no init time and
        // both flags false is returned, which lets activation be reported.
        return StatisticsDomain(null, false, false)
    }

    @Synchronized
    fun saveStatisticsData(data: StatisticsDomain) {
        val json = GsonUtils.toJson(data)
        Loger.d(TAG, "saveStatisticsData: $json")
        getSp().edit().putString("data", json).apply()
    }

}
