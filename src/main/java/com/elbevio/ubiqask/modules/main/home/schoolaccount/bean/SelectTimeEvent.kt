/*
 * Plain mutable class pairing day and type; equality is by reference.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.bean

class SelectTimeEvent(var day: Int, var type: Int)
