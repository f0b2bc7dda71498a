/*
 * Feedback screen. After binding views it loads the stored member. On confirm it reads the text,
 * rejects empty input with a toast, hides the keyboard and posts the text with the member's phone
 * number and token through the Retrofit API. A loading dialog covers the request; success thanks
 * the user and closes the screen, and failure shows the server message. The back view only
 * finishes.
 */
package com.le.xuanyuantong.ui.Main;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.base.BaseActivity;
import com.le.xuanyuantong.base.BaseEntity;
import com.le.xuanyuantong.bean.User;
import com.le.xuanyuantong.net.ApiCallBack;
import com.le.xuanyuantong.net.Retrofit;
import com.le.xuanyuantong.util.ETUtil;
import com.le.xuanyuantong.util.StoreMember;
import com.le.xuanyuantong.view.NullMenuEditText;

/**
 * 意见反馈
 */

public class FeedBackActivity extends BaseActivity {
    TextView tvTitle;
    NullMenuEditText edtContent;
    /**
     * Set by submit just before AddFeedback, which sends it in the request.
     */
    private String content;
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion);
        ButterKnife.bind(this);
        // Must be loaded before any submit, because AddFeedback reads the phone number and token
        // from user without a null check.
        user = StoreMember.getInstance().getMember(this);
        tvTitle.setText("意见反馈");
        // setFilters replaces the whole filter array, so any filters set in the layout are dropped
        // in favour of ETUtil's filter.
        edtContent.setFilters(new InputFilter[]{ETUtil.inputFilter()});

    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confim:
                submit();
                break;
            case R.id.tv_back:
                finish();
                break;
            default:

                break;
        }
    }

    public void submit() {

        content = edtContent.getText().toString();

        // Only a zero-length string is rejected; text made only of spaces passes and is sent.
        if (TextUtils.isEmpty(content)) {
            showShortToast("请您提出反馈意见!");
            return;
        }
        hideKeyboard();
        AddFeedback();

    }

    private void AddFeedback() {
        showLodingDialog();
        // The request is queued asynchronously; onResult runs later and closes the dialog first,
        // so the dialog is dismissed on both outcomes.
        Retrofit.getApi().feedback(user.getCELLPHONENUMBER(), user.getTOKEN(), content)
                .enqueue(new ApiCallBack<BaseEntity>() {
                    @Override
                    public String onResult(boolean isSuccess, BaseEntity baseData, String msg) {
                        closeLodingDialog();
                        if (isSuccess) {
                            showShortToast("感谢您的反馈");
                            finish();
                        } else {
                            showShortToast(msg);
                        }
                        return msg;
                    }
                });

    }
}
