/*
 * Pairs a FunctionId with name, Int resource, mutable isNotice and optional resHint.
 */
package com.elbevio.ubiqask.modules.main.home.mine.bean

data class FunctionBean(val id: FunctionId, val name: String, val res: Int, var isNotice: Int = 0,val resHint:Int?=null)
