/*
 * Tracks, for each downloaded module, whether every file listed in the asset
 * "reslist/<module>.txt" exists in that module's resource directory. intialize must run first,
 * because every other method reads the modules and results arrays it fills. It sets all results to
 * waiting and, outside the ":speech" process, starts PreloadChecker to fill them in the
 * background. checkSubFiles returns a cached verdict when one exists; otherwise it scans right
 * away, on the caller's thread for fewer than 1000 entries or split across three pool tasks above
 * that. subFileReady lets callers mark a module as verified.
 */
package com.evrirex.common.resources;

import android.content.Context;
import android.view.animation.AnimationUtils;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.download.business.DownloadFiler;
import com.evrirex.common.download.business.ModuleConfig;
import com.evrirex.lib.framework.utils.CloseUtils;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class ResourcesDetail {
	/** 文件校验的结果.未准备,校验中 */
	static final int RESULT_WAITE = 0;
	/** 文件校验的结果.文件正常 */
	static final int RESULT_RIGHT = 1;
	/** 文件校验的结果.文件有丢失 */
	static final int RESULT_ERROR = -1;
	/** 上下文 */
	static Context context;
	/** 需要校验的所有模块 */
	static String[] modules ;
	//缓存扫描的结果
	static int[] results ;
	private final static String TAG = "ResourcesDetail";
	
	/**
	 * 需要在后台作检测
	 */
	public static void intialize(Context con) {
		ResourcesDetail.context = con;
		modules = ModuleConfig.getAllProjects();
		results = new int[modules.length];
		for (int i = 0; i < results.length; i++) {
			results[i] = RESULT_WAITE;
		}
		// In a process whose name ends with ":speech", no background scan runs, so results stay
		// waiting and checkSubFiles scans on demand.
		if(!isSpeechProcess()) {
			ThreadPoolExecutorUtil.getLightThreadPoolExecutor().execute(new PreloadChecker());
		}
	}

	public static boolean isSpeechProcess() {
		String curentProgress = BaseApplication.getCurProcessName(context);
		if (curentProgress != null && curentProgress.endsWith(":speech")) {
			return true;
		}
		return false;
	}
	
	/**
	 * 被验证过的标记为已经校验
	 *
	 * @param moduleName
	 */
	public static void subFileReady(String moduleName) {
		int resultId = -1;
		for (int i = 0; i < modules.length; i++) {
			if (moduleName.equals(modules[i])) {
				resultId = i;
				break;
			}
		}
		// Module names not in the configured list are ignored.
		if(resultId >= 0){
			results[resultId] = RESULT_RIGHT;
		}
	}
	
	public static boolean checkSubFiles(String moduleName, String method) {
		String moduleDir = DownloadFiler.getResourceDir(moduleName);
		File file = new File(moduleDir);
		// A missing module directory fails before the cached result is consulted.
		if (!file.exists()) {
			return false;
		}
		boolean test = false;
		long startTime = AnimationUtils.currentAnimationTimeMillis();
		int resultId = -1;
		for (int i = 0; i < modules.length; i++) {
			if (moduleName.equals(modules[i])) {
				resultId = i;
				break;
			}
		}
		// A module missing from the configured list always reports false.
		if(resultId <  0){
			return test;
		}
		int result = results[resultId];
		if (result == RESULT_RIGHT) {
			test = true;
		} else if (result == RESULT_ERROR) {
			test = false;
		} else {
			// A waiting result triggers a fresh scan whose outcome is not stored, so later calls
			// scan again until PreloadChecker or subFileReady sets a result.
			List<String> list = getSubFiles(context,moduleName);
			// An empty list, which is what an unreadable asset produces, passes, because no file
			// is found missing.
			if(list.size() < 1000){
				test = checkFilesCurrent(moduleDir, list);
			}else{
				test = checkFilesThreads(moduleDir, list);
			}
		}
		long spendTime = AnimationUtils.currentAnimationTimeMillis() - startTime;
		ResourcesPrinter.print("checkSubFiles " + moduleName + " spend " + spendTime + " result=" + test + " method=" + method);
		return test;
	}

	/**
	 * 同步验证文件是否存在
	 *
	 * @param moduleDir
	 * @param subFiles
	 * @return
	 */
	public static boolean checkFilesCurrent(String moduleDir, List<String> subFiles) {
		boolean test = true;
		for (String fileName : subFiles) {
			File file = new File(moduleDir + File.separator + fileName);
			if (!file.exists()) {
				test = false;
				break;
			}
		}
		return test;
	}

	/**
	 * 用三线程验证文件是否存在
	 *
	 * @param moduleDir
	 * @param subFiles
	 * @return
	 */
	public static boolean checkFilesThreads(String moduleDir, List<String> subFiles) {
		int fileSize = subFiles.size();
		int threadNum = 3;
		// The slice size rounds up; e.g. 1001 files give 334 per slice, covering ranges 0–334,
		// 334–668 and 668–1001 after the min clamp.
		int threadSize = (int) Math.ceil((float) fileSize / threadNum);
		CountDownLatch countDownLatch = new CountDownLatch(threadNum);
		SubfileChecker[] threads = new SubfileChecker[threadNum];
		for (int i = 0; i < threadNum; i++) {
			int threadStart = i * threadSize;
			int threadEnd = threadStart + threadSize;
			threadEnd = Math.min(threadEnd, fileSize);
			threads[i] = new SubfileChecker(countDownLatch, moduleDir, subFiles, threadStart, threadEnd);
			ThreadPoolExecutorUtil.getLightThreadPoolExecutor().submit(threads[i]);
		}
		boolean test = true;
		try {
			// A checker that finds a missing file drains the whole latch, so this wait ends early.
			countDownLatch.await();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < threadNum; i++) {
			if (test && threads[i].result) {
			} else {
				test = false;
			}
			if (!test) {
				break;
			}
		}
		// Setting cancle makes any checker still running stop after its current file.
		for (int i = 0; i < threadNum; i++) {
			threads[i].cancle = true;
		}
		return test;
	}
	
	
	static class PreloadChecker implements Runnable{

		@Override
		public void run() {
			for (int i = 0; i < modules.length; i++) {
				String module = modules[i];
				String moduleDir = DownloadFiler.getResourceDir(module);
				List<String> subFiles = getSubFiles(context,module);
				boolean test = checkFilesCurrent(moduleDir, subFiles);
				// Results are written in module order while checkSubFiles may already be reading
				// them from other threads.
				results[i] = test ? RESULT_RIGHT : RESULT_ERROR;
			}
		}
		
	}
	
	
	/**
	 * 检验是否存在
	 */
	static class SubfileChecker implements Runnable {
		private CountDownLatch mCountDownLatch;
		private String moduleDir;
		private List<String> subFiles;
		private int start;
		private int end;
		volatile boolean cancle = false;
		public SubfileChecker(CountDownLatch countDownLatch, String moduleDir, List<String> subFiles, int start, int end) {
			this.moduleDir = moduleDir;
			this.subFiles = subFiles;
			this.start = start;
			this.end = end;
			this.mCountDownLatch = countDownLatch;
		}

		volatile boolean result = true;

		@Override
		public void run() {
			int i = start;
			for (; i < end; i++) {
				String fileName = subFiles.get(i);
				File file = new File(moduleDir + File.separator + fileName);
				if (!file.exists()) {
					result = false;
					break;
				}
				if (cancle) {
					break;
				}
			}
			if (result) {
				mCountDownLatch.countDown();
			} else {
				// On a missing file, counts the latch down to zero so the waiting thread wakes
				// without waiting for the other slices.
				while (mCountDownLatch.getCount() > 0) {
					mCountDownLatch.countDown();
				}
			}
		}
	}

	public static List<String> getSubFiles(Context context, String module) {
		List<String> list = new ArrayList<>();
		InputStream inputStream = null;
		BufferedReader reader = null;
		try {
			String filepath = "reslist" + File.separator + module + ".txt";
			inputStream = context.getAssets().open(filepath);
			reader = new BufferedReader(new InputStreamReader(inputStream));
			String s = null;
			while ((s = reader.readLine()) != null) {
				if (!s.equals("")) {
					list.add(s);
				}
			}
		} catch (Exception e) {
			// Any read error discards the lines read so far, so the module yields an empty list.
			list.clear();
		}
		CloseUtils.closeIO(reader);
		CloseUtils.closeIO(inputStream);
		return list;
	}
}
