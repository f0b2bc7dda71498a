/*
 * Turns raw touch events on a view into three callbacks: a press 200 ms after down, a long press
 * after 1000 ms, and a release. On down it records the position and time, then posts both delayed
 * runnables to a Handler bound to the constructing thread's looper. Up, cancel, or a move beyond
 * the system touch slop removes any pending runnables and posts a release. The runnables reach the
 * callback through touchListener, set by setTouchListener.
 */
package cn.com.dalrevex.fido.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 长按事件监听类
 */
public class LongTouchListener implements View.OnTouchListener {

    private int touchSlop;
    private int downX;
    private int downY;
    private int currentX;
    private int currentY;
    private long downTime;
    private Handler handler = new Handler();
    private LongTouchListener$PressedThread pressedThread;
    private LongTouchListener$LongPressedThread longPressedThread;
    LongTouchListener$TouchListener touchListener;

    public LongTouchListener(Context context) {
        ViewConfiguration conf = ViewConfiguration.get(context
                .getApplicationContext());
        // The slop is in pixels, scaled for screen density; any displacement larger than this
        // counts as a drag.
        touchSlop = conf.getScaledTouchSlop();
    }

    /**
     * Compares the latest recorded position with the down position on either axis.
     */
    private boolean isMoved() {
        return Math.abs(downX - currentX) > touchSlop
                || Math.abs(downY - currentY) > touchSlop;
    }

    /**
     * 触摸事件处理
     * @param v 视图控件引用
     * @param event 事件对象
     * @return 事件处理状态
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Updated before the switch on every event, so isMoved on up or cancel sees the final
        // position.
        currentX = (int) event.getX();
        currentY = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                downTime = System.currentTimeMillis();
                // Fresh runnables on each down; removeCallbacks matches by identity, so only the
                // latest gesture's callbacks are cancelled.
                pressedThread = new LongTouchListener$PressedThread(this);
                longPressedThread = new LongTouchListener$LongPressedThread(this);
                handler.postDelayed(pressedThread, 200);
                handler.postDelayed(longPressedThread, 1000);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (!isMoved()) {
                    // Cancels only what has not fired yet; e.g. lifting at 150 ms removes both,
                    // while lifting at 600 ms removes only the long press, since the press already
                    // ran at 200 ms.
                    if (System.currentTimeMillis() - downTime <= 200) {
                        handler.removeCallbacks(pressedThread);
                    }
                    if (System.currentTimeMillis() - downTime <= 1000) {
                        handler.removeCallbacks(longPressedThread);
                    }
                }
                // Posted on every up or cancel, even after a long press has fired.
                handler.post(new LongTouchListener$ReleaseThread(this));
                break;
            case MotionEvent.ACTION_MOVE:
                boolean isMovedX = Math.abs(event.getX() - downX) > touchSlop;
                boolean isMovedY = Math.abs(event.getY() - downY) > touchSlop;
                // Once past the slop, both pending runnables are removed; each further move event
                // past the slop posts another release, and the later up posts one more.
                if (isMovedX || isMovedY) {
                    handler.removeCallbacks(pressedThread);
                    handler.removeCallbacks(longPressedThread);
                    handler.post(new LongTouchListener$ReleaseThread(this));
                }
                break;
        }
        // Returning true consumes every event, so this listener receives the whole gesture
        // sequence.
        return true;
    }

    /**
     * May be called at any time; the runnables read touchListener when they run, not when they are
     * posted.
     */
    public void setTouchListener(LongTouchListener$TouchListener hanlder) {
        touchListener = hanlder;
    }
}
