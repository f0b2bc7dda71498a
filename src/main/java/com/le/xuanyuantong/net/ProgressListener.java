/*
 * Receives the bytes read so far, the total length and a completion flag for a response.
 */
package com.le.xuanyuantong.net;

public interface ProgressListener {
    void onProgress(long bytesRead, long contentLength, boolean done);
}
