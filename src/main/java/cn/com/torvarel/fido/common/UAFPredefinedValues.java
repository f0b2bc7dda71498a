/*
 * Groups numeric constants used when building UAF messages: algorithm ids, TLV tag numbers, and
 * bit flags for key and matcher protection, transaction display, user verification and attachment
 * hints. The same number can appear in more than one group; for example, 0x0104 is both
 * UAF_ALG_KEY_SM2 and TAG_USER_VERIFICATION_INDEX. A value therefore has meaning only next to the
 * field it is read from.
 */
package cn.com.torvarel.fido.common;

/**
 * <p/>
 * UAF Authenticator Implementation Helper Class
 * <p/>
 * Contains predefined values recommended for use in UAFMessages
 */

public class UAFPredefinedValues {

    /**
     * TLV tag values for predefined crypto algorithms
     */

    public final static short UAF_ALG_SIGN_SECP256R1_ECDSA_SHA256_RAW = 0x0001;
    /**
     * Signature algorithm ids here run from 0x0001 to 0x0007 and key format ids from 0x0100 to
     * 0x0104; the RSA pair below keeps the same 0x0100 gap, with 0x0063 for signing and 0x0163 for
     * the key.
     */
    public final static short UAF_ALG_SIGN_SECP256R1_ECDSA_SHA256_DER = 0x0002;
    public final static short UAF_ALG_SIGN_RSASSA_PSS_SHA256_RAW = 0x0003;
    public final static short UAF_ALG_SIGN_RSASSA_PSS_SHA256_DER = 0x0004;
    public final static short UAF_ALG_SIGN_SM2_SM3 = 0x0007;
    public final static short UAF_ALG_KEY_ECC_X962_DER = 0x0101;
    public final static short UAF_ALG_KEY_ECC_X962_RAW = 0x0100;
    public final static short UAF_ALG_KEY_RSA_2048_PSS_RAW = 0x0102;
    public final static short UAF_ALG_KEY_RSA_2048_PSS_DER = 0x0103;
    public final static short UAF_ALG_KEY_SM2 = 0x0104;

    public final static short UAF_ALG_KEY_RSA_SHA256_DER = 0x0163;
    public final static short UAF_ALG_SIGN_RSA_SHA256_DER = 0x0063;
    public final static short UAF_ALG_SIGN_SECP256K1_ECDSA_SHA256_RAW = 0x0005;
    public final static short UAF_ALG_SIGN_SECP256K1_ECDSA_SHA256_DER = 0x0006;

    /**
     * Each flag is a single bit, so several can be OR-ed into one mask and tested with &; for
     * example, KEY_PROTECTION_HARDWARE | KEY_PROTECTION_TEE gives 0x0006.
     */
    public final static short KEY_PROTECTION_SOFTWARE = 0x0001;  //0b00000001
    public final static short KEY_PROTECTION_HARDWARE = 0x0002;  //0b00000010
    public final static short KEY_PROTECTION_TEE = 0x0004;  //0b00000100
    public final static short KEY_PROTECTION_SECURE_ELEMENT = 0x0008;  //0b00001000
    public final static short KEY_PROTECTION_REMOTE_HANDLE = 0x0010;  //0b00010000

    public final static short MATCHER_PROTECTION_SOFTWARE = 0x0001;  //0b00000001
    public final static short MATCHER_PROTECTION_TEE = 0x0002;  //0b00000010
    public final static short MATCHER_PROTECTION_ON_CHIP = 0x0004;  //0b00000100

    /**
     * TLV tag descriptions.
     */

    public final static short TAG_UAFV1_REG_ASSERTION = 15873;
    /**
     * These tags are written in decimal; in hex this group is 0x3E01 to 0x3E04, then 0x3E07 and
     * 0x3E08, with the extensions below at 0x3E11 and 0x3E12. All of them fit in a signed short,
     * whose maximum is 32767.
     */
    public final static short TAG_UAFV1_AUTH_ASSERTION = 15874;
    public final static short TAG_UAFV1_KRD = 15875;
    public final static short TAG_UAFV1_SIGNED_DATA = 15876;
    public final static short TAG_ATTESTATION_BASIC_FULL = 15879;
    public final static short TAG_ATTESTATION_BASIC_SURROGATE = 15880;

