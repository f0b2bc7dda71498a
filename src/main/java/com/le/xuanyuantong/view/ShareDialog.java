/*
 * Presents four share targets and, on a tap, sends the same message through the Umeng social SDK
 * to one platform, then dismisses. Each branch of onClick builds a ShareAction with the shared
 * text and link from Constant, a fixed title and the app icon. The branches differ only in
 * SHARE_MEDIA: WeChat chat, QQ, WeChat Moments or Qzone. All four report to umShareListener, which
 * only logs successes.
 */
package com.le.xuanyuantong.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.application.Constant;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept from the constructor rather than getContext(), because every share casts it to
     * Activity; the dialog must be built with an Activity context or onClick throws
     * ClassCastException.
     */
    private Context context;

    public ShareDialog(Context context) {
        // Uses MyDialogStyleBottom unless a theme id is passed to the other constructor.
        this(context, R.style.MyDialogStyleBottom);
    }

    public ShareDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        LinearLayout wxfriends = (LinearLayout) findViewById(R.id.ll_wxfriends);
        LinearLayout qqfriends = (LinearLayout) findViewById(R.id.ll_qqfriends);
        LinearLayout wxcircle = (LinearLayout) findViewById(R.id.ll_wxcircle);
        LinearLayout qqcircle = (LinearLayout) findViewById(R.id.ll_qqcircle);
        wxfriends.setOnClickListener(this);
        qqfriends.setOnClickListener(this);
        wxcircle.setOnClickListener(this);
        qqcircle.setOnClickListener(this);
        // Tapping outside closes the dialog without sharing.
        this.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View view) {
        // Each case matches a row id from dialog_share; clicks on any other view do nothing.
        switch (view.getId()) {
            case R.id.ll_wxfriends:
                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(umShareListener)
                        .withText(Constant.share_text)
                        .withTitle("轩辕通")
                        .withTargetUrl(Constant.share_url)
                        .withMedia(new UMImage(context, R.drawable.app_icon))
                        .share();
                // Dismisses without waiting for the share result, which is reported only to
                // umShareListener.
                dismiss();
                break;
            case R.id.ll_qqfriends:
                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(umShareListener)
                        .withText(Constant.share_text)
                        .withTitle("轩辕通")
                        .withTargetUrl(Constant.share_url)
                        .withMedia(new UMImage(context, R.drawable.app_icon))
                        .share();
                dismiss();
                break;
            case R.id.ll_wxcircle:
                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener)
                        .withText(Constant.share_text)
                        .withTargetUrl(Constant.share_url)
                        .withTitle("轩辕通")
                        .withMedia(new UMImage(context, R.drawable.app_icon))
                        .share();
                dismiss();
                break;
            case R.id.ll_qqcircle:
                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.QZONE)
                        .setCallback(umShareListener)
                        .withText(Constant.share_text)
                        .withTargetUrl(Constant.share_url)
                        .withTitle("轩辕通")
                        .withMedia(new UMImage(context, R.drawable.app_icon))
                        .share();
                dismiss();
                break;
        }
    }

    /**
     * Logs the platform on success; errors and cancellations are ignored, so neither produces any
     * feedback.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };
}
