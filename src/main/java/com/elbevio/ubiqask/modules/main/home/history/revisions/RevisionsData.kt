/*
 * Adds View extensions that write visibility or selection only when the value differs from the
 * current one.
 */
package com.elbevio.ubiqask.modules.main.home.history.revisions

import android.view.View

class RevisionsData {

}


fun View.lazyVis(visibility: Int) {
	if (getVisibility() != visibility)
		setVisibility(visibility);
}

//防止调用太多无用布局事件
fun View.lazySelect(selected: Boolean) {
	if (isSelected != selected)
		isSelected = selected;
}
