package com.evrirex.parentsmeeting.module.videoplayer.media;

import java.util.List;

/**
 * 拿到服务器列表后，分析服务器列表数据。
 *
 */
public interface PlayerServiceVideoUrlCallback {

	/** 获取psserver 解析回调 */
	public void onServerList(int status, int errorType, List<String> plist);
}
