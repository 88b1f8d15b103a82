/*
 * Callback that receives a view with its horizontal and vertical scroll values.
 */
package com.evrirex.ui.widget;

import android.view.View;

/**
 * 滚动监听器.
 *
 */
public interface  OnScrollListener {
	public void onScrollChange(View view, int scrollX, int scrollY);
}
