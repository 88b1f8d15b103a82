/*
 * Callback pair for when an avatar animation starts and ends.
 */
package com.elbevio.ubiqask.modules.widget.discussionavatarview;

public interface DiscussionAvatarListener {
    void onAnimationStart();

    void onAnimationEnd();
}
