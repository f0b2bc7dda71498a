package com.smartshino.face;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the native face engine (image helpers and face search), which can't be had here.
 *
 * Images are RGB24, 3 bytes a pixel, rows top to bottom. The face rule: after Alginit(w, h),
 * SsMobiFrame looks at the w x h image for bright pixels (luma 128 or more). A face is found when
 * they cover between 10% and 70% of the image and their bounding box touches no edge of it: a
 * lit face before a darker background. The eyes are then put at 30% and 70% of the box's width,
 * 40% down its height; the face counts as frontal with open eyes and a closed mouth (eye 40,
 * mouth 5, turned 0, nod 10) and its clarity is 100. With no face found, every SsMobiIsoGo query
 * fails.
 */
public class SsDuck {

    public static final int ENV_SET = 0;

    private static SsDuck instance;

    private int algWidth;
    private int algHeight;
    private boolean faceFound;
    private final int[] box = new int[4];

    public static synchronized SsDuck getInstance(Context context) {
        if (instance == null) {
            instance = new SsDuck();
        }
        return instance;
    }

    /** NV21 (Y plane, then interleaved V and U at half resolution) to RGB24. */
    public void YuvToRgb(byte[] yuv, int width, int height, byte[] rgb) {
        int frameSize = width * height;
        for (int j = 0; j < height; j++) {
            int uvp = frameSize + (j >> 1) * width;
            for (int i = 0; i < width; i++) {
                int y = (0xff & yuv[j * width + i]) - 16;
                if (y < 0) y = 0;
                int v = 0, u = 0;
                if (uvp + (i & ~1) + 1 < yuv.length) {
                    v = (0xff & yuv[uvp + (i & ~1)]) - 128;
                    u = (0xff & yuv[uvp + (i & ~1) + 1]) - 128;
                }
                int y1192 = 1192 * y;
                int r = clamp((y1192 + 1634 * v) >> 10);
                int g = clamp((y1192 - 833 * v - 400 * u) >> 10);
                int b = clamp((y1192 + 2066 * u) >> 10);
                int p = (j * width + i) * 3;
                rgb[p] = (byte) r;
                rgb[p + 1] = (byte) g;
                rgb[p + 2] = (byte) b;
            }
        }
    }

    private static int clamp(int c) {
        return c < 0 ? 0 : (c > 255 ? 255 : c);
    }

    /**
     * Rotates the image in place: 0 leaves it, 1 turns it 90 degrees clockwise, 2 by 180, 3 and
     * -1 by 270 (90 anticlockwise), and -1000 mirrors it left to right. size holds width and
     * height and is swapped for a quarter turn.
     */
    public void DoRotate(byte[] img, int[] size, int code) {
        int w = size[0];
        int h = size[1];
        int n = w * h * 3;
        if (code == 0 || img.length < n) {
            return;
        }
        byte[] src = new byte[n];
        System.arraycopy(img, 0, src, 0, n);
        int nw = (code == 1 || code == 3 || code == -1) ? h : w;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int dx, dy;
                if (code == 1) { dx = h - 1 - y; dy = x; }
                else if (code == 2) { dx = w - 1 - x; dy = h - 1 - y; }
                else if (code == 3 || code == -1) { dx = y; dy = w - 1 - x; }
                else if (code == -1000) { dx = w - 1 - x; dy = y; }
                else return;
                System.arraycopy(src, (y * w + x) * 3, img, (dy * nw + dx) * 3, 3);
            }
        }
        size[0] = nw;
        size[1] = nw == w ? h : w;
    }

    /** Copies the rectangle {x, y, w, h} of src (srcW x srcH) to dst; parts outside src are black. */
    public void CropImg(byte[] dst, int[] rect, byte[] src, int srcW, int srcH, int flag, int env) {
        int x0 = rect[0], y0 = rect[1], w = rect[2], h = rect[3];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int sx = x0 + x, sy = y0 + y, d = (y * w + x) * 3;
                if (sx >= 0 && sy >= 0 && sx < srcW && sy < srcH) {
                    System.arraycopy(src, (sy * srcW + sx) * 3, dst, d, 3);
                } else {
                    dst[d] = dst[d + 1] = dst[d + 2] = 0;
                }
            }
        }
    }

    public void Alginit(int width, int height) {
        algWidth = width;
        algHeight = height;
    }

    /** Searches the Alginit-sized image for a face by the rule above: 1 when found, else 0. */
    public int SsMobiFrame(byte[] rgb, int flag, int mode, int env) {
        int minX = algWidth, minY = algHeight, maxX = -1, maxY = -1, bright = 0;
        for (int y = 0; y < algHeight; y++) {
            for (int x = 0; x < algWidth; x++) {
                int p = (y * algWidth + x) * 3;
                int luma = (299 * (rgb[p] & 0xff) + 587 * (rgb[p + 1] & 0xff) + 114 * (rgb[p + 2] & 0xff)) / 1000;
                if (luma >= 128) {
                    bright++;
                    if (x < minX) minX = x;
                    if (y < minY) minY = y;
                    if (x > maxX) maxX = x;
                    if (y > maxY) maxY = y;
                }
            }
        }
        int total = algWidth * algHeight;
        faceFound = total > 0 && bright * 10 >= total && bright * 10 <= total * 7
                && minX > 0 && minY > 0 && maxX < algWidth - 1 && maxY < algHeight - 1;
        box[0] = minX;
        box[1] = minY;
        box[2] = maxX - minX + 1;
        box[3] = maxY - minY + 1;
        return faceFound ? 1 : 0;
    }

    /**
     * Fills attr with one attribute of the face last found: 10004 clarity, 5 eye points (x0, y0,
     * x1, y1), 6 eye opening, 8 mouth opening, 0 head position (turned, nod, roll). 0 on success,
     * -1 when no face was found or the query is unknown.
     */
    public int SsMobiIsoGo(int query, int[] attr, int p1, int p2, int env) {
        if (!faceFound) {
            return -1;
        }
        switch (query) {
            case 10004:
                attr[0] = 100;
                return 0;
            case 5:
                attr[0] = box[0] + box[2] * 3 / 10;
                attr[1] = box[1] + box[3] * 4 / 10;
                attr[2] = box[0] + box[2] * 7 / 10;
                attr[3] = attr[1];
                return 0;
            case 6:
                attr[0] = 40;
                return 0;
            case 8:
                attr[0] = 5;
                return 0;
            case 0:
                attr[0] = 0;
                attr[1] = 10;
                attr[2] = 0;
                return 0;
            default:
                return -1;
        }
    }

    /** Encodes the RGB24 image as JPEG into out; returns the length, or 0 if it does not fit. */
    public int RgbToJpg(byte[] rgb, int width, int height, byte[] out, int flag, int quality) {
        int[] colors = new int[width * height];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = 0xff000000 | (rgb[i * 3] & 0xff) << 16 | (rgb[i * 3 + 1] & 0xff) << 8 | (rgb[i * 3 + 2] & 0xff);
        }
        Bitmap bitmap = Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality > 0 ? quality : 90, jpg);
        bitmap.recycle();
        byte[] bytes = jpg.toByteArray();
        if (bytes.length > out.length) {
            return 0;
        }
        System.arraycopy(bytes, 0, out, 0, bytes.length);
        return bytes.length;
    }
}
