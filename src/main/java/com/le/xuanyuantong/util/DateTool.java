package com.le.xuanyuantong.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateTool {
    /** A card date "yyyyMMddHHmmss" in the given pattern; the text unchanged if it is no such date. */
    public static String getStringDate(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).format(new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }
}
