/*
 * Maps a resource id to a replacement file on disk and opens it. If that file is missing or cannot
 * be decoded as an image, it falls back to bundled placeholder raw resources instead.
 * getResourcePath finds the target name in one of two places: the first line of a raw ".rep"
 * resource, or the "file" attribute of a bitmap, nine-patch or link XML root. It then resolves
 * that name through DownloadFiler.drawablePath, and getCompatStream checks existence and
 * decodability with testFileStream before opening the file. getCacheDir picks a cache folder with
 * external-then-internal fallbacks, and saveXmlFile uses it to create uniquely numbered marker
 * files.
 */
package com.evrirex.common.resources;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.TypedValue;
import android.util.Xml;

import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.download.DownloadLogger;
import com.evrirex.common.download.business.DownloadFiler;
import com.evrirex.lib.frameutils.os.XesEnvironmentUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.CloseUtils;
import com.evrirex.parentsmeeting.base.R;

import org.xmlpull.v1.XmlPullParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ReplaceStreamer {
	
	/**
	 * Shared scratch buffer for resource lookups; getResName locks on it so concurrent callers do
	 * not overwrite each other's results.
	 */
	final static TypedValue typedValue = new TypedValue();
	
	/**
	 * 测试Bitmap是否有效
	 * @param file
	 * @return true:正确,false:解析图片失败.
	 */
	public static boolean testFileStream(File file){
		
		BitmapFactory.Options bmpOption = new BitmapFactory.Options();
		// Only the bounds are decoded, so no pixel memory is allocated; the file counts as valid
		// only when both width and height come back positive.
		bmpOption.inJustDecodeBounds = true;
		boolean test = false;
		FileInputStream oFileInput = null;
		
		try {
			oFileInput = new FileInputStream(file);
			BitmapFactory.decodeStream(oFileInput, null, bmpOption);
			if( bmpOption.outWidth > 0 && bmpOption.outHeight > 0){
				test = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (oFileInput != null) {
				try {
					oFileInput.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		if(!test){
			DownloadLogger.decodeImageFatal(file);
		}
		return test;
	}
	
	/**
	 * 资源没有被替换时返回null,否则返回的一定不为空
	 * @param resources
	 * @param id
	 * @return
	 */
	public static InputStream getCompatStream(Resources resources, int id){
		// A null path means the id has no replacement, so null is returned and callers use the
		// normal resource.
		String resPath = getResourcePath(resources, id);
		if(resPath == null){
			return null;
		}
		InputStream inputStream = null;
		File file = new File(resPath);
		if(!file.exists()){
			DownloadLogger.debugFileHasLost("resPath " + resPath + " not exists");
			return getLostedStream(resources, resPath);
		}
		// A file that exists but is not a decodable image is handled the same way as a missing one
		// and gets the placeholder stream.
		if (!testFileStream(file)) {
			return getLostedStream(resources, resPath);
		}
		try {
			inputStream = new FileInputStream(file);
		} catch (Exception e) {
			e.printStackTrace();
			DownloadLogger.debugFileIsLost(e.getClass().getName(), resPath);
		}
		// Opening can still fail after the test passes, so the placeholder is tried again here.
		if (inputStream == null) {
			inputStream = getLostedStream(resources, resPath);
		}
		return inputStream;
	}

	public static String getRawResPath(Resources resources, int resId) {
		String name = getResName(resources, resId);
		// Keeps only the part after the last slash, e.g. "res/raw/a.rep" becomes "a.rep", which is
		// then resolved under the "raw" type path.
		String zipPath = name.substring(name.lastIndexOf("/") + 1);
		return DownloadFiler.getTypePath(zipPath, "raw");
	}
	
	public static InputStream getLostedStream(Resources resources, String resPath){
		if (resources instanceof ReplaceResources) {
			resources = ((ReplaceResources)resources).getDefault();
		}
		InputStream inputStream = null;
		// Paths ending in "9.png" get the nine-patch placeholder; every other path gets the
		// generic lost-resource one.
		boolean isNine = resPath.endsWith("9.png");
		int resId = isNine ? R.raw.ic_resources_nine : R.raw.ic_resource_lost;
		try {
			inputStream = resources.openRawResource(resId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return inputStream;
	}

	/**
	 * 从zip里获取xml里引用的文件.
	 * @param resources
	 * @param id
	 * @return
     */
	public static String getResourcePath(Resources resources, int id) {
		if (resources instanceof ReplaceResources) {
			resources = ((ReplaceResources)resources).getDefault();
		}
		String name = getResName(resources, id);
		String zipPath = null;
		// The name is the file path of the resource value; raw entries are used only when they end
		// in ".rep", and the first line of such a file holds the target name.
		if (name.contains("raw/")) {
			if (name.endsWith(".rep")) {
				InputStream inputStream = null;
				BufferedReader reader = null;
				try {
					inputStream = resources.openRawResource(id);
					reader = new BufferedReader(new InputStreamReader(inputStream));
					zipPath = reader.readLine();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Both closes run outside the try, so the reader and the stream are released even
				// after a failed read.
				CloseUtils.closeIO(reader);
				CloseUtils.closeIO(inputStream);
			}
		} else if (name.endsWith(".xml")) {
			XmlResourceParser xmlParser = resources.getXml(id);
			int eventType = -1;
			try {
				eventType = xmlParser.getEventType();
				// Steps past the document start and any leading events to the root element, so
				// getName below returns the root tag.
				while (eventType != XmlPullParser.START_TAG) {
					eventType = xmlParser.next();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			String type = xmlParser.getName();
			if ("bitmap".equals(type) || "nine-patch".equals(type) || "link".equals(type)) {
				AttributeSet set = Xml.asAttributeSet(xmlParser);
				zipPath = set.getAttributeValue(null, "file");
			}
			try {
				xmlParser.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// An empty or unmatched name yields null, which callers read as "not replaced".
		if(!TextUtils.isEmpty(zipPath)){
			return DownloadFiler.drawablePath(zipPath);
		}
		return null;
	}

	public static String getResName(Resources resources, int id) {
		final TypedValue value = typedValue;
		synchronized (value) {
			// Resolving references gives the final value; its string is the resource's file name,
			// such as "res/drawable/x.xml", and it is read under the lock before the buffer is
			// reused.
			resources.getValue(id, value, true);
			return value.string.toString();
		}
	}

	public static void saveXmlFile(String path) {
		try {
			File logDir = getCacheDir(ContextManager.getContext(), "lostfile");
			logDir.mkdirs();
			String encoded = new String(Base64.encode(path.getBytes(), Base64.DEFAULT));
			// Base64 output can contain '/', and File.getName keeps only what follows the last
			// one, so a single plain file name is used.
			String fileName = new File(encoded).getName();
			File logFile = new File(logDir, fileName + "__0");
			String preupload = fileName + "__0__upload";
			File uploadFile = new File(logDir, preupload);
			int fileNun = 0;
			// The counter rises until neither "name__N" nor "name__N__upload" exists; e.g. with
			// only name__0 present, name__1 is created.
			while (logFile.exists() || uploadFile.exists()) {
				fileNun++;
				preupload = fileName + "__" + fileNun;
				logFile = new File(logDir, preupload);
				preupload = fileName + "__" + fileNun + "__upload";
				uploadFile = new File(logDir, preupload);
			}
			XrsCrashReport.d("ReplaceStreamer", "saveXmlFile:saveFile=" + logFile);
			logFile.createNewFile();
		} catch (Exception e) {
			e.printStackTrace();
			XrsCrashReport.postCatchedException(e);
		}
	}

	public static File getCacheDir(Context context, String name) {
		File cacheDir = null;
		try {
			cacheDir = context.getExternalCacheDir();
		} catch (Exception e) {
			XrsCrashReport.postCatchedException(e);
		}
		if (cacheDir != null) {
			File saveFile = new File(cacheDir, name);
			// If the external subfolder cannot be created, the internal cache folder of the same
			// name is used instead.
			if (!saveFile.exists()) {
				if (!saveFile.mkdirs()) {
					String message = "External=" + saveFile;
					saveFile = new File(context.getCacheDir(), name);
				}
			}
			cacheDir = saveFile;
		} else {
			// Without an external cache dir, uses "parentsmeeting/<name>" on mounted external
			// storage, and the internal cache otherwise.
			String status = XesEnvironmentUtils.getExternalStorageState();
			String message = "status=" + status;
			if (Environment.MEDIA_MOUNTED.equals(status)) {
				File path = Environment.getExternalStorageDirectory();
				cacheDir = new File(path, "parentsmeeting/" + name);
			} else {
				cacheDir = new File(context.getCacheDir(), name);
			}
		}
		return cacheDir;
	}
}
