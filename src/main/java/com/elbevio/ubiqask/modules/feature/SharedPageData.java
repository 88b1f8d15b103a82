package com.elbevio.ubiqask.modules.feature;

import androidx.lifecycle.LiveData;

/**
 * description：页面间共享数据
 */
public class SharedPageData extends LiveData {

}
