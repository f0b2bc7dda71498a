package com.le.xuanyuantong.util;

import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.tech.IsoDep;

import java.io.IOException;
import java.util.Locale;

/**
 * NFC 工具：前台分发的过滤条件（IsoDep 卡片）、十六进制转换、APDU 收发、分转元
 */
public class NFCUtil {
    public static final IntentFilter[] FILTERS = {new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED)};
    public static final String[][] TECHLISTS = {{IsoDep.class.getName()}};

    /** "00A404" -> {0x00, 0xA4, 0x04}; spaces are ignored. */
    public static byte[] HexStringToByteArray(String hex) {
        hex = hex.replace(" ", "");
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    /** Upper-case hex of the bytes; "" for null. */
    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte x : bytes) {
            sb.append(String.format("%02X", x & 0xff));
        }
        return sb.toString();
    }

    /** Sends one APDU to the card and returns its answer, status word included. */
    public static byte[] transceive(IsoDep tech, byte[] apdu) throws IOException {
        return tech.transceive(apdu);
    }

    /** 分转元: 1050 -> "10.50". */
    public static String changeF2Y(int fen) {
        return String.format(Locale.US, "%s%d.%02d", fen < 0 ? "-" : "", Math.abs((long) fen) / 100, Math.abs((long) fen) % 100);
    }
}
