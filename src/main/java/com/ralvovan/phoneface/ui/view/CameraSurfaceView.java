package com.ralvovan.phoneface.ui.view;

import android.content.Context;
import android.view.SurfaceView;

/**
 * The camera preview surface. In portrait the preview frame (landscape, 4:3) is shown upright,
 * so the view keeps a 3:4 shape; in landscape it keeps 4:3.
 */
public class CameraSurfaceView extends SurfaceView {

    private final boolean isPortrait;

    public CameraSurfaceView(Context context, Boolean isPortrait) {
        super(context);
        this.isPortrait = isPortrait;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = isPortrait ? width * 4 / 3 : width * 3 / 4;
        setMeasuredDimension(width, height);
    }
}
