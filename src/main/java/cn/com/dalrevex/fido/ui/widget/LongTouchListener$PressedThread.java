/*
 * Runnable that LongTouchListener posts 200 ms after touch down; when run it calls handleTouchEven
 * on the registered callback, if one is set.
 */
package cn.com.dalrevex.fido.ui.widget;

/**
 * 触发线程
 */
public class LongTouchListener$PressedThread implements Runnable {

    private LongTouchListener listener;

    public LongTouchListener$PressedThread(LongTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.touchListener != null) {
            listener.touchListener.handleTouchEven();
        }
    }

}
