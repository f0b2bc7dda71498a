package com.smartshino.face;

/**
 * Stand-in for the native face engine's attribute holder, which can't be had here: plain arrays
 * that SsDuck.SsMobiIsoGo fills for the last frame searched (see SsDuck for the rule).
 */
public class FaceAttr {
    private final int[] clarityArray = new int[1];
    private final int[] eyePoints = new int[4];
    private final int[] eyeArrayDegree = new int[1];
    private final int[] mouthArrayDegree = new int[1];
    /** turned (yaw), nod (pitch), roll, in degrees. */
    private final int[] headPosition = new int[3];

    public int[] getClarityArray() { return clarityArray; }

    public int[] getEyePoints() { return eyePoints; }

    public int[] getEyeArrayDegree() { return eyeArrayDegree; }

    public int[] getMouthArrayDegree() { return mouthArrayDegree; }

    public int[] getHeadPosition() { return headPosition; }

    public int getClarity() { return clarityArray[0]; }

    public int getEyeDegree() { return eyeArrayDegree[0]; }

    public int getMouthDegree() { return mouthArrayDegree[0]; }

    public int getTurnedDegree() { return headPosition[0]; }

    public int getNodDegree() { return headPosition[1]; }
}
