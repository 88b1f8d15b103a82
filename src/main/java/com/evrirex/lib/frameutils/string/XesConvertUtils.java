/*
 * Converts between numeric types, strings, byte arrays and hex, parses loosely with fallbacks,
 * formats sizes and counts, and wraps GZIP compression, MD5 hashing and a KMP byte search. Nearly
 * every method is a stateless static. The only instance state is a short array and a byte buffer
 * sized by the constructor and reused by byteToShortArray, so each call overwrites the array
 * returned by the previous one. Parsing helpers swallow exceptions and return 0, "" or a caller
 * default. The one-argument getX(Object) overloads pass a default of 0 to the two-argument ones,
 * and the getXValue methods unbox those results.
 */
package com.evrirex.lib.frameutils.string;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;
import java.security.MessageDigest;
import java.util.zip.GZIPOutputStream;

/**
 * 转换帮助类
 */
public class XesConvertUtils {	
	private static final int ACCOUNT_DISPLAY_LENGTH = 20;
	/**
	 * Lowercase hex digits indexed by nibble value 0..15, for use as the bytes2Hex lookup table.
	 */
	private static final char[] DIGITS_LOWER = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	private static final char[] DIGITS_UPPER = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
	
	private static final String mBlankString = "  ";
	/**
	 * Reused output of byteToShortArray; callers that keep the result see it change on the next
	 * call.
	 */
	private short[] shortArray = null;
	/**
	 * Staging buffer of dataSize * 2 bytes, two bytes per short.
	 */
	private ByteBuffer byteBuffer = null;
	private static final char maskChar = '*';
	private static final String maskString = "****";
	
	/**
	 * 格式化字节大小可接受4个单位
	 * @param fileSize 单位为B
	 */
	public static String byte2FitMemorySize(long fileSize) {
		// A negative size yields a message string in place of a formatted number.
		if (fileSize < 0) {
			return "shouldn't be less than zero!";
		} else if (fileSize < 1024) {
			return String.format("%.3fB", (double) fileSize + 0.0005);
		} else if (fileSize < 1048576) {
			return String.format("%.3fKB", (double) fileSize / 1024 + 0.0005);
		} else if (fileSize < 1073741824) {
			return String
					.format("%.3fMB", (double) fileSize / 1048576 + 0.0005);
		} else {
			return String.format("%.3fGB", (double) fileSize / 1073741824
					+ 0.0005);
		}
	}
	
	/**
	 * 构造函数
	 * 
	 * @param dataSize
	 *            Short数组大小
	 */
	public XesConvertUtils(int dataSize) {
		shortArray = new short[dataSize];
		byteBuffer = ByteBuffer.allocate(dataSize * 2);
	}

	/**
	 * byte转Short数组的方法
	 * 
	 * @param buf
	 *            byte数组
	 * @return Short数组
	 */
	public short[] byteToShortArray(byte[] buf) {
		// Samples are read in the platform's native byte order rather than a fixed endianness.
		byteBuffer.order(ByteOrder.nativeOrder());
		// Input longer than dataSize * 2 bytes overflows the buffer and throws.
		byteBuffer.put(buf);
		// clear() only rewinds the position to 0 so the short view starts at byte 0 and the next
		// call can put again; it does not zero the bytes, so a shorter input leaves the previous
		// call's bytes in the tail.
		byteBuffer.clear();

		ShortBuffer sb = byteBuffer.asShortBuffer();
		// Always fills the whole array of dataSize shorts from the buffer.
		sb.get(shortArray);

		return shortArray;
	}
	
	/**
	 * byte数组转换为int数组
	 * 
	 * @param data
	 *            byte数组
	 * @return int数组
	 */
	public static int[] byteToIntArray(byte[] data) {
		ByteBuffer buf = ByteBuffer.allocate(data.length);
		buf.order(ByteOrder.nativeOrder());
		buf.put(data);
		buf.clear();
		// Whole ints only: 10 bytes give 2 ints and the trailing 2 bytes are ignored.
		int[] retData = new int[data.length / 4];
		IntBuffer ib = buf.asIntBuffer();
		ib.get(retData);

		return retData;
	}
	
