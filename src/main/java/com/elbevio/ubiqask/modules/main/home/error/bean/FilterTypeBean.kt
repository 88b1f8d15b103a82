package com.elbevio.ubiqask.modules.main.home.error.bean

/**
 * 错题本筛选条件
 */
class FilterTypeBean {
}
