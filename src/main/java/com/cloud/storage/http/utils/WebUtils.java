/*
 * Static helpers for the HTTP layer. They turn header and parameter maps into strings for signing
 * or for a URL, read streams into bytes or text, pick a charset from a Content-Type, and write
 * bytes to a file. Both map builders follow the map's iteration order, so a TreeMap gives
 * key-sorted output. URL-encoding and file-writing failures are rethrown as CloudStorageException,
 * while the stream readers pass IOException through.
 */
package com.cloud.storage.http.utils;

import com.cloud.storage.exception.CloudStorageException;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Web编码工具
 *
 */
public class WebUtils {

	private static final String TAG = "WebUtils";
	private static final Logger LOGGER = LoggerFactory.getLogger(TAG);

	/**
	 * 测试方法
	 *
	 * @param args
	 */
	public static void main(String[] args) {
		// The sorted map gives info, then name, so this prints info=&name=123. The empty value
		// still yields its key and '='.
		Map<String, Object> exampleMap = new TreeMap<String, Object>();
		exampleMap.put("info", "");
		exampleMap.put("name", "123");
		System.out.println(WebUtils.httpBuildQuery(exampleMap));
	}

	/**
	 * 构造待签名的http请求头部
	 *
	 * @param headers
	 * @return
	 */
	public static String buildCanonicalRequestHeaderQuery(Map<String, String> headers) {
		// Joins entries as key:value, one per line, with no trailing newline. For example,
		// {host=a, x-tss-date=b} gives "host:a\nx-tss-date:b". An empty map gives an empty string,
		// and the result is logged at info level.
		Iterator<String> iterator = headers.keySet().iterator();
		StringBuilder canonicalRequestHeader = new StringBuilder();
		while (iterator.hasNext()) {
			String key = iterator.next();
			// The builder is blank only before the first append, because every entry adds a ':'.
			// So only the first entry skips the leading newline.
			if (StringUtils.isBlank(canonicalRequestHeader)) {
				canonicalRequestHeader.append(key).append(':').append(headers.get(key));
			} else {
				canonicalRequestHeader.append("\n").append(key).append(':').append(headers.get(key));
			}
		}
		String canonicalRequestHeaderQuery = canonicalRequestHeader.toString();
		LOGGER.info("buildCanonicalRequestHeaderQuery : {}", canonicalRequestHeaderQuery);
		return canonicalRequestHeaderQuery;
	}

	/**
	 * 编码请求参数成查询串
	 *
	 * @param params
	 * @return
	 */
	public static String httpBuildQuery(Map<String, Object> params) {
		// Returning early matters here: the trailing-'&' trim below would throw on an empty
		// string.
		String query = "";
		if ((null == params) || (params.size() == 0)) {
			return query;
		}
		Object value = null;
		String key = null;
		for (Map.Entry<String, Object> entry : params.entrySet()) {

			try {
				key = entry.getKey();
				value = entry.getValue();
				// Key and value are both URL-encoded as UTF-8, so a space becomes '+'. A null
				// value throws a NullPointerException from toString.
				query += URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(value.toString(), "UTF-8") + "&";
			} catch (UnsupportedEncodingException e) {
				throw new CloudStorageException("URL encode异常:" + e.getMessage());
			}
		}
		// Drops the one '&' left after the last pair, so "a=1&b=2&" becomes "a=1&b=2".
		return query.substring(0, query.length() - 1);
	}

	/**
	 * 流数据-->字节数组
	 *
	 * @param ins
	 * @return
	 * @throws IOException
	 */
	public static byte[] inputStreamToByte(InputStream ins) throws IOException {
		// Reads one byte per call until end of stream and leaves ins open for the caller.
		ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
		int ch;
		while ((ch = ins.read()) != -1) {
			bytestream.write(ch);
		}
		byte imgdata[] = bytestream.toByteArray();
		bytestream.close();
		return imgdata;
	}

	/**
	 * 将Web服务的响应数据转换为字符串
	 *
	 * @param input
	 *            输入流
	 * @param encoding
	 *            编码
	 * @throws IOException
	 * @return 字符串
	 */
	public static String getStreamAsString(InputStream input, String encoding) throws IOException {
		// Decodes one character at a time with the named charset; an unknown name surfaces as an
		// IOException. The input is closed in finally even on failure, so callers must not reuse
		// it.
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(input, encoding));
			StringWriter writer = new StringWriter();

			int read;
			while ((read = reader.read()) != -1) {
				writer.write(read);
			}

			return writer.toString();
		} finally {
			if (input != null) {
				input.close();
			}
		}
	}

	/**
	 * 根据Web服务的相应数据的Content-Type获取编码
	 *
	 * @param contentType
	 * @return
	 */
	public static String getResponseCharset(String contentType) {
		// Defaults to UTF-8 and takes the first ';'-separated part that starts with "charset",
		// matching case-sensitively. For example, "text/html; charset=GBK" gives "GBK". A charset
		// part with no value, or an empty one, keeps UTF-8 but still ends the scan.
		String charset = "UTF-8";

		if (!StringUtils.isEmpty(contentType)) {
			String[] params = contentType.split(";");
			for (String param : params) {
				param = param.trim();
				if (param.startsWith("charset")) {
					String[] pair = param.split("=", 2);
					if (pair.length == 2) {
						if (!StringUtils.isEmpty(pair[1])) {
							charset = pair[1].trim();
						}
					}
					break;
				}
			}
		}
		return charset;
	}

	/**
	 * 把字节数组保存为一个文件
	 *
	 * @param b
	 * @param outputFile
	 */
	public static void getFileByBytes(byte[] b, String outputFile) {
		File file = null;
		FileOutputStream out = null;
		BufferedOutputStream outStream = null;
		try {
			// A bare file name has no parent, so the null check skips directory creation and the
			// file is resolved against the working directory.
			File dir = new File(outputFile).getParentFile();
			// Creates the parent directory of the output path when it does not exist yet.
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			file = new File(outputFile);
			// An existing file at this path is overwritten.
			out = new FileOutputStream(file);
			outStream = new BufferedOutputStream(out);
			outStream.write(b);
			outStream.flush();
		} catch (Exception e) {
			// Any failure becomes a CloudStorageException that keeps only the original message.
			throw new CloudStorageException("文件保存异常:" + e.getMessage());
		} finally {
			// Closing outStream also closes out. The separate close of out matters only when the
			// buffered stream was never created.
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
