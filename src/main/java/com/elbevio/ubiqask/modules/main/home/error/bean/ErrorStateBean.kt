/*
 * Mutable data class pairing a psId and recordId with an integer status.
 */
package com.elbevio.ubiqask.modules.main.home.error.bean

data class ErrorStateBean(var psId:String,var recordId:String,var status:Int)
