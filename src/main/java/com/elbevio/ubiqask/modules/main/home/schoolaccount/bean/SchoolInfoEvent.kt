package com.elbevio.ubiqask.modules.main.home.schoolaccount.bean

/**
 * A change to the school account: name says what changed ("name", "subject", "class", "unbind"),
 * value carries the new data for it.
 */
class SchoolInfoEvent(val name: String, val value: Any?)
