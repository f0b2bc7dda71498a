/*
 * Stays blank until loadBitmap has been called and the camera is open, then draws a cached
 * overlay: a dark translucent layer with a transparent oval cut out and outlined in white. The
 * overlay bitmap is rebuilt only when the view's size changes. Prompts arriving through onAction
 * are posted to the UI thread and dropped once the fragment has no activity.
 */
package com.ralvovan.phoneface.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvovan.phoneface.ui.camera.CameraManager;
import com.ralvovan.phoneface.ui.fragment.CameraFragment;

/**
 * Drawn over the camera preview: dims the picture outside an oval the face is to be held in. It
 * shows the fragment's prompt views once capture starts, and passes the decoder's prompts on to
 * the action listener on the UI thread.
 */
public class ViewfinderView extends View {

    public interface OnActionListenser {
        void onAction(String action, int faceStatus);
    }

    private final CameraFragment fragment;
    private final boolean isPortrait;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CameraManager cameraManager;
    private OnActionListenser onActionListenser;
    private Bitmap frameBitmap;
    private boolean loaded;
    private View[] defaultViews;

    public ViewfinderView(CameraFragment fragment, Context context, AttributeSet attrs, Boolean isPortrait) {
        super(context, attrs);
        this.fragment = fragment;
        this.isPortrait = isPortrait;
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    public void setDefaultView(LinearLayout llFace, ImageView gifView, TextView topTip, TextView bottomTip,
                               CircleProgressBar progressBar) {
        // The views are made visible in loadBitmap, so this must be called first or they keep
        // their current visibility.
        defaultViews = new View[]{llFace, gifView, topTip, bottomTip, progressBar};
    }

    public void setOnActionListenser(OnActionListenser onActionListenser) {
        this.onActionListenser = onActionListenser;
    }

    /** Capture starts: the face frame is drawn and the prompt views are shown. */
    public void loadBitmap() {
        loaded = true;
        if (defaultViews != null) {
            for (View v : defaultViews) {
                v.setVisibility(View.VISIBLE);
            }
        }
        // invalidate belongs on the UI thread, so loadBitmap must be called there.
        invalidate();
    }

    /** A prompt from the decoder, on any thread: the listener gets it on the UI thread. */
    void onAction(final String action, final int faceStatus) {
        post(new Runnable() {
            @Override
            public void run() {
                OnActionListenser listener = onActionListenser;
                // The listener is read when the runnable runs, so whichever listener was set last
                // gets the prompt.
                if (listener != null && fragment.getActivity() != null) {
                    listener.onAction(action, faceStatus);
                }
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A zero size is skipped because a bitmap cannot be created with a zero dimension.
        if (!loaded || cameraManager == null || !cameraManager.isOpen() || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (frameBitmap == null || frameBitmap.getWidth() != getWidth() || frameBitmap.getHeight() != getHeight()) {
            frameBitmap = makeFrame(getWidth(), getHeight());
        }
        canvas.drawBitmap(frameBitmap, 0, 0, null);
    }

    private Bitmap makeFrame(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        // An alpha of 0x99 lays roughly 60% black over the preview.
        c.drawColor(0x99000000);
        // The oval is 1.25 times as tall as it is wide: portrait at 1080 px wide gives 648 by 810,
        // and landscape at 1080 px high gives about 518 by 648.
        float ovalW = isPortrait ? width * 0.6f : height * 0.48f;
        float ovalH = ovalW * 1.25f;
        RectF oval = new RectF((width - ovalW) / 2, (height - ovalH) / 2, (width + ovalW) / 2, (height + ovalH) / 2);
        paint.setStyle(Paint.Style.FILL);
        // CLEAR erases the dim layer inside the oval, leaving it transparent so the preview shows
        // through.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        c.drawOval(oval, paint);
        // The mode is reset first, or the white outline would also clear pixels instead of drawing
        // them.
        paint.setXfermode(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.WHITE);
        c.drawOval(oval, paint);
        return bitmap;
    }
}
