package com.ralvovan.phoneface.ui.view;

import com.ralvovan.Constants;
import com.ralvovan.phoneface.model.result.ResultPointCallback;

/**
 * Passes the decoder's prompts (an action code and whether a face is in view) to the viewfinder.
 * Once the result has been sent, only the final success code still goes through.
 */
public final class ViewfinderResultCallback implements ResultPointCallback {

    private final ViewfinderView viewfinderView;

    public ViewfinderResultCallback(ViewfinderView viewfinderView) {
        this.viewfinderView = viewfinderView;
    }

    @Override
    public void foundPossibleResultPoint(String base64Img, int statusCode, boolean isRegist) {
        if (isRegist && !Constants.SUCCESS.equals(base64Img)) {
            return;
        }
        viewfinderView.onAction(base64Img, statusCode);
    }
}
