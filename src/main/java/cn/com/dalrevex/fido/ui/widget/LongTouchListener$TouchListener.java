package cn.com.dalrevex.fido.ui.widget;

/**
 * 触屏事件监听
 */
public interface LongTouchListener$TouchListener {
    /**
     * 长按事件处理回调接口
     */
    void handleLongTouchEven();

    /**
     * 点击触发事件处理回调接口
     */
    void handleTouchEven();

    /**
     * 释放事件处理回调接口
     */
    void handleReleaseEven();
}
