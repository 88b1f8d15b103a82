package com.evrirex.parentsmeeting.widget.expressionView.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;

/**
 * Turns a chat message written as HTML into styled text. Emoji come as &lt;img src="name"&gt;,
 * where name is a drawable of the app; they are drawn as square images of the given size (an
 * unknown name gets the system's placeholder image).
 */
public class EmojiParser {

    public static SpannableStringBuilder convertToHtml(String content, Context context, int emojiSize) {
        if (content == null) {
            return new SpannableStringBuilder();
        }
        Html.ImageGetter getter = source -> {
            int id = context.getResources().getIdentifier(source, "drawable", context.getPackageName());
            if (id == 0) {
                return null;
            }
            Drawable d = context.getResources().getDrawable(id, context.getTheme());
            d.setBounds(0, 0, emojiSize, emojiSize);
            return d;
        };
        CharSequence text = Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY, getter, null);
        return new SpannableStringBuilder(text);
    }
}
