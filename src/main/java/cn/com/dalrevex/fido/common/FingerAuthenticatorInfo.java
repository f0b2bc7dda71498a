/*
 * Holds the fingerprint authenticator's fixed metadata as static fields, filled once by the static
 * block when the class loads.
 */
package cn.com.dalrevex.fido.common;

import cn.com.dalrevex.fido.bean.authenticator.tag.TAG_TC_DISPLAY_PNG_CHARACTERISTICS;

import java.util.ArrayList;
import java.util.List;

/**
 * Fixed metadata for the fingerprint authenticator, beside the face, PIN and iris infos.
 */
public class FingerAuthenticatorInfo {

    public final static String aaid = Constance.FP_AUTHENTICATOR;
    public final static List<TAG_TC_DISPLAY_PNG_CHARACTERISTICS> tag_tc_display_png_characteristics = new ArrayList<>();
    public final static List<Short> attestationType = new ArrayList<>();
    public final static List<String> supportedExtensionID = null;

    static {
        attestationType.add((short) 0x3E08);

        // One display entry: a 320 by 240 PNG with 16 bits per sample and no interlace. The list
        // is public and mutable, so any code that adds to it changes what every reader sees.
        TAG_TC_DISPLAY_PNG_CHARACTERISTICS pngChar = new TAG_TC_DISPLAY_PNG_CHARACTERISTICS();
        pngChar.bitDepth = 16;
        pngChar.colorType = 2;
        pngChar.compression = 0;
        pngChar.filter = 0;
        pngChar.height = 240;
        pngChar.interlace = 0;
        pngChar.width = 320;
        tag_tc_display_png_characteristics.add(pngChar);
    }
}
