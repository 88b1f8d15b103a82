/*
 * Builds a View for parsed table rows from cell strings, per-column gravity codes, text sizes,
 * colour, image width, attachments and a click listener.
 */
package com.bridato.flexiblerichtextview;

import android.content.Context;
import android.view.View;

import java.util.List;

public interface ITableViewCreator {
    View createTableView(Context context, List<String[]> content, float contentTextSize, int textColor, int headerTextSize, int maxImageWidth, int[] gravity,
                         List<Attachment> attachments, OnViewClickListener viewClickListener);
}
