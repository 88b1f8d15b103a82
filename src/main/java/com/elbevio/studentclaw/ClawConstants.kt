/*
 * Holds one shared string constant, TAG_TIME, for use across the claw package.
 */
package com.elbevio.studentclaw

object ClawConstants {

    val TAG_TIME = "claw_cost_time"
}
