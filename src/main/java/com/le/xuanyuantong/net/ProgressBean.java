/*
 * Holds one download-progress snapshot (bytes read, total length and a done flag) in a single
 * process-wide instance. The progress interceptor overwrites it on each step and sends it as the
 * obj of a Handler message whose what code is PROGRESS.
 */
package com.le.xuanyuantong.net;

public  class ProgressBean {
    //进度
    public static final int PROGRESS = 100;
    private static ProgressBean progressBean = new ProgressBean();

    public static ProgressBean getInstance() {
        return progressBean;
    }

    private long BytesRead;
    private long ContentLength;
    private boolean Done;

    public long getBytesRead() {
        return BytesRead;
    }

    public void setBytesRead(long bytesRead) {
        BytesRead = bytesRead;
    }

    public long getContentLength() {
        return ContentLength;
    }

    public void setContentLength(long contentLength) {
        ContentLength = contentLength;
    }

    public boolean isDone() {
        return Done;
    }

    public void setDone(boolean done) {
        Done = done;
    }
}
