/*
 * Callback that receives the dialog title and the chosen option's title when a selection is
 * confirmed.
 */
package com.elbevio.ubiqask.basechat.chat.input;

public interface InputPromptListener {
    void onPromptChanged(String title, String selection);
}
