/*
 * Declares an empty singleton object with no members or behavior.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.popup

object PopUp {
}
