/*
 * Static descriptor of the PIN authenticator: its AAID from Constance, a PIN-specific attestation
 * key string, capability codes and index 2. Fields are read directly, and the static block gives
 * the attestation-type and PNG lists one entry each when the class initialises.
 */
package cn.com.dalrevex.fido.common;

import cn.com.dalrevex.fido.bean.authenticator.tag.TAG_TC_DISPLAY_PNG_CHARACTERISTICS;

import java.util.ArrayList;
import java.util.List;

public class PinAuthenticatorInfo {

    public final static short authenticatorType = (short) 0x0000;
    public final static String aaid = Constance.PIN_AUTHENTICATOR;
    public final static String privateKey = "PIN_ATTESTATION_PRIVATE_KEY_PLACEHOLDER";

    public final static int userVerification = 0x0004;
    public final static short keyProtection = 0x0001;
    public final static byte maxKeyHandles = (byte) 0x08;
    public final static short matcherProtection = 0x0001;
    /**
     * A constant that fits in a short, so it compiles without the cast used on the neighbouring
     * fields.
     */
    public final static short authenticationAlg = 0x0063;
    public final static short publicKeyFormats = (short) 0x0163;
    public final static String assertionScheme = "UAFV1TLV";
    public final static short transactionConfirmationDisplay = 0x0001;
    public final static int authenticatorIndex = 2;
    public final static String tcDisplayContentType = "text/plain";
    public final static List<TAG_TC_DISPLAY_PNG_CHARACTERISTICS> tag_tc_display_png_characteristics = new ArrayList<>();
    public final static List<Short> attestationType = new ArrayList<>();
    /**
     * Null instead of an empty list; guard reads with a null check.
     */
    public final static List<String> supportedExtensionID = null;

    static {
        attestationType.add((short) 0x3E08);

        // Same 320x240, 16-bit, colour type 2 PNG description as the face descriptor.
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