    public final static short TAG_EXTENSION1 = 15889;
    public final static short TAG_EXTENSION2 = 15890;

    /**
     * In hex these tags lie in 0x2E05 to 0x2E14; for example, TAG_AAID 11787 is 0x2E0B and
     * TAG_TRANSACTION_CONTENT_HASH 11792 is 0x2E10.
     */
    public final static short TAG_AAID = 11787;
    public final static short TAG_KEYID = 11785;
    public final static short TAG_FINAL_CHALLENGE = 11786;
    public final static short TAG_ATTESTATION_CERT = 11781;
    public final static short TAG_SIGNATURE = 11782;
    public final static short TAG_PUB_KEY = 11788;
    public final static short TAG_COUNTERS = 11789;
    public final static short TAG_ASSERTION_INFO = 11790;
    public final static short TAG_AUTHENTICATOR_NONCE = 11791;
    public final static short TAG_TRANSACTION_CONTENT_HASH = 11792;

    public final static short TAG_EXTENSION_ID = 11795;
    public final static short TAG_EXTENSION_DATA = 11796;


    public final static short TAG_USER_VERIFICATION_INDEX = 0x0104;

    public final static short TRANSACTION_CONFIRMATION_DISPLAY_ANY = 0x0001;
    public final static short TRANSACTION_CONFIRMATION_DISPLAY_PRIVILEGED_SOFTWARE = 0x0002;
    public final static short TRANSACTION_CONFIRMATION_DISPLAY_TEE = 0x0004;
    public final static short TRANSACTION_CONFIRMATION_DISPLAY_HARDWARE = 0x0008;
    public final static short TRANSACTION_CONFIRMATION_DISPLAY_REMOTE = 0x0010;

    /**
     * Eleven single-bit flags from 0x0001 to 0x0400, NONE and ALL included, so any of them can be
     * combined; for example, FINGERPRINT | PASSCODE gives 0x0006.
     */
    public final static short USER_VERIFY_PRESENCE = 0x0001;
    public final static short USER_VERIFY_FINGERPRINT = 0x0002;
    public final static short USER_VERIFY_PASSCODE = 0x0004;
    public final static short USER_VERIFY_VOICEPRINT = 0x0008;
    public final static short USER_VERIFY_FACEPRINT = 0x0010;
    public final static short USER_VERIFY_LOCATION = 0x0020;
    public final static short USER_VERIFY_EYEPRINT = 0x0040;
    public final static short USER_VERIFY_PATTERN = 0x0080;
    public final static short USER_VERIFY_HANDPRINT = 0x0100;
    public final static short USER_VERIFY_NONE = 0x0200;
    public final static short USER_VERIFY_ALL = 0x0400;

    /**
     * Assertion scheme name used to label the TLV assertion format whose tags are listed above.
     */
    public final static String UAF_V1_ASSERTION_SCHEME = "UAFV1TLV";


    /**
     * Attachment hints are also single bits, up to 0x0100, and combine the same way; for example,
     * INTERNAL | NFC gives 0x0011.
     */
    public final static short ATTACHMENT_HINT_INTERNAL = 0x0001;
    public final static short ATTACHMENT_HINT_EXTERNAL = 0x0002;
    public final static short ATTACHMENT_HINT_WIRED = 0x0004;
    public final static short ATTACHMENT_HINT_WIRELESS = 0x0008;
    public final static short ATTACHMENT_HINT_NFC = 0x0010;
    public final static short ATTACHMENT_HINT_BLUETOOTH = 0x0020;
    public final static short ATTACHMENT_HINT_NETWORK = 0x0040;
    public final static short ATTACHMENT_HINT_READY = 0x0080;
    public final static short ATTACHMENT_HINT_WIFI_DIRECT = 0x0100;
}
