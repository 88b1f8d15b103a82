/*
 * Turns a comment count string into tab text. A positive integer comes back normalized, so "007"
 * becomes "7". Empty, zero, negative or short unparsable input gives the fixed label.
 */
package com.evrirex.common.widget.moments;

import android.text.TextUtils;

public class CommentTextUtil {

    public static String getCommmentNumStr(String count) {
        if (TextUtils.isEmpty(count)) {
            return "评论";
        } else {
            try {
                int countInt = Integer.parseInt(count);
                if (countInt > 0) {
                    return String.valueOf(countInt);
                } else {
                    return "评论";
                }
            } catch (Exception e) {
                // Unparsable text longer than two characters after trimming, such as "1.5k", is
                // returned untrimmed.
                if (count.trim().length() > 2) {
                    return count;
                } else {
                    return "评论";
                }
            }
        }
    }
}
