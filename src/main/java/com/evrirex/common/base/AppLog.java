/*
 * Lazily created singleton that passes each log string to every registered callback in order; an
 * exception in one callback is printed and skipped, so the remaining callbacks still run.
 */
package com.evrirex.common.base;

import java.util.ArrayList;

/**
 * 日志
 *
 */
public class AppLog {
	private static volatile AppLog appLog;
	ArrayList<LogCallBack> logCallBacks =new ArrayList<>();

	public static AppLog getInstance()
	{
		// Double-checked locking on a volatile field creates at most one instance.
		if(appLog==null)
		{
			synchronized (AppLog.class)
			{
				if(appLog==null)
				{
					appLog =new AppLog();
				}
			}
		}
		return appLog;
	}

	public void addCallBack(LogCallBack callBack){
		logCallBacks.add(callBack);
	}

	public void removeCallBack(LogCallBack callBack){
		logCallBacks.remove(callBack);
	}

	public void onLog(String log){
		try {
			for (int i=0;i<logCallBacks.size();i++){
				try{
					logCallBacks.get(i).onLog(log);
				}catch (Exception e){
					e.printStackTrace();
				}

			}
		}catch (Exception e){
		}
	}
}
