package cn.com.dalrevex.fido.bean.authenticator.tag;

import java.io.ByteArrayOutputStream;

import static cn.com.dalrevex.fido.util.UAFTools.le;

/**
 * The PNG form a transaction-confirmation display accepts: width and height (UINT32), then bit
 * depth, colour type, compression, filter and interlace (UINT8 each).
 */
public class TAG_TC_DISPLAY_PNG_CHARACTERISTICS {
    public long width;
    public long height;
    public byte bitDepth;
    public byte colorType;
    public byte compression;
    public byte filter;
    public byte interlace;

    public byte[] serialize() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(le(width, 4), 0, 4);
        out.write(le(height, 4), 0, 4);
        out.write(new byte[]{bitDepth, colorType, compression, filter, interlace}, 0, 5);
        return out.toByteArray();
    }
}
