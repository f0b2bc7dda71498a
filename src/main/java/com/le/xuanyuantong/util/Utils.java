package com.le.xuanyuantong.util;

/**
 * Small checks the screens share.
 */
public class Utils {

    /** True when the text is one or more digits and nothing else. */
    public static boolean isNum(String str) {
        return str != null && str.matches("[0-9]+");
    }

    /** dp to pixels at the screen's density, rounded. */
    public static int dip2px(android.content.Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** True for null or "". */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /** True when every character is a Chinese character (the real-name field). */
    public static boolean isChinese(String str) {
        return str != null && str.matches("[\\u4e00-\\u9fa5]+");
    }

    /** An 18-character resident ID number whose last character matches its check digit. */
    public static boolean isCardId(String id) {
        if (id == null || !id.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }
}
