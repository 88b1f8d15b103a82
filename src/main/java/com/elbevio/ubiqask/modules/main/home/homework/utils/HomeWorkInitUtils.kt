/*
 * Declares an empty class with no members, fields or behavior.
 */
package com.elbevio.ubiqask.modules.main.home.homework.utils

class HomeWorkInitUtils
