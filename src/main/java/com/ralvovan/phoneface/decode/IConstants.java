/*
 * Message codes for the capture handlers. BaseCameraHandler switches on them, so each value must
 * stay unique within this interface.
 */
package com.ralvovan.phoneface.decode;

public interface IConstants {
    public static final int DECODE = 0;
    public static final int QUIT = 1;
    public static final int DECODE_SUCCEDED = 2;
    public static final int DECODE_FAILED = 3;
    // headscan
    public static final int RESTART_PREVIEW = 5;
    public static final int PHOTO_VERFY_SUCCESS = 8;
    public static final int ONTIMER = 9;
    public static final int CAMERA_TIME_OUT_PROGRESS = 222;
    public static final int LOST_FARME_PROGRESS = 666;


}
