/*
 * Shows a full-screen, dimmed dialog that loads an image from a URL into a rounded-corner
 * ImageView sized from the screen width, plus a close icon. Tapping the image calls the registered
 * ImageClickListener and then closes the dialog. Tapping the close icon only closes it.
 * setCostumClick must be called before the image is tapped, because onClick calls the listener
 * directly.
 */
package com.le.xuanyuantong.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.le.xuanyuantong.R;
import com.le.xuanyuantong.util.CornerTransform;
import com.le.xuanyuantong.util.Utils;

public class ActiveImageDialog extends Dialog implements View.OnClickListener{
    private String imageUrl;
    private Context context;
    private ImageView ivImage;
    private ImageView ivDel;

    public ActiveImageDialog(Context context, String imageUrl) {
        super(context, R.style.image_theme_Dialog);
        this.context = context;
        this.imageUrl = imageUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.active_dialog);
        initViews();
        // The dim settings are applied after setContentView and initViews, on the window's current
        // attributes, leaving the background behind the dialog 40% darkened.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.dimAmount = 0.4f;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    private void initViews(){
        ivImage = findViewById(R.id.active_image);
        ivDel = findViewById(R.id.active_cancel);
        ivImage.setOnClickListener(this);
        ivDel.setOnClickListener(this);
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowMgr = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        windowMgr.getDefaultDisplay().getMetrics(dm);
        int disWidth = dm.widthPixels;
        int disHeight = dm.heightPixels;
        ViewGroup.LayoutParams params = ivImage.getLayoutParams();
        // The image takes the screen width minus a 78dp margin on each side and is 1.5 times as
        // tall as wide. For example, on a 1080px-wide screen where dip2px returns 234, the width
        // is 1080 - 468 = 612 and the height is 918.
        params.width = disWidth - Utils.dip2px(context,78) * 2;
        params.height = (int) (params.width * 1.5);
        ivImage.setLayoutParams(params);
        ivImage.setMaxWidth(params.width);
        ivImage.setMaxHeight(params.height);
        CornerTransform transform = new CornerTransform(context, Utils.dip2px(context,10));
        transform.setExceptCorner(false, false, false, false);
        // With the memory cache skipped and no disk cache, the image is downloaded again each time
        // the dialog opens. If loading fails, ab_banner is shown.
        Glide.with(context).load(imageUrl).asBitmap().skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)//不进行磁盘缓存
                .error(R.drawable.ab_banner)
                .transform(transform)
                .into(ivImage);
    }

    public ImageClickListener getOnClickListener() {
        return costumClick;
    }

    public void setCostumClick(ImageClickListener costumClick) {
        this.costumClick = costumClick;
    }

    private ImageClickListener costumClick;

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.active_cancel:
                cancel();
                break;
            case R.id.active_image:
                costumClick.onImageClick();
                break;
        }
        // Because this runs after the switch, every click on either view closes the dialog.
        cancel();
    }

    public interface ImageClickListener{
        void onImageClick();
    }

    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event) {
        // Returning true consumes the menu key so the dialog ignores it, while other keys get the
        // normal Dialog handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
