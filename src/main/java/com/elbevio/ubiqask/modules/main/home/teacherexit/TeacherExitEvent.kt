/*
 * Declares an empty class with no fields or methods.
 */
package com.elbevio.ubiqask.modules.main.home.teacherexit

class TeacherExitEvent
