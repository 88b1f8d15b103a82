/*
 * Lists the page modes, each with a fixed integer code from 0 to 3.
 */
package com.elbevio.ubiqask.modules.main.home.history.revisions

enum class PageMode(val mode: Int) {
	DEFAULT(0),
	ADD_ERROR(1),
	DELETE(2),
	ERROR(3)
}
