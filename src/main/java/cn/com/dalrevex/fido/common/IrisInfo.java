/*
 * Static descriptor of iris authenticator metadata, laid out like the face and PIN descriptors but
 * with its AAID written inline rather than taken from Constance. Callers read the public static
 * fields directly, and the static block gives the attestation-type and PNG lists one entry each on
 * first class initialisation.
 */
package cn.com.dalrevex.fido.common;

import cn.com.dalrevex.fido.bean.authenticator.tag.TAG_TC_DISPLAY_PNG_CHARACTERISTICS;

import java.util.ArrayList;
import java.util.List;

public class IrisInfo {

    public final static short authenticatorType = (short) 0x0000;
    public final static String aaid = "53EC#C102";
    public final static String privateKey = "ATTESTATION_PRIVATE_KEY_PLACEHOLDER";

    public final static int userVerification = 0x0002;
    public final static short keyProtection = 0x0001;
    public final static byte maxKeyHandles = (byte) 0x08;
    public final static short matcherProtection = 0x0001;
    public final static short authenticationAlg = (short) 0x0007;
    public final static short publicKeyFormats = (short) 0x0104;
    public final static String assertionScheme = "UAFV1TLV";
    public final static short transactionConfirmationDisplay = 0x0001;
    public final static int authenticatorIndex = 5;
    public final static String tcDisplayContentType = "text/plain";
    public final static List<TAG_TC_DISPLAY_PNG_CHARACTERISTICS> tag_tc_display_png_characteristics = new ArrayList<>();
    /**
     * Declared null, not empty; iterate only after a null check.
     */
    public final static List<String> supportedExtensionID = null;
    public final static List<Short> attestationType = new ArrayList<>();

    static {
        // Field initialisers run first in textual order, so attestationType is already allocated.
        attestationType.add((short) 0x3E08);

        // Single display PNG entry: 320 wide, 240 high, 16 bits per sample.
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
