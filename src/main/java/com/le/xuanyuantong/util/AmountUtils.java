package com.le.xuanyuantong.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Amounts between yuan and fen, as strings: the server speaks yuan ("12.50"), sums are done in
 * whole fen ("1250").
 */
public class AmountUtils {

    /** Fen to yuan with two decimals: "1250" gives "12.50", "-300" gives "-3.00". */
    public static String changeF2Y(String amount) {
        return BigDecimal.valueOf(Long.parseLong(amount.trim()), 2).toPlainString();
    }

    /** Yuan to whole fen: "12.5" gives "1250", "0.0" gives "0". */
    public static String changeY2F(String amount) {
        return new BigDecimal(amount.trim().replace("元", "").replace(",", "")).movePointRight(2)
                .setScale(0, RoundingMode.HALF_UP).toPlainString();
    }
}
