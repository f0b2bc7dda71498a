package com.ralvovan.phoneface.model.result;

/**
 * Callback which is invoked when a possible result point (significant
 * point on the scanned image) is found.
 */
public interface ResultPointCallback {
    /**
     * Receives the image as a Base64 string together with a status code.
     */
    public void foundPossibleResultPoint(String base64Img, int statusCode, boolean isRegist);
}
