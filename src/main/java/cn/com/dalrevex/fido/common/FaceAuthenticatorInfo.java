/*
 * Static descriptor of the face authenticator's metadata: its AAID from Constance, an attestation
 * key string, capability codes, one display PNG description and one attestation type. Callers read
 * the constants as class fields, and the two lists start empty until the static block fills them
 * once when the class is first initialised.
 */
package cn.com.dalrevex.fido.common;

import cn.com.dalrevex.fido.bean.authenticator.tag.TAG_TC_DISPLAY_PNG_CHARACTERISTICS;

import java.util.ArrayList;
import java.util.List;

public class FaceAuthenticatorInfo {

    public final static short authenticatorType = (short) 0x0000;
    public final static String aaid = Constance.FACE_AUTHENTICATOR;
    public final static String privateKey = "ATTESTATION_PRIVATE_KEY_PLACEHOLDER";

    public final static int userVerification = 0x0010;
    public final static short keyProtection = 0x0001;
    public final static byte maxKeyHandles = (byte) 0x08;
    public final static short matcherProtection = 0x0001;
    public final static short authenticationAlg = (short) 0x0002;
    public final static short publicKeyFormats = (short) 0x0101;
    public final static String assertionScheme = "UAFV1TLV";
    public final static short transactionConfirmationDisplay = 0x0001;
    public final static int authenticatorIndex = 5;
    public final static String tcDisplayContentType = "text/plain";
    /**
     * Final fixes only the reference; the list itself stays mutable.
     */
    public final static List<TAG_TC_DISPLAY_PNG_CHARACTERISTICS> tag_tc_display_png_characteristics = new ArrayList<>();
    public final static List<Short> attestationType = new ArrayList<>();
    /**
     * Null rather than empty, so readers must check before iterating.
     */
    public final static List<String> supportedExtensionID = null;

    static {
        // Runs after the field initialisers above, so both lists already exist here.
        attestationType.add((short) 0x3E08);

        // One 320x240 PNG with 16-bit depth and colour type 2, which the PNG specification defines
        // as truecolour RGB.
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
