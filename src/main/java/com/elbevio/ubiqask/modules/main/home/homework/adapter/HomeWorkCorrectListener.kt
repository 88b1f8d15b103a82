/*
 * Callback contract through which the correction image list reports detail and delete taps for a
 * row's item.
 */
package com.elbevio.ubiqask.modules.main.home.homework.adapter

import com.elbevio.ubiqask.modules.main.home.homework.bean.HomeWorkCorrectionBean

interface HomeWorkCorrectListener {
    fun onClickToDetail(item : HomeWorkCorrectionBean)
    fun onClickDelete(item : HomeWorkCorrectionBean)
}
