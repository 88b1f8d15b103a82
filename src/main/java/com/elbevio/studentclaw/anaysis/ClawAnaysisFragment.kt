/*
 * A ClawBlackboardFragment whose only change is returning true from supportMinimizeTask.
 */
package com.elbevio.studentclaw.anaysis

import com.elbevio.studentclaw.taskmanager.ui.ClawBlackboardFragment

class ClawAnaysisFragment : ClawBlackboardFragment() {
    override fun supportMinimizeTask() = true
}
