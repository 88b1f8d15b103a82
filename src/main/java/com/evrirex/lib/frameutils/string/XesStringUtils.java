/*
 * Masks, reformats, truncates and converts strings for display, and also extracts digits and
 * codes, formats message timestamps and reads gzip data or asset text. Every method is static and
 * the class keeps no state beyond its constant fields, so calls need no set-up or order. The
 * masking and card helpers first ask XesCheckUtils whether the input qualifies and return it
 * unchanged when it does not. The width-based truncators count CJK characters as two units:
 * ellipsizeText does this through charLength and getStringByIndex, the handleText variants through
 * getTextCharCount. getWxTimeString builds its labels from getHourTime, getTime and dateFormat.
 */
package com.evrirex.lib.frameutils.string;

import android.content.Context;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.evrirex.lib.frameutils.FrameUtilsContext;
import com.evrirex.lib.frameutils.check.XesCheckUtils;
import com.evrirex.lib.frameutils.file.XesFileUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public class XesStringUtils {
    private static final String mBlankString = "  ";
    private static final String maskString = "****";
    private static final char maskChar = '*';
    private static final int ACCOUNT_DISPLAY_LENGTH = 20;
    /**
     * The pattern matches exactly one character in this ideograph range; charLength applies it
     * with String.matches, which must match the whole one-character string.
     */
    private static final String CHINESE_REG = "[\u4e00-\u9fa5]";
    /**
     * Maps a value from 0 to 15 to its lowercase ASCII hex digit, so getHexString indexes it with
     * one nibble at a time.
     */
    static final byte[] HEX_CHAR_TABLE = {(byte) '0', (byte) '1', (byte) '2', (byte) '3', (byte) '4', (byte) '5', (byte) '6', (byte) '7', (byte) '8', (byte) '9', (byte) 'a', (byte) 'b', (byte) 'c', (byte) 'd', (byte) 'e', (byte) 'f'};

    /**
     * Writes two lowercase hex digits per byte, high nibble first: {10, -1} gives "0a" followed by
     * "ff". An empty array gives "".
     */
    public static String getHexString(byte[] bytes) {
        byte[] hexBytes = new byte[bytes.length * 2];
        int index = 0;
        for (byte value : bytes) {
            // The mask turns a sign-extended negative byte into 0..255. Without it, -1 would shift
            // to a huge index and overrun the table.
            int unsigned = value & 255;
            byte[] target = hexBytes;
            int next = index + 1;
            target[index] = HEX_CHAR_TABLE[unsigned >>> 4];
            target = hexBytes;
            index = next + 1;
            target[next] = HEX_CHAR_TABLE[unsigned & 15];
        }
        String hexString = "";
        try {
            // If the ASCII charset lookup fails, the exception is swallowed and the empty string
            // set above is returned.
            hexString = new String(hexBytes, "ASCII");
        } catch (Exception e) {
        }
        return hexString;
    }

    public static String trim(String text) {
        String result = text;
        if (text != null)
            if (text.length() > 0) {
                for (result = text.trim(); result.startsWith("　") || result.startsWith("\r") || result.startsWith("\n"); result = result.substring(1, result.length()).trim())
                    ;
                for (; result.endsWith("　") || result.endsWith("\r") || result.endsWith("\n"); result = result.substring(0, result.length() - 1).trim())
                    ;
            } else {
                result = text;
            }
        return result;
    }

    public static String getMobile(String text) {
        String mobile;
        if (TextUtils.isEmpty(text)) {
            mobile = null;
        } else {
            // Drops every non-digit and keeps the last 11 digits: "+86 123-4567-8901" becomes
            // "8612345678901" (13 digits) and then "12345678901". Fewer than 11 digits gives null.
            text = text.replaceAll("\\D+", "").trim();
            int length = text.length();
            mobile = null;
            if (length >= 11) {
                mobile = text.substring(length - 11, length);
            }
        }
        return mobile;
    }

    public static String getPhoneFormat(String phone) {
        String result = phone;
        if (XesCheckUtils.isMobile(phone)) {
            StringBuffer buffer = new StringBuffer(phone);
            // The second insert is at 8 rather than 7 because the first space already shifted the
            // text, so "12345678901" becomes "123 4567 8901".
            buffer.insert(3, ' ');
            buffer.insert(8, ' ');
            result = buffer.toString();
        }
        return result;
    }

    public static String replaceAllStr(String text, String regex) {
        // regex is a java.util.regex pattern, so an invalid one throws PatternSyntaxException.
        // Every match is removed before the trim.
        return text.replaceAll(regex, "").trim();
    }

    public static String maskPhone(String phone) {
        String result = phone;
        if (XesCheckUtils.isMobile(phone))
            result = phone.substring(0, 3) + "****" + phone.substring(7, 11);
        return result;
    }

    public static String maskEmail(String email) {
        String result = email;
        if (!TextUtils.isEmpty(email)) {
            result = email;
            if (email.length() > 3) {
                StringBuilder builder = new StringBuilder(email);
                builder.delete(0, 3);
                builder.insert(0, '*');
                builder.insert(0, '*');
                builder.insert(0, '*');
                result = builder.toString();
            }
        }
        return result;
    }

    public static String maskAccount(String account) {
        String result;
        // The mobile check comes first, so a value both checks accept is masked as a phone number.
        // Anything neither accepts is returned as is.
        if (XesCheckUtils.isMobile(account)) {
            result = maskPhone(account);
        } else if (XesCheckUtils.isEmail(account)) {
            result = maskEmail(account);
        } else {
            result = account;
        }
        return result;
    }

    public static String maskRealname(String realName) {
        String result;
        if (TextUtils.isEmpty(realName)) {
            result = "";
        } else {
            // Swaps only the first character for one asterisk ("abc" becomes "*bc"). Null or empty
            // input gives "" rather than null.
            result = (new StringBuilder(realName)).deleteCharAt(0).insert(0, "*").toString();
        }
        return result;
    }

    public static String maskIDCard(String idCard) {
        String result;
        if (TextUtils.isEmpty(idCard)) {
            result = "";
        } else {
            // Keeps the first three characters and the last one and puts exactly six asterisks
            // between them, whatever the middle length: an 18-character value becomes 10
            // characters.
            result = (new StringBuilder(idCard)).replace(3, idCard.length() - 1, "******").toString();
        }
        return result;
    }

    public static String getMaskbankCard(String cardNum) {
        String result = cardNum;
        if (XesCheckUtils.isBankCard(cardNum)) {
            int length = cardNum.length();
            // groupCount counts the full four-character blocks before the final four characters,
            // and remainder counts the leftover characters. For 16 digits these are 3 and 0.
            int groupCount = (length - 4) / 4;
            int remainder = (length - 4) % 4;
            StringBuilder builder = new StringBuilder();
            int maskedCount = 0;
            int position = 0;
            // Each full block is replaced by four asterisks and two spaces, and position advances
            // past it in cardNum.
            for (int group = position; group < groupCount; ++group) {
                builder.append("****");
                builder.append("  ");
                position += 4;
            }

            // Each leftover character becomes one asterisk, and position moves past it.
            for (; maskedCount < remainder; ++position) {
                builder.append('*');
                ++maskedCount;
            }

            // Appends the visible characters of the group that the leftover asterisks began, which
            // makes four characters together with those asterisks. For 16 digits it appends the
            // last four digits.
            builder.append(cardNum, position, 4 - remainder + position);
            builder.append("  ");
            // Appends everything after that group. With a remainder of 0 this is empty, so a
            // 16-digit card ends as "****  ****  ****  " followed by the last four digits and two
            // spaces.
            builder.append(cardNum, position + 4 - remainder, length);
            result = builder.toString();
        }

        return result;
    }

    public static String formatCardNum(String cardNum) {
        String result;
        if (XesCheckUtils.isBankCard(cardNum)) {
            StringBuilder builder = new StringBuilder();
            int length = cardNum.length();

            for (int i = 0; i < length; ++i) {
                builder.append(cardNum.charAt(i));
                // A space follows every fourth character, and the trim drops the one added after
                // the last group: "1234567812345678" gives "1234 5678 1234 5678".
                if ((i + 1) % 4 == 0) {
                    builder.append(" ");
                }
            }

            result = builder.toString().trim();
        } else {
            result = cardNum;
        }

        return result;
    }

    public static String getBankCardTail4(String cardNum) {
        // Null and values of four characters or fewer pass through unchanged.
        return cardNum != null && cardNum.length() > 4 ? cardNum.substring(cardNum.length() - 4, cardNum.length()) : cardNum;
    }

    public static String getCutAccount(String account) {
        String result = account;
        if (!TextUtils.isEmpty(account))
            if (account.length() > 20) {
                // Values longer than 20 characters keep 19 and gain "...", so a 25-character
                // account becomes 22 characters. Exactly 20 characters are kept whole.
                result = account.substring(0, 19) + "...";
            } else {
                result = account;
            }
        return result;
    }

    public static String getCheckCode(String text) {
        // The lookbehind and lookahead reject digit runs longer than six, so "code 1234567 or
        // 654321" yields "654321". Null text throws, and no match gives "".
        Matcher matcher = Pattern.compile("(?<!\\d)(\\d{6})(?!\\d)").matcher(text);
        String code;
        if (matcher.find()) {
            code = matcher.group(1);
        } else
            code = "";
        return code;
    }

    public static String getFirstSubStrings(String text, int count) {
        String result;
        if (text == null) {
            result = "";
        } else {
            int end;
            // Clamps the end to the text length. A negative count makes substring throw.
            if (text.length() < count) {
                end = text.length();
            } else {
                end = count;
            }

            result = text.substring(0, end);
        }

        return result;
    }

    public static String removeAreaCodeFromPhone(String phone) {
        String result = phone;
        if (!TextUtils.isEmpty(phone)) {
            // String.replace removes every occurrence of "+86", not only a leading one.
            result = phone.replace("+86", "");
        }
        return result;
    }

    public static String convertToValidPhoneNumber(String phone) {
        phone = removeAreaCodeFromPhone(phone);
        // Only the length is checked after the removal: "+86 12345678901" keeps its space, has 12
        // characters and gives null.
        if (phone != null && phone.length() == 11)
            return phone;
        else
            return null;
    }

    public static String replaceNonNumber(String text) {
        String result;
        if (TextUtils.isEmpty(text)) {
            result = text;
        } else {
            // Keeps ASCII digits 0-9 only. The pattern is compiled again on each call.
            result = Pattern.compile("[^0-9]").matcher(text).replaceAll("");
        }
        return result;
    }

    public static boolean compareString(String first, String second) {
        // The outer test passes only when both values are empty or both are non-empty (null counts
        // as empty). So null equals "", "a" differs from "", and two non-empty values fall through
        // to equals.
        if ((TextUtils.isEmpty(first) || !TextUtils.isEmpty(second)) && (!TextUtils.isEmpty(first) || TextUtils.isEmpty(second))) {
            if (!TextUtils.isEmpty(first) && !TextUtils.isEmpty(second)) {
                if (!first.equals(second))
                    return false;
            }
            return true;
        }
        return false;
    }

    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    public static boolean isSpace(String s) {
        // String.trim removes only characters up to U+0020, so a string made of ideographic spaces
        // is not treated as blank.
        return s == null || s.trim().length() == 0;
    }

    public static int length(CharSequence s) {
        return s == null ? 0 : s.length();
    }

    public static String toDBC(String input) {
        String result;
        if (isEmpty(input)) {
            result = input;
        } else {
            char[] c = input.toCharArray();
            int i = 0;

            for (int length = c.length; i < length; ++i) {
                // U+3000 becomes an ASCII space, and U+FF01..U+FF5E move down by 65248 (0xFEE0)
                // onto '!'..'~': full-width 'Ａ' (U+FF21) becomes 'A' (U+0041). All other
                // characters are kept.
                if (c[i] == 12288) {
                    c[i] = 32;
                } else if ('！' <= c[i] && c[i] <= '～') {
                    c[i] = (char) (c[i] - 65248);
                } else {
                    c[i] = c[i];
                }
            }

            result = new String(c);
        }

        return result;
    }

    public static String toSBC(String input) {
        String result;
        if (isEmpty(input)) {
            result = input;
        } else {
            char[] c = input.toCharArray();
            int i = 0;

            for (int length = c.length; i < length; ++i) {
                // This is the reverse of toDBC: a space becomes U+3000, and '!'..'~' move up by
                // 65248 into the full-width block. Tabs and non-ASCII characters are unchanged.
                if (c[i] == 32) {
                    c[i] = 12288;
                } else if ('!' <= c[i] && c[i] <= '~') {
                    c[i] = (char) (c[i] + 65248);
                } else {
                    c[i] = c[i];
                }
            }

            result = new String(c);
        }

        return result;
    }

    /**
     * Uses the text-only android.text.ClipboardManager. Any exception, including a null context,
     * is printed and reported as false.
     */
    public static boolean copyText(Context context, String text) {
        try {
            ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setText(text);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String getHttpWebURL(String url) {
        String result = url;
        if (!TextUtils.isEmpty(url)) {
            String lowerString = url.toLowerCase();
            if (!lowerString.startsWith("http"))
                result = "http://" + lowerString;
        }
        return result;
    }

    public static String getPhoneText(String phone) {
        StringBuilder builder = new StringBuilder();
        String result = phone;
        if (!TextUtils.isEmpty(phone))
            if (phone.length() > 6) {
                int i = 0;
                while (i < phone.length()) {
                    char c = phone.charAt(i);
                    // Indexes 3 to 6 inclusive become asterisks once the text is longer than six
                    // characters: "12345678901" gives "123****8901" and "1234567" gives "123****".
                    if ((i < 3) || (i > 6))
                        builder.append(c);
                    else
                        builder.append('*');
                    i += 1;
                }
                result = builder.toString();
            } else {
                result = phone;
            }
        return result;
    }

    public static String uncompressGzip(String compressed) {
        ByteArrayInputStream in = null;
        GZIPInputStream gin = null;
        ByteArrayOutputStream out = null;
        String retString = null;

        try {
            // The gzip bytes are rebuilt from the string with the platform default charset, so the
            // string must encode back to exactly the compressed bytes.
            byte[] bytes = compressed.getBytes();
            in = new ByteArrayInputStream(bytes);
            gin = new GZIPInputStream(in);
            out = new ByteArrayOutputStream();

            byte[] buffer = new byte[20480];
            int r;
            // Reads in 20480-byte chunks until read reports no more data. The output is decoded
            // with the default charset.
            while ((r = gin.read(buffer)) > 0) {
                out.write(buffer, 0, r);
            }
            out.flush();
            retString = out.toString();
        } catch (Exception e) {
        }
        // Runs whether or not decompression failed. Any failure, including null input or a bad
        // gzip header, leaves retString null.
        XesFileUtils.closeIO(gin, out, in);
        return retString;
    }

    /**
     * 按字节数截断字符串并加省略号，中文字符按两个字节计算
     * @param string 要显示的字符串
     * @param maxBytes  允许的最大字节数
     * @param fillString   结尾字符串，centerEllipsis为true时追加在省略号或原串之后
     * @param centerEllipsis  是否追加结尾字符串
     * @return 如果没有截断返回原串（加结尾字符串），截断时返回截断后的串加省略号, 当string为null或maxBytes小于1 时返回：null
     */
    public static String ellipsizeText(String string, int maxBytes, String fillString, boolean centerEllipsis) {
        if (string == null || maxBytes < 1)
            return null;  //截断到0个字符，直接返回null

        String ellipsis = "…";
        // Every character of the ellipsis, fillString included, is charged two units, so "…" alone
        // costs 2 and "…>>" costs 6.
        int EllipsisBytes = 2;
        if (centerEllipsis) {
            ellipsis += fillString;
        }

        EllipsisBytes = ellipsis.length() * EllipsisBytes;

        // fillString characters are charged one unit each when testing for overflow, but they are
        // charged as part of the ellipsis once trimming starts.
        int finishBytes = fillString != null && centerEllipsis ? fillString.length() : 0;

        int length = string.length();
        int charBytes, bytesLength = 0;
        for (int i = 0; i < length; i++) {
            charBytes = charLength(getStringByIndex(string, i));
            bytesLength += charBytes;
            // Worked case: "abcdef" with maxBytes 4 and no fill overflows at i=4 (5 units). The
            // loop below backs off to i=1 (2 units, since 2+2 fits), giving "ab…".
            if (bytesLength + finishBytes > maxBytes) {  //需要省略掉
                //判断真实占用字节数，需加上省略号占的字节数或者结束符的字节数
                while (bytesLength + EllipsisBytes > maxBytes) {  //不断删除走掉的字符，字节表明不断变短
                    // This removes the width of character i before stepping back, so bytesLength
                    // always equals the width of characters 0..i.
                    bytesLength -= charBytes;
                    if (--i < 0) {
                        break;
                    }
                    charBytes = charLength(getStringByIndex(string, i));
                }
                // Once i has fallen too far for any kept character to sit in front of a
                // multi-character ellipsis, only the ellipsis is returned. With the single "…" and
                // i=-1, substring(0, 0) gives "…" by the next line.
                if (i + 2 < ellipsis.length()) {  //屏幕连1个省略号都放不下
                    return ellipsis;
                }

                return string.substring(0, i + 1) + ellipsis;
            }
        }
        // Nothing overflowed, so the whole string is returned, plus fillString when centerEllipsis
        // is set.
        return string + (!centerEllipsis ? "" : fillString);  //加上字符串结束符
    }

    private static String getStringByIndex(String string, int index) {
        // Takes one UTF-16 unit, so a surrogate pair is measured as two separate one-unit
        // characters.
        return string.substring(index, index + 1);
    }

    /**
     * 判断中英文的混合字符串的长度 一个中文算两个英文
     * @param str 传入字符串
     * @return 添加中文判断的字符串的长度
     */
    private static int charLength(String str) {

        if (str == null)
            return 0;
        // Any single character outside the ideograph range counts as 1, including full-width
        // punctuation and non-CJK letters.
        int length = 1;  //字符串长度为1
        if (str.matches(CHINESE_REG)) {  //如果是中文汉字
            length = 2;  //中文字符
        }
        return length;
    }

    public static String removePhoneCode(String numberWithCode) {
        if (!TextUtils.isEmpty(numberWithCode)) {
            // Returns everything after the first ')': "(+1)5551234" gives "5551234". No ')', a ')'
            // at index 0, or empty input gives "".
            int len = numberWithCode.indexOf(")");
            if (len > 0) {
                return numberWithCode.substring(len + 1);
            }
        }
        return "";
    }

    public static String getHeadName(String realName) {
        String nameStr = "";
        if (!TextUtils.isEmpty(realName) && !TextUtils.isEmpty(realName.trim())) {
            nameStr = realName.trim();
            // Keeps the last two characters of the trimmed name: "  abcd " gives "cd". Blank or
            // null input gives "".
            if (nameStr.length() > 2) {
                nameStr = nameStr.substring(nameStr.length() - 2);
            }
        }
        return nameStr;
    }

    /**
     * 设置聊天session列表时间显示
     * 今天标准；星期：几；yyyy－MM－dd
     *
     * @param time 时间
     */
    public static String getWxTimeString(boolean isSetTime, long time) {

        String string = "";
        // 定义一个数组用来表示周几
        String[] weeks = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        try {
            Calendar mnow = Calendar.getInstance();
            Calendar msg = Calendar.getInstance();
            msg.setTimeInMillis(time);
            // Years are compared first, so a message from 31 December viewed on 1 January shows
            // the full date rather than the word for yesterday.
            if (mnow.get(Calendar.YEAR) == msg.get(Calendar.YEAR)) {
                // 消息时间是周几
                int weekday = msg.get(Calendar.DAY_OF_WEEK);
                // 如果当前时间和消息时间为同一天 展示的时间格式应该为<10:23>
                if (mnow.get(Calendar.DAY_OF_YEAR) - msg.get(Calendar.DAY_OF_YEAR) < 7) {
                    // The difference is in calendar days of the year. A future timestamp gives a
                    // negative value, which reaches the default branch and shows the date.
                    switch (mnow.get(Calendar.DAY_OF_YEAR) - msg.get(Calendar.DAY_OF_YEAR)) {
                        case 0:
                            string = getHourTime(time);
                            break;
                        case 1:
                            string = "昨天" + (isSetTime ? (" " + getHourTime(time)) : "");
                            break;
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:  // 如果当前时间和消息时间在同一个周期内 展示的时间格式应该为<周X 10:23>
                            // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting one indexes
                            // weeks from Sunday. Without the time, the label still ends in a
                            // space.
                            string = weeks[weekday - 1] + " " + (isSetTime ? getHourTime(time) : "");
                            break;
                        default:
                            string = isSetTime ? (getTime(time, "yyyy-MM-dd") + " " + getHourTime(time)) : getTime(time, "yyyy-MM-dd");
                            break;
                    }
                } else { // 如果不在同一周期内 展示的时间格式应该为<yyyy-MM-dd 10:23>
                    string = isSetTime ? getTime(time, "yyyy-MM-dd") + " " + getHourTime(time) : getTime(time, "yyyy-MM-dd");
                }
            } else { // 如果此时不在同一年内 则获取到年月日
                string = isSetTime ? getTime(time, "yyyy-MM-dd") + " " + getHourTime(time) : getTime(time, "yyyy-MM-dd");
            }
        } catch (Exception e) {
            // Any failure while formatting yields "" instead of throwing.
            string = "";
        }
        return string;
    }


    private static String getHourTime(long time) {
        String hour = "";
        // The 24-hour setting picks "HH:mm"; otherwise a morning or afternoon prefix comes from
        // Calendar.AM_PM, where 0 is AM.
        if (XesStringUtils.is24Hour()) {
            hour = getTime(time, "HH:mm");
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(time));
            String noon = "下午";
            if (calendar.get(Calendar.AM_PM) == 0) {
                noon = "上午";
            }
            String newTime = getTime(time, "hh:mm");
            String[] hourStr = newTime.split(":");
            if (hourStr != null && hourStr.length == 2) {
                // parseInt drops the leading zero of the 12-hour value, so 08:05 in the morning
                // becomes "上午8:05".
                newTime = Integer.parseInt(hourStr[0]) + ":" + hourStr[1];
            }
            hour = noon + newTime;
        }
        return hour;

    }

    /**
     * 手机是否使用24小时制
     */
    public static boolean is24Hour() {
        // Reads the device setting through DateFormat.is24HourFormat, using the context supplied
        // by FrameUtilsContext.
        return DateFormat.is24HourFormat(FrameUtilsContext.getContext());
    }

    public static String getTime(long time, String format) {
        Date date = new Date(time);
        return dateFormat(date, format);
    }

    private static String dateFormat(Date date, String format) {
        // A new SimpleDateFormat on each call avoids sharing that non-thread-safe class. It uses
        // the default locale and time zone, and an invalid pattern throws
        // IllegalArgumentException.
        SimpleDateFormat dateformat = new SimpleDateFormat(format);
        return dateformat.format(date);
    }


    public static boolean isPureUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            Pattern p = Pattern.compile("[a-zA-z]+://[^\\s]*");
            if (p != null) {
                Matcher m = p.matcher(url);
                if (m != null && m.matches()) {

                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 保留 decimals 位小数
     */
    public static String saveDecimals(int decimals, double val) {
        String format = null;
        // Only 1 and 2 keep decimals; any other count, negative included, rounds to a whole
        // number. Formatter rounds half up (3.145 with 2 gives "3.15" only if the double is at or
        // above the midpoint) and uses the default locale's decimal separator.
        if (decimals == 2) {
            format = String.format("%.02f", val);
        } else if (decimals == 1) {
            format = String.format("%.01f", val);
        } else {
            format = String.format("%.0f", val);
        }
        return format;
    }

    /**
     * 汉字占两个字符，英文及其他字符算一个字符计算，求出文字长度值
     * @param text
     */
    public static long getTextCharCount(String text) {
        long longCount = 0;
        for (int i = 0; i < text.length(); i++) {
            // Every character from 128 up counts as 2, which is broader than charLength's
            // ideograph range: "ab中" gives 4. Null text throws.
            longCount += (text.charAt(i) < 128) ? 1 : 2;
        }
        return longCount;
    }

    @Deprecated
    public static String handleText(String text, int maxLength) {
        if (TextUtils.isEmpty(text))
            return text;
        int charCount = 0;
        int pos = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 128) {
                charCount++;
            } else {
                charCount += 2;
            }
            // pos ends as the last index where the width hits maxLength exactly, or where a wide
            // character keeps it at or below maxLength+1. substring(0, pos) then excludes that
            // index: "abcdef" with maxLength 4 gives "abc...".
            if (maxLength == charCount) {
                pos = i;
            } else if (c >= 128) {
                if ((maxLength + 1) >= charCount) {
                    pos = i;
                }
            }
        }

        if (charCount > maxLength) {
            return text.substring(0, pos) + "...";
        } else {
            return text;
        }
    }


    /**
     * 根据字符个数规则，截取字符串，超过指定长度加省略号
     * @param text
     * @param maxLength 超出长度
     * @param surplus 剩余长度，若超过这个长度则会省略
     */
    public static String handleText(String text, int maxLength, int surplus) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        // Text that already fits within maxLength units is returned without an ellipsis.
        if (getTextCharCount(text) <= maxLength) {
            return text;
        }
        int charCount = 0;
        int pos = text.length();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            charCount += (c < 128) ? 1 : 2;
            // The cut target is maxLength minus surplus. When a two-unit character jumps past the
            // target, it is dropped through pos = i - 1. "abcdefgh" with 6 and 2 gives "abcd...",
            // and "ab中文xy" with 5 and 2 gives "ab...".
            if (charCount == (maxLength - surplus)) {
                pos = i;
                break;
            } else if (charCount > (maxLength - surplus)) {
                pos = i - 1;
                break;
            }
        }
        return text.substring(0, pos + 1) + "...";
    }

    public static String subText(String text, int maxLength) {
        if (TextUtils.isEmpty(text))
            return text;
        int charCount = 0;
        int pos = text.length();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 128) {
                charCount++;
            } else {
                charCount += 2;
            }
            // For a positive maxLength the loop always breaks on reaching the width limit. A
            // two-unit character that would make the width maxLength+1 is left out: "ab中文" with 3
            // gives "ab", and "abc" with 3 gives "abc".
            if (maxLength == charCount) {
                pos = i;
                break;
            } else if (c >= 128) {
                if ((maxLength + 1) == charCount) {
                    pos = i - 1;
                    break;
                }
            }
        }

        // A width below maxLength means the loop never broke, so the full text is returned with no
        // ellipsis.
        if (charCount < maxLength) {
            return text;
        } else {
            return text.substring(0, pos + 1);
        }
    }


    public static String getStringFromAssets(Context context,String fileName) {
        try {
            // Uses the default charset. A missing asset or any read error returns null.
            InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open(fileName));
            try (BufferedReader bufReader = new BufferedReader(inputReader);) {
                StringBuilder result = new StringBuilder();
                String line = "";
                // readLine strips line endings, and none are added back, so lines are joined
                // directly: "a\nb" gives "ab".
                while((line = bufReader.readLine()) != null)
                    result.append(line);
                String Result = result.toString();

                return Result;
            } finally {
                // The underlying reader is closed here and also by closing the BufferedReader.
                inputReader.close();
            }
        } catch(Exception e) {
            return null;
        }
    }

    public static boolean isNumeric(String str) {
        // 该正则表达式只匹配由数字0-9组成的字符串
        if(TextUtils.isEmpty(str)) {
            return false;
        }
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if(!isNum.matches()) {
            return false;
        }
        return true;
    }

    public static boolean hasLangMixed(String text) {
        // Returns true at the first character below 128. An empty string or one made only of
        // non-ASCII characters gives false, and null throws.
        for(int i = 0; i < text.length(); ++i) {
            if(text.charAt(i) < 128) {
                return true;
            }
        }

        return false;
    }

}
