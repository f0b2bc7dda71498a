/*
 * Runnable that LongTouchListener posts on up, cancel or a move past the slop; it calls
 * handleReleaseEven on the callback, if set.
 */
package cn.com.dalrevex.fido.ui.widget;

/**
 * 触发释放线程
 */
public class LongTouchListener$ReleaseThread implements Runnable {

    private LongTouchListener listener;

    public LongTouchListener$ReleaseThread(LongTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.touchListener != null) {
            listener.touchListener.handleReleaseEven();
        }
    }
}
