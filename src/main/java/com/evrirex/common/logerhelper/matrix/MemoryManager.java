/*
 * Reads storage figures through StatFs: external storage total and available bytes when mounted,
 * and internal data partition total and available bytes. It also dumps each /proc/meminfo line to
 * logcat. Each method is static and independent, except that getRomMemroy takes its total from
 * getTotalInternalMemorySize.
 */
package com.evrirex.common.logerhelper.matrix;

import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.evrirex.lib.frameutils.os.XesEnvironmentUtils;
import com.evrirex.lib.framework.utils.CloseUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * 内存管理
 * 
 */
public class MemoryManager {
	public static final String TAG = "MemoryManager";

	/**
	 * 获取SD卡存储空间信息
	 */
	public static long[] getSDCardMemory() {
		// Both slots stay 0 when external storage is not mounted, so callers cannot tell that case
		// from a full card.
		long[] sdCardInfo = new long[2];
		String state = XesEnvironmentUtils.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			File sdcardDir = Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(sdcardDir.getPath());
			/** 获取Block的SIZE */
			long bSize = sf.getBlockSizeLong();
			/** 获取BLOCK数量 */
			long bCount = sf.getBlockCountLong();
			/** 可使用的Block的数量 */
			long availBlocks = sf.getAvailableBlocksLong();

			// Bytes are block size times block count; 4096-byte blocks times 1,000,000 blocks
			// gives 4,096,000,000.
			sdCardInfo[0] = bSize * bCount;// 总大小
			sdCardInfo[1] = bSize * availBlocks;// 可用大小
		}
		return sdCardInfo;
	}

	@SuppressWarnings("deprecation")
	public static long[] getRomMemroy() {
		long[] romInfo = new long[2];
		// Total rom memory
		romInfo[0] = getTotalInternalMemorySize();

		// Available rom memory
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		// The deprecated getters return int and are widened to long here, so the product below
		// does not overflow int.
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		romInfo[1] = blockSize * availableBlocks;
		return romInfo;
	}

	/**
	 * 获取内置存储空间总大小
	 * 
	 * @return
	 */
	public static long getTotalInternalMemorySize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());

		@SuppressWarnings("deprecation")
		long blockSize = stat.getBlockSize();
		@SuppressWarnings("deprecation")
		long totalBlocks = stat.getBlockCount();

		return totalBlocks * blockSize;// 获取内置总大小
	}

	/**
	 * Returns nothing: it parses no values and only logs every line under TAG.
	 */
	public static void getTotalMemory() {
		String meminfoPath = "/proc/meminfo";// 系统内存信息文件
		String line;
		FileReader localFileReader = null;
		BufferedReader localBufferedReader = null;
		try {

			localFileReader = new FileReader(meminfoPath);
			localBufferedReader = new BufferedReader(localFileReader, 8192);
			while ((line = localBufferedReader.readLine()) != null) {
				Log.i(TAG, "---"+line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closes both readers even when reading fails.
			CloseUtils.closeIO(localFileReader, localBufferedReader);
		}
	}
}
