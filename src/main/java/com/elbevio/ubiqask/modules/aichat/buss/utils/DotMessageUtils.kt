/*
 * Declares an empty class with no members in the utilities package.
 */
package com.elbevio.ubiqask.modules.aichat.buss.utils

class DotMessageUtils
