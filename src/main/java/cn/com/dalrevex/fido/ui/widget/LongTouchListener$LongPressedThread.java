/*
 * Runnable that LongTouchListener posts 1000 ms after touch down; when run it calls
 * handleLongTouchEven on the registered callback, if one is set.
 */
package cn.com.dalrevex.fido.ui.widget;

/**
 * 长按事件触发线程
 */
public class LongTouchListener$LongPressedThread implements Runnable {

    private LongTouchListener listener;

    public LongTouchListener$LongPressedThread(LongTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.touchListener != null) {
            listener.touchListener.handleLongTouchEven();
        }
    }

}
