package com.evrirex.common.logerhelper.matrix;

import android.text.TextUtils;

import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.lib.framework.utils.CloseUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;

/**
 * cpu的信息管理
 */
public class CpuManager {

	/**
	 * Cached CPU name; stays unset while reading fails, so each call retries.
	 */
	private static String mCpuName = null;

	/**
	 * 读取CPU最大频率（单位KHZ）
	 * 
	 * @return
	 */
	public static String getMaxCpuFreq() {
		String result = "";
		InputStream is = null;
		Process process = null;
		try {
			process = new ProcessBuilder(CMD).start();
			is = process.getInputStream();
			// Each chunk is turned into a string from the whole 24-byte buffer, so a short last
			// read may add bytes left over from the previous read; trim only strips the ends.
			byte[] buffer = new byte[24];
			while (is.read(buffer) != -1) {
				result += new String(buffer);
			}
		} catch (IOException e) {
			e.printStackTrace();
			// "N/A" is returned when the command cannot be started or read; a missing file gives
			// an empty string instead.
			result = "N/A";
		} finally {
			if (process != null) {
				process.destroy();
			}
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result.trim();
	}

	/**
	 * Runs cat on the cpu0 sysfs file rather than reading it, and only covers cpu0.
	 */
	private static final String[] CMD = { "/system/bin/cat",
			"/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq" };

	/**
	 * 读取CPU最小频率（单位KHZ）
	 * 
	 * @return
	 */
	public static String getMinCpuFreq() {
		String result = "";
		InputStream is = null;
		Process process = null;
		try {
			process = new ProcessBuilder(MIN_FREQ_CMD).start();
			is = process.getInputStream();
			byte[] buffer = new byte[24];
			while (is.read(buffer) != -1) {
				result += new String(buffer);
			}
		} catch (IOException e) {
			e.printStackTrace();
			result = "N/A";
		}finally {
			if (process != null) {
				process.destroy();
			}
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result.trim();
	}

	private static final String[] MIN_FREQ_CMD = { "/system/bin/cat",
			"/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq" };

	/**
	 * 实时获取CPU当前频率（单位KHZ）
	 * 
	 * @return
	 */
	public static String getCurCpuFreq() {
		// Stays "N/A" on an I/O error; an empty file makes text null, and the resulting
		// NullPointerException is not caught.
		String result = "N/A";
		FileReader fr = null;
		BufferedReader br = null;
		try {
			fr = new FileReader(
					"/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
			br = new BufferedReader(fr);
			String text = br.readLine();
			result = text.trim();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			CloseUtils.closeIO(br, fr);
		}
		return result;
	}

	/**
	 * 获取设备的CPU名字
	 * 
	 * @return
	 */
	public static String getCpuName() {
		// An empty or null cache triggers a fresh read, so a failed read is retried on each call.
		if (TextUtils.isEmpty(CpuManager.mCpuName)) {
			CpuManager.mCpuName = getCpuNameWithoutCache();
		}

		return CpuManager.mCpuName;
	}

	/**
	 * 获取CPU名字
	 * 
	 * @return
	 */
	public static String getCpuNameWithoutCache() {
		FileReader fr = null;
		BufferedReader br = null;
		try {
			fr = new FileReader("/proc/cpuinfo");
			br = new BufferedReader(fr);
			String text = br.readLine();
			// Lines are skipped up to the first that names the CPU ("Processor" on 32-bit ARM,
			// "model name" or "Hardware"); the lower-case "processor" lines only number the cores.
			while (text != null && !text.startsWith("Processor") && !text.startsWith("model name")
					&& !text.startsWith("Hardware")) {
				text = br.readLine();
			}
			// That line is split at the first colon and following spaces, so "Processor : X" gives
			// "X"; no such line, or one without that pattern, makes the split or array[1] throw,
			// which is reported and returns null.
			String[] array = text.split(":\\s+", 2);
			for (int i = 0; i < array.length; i++) {
			}
			return array[1];
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			XrsCrashReport.postCatchedException(e);
		} finally {
			try {
				if (fr != null) {
					fr.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			CloseUtils.closeIO(br);
		}

		return null;
	}
}
