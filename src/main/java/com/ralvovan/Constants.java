/*
 * Shared constants: a 20000 ms (20 second) timeout, integer flags for face present or absent, and
 * string codes named after head movements and capture states.
 */
package com.ralvovan;

public final class Constants {
    public static final long TIME_OUT_DELAY_MS = 20000;


    //头像采集Constant
    public final static int HAVE_FACE = 1;
    public final static int NO_FACE = 0;

    public final static String SUCCESS = "100";

    /**
     * These codes are Strings, so compare them with equals; every value in this class is distinct.
     */
    public final static String BLINK = "1";
    public final static String MOUTH = "2";
    public final static String YAW_LEFT = "3";
    public final static String YAW_RIGHT = "4";
    public final static String PITCH_UP = "5";
    public final static String PITCH_DOWN = "6";
    public final static String YAW = "7";
    public final static String PITCH = "8";
    public static final String ZHISHI = "A";

    public final static String END = "10";
    public final static String MOVE_CLOSER = "11";
    public final static String MOVE_FURTHER = "12";
    public final static String NO_ACTION = "-1";
    public final static String NO_CHECK = "-2";

}
