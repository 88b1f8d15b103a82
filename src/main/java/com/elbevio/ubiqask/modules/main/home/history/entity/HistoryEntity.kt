/*
 * Holds one selection flag for a history entry, 0 unless set.
 */
package com.elbevio.ubiqask.modules.main.home.history.entity

class HistoryEntity {
	var selected = 0//0 默认1 选中
}