	/**
	 * int转byte数组
	 * 
	 * @param data
	 *            int类型数据
	 * @param byteOder
	 *            字节顺序（大端还是小端）
	 * @return byte数组（长度为4）
	 */
	public static byte[] intToByteArray(int data, ByteOrder byteOder) {
		ByteBuffer buf = ByteBuffer.allocate(4);
		buf.order(byteOder);
		buf.putInt(data);

		// The backing array is exactly the 4 written bytes, e.g. 1 in big-endian order gives 00 00
		// 00 01.
		return buf.array();
	}
	
	/**
	 * 从流中读取len个字节到b的off位置，直到读满或流结束
	 * 
	 * @return 实际读取的字节数
	 */
	public static final int readFully(InputStream in, byte[] b, int off,
			int len) throws IOException {
		if (len < 0)
			throw new IndexOutOfBoundsException();
		int n = 0;
		// A return value below len means the stream ended early; a read of 0 bytes polls again
		// after 10 ms instead of counting as end of stream.
		while (n < len) {
			int count = in.read(b, off + n, len - n);
			if (count < 0) {
				return n;
			} else if (count == 0) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException ie) {
				}
				continue;
			}
			n += count;
		}
		return n;
	}
	
	/**
	 * 获取DES密钥
	 */
	public static byte[] getDESKey() {
		byte[] shares = new byte[] { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
				0x00 };
		byte[] secrets = new byte[8];
		for (int i = 0; i < 8; i++) {
			int s = Math.abs(shares[i] * 127) % 95 + 32;
			secrets[i] = (byte) s;
		}

		return secrets;
	}
	
	/**
	 * 压缩算法（GZIP）
	 */
	public static byte[] zip(byte[] data) {
		byte[] b = null;
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			GZIPOutputStream gzip = new GZIPOutputStream(bos);
			gzip.write(data);
			// finish() writes the GZIP trailer, which must happen before the bytes are taken; on
			// any exception the method returns null.
			gzip.finish();
			gzip.close();
			b = bos.toByteArray();
			bos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b;
	}
	
	/**
	 * source中从fromIndex开始，查找target
	 */
	public static int indexOf(byte[] source, byte[] target, int fromIndex) {
		// The failure table is built before the empty-source check; an empty target matches at
		// fromIndex once the range checks pass.
		int[] failure = computeFailure(target);

		if (source.length == 0)
			return -1;

		if (fromIndex >= source.length)
			return -1;

		if (target.length == 0)
			return fromIndex;

		int j = 0;
		// Knuth-Morris-Pratt scan: on a mismatch j falls back through the failure table, so i
		// never moves backwards and the search is linear in source length.
		for (int i = fromIndex; i < source.length; i++) {
			while (j > 0 && target[j] != source[i]) {
				j = failure[j - 1];
			}
			if (target[j] == source[i]) {
				j++;
			}
			if (j == target.length) {
				// i is the index of the last matched byte, so the match starts target.length - 1
				// bytes earlier.
				return i - target.length + 1;
			}
		}
		return -1;
	}
	
	/**
	 * failure[i] is the length of the longest proper prefix of target[0..i] that is also a suffix
	 * of it; for "ABAB" the table is [0, 0, 1, 2].
	 */
	private static int[] computeFailure(byte[] target) {
		int[] failure = new int[target.length];

		int j = 0;
		for (int i = 1; i < target.length; i++) {
			while (j > 0 && target[j] != target[i]) {
				j = failure[j - 1];
			}
			if (target[j] == target[i]) {
				j++;
			}
			failure[i] = j;
		}

		return failure;
	}
	
	/**
	 * MD5加密算法
	 */
	public static String md5(String input) {
		// If hashing throws, the input is returned unchanged; a null input is caught and returned
		// as null. getBytes uses the platform default charset.
		String output = input;
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(input.getBytes());
			// Zero-padded so the hex string is always 32 characters.
			output = String.format("%032x", new BigInteger(1, messageDigest.digest()));
		} catch (Exception e) {

		}
		return output;
	}
	
	/**
	 * 返回一个新的byte数组。新的byte数组是从start开始（包括start）到end（不包括end）的原byte数组的指定部分，按照
	 * original顺序。
	 */
	public static byte[] copyBytesOfRange(byte[] original, int start, int end) {

		// Bad ranges return null instead of throwing; start == end gives an empty array.
		if ((start > end) || (start < 0) || (end < 0)
				|| (end > original.length))
			return null;

		byte[] retArray = new byte[end - start];

		for (int i = start; i < end; i++)
			retArray[i - start] = original[i];

		return retArray;
	}
	
	/**
	 * 获取应用包名
	 */
	public static String app(Context context) {
		return context.getPackageName();
	}
	
	/**
	 * short数组转byte数组（高位在前）
	 */
	public static byte[] toByteArray(short[] input) {
		int index;
		int iterations = input.length;

		byte[] buffer = new byte[iterations << 1];

		for (int i = 0; i < iterations; i++) {
			index = i * 2;
			// High byte first: 0x1234 becomes 0x12, 0x34.
			buffer[index] = (byte) (input[i] >> 8);
			buffer[index + 1] = (byte) input[i];
		}

		return buffer;
	}
	
	/**
	 * 整型解析
	 */
	public static int parseInteger(String s) {
		try {
			// No trimming here, and 0 is returned both for "0" and for unparseable text.
			return Integer.parseInt(s);
		} catch (Exception e) {
		}
		return 0;
	}
	
	/**
	 * 字符转long,数字转换
	 */
	public static long parserLong(String s) {
		try {
			return Long.parseLong(s);
		} catch (Exception e) {
		}
		return 0;
	}
	
	/**
	 * 格式化数字，转成xx万XX
	 */
	public static String numberFormat(long value) {
		String s = null;

		// Counts from 10000 up are shown in units of 万 with one truncated decimal: 123456 gives
		// wan 12, remainder 3456, tenth digit 3, so "12.3万". Values of 10000万 and above are capped
		// at "9999.9万", and zero or negative values print as plain numbers.
		long wan = value / 10000;
		long tenThousand = value % 10000;
		if (wan <= 0) {// 少于10000
			s = String.valueOf(value);
		} else if (wan < 9999) {// 少于9999万
			long temp = tenThousand / 1000;
			if (temp > 0) {
				s = wan + "." + temp + "万";
			} else {
				s = wan + "万";
			}
		} else if (wan == 9999) {
			long temp = tenThousand / 1000;
			if (temp > 0) {
				s = "9999." + temp + "万";
			} else {
				s = "9999万";
			}
		} else {
			s = "9999.9万";
		}
		return s;
	}

	public static float tryParseFloat(String value, float defaultValue) {
		// Null or empty text returns the default without attempting a parse.
		if (TextUtils.isEmpty(value))
			return defaultValue;
		try {

			return Float.parseFloat(value);
		} catch (Exception e) {
		}
		return defaultValue;
	}

	public static double tryParseDouble(String value, double defaultValue) {
		if (TextUtils.isEmpty(value))
			return defaultValue;
		try {
			return Double.parseDouble(value);
		} catch (Exception e) {
		}
		return defaultValue;
	}

	public static int tryParseInt(String value, int defaultValue) {
		if (TextUtils.isEmpty(value))
			return defaultValue;
		try {
			return Integer.parseInt(value);
		} catch (Exception e) {
		}
		return defaultValue;
	}

	public static long tryParseLong(String value, long defaultValue) {
		// Only NumberFormatException is caught here, unlike the sibling tryParse methods.
		try {
			if (TextUtils.isEmpty(value))
				return defaultValue;
			return Long.parseLong(value);
		} catch (NumberFormatException e) {
			return defaultValue;
		}

	}
	
	public static short[] toShortArray(byte[] src) {
		if (src == null) {
			return null;
		}
		int count = src.length >> 1;
		short[] dest = new short[count];
		// Fixed little-endian regardless of platform: {0x34, 0x12} becomes 0x1234; an odd trailing
		// byte is dropped by the length >> 1 count.
		ByteBuffer bb = ByteBuffer.wrap(src).order(ByteOrder.LITTLE_ENDIAN);
		bb.asShortBuffer().get(dest);
		return dest;
	}
	
	public static int[] toIntArray(short[] shortArray) {
		int[] ret = new int[shortArray.length];
		for (int i = 0; i < shortArray.length; i++) {
			// Widening keeps the sign, so -1 stays -1 rather than becoming 65535.
			ret[i] = shortArray[i];
		}
		return ret;
	}
	
	/**
	 * 将字符串转换成byte
	 * 
	 * @return byte值
	 */
	public static byte stringToByte(String strEntity) {
		byte myByte = 0;
		try {
			if (strEntity != null) {
				myByte = Byte.parseByte(strEntity);
			}
		} catch (Exception e) {
			return 0;
		}
		return myByte;
	}
	
	/**
	 * 将字符串转换成boolean;
	 * 
	 * @param strEntity
	 *            字符串
	 * @return 成功转换返回boolean,不能成功转换，返回false;
	 */
	public static boolean stringToBoolean(String strEntity) {
		boolean booleanEntity = false;
		try {
			if (strEntity == null) {
				return false;
			}
			// "1" and "0" are checked first; any other text is true only if it equals "true"
			// ignoring case.
			if (strEntity.equals("1")) {
				return true;
			}
			if (strEntity.equals("0")) {
				return false;
			}

			booleanEntity = Boolean.parseBoolean(strEntity);
		} catch (Exception e) {
			return false;
		}
		return booleanEntity;
	}
	
	/**
	 * 将字符串转换成int型
	 * 
	 * @return int值
	 */
	public static int stringToInt(String strEntity) {
		int intEntity = 0;
		try {
			if (strEntity != null) {
				// Surrounding whitespace is trimmed before parsing; null or bad text gives 0.
				intEntity = Integer.parseInt(strEntity.trim());
			}
		} catch (Exception e) {
			return 0;
		}
		return intEntity;
	}
	
	/**
	 * 字符转short
	 * 
	 * @param strEntity
	 *            字符串
	 * @return short值
	 */
	public static short stringToShort(String strEntity) {
		short shortEntity = 0;
		try {
			if (strEntity != null)
				shortEntity = Short.parseShort(strEntity.trim());
		} catch (Exception e) {
			return 0;
		}
		return shortEntity;
	}
	
	/**
	 * 字符转double
	 * 
	 * @param strEntity
	 *            字符串
	 * @return double值
	 */
	public static double stringToDouble(String strEntity) {
		double doubleEntity = 0.0;
		try {
			if (strEntity != null)
				doubleEntity = Double.parseDouble(strEntity.trim());
		} catch (Exception e) {
			return 0.0;
		}
		return doubleEntity;
	}
	
	public static String intToString(int i) {
		String num = "";
		try {
			num = String.valueOf(i);
		} catch (Exception e) {

		}
		return num;
	}

	public static long doubleToLong(double i) {
		long num = 0;
		try {
			// Truncates toward zero. NaN, infinities and values outside the long range give 0.
			num = Long.parseLong(new BigDecimal(i).toBigInteger().toString());
		} catch (Exception e) {

		}
		return num;
	}

	public static int doubleToInt(double i) {
		int num = 0;
		try {
			// Truncates toward zero like doubleToLong; values outside the int range give 0 instead
			// of wrapping.
			num = Integer.parseInt(new BigDecimal(i).toBigInteger().toString());
		} catch (Exception e) {

		}
		return num;
	}

	public static double longToDouble(long i) {
		double num = 0;

		try {
			num = Double.parseDouble(String.valueOf(i));
		} catch (Exception e) {

		}
		return num;
	}

	public static int longToInt(long i) {
		int num = 0;

		try {
			// Out-of-range values give 0 rather than wrapping: 2147483648L returns 0.
			num = Integer.parseInt(String.valueOf(i));
		} catch (Exception e) {

		}
		return num;
	}

	public static long stringToLong(String i) {
		Long num = new Long(0);

		try {
			// Null or unparseable text, including text with spaces, leaves the 0 default.
			num = Long.valueOf(i);
		} catch (Exception e) {

		}
		return num;
	}

	public static String longToString(long i) {
		String num = "";
		try {
			num = String.valueOf(i);
		} catch (Exception e) {

		}
		return num;
	}
	
	public static byte charToByte(char c) {
		// Only uppercase hex digits map to 0..15; any other character, lowercase included, gives
		// -1.
		return (byte) "0123456789ABCDEF".indexOf(c);
	}

	private static int toDigit(final char ch, final int index) throws Exception {
		// Character.digit accepts either case; -1 means the character is not a hex digit, reported
		// with its position.
		final int digit = Character.digit(ch, 16);
		if (digit == -1) {
			throw new Exception("Illegal hexadecimal character " + ch
					+ " at index " + index);
		}
		return digit;
	}

	/**
	 * 将byte数组转换为十六进制字符串
	 */
	private static String bytes2Hex(final byte[] data, final char[] toDigits) {
		final int l = data.length;
		final char[] out = new char[l << 1];
		// two characters form the hex value.
		for (int i = 0, j = 0; i < l; i++) {
			// The mask and unsigned shift take the high nibble without sign extension: 0xAB gives
			// 'a' then 'b' with the lowercase table.
			out[j++] = toDigits[(0xF0 & data[i]) >>> 4];
			out[j++] = toDigits[0x0F & data[i]];
		}
		return new String(out);
	}
	
	/**
	 * byte转int（高位在前）
	 */
	public static int byteToInt(byte[] b) {
		// Big-endian, b[0] most significant; each byte is masked so sign extension does not leak
		// into higher bits. {0, 0, 1, 0} gives 256. The array needs at least 4 bytes.
		return ((0xff & b[3]) | ((0xff << 8) & (b[2] << 8))
				| ((0xff << 16) & (b[1] << 16)) | ((0xff << 24) & (b[0] << 24)));
	}
	
	/**
	 * 对象转字符串
	 */
	public static String num2Str(Object object) {
		return object == null ? "" : String.valueOf(object);
	}

	/**
	 * 对象转整形
	 */
	public static Integer getInteger(Object input) {
		return getInteger(input, 0);
	}

	public static Integer getInteger(Object input, int defaultValue) {
		String str = input == null ? "" : input.toString();
		Integer result = null;
		// Blank text returns the default; text is not trimmed before parsing, so " 5" fails and
		// also falls back to the default.
		if (str.trim().length() == 0) {
			return new Integer(defaultValue);
		}
		try {
			result = Integer.valueOf(str);

		} catch (Exception e) {
		}
		if (result == null)
			return new Integer(defaultValue);
		return result;
	}

	public static Long getLong(Object input) {
		return getLong(input, 0);
	}

	public static Long getLong(Object input, long defaultValue) {
		String str = input == null ? "" : input.toString();
		Long result = null;
		if (str.trim().length() == 0) {
			return new Long(defaultValue);
		}
		try {
			result = Long.valueOf(str);
		} catch (Exception e) {
		}
		if (result == null)
			return new Long(defaultValue);
		return result;
	}

	public static Float getFloat(Object input) {
		return getFloat(input, 0);
	}

	public static Float getFloat(Object input, float defaultValue) {
		String str = input == null ? "" : input.toString();
		Float result = null;
		if (str.trim().length() == 0) {
			return new Float(defaultValue);
		}
		try {
			result = Float.valueOf(str);
		} catch (Exception e) {
		}
		if (result == null)
			return new Float(defaultValue);
		return result;
	}

	public static Double getDouble(Object input) {
		return getDouble(input, 0);
	}

	public static Double getDouble(Object input, float defaultValue) {
		String str = input == null ? "" : input.toString();
		Double result = null;
		if (str.trim().length() == 0) {
			return new Double(defaultValue);
		}
		try {
			result = Double.valueOf(str);
		} catch (Exception e) {
		}
		if (result == null)
			return new Double(defaultValue);
		return result;
	}
	
	public static int getIntegerValue(Object input) {
		return getIntegerValue(input, 0);
	}

	public static int getIntegerValue(Object input, int defaultValue) {
		Integer result = getInteger(input, defaultValue);
		return result.intValue();
	}

	public static long getLongValue(Object input) {
		return getLongValue(input, 0);
	}

	public static long getLongValue(Object input, long defaultValue) {
		Long result = getLong(input, defaultValue);
		return result.longValue();
	}

	public static float getFloatValue(Object input) {
		return getFloatValue(input, 0);
	}

	public static float getFloatValue(Object input, long defaultValue) {
		Float result = getFloat(input, defaultValue);
		return result.floatValue();
	}

	public static double getDoubleValue(Object input) {
		return getDoubleValue(input, 0);
	}

	public static double getDoubleValue(Object input, long defaultValue) {
		Double result = getDouble(input, defaultValue);
		return result.doubleValue();
	}
	
	/**
	 * 全角转半角的方法
	 * 
	 * @param str
	 *            全角字符串
	 * @return 半角字符串
	 */
	public static String toDBC(String str) {
		if (XesStringUtils.isEmpty(str))
			return str;
		char c[] = str.toCharArray();
		for (int i = 0, len = c.length; i < len; i++) {
			// U+3000, the ideographic space, maps to an ASCII space; U+FF01..U+FF5E shift down by
			// 0xFEE0 to '!'..'~', so 'Ａ' becomes 'A'.
			if (c[i] == 12288) { // 全角空格
				c[i] = ' ';
			} else if (c[i] >= 65281 && c[i] <= 65374) { // 其他全角字符
				c[i] -= 65248;
			} else {
				c[i] = c[i];
			}
		}
		return new String(c);
	}

	/**
	 * 半角转全角的方法
	 * 
	 * @param str
	 *            半角字符串
	 * @return 全角字符串
	 */
	public static String toSBC(String str) {
		if (XesStringUtils.isEmpty(str))
			return str;
		char c[] = str.toCharArray();
		for (int i = 0, len = c.length; i < len; i++) {
			// Inverse of toDBC: an ASCII space becomes U+3000 and '!'..'~' shift up by 0xFEE0;
			// other characters are kept.
			if (c[i] == ' ') {
				c[i] = '\u3000';
			} else if (c[i] >= '!' && c[i] <= '~') {
				c[i] += 65248;
			} else {
				c[i] = c[i];
			}
		}
		return new String(c);
	}
	
	/**
	 * 将int转换为byte数组，低位在前
	 */
	public static byte[] intToByte(int n) {
		byte[] b = new byte[4];
		b[0] = (byte) (n & 0xff);
		b[1] = (byte) (n >> 8 & 0xff);
		b[2] = (byte) (n >> 16 & 0xff);
		// Low byte first, opposite to byteToInt: 0x01020304 gives 04 03 02 01.
		b[3] = (byte) (n >>> 24);
		return b;
	}
	
	/**
	 * 将可能为null的字符串进行转换
	 */
	public static String nullOfString(String value) {
		if(value == null){
			return "";
		}else{
			return value;
		}
	}
}
