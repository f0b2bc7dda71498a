/*
 * Packs an authenticator's metadata into a fixed 15-byte record and reads it back. Both methods
 * use the same field order and widths, so deserialize(serialize()) restores every field.
 */
package cn.com.dalrevex.fido.bean.authenticator.tag;

import java.io.ByteArrayOutputStream;

import static cn.com.dalrevex.fido.util.UAFTools.le;

/**
 * An authenticator's metadata: type (UINT16), max key handles (UINT8), user verification (UINT32),
 * key protection, matcher protection, transaction confirmation display and authentication
 * algorithm (UINT16 each).
 */
public class TAG_AUTHENTICATOR_METADATA {
    public short authenticatorType;
    public byte maxKeyHandles;
    public long userVerification;
    public short keyProtection;
    public short matcherProtection;
    public short tcDisplay;
    public short authenticationAlg;

    /**
     * Writes 2+1+4+2+2+2+2 = 15 bytes in field order. The order here must match the offsets that
     * deserialize reads.
     */
    public byte[] serialize() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(le(authenticatorType, 2), 0, 2);
        out.write(maxKeyHandles);
        out.write(le(userVerification, 4), 0, 4);
        out.write(le(keyProtection, 2), 0, 2);
        out.write(le(matcherProtection, 2), 0, 2);
        out.write(le(tcDisplay, 2), 0, 2);
        out.write(le(authenticationAlg, 2), 0, 2);
        return out.toByteArray();
    }

    /**
     * Reads fixed offsets 0 to 14, so b needs at least 15 bytes or an
     * ArrayIndexOutOfBoundsException is thrown. Any bytes past offset 14 are ignored.
     */
    public void deserialize(byte[] b) {
        authenticatorType = (short) le(new byte[]{b[0], b[1]});
        maxKeyHandles = b[2];
        userVerification = le(new byte[]{b[3], b[4], b[5], b[6]});
        keyProtection = (short) le(new byte[]{b[7], b[8]});
        matcherProtection = (short) le(new byte[]{b[9], b[10]});
        tcDisplay = (short) le(new byte[]{b[11], b[12]});
        authenticationAlg = (short) le(new byte[]{b[13], b[14]});
    }
}
