/*
 * Callback that receives the URL of a clicked image.
 */
package com.bridato.flexiblerichtextview;

public interface ImageClickListener {
    void onClick(String url);
}
