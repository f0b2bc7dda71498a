package cn.zalreria.iprotect.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * A toast-type window that, unlike a Toast, stays shown until hide() is called. It takes a
 * duration as a Toast does, but the duration does not time the window out.
 */
public class BottomExToast {

	private final WindowManager windowManager;
	private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
	private View view;
	private int duration;
	private boolean added = false;

	public BottomExToast(Context context) {
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		params.type = WindowManager.LayoutParams.TYPE_TOAST;
		params.format = PixelFormat.TRANSLUCENT;
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
	}

	public void setGravity(int gravity) {
		params.gravity = gravity;
	}

	public void setHeight(int height) {
		params.height = height;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setView(View view) {
		this.view = view;
	}

	public void show() {
		if (added || view == null)
			return;
		view.setVisibility(View.VISIBLE);
		windowManager.addView(view, params);
		added = true;
	}

	public void hide() {
		if (!added)
			return;
		windowManager.removeView(view);
		added = false;
	}

	public boolean isShown() {
		return added && view.isShown();
	}
}
