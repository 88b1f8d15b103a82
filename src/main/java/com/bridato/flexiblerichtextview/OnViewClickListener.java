/*
 * Callbacks for clicks on images, attachments and the quote button, the last with the quote's
 * expanded state.
 */
package com.bridato.flexiblerichtextview;

import android.view.View;
import android.widget.ImageView;

public interface OnViewClickListener {
    void onImgClick(ImageView imageView);
    void onAttClick(final Attachment attachment);
    void onQuoteButtonClick(View quoteView, boolean quoteExpanded);
}
