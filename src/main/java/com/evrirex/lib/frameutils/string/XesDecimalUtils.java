/*
 * Formats money held as BigDecimal, converts between fen and yuan, and renders prices into a
 * TextView. Every conversion and scale change here truncates with ROUND_DOWN instead of rounding.
 * formatAddComma(int) chains toYuan into the comma formatter, and fenToYuan parses a fen string
 * before calling toYuan. The setPrice methods build a SpannableString that shrinks the currency
 * sign, and optionally a trailing unit, to 70% size.
 */
package com.evrirex.lib.frameutils.string;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import java.math.BigDecimal;

public class XesDecimalUtils {
    public static String format(BigDecimal value) {
        if(value == null){
            return "0.00";
        }
        // ROUND_DOWN truncates toward zero: 1.239 gives "1.23" and -1.239 gives "-1.23".
        return value.setScale(2, BigDecimal.ROUND_DOWN).toString();
    }

    public static String format(BigDecimal value,int scale) {
        if(value == null){
            value = new BigDecimal("0");
        }
        return value.setScale(scale, BigDecimal.ROUND_DOWN).toString();
    }
    public static String format(double value) {
       return String.format("%.2f", value);
    }

    /**
     * 添加千位分隔符格式化小数
     */
    public static String formatAddComma(BigDecimal value){
    	return formatAddComma(value,2);
    }
    
    public static String formatAddComma(BigDecimal value,int scale) {
        if(value == null){
            return BigDecimal.ZERO.setScale(scale,BigDecimal.ROUND_DOWN).toString();
        }
        String temp = value.setScale(scale, BigDecimal.ROUND_DOWN).toString();
        StringBuilder buffer = new StringBuilder();
        // The integer part gets grouping separators through %,d and the fraction is appended
        // unchanged: 1234567.891 gives "1,234,567.89". If the integer part fails to parse, "0" is
        // used.
        String[] strings = temp.split("\\.");
        if (strings != null && strings.length > 0) {
            String ret = "0";
            try {
                // Long.parseLong("-0") is 0, which would drop the sign, so the minus is added back
                // explicitly: -0.15 gives "-0.15".
                if("-0".equals(strings[0])){ // 排除-0.1问题
                    ret = String.format("-%,d", Long.parseLong(strings[0]));
                }else{
                    ret = String.format("%,d",Long.parseLong(strings[0]));
                }
            } catch (Exception e) {
            }
            buffer.append(ret);
            if (strings.length > 1) {
                buffer.append(".").append(strings[1]);
            }
        }
        return buffer.toString();
    }
    
    /**
     * 分->元，并将整数千位分隔
     * @param priceByFen 分
     */
    public static String formatAddComma(int priceByFen){
    	BigDecimal yuanTemp = toYuan(priceByFen);
    	return formatAddComma(yuanTemp);
    }

    /**
     * 分转元
     */
    public static BigDecimal toYuan(long value) {
        return toYuan(value, 2);
    }
    
    public static BigDecimal toYuan(long value,int scale) {
    	if(scale < 0 ){
    		scale = 0;
    	}
        // Setting the scale before dividing makes divide keep that scale: 12345 fen at scale 2 is
        // 12345.00 / 100 = 123.45, while scale 0 gives 123.
        return BigDecimal.valueOf(value).setScale(scale, BigDecimal.ROUND_DOWN).divide(new BigDecimal(100),BigDecimal.ROUND_DOWN);
    }

    /**
     * 元转分
     */
    public static long toFen(BigDecimal value) {
        if(value == null){
            return 0;
        }
        // Fractions of a fen are dropped: 1.239 yuan gives 123.9 and then 123.
        return value.multiply(new BigDecimal(100)).setScale(0, BigDecimal.ROUND_DOWN).longValue();
    }
    
    /**
     * 元转 字符串分
     */
    public static String toFenStr(BigDecimal value) {
        if(value == null){
            return "";
        }
        // intValueExact throws ArithmeticException when the fen amount exceeds the int range.
        int temp = value.multiply(new BigDecimal(100)).setScale(0, BigDecimal.ROUND_DOWN).intValueExact();
        return String.valueOf(temp);
    }

    /**
     * 字符串解析成Decimal
     */
    public static BigDecimal parse(String value) {
        // Null or non-numeric text throws; valid text is truncated to two decimals.
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_DOWN);
    }

    public static boolean isNegative(BigDecimal value){
        if(value == null){
            return false;
        }
        return value.signum() == -1;
    }

    public static boolean isZero(BigDecimal value){
        if(value == null){
            return false;
        }
        return value.signum() == 0;
    }

    public static boolean isPositive(BigDecimal value){
        if(value == null){
            return false;
        }
        return value.signum() == 1;
    }

    public static String fenToYuan(String money){
        if(TextUtils.isEmpty(money)){
            return "";
        }
        // Non-numeric text throws NumberFormatException from Long.valueOf.
        BigDecimal yuan = toYuan(Long.valueOf(money));
        return yuan.toString();
    }


    public static void setPrice(TextView tv,String priceSign, String price){
        // Without a sign the price is shown as-is and visibility is left unchanged, even if the
        // price is empty; with a sign, an empty price hides the view.
        if(TextUtils.isEmpty(priceSign)) {
            tv.setText(price);
            return;
        }
        tv.setText("");
        if (TextUtils.isEmpty(price)) {
            tv.setVisibility(View.GONE);
        } else {
            int signLen = TextUtils.isEmpty(priceSign) ? 0 : priceSign.length();
            tv.setVisibility(View.VISIBLE);
            SpannableString spannableString = new SpannableString(priceSign + price);
            // The 70% span covers only the sign characters at the start of the text.
            spannableString.setSpan(new RelativeSizeSpan(0.7f), 0, signLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(spannableString);
        }
    }

    public static void setPrice(TextView tv, String priceSign, String price, String priceUnit){
        if(TextUtils.isEmpty(priceSign)) {
            tv.setText(price);
            return;
        }
        tv.setText("");
        if(TextUtils.isEmpty(price)) {
            tv.setVisibility(View.GONE);
        } else {
            if(TextUtils.isEmpty(priceUnit)) {
                priceUnit = "";
            }
            int signLen = TextUtils.isEmpty(priceSign) ? 0 : priceSign.length();
            tv.setVisibility(View.VISIBLE);
            SpannableString spannableString = new SpannableString(priceSign + price + priceUnit);
            spannableString.setSpan(new RelativeSizeSpan(0.7f), 0, signLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if(!TextUtils.isEmpty(priceUnit))
                spannableString.setSpan(new RelativeSizeSpan(0.7f), spannableString.length() - priceUnit.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(spannableString);
        }
    }

}
