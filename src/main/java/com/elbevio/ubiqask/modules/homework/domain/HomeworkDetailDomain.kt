/*
 * Extends HomeWorkBean with the homework's task list, which stays null until it is assigned.
 */
package com.elbevio.ubiqask.modules.homework.domain

import com.elbevio.ubiqask.modules.main.home.homework.bean.HomeWorkBean

class HomeworkDetailDomain : HomeWorkBean() {
    var taskList: List<HomeworkTask>? = null
}
