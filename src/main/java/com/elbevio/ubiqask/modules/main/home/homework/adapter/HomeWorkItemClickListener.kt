/*
 * Callback contract letting the homework list report detail and submit taps with the row's bean.
 */
package com.elbevio.ubiqask.modules.main.home.homework.adapter

import com.elbevio.ubiqask.modules.main.home.homework.bean.HomeWorkBean

interface HomeWorkItemClickListener {
    fun onToDetail(bean: HomeWorkBean)
    fun onToSubmit(bean: HomeWorkBean)
}
