/*
 * Empty class with no fields or methods, so instances carry nothing beyond their type.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.type

class CloseGuidePageEvent
