/*
 * Builds a table as a TableLayout inside a HorizontalScrollView, one row per string array in
 * content. Row 0 is the header and gets a tinted background and the header text size. Each cell is
 * a XesRichTextView placed by that column's gravity code. One-dp grey dividers frame every cell
 * and separate every row.
 */
package com.bridato.flexiblerichtextview;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.HorizontalScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.elbevio.widgets.XesRichTextView;

import java.util.List;

public class SimpleTableViewCreatorImpl implements ITableViewCreator {
    private static final String TAG = SimpleTableViewCreatorImpl.class.getSimpleName();
    private final int strokeColor = 0xff999999;
    /**
     * Column alignment codes read from the gravity array passed to createTableView.
     */
    final int LEFT = 0;
    final int RIGHT = 1;
    final int CENTER = 2;
    /**
     * Cells carry this character where a pipe is shown, so it is replaced with "|" before display.
     */
    final String SPECIAL_CHAR = "\uf487";

    @Override
    public View createTableView(Context context, List<String[]> content, float contentTextSize, int textColor, int headerTextSize, int maxImageWidth, int gravity[], List<Attachment> att, OnViewClickListener viewClickListener) {

        HorizontalScrollView scrollView = new HorizontalScrollView(context);

        TableLayout tableLayout = new TableLayout(context);

        //top row divider
        tableLayout.addView(getHorizontalDivider(context));

        // An empty content list yields a table holding only the top divider.
        for (int i = 0; i < content.size(); ++i) {

            String[] row = content.get(i);
            TableRow tableRow = new TableRow(context);
            tableRow.setLayoutParams(new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            //强制设置标题背景
            if( i==0 ){
                // The colour has alpha 0x30, so this is a faint light tint over the header row.
                tableRow.setBackgroundColor(0x30f5f5f5);
            }

            //left side
            tableRow.addView(getVerticalDivider(context));

            for (int j = 0; j < row.length; ++j) {

                // Columns past the gravity array are skipped entirely, with no cell and no
                // divider, so the gravity length caps the column count.
                if (j >= gravity.length) {
                    continue;
                }

                String cellContent = row[j];
                // A null cell still gets an empty text view and a divider, which keeps the column
                // grid aligned.
                if (cellContent != null) {
                    cellContent = cellContent.replace(SPECIAL_CHAR, "|");
                }
                Log.d(TAG, "table i:" + i + " j:" + j + " cell:" + cellContent);
                XesRichTextView tv = new XesRichTextView(context, viewClickListener, false);
                tv.setTextColor( textColor);
                TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                //Adjust gravity per column
                switch (gravity[j]) {
                    case LEFT:
                        layoutParams.gravity = Gravity.START;
                        break;
                    case RIGHT:
                        layoutParams.gravity = Gravity.END;
                        break;
                    case CENTER:
                        layoutParams.gravity = Gravity.CENTER;
                        break;
                }

                if (i == 0) {
                    tv.setTextSize(headerTextSize);
                } else {
                    tv.setTextSize(contentTextSize);
                }

                // Padding is in raw pixels, while dividers are converted from dp.
                tv.setPadding(10, 10, 10, 10);

                tv.setLayoutParams(layoutParams);

                // A non-positive maxImageWidth leaves the text view's width unconstrained.
                if (maxImageWidth > 0) {
                    tv.setMaxWidth(maxImageWidth);
                }
                if (!TextUtils.isEmpty(cellContent)) {
                    tv.setText(cellContent, att);
                }

                tableRow.addView(tv);

                // With the left-side divider added before the loop, every cell ends up between two
                // vertical dividers.
                tableRow.addView(getVerticalDivider(context));
            }

            tableLayout.addView(tableRow);

            // Each row is followed by a divider, so together with the top one every row is
            // enclosed.
            tableLayout.addView(getHorizontalDivider(context));

        }

        // Wide tables scroll sideways instead of being squeezed to the screen width.
        scrollView.addView(tableLayout);

        return scrollView;
    }

    private View getVerticalDivider(Context context) {
        View divider = new View(context);
        // One dp wide and as tall as the row.
        divider.setLayoutParams(new TableRow.LayoutParams(XesRichTextView.dip2px(context, 1), LayoutParams.MATCH_PARENT));
        divider.setBackgroundColor(strokeColor);
        return divider;
    }

    private View getHorizontalDivider(Context context) {
        View divider = new View(context);
        divider.setLayoutParams(new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, XesRichTextView.dip2px(context, 1)));
        divider.setBackgroundColor(strokeColor);
        return divider;
    }
}
