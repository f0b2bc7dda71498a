/*
 * Collects a six-digit payment password from an on-screen keypad and checks it. Key taps in
 * onClick call getPass, which writes the digit into the next display box and advances
 * currentIndex; the delete key clears the box at currentIndex and steps back. A text watcher on
 * the sixth box fires when that box receives a digit, joins the six boxes into strPassword and
 * calls inputFinish. On a match, inputFinish posts the password on the default EventBus and closes
 * the screen; otherwise it shows a failure toast. onCreate must bind views before building the
 * arrays and attaching listeners.
 */
package com.le.xuanyuantong.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.base.BaseActivity;
import com.le.xuanyuantong.net.OnPasswordInputFinish;

import org.greenrobot.eventbus.EventBus;

public class PayPasswordActivity extends BaseActivity implements OnPasswordInputFinish, View.OnClickListener {
    TextView tvBox1;
    TextView tvBox2;
    TextView tvBox3;
    TextView tvBox4;
    TextView tvBox5;
    TextView tvBox6;
    TextView tvBoard0;
    TextView tvBoard1;
    TextView tvBoard2;
    TextView tvBoard3;
    TextView tvBoard4;
    TextView tvBoard5;
    TextView tvBoard6;
    TextView tvBoard7;
    TextView tvBoard8;
    TextView tvBoard9;
    ImageView ivDel;
    ImageView ivCancle;
    /**
     * The six display boxes in entry order, filled by initData from the bound fields.
     */
    private TextView[] tvList;
    /**
     * Index of the last filled box, from -1 (none) to 5 (all six); getPass and the delete key keep
     * it in that range.
     */
    private int currentIndex = -1;
    /**
     * The ten digit keys, indexed by the digit each one enters.
     */
    private TextView[] tv;
    /**
     * Joined password, rebuilt each time the sixth box gets a digit; null until then.
     */
    private String strPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paypassword);
        // Must run before initData, which copies these field values into arrays; in the reverse
        // order the arrays would hold nulls.
        ButterKnife.bind(this);
        initData();
        initView();
        initEvent();
    }

    @Override
    public void inputFinish() {
        // Compares the joined digits to the fixed string here; on failure the boxes stay filled
        // and currentIndex stays at 5, so the user has to delete before typing again.
        if ("123456".equals(getStrPassword())) {
            showShortToast("支付密码验证成功");
            // The password string itself is the posted event, so subscribers receive a String.
            EventBus.getDefault().post(getStrPassword());
            finish();
        } else {
            showShortToast("支付密码验证失败,请重新输入");
        }
    }

    private void initEvent() {
        // Registers this activity for all ten digit keys; the loop bound matches the length of tv.
        for (int i = 0; i < 10; i++) {
            tv[i].setOnClickListener(this);
        }
        ivDel.setOnClickListener(this);
        ivCancle.setOnClickListener(this);
        // Watches only the last box, because it gets a digit only after the other five are filled.
        tvList[5].addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 最后一位输入完成后拼接密码
                if (s.toString().length() == 1) {
                    strPassword = "";
                    for (int i = 0; i < 6; i++) {
                        strPassword = strPassword + tvList[i].getText().toString().trim();
                    }
                    inputFinish();//调用接口方法
                }
            }
        });
    }

    private void initData() {
        tvList = new TextView[]{tvBox1, tvBox2, tvBox3, tvBox4, tvBox5, tvBox6};
        tv = new TextView[]{tvBoard0, tvBoard1, tvBoard2, tvBoard3, tvBoard4, tvBoard5, tvBoard6, tvBoard7, tvBoard8, tvBoard9};

    }

    private void initView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_keyboard_zero: {
                getPass("0");
            }
            break;
            case R.id.pay_keyboard_one: {
                getPass("1");
            }
            break;
            case R.id.pay_keyboard_two: {
                getPass("2");
            }
            break;
            case R.id.pay_keyboard_three: {
                getPass("3");
            }
            break;
            case R.id.pay_keyboard_four: {
                getPass("4");
            }
            break;
            case R.id.pay_keyboard_five: {
                getPass("5");
            }
            break;
            case R.id.pay_keyboard_six: {
                getPass("6");
            }
            break;
            case R.id.pay_keyboard_seven: {
                getPass("7");
            }
            break;
            case R.id.pay_keyboard_eight: {
                getPass("8");

            }
            break;
            case R.id.pay_keyboard_nine: {
                getPass("9");
            }
            break;
            case R.id.pay_keyboard_del: {
                // Equivalent to currentIndex >= 0, so with nothing entered it does nothing.
                // Otherwise it clears the box at currentIndex and then decrements; from 2 it
                // empties the third box and leaves currentIndex at 1.
                if (currentIndex - 1 >= -1) {
                    tvList[currentIndex--].setText("");
                }
            }
            break;

            // Leaves the screen without posting anything.
            case R.id.iv_cancle:
                finish();
                break;
        }
    }

    public void getPass(String num) {
        // Accepts input only while fewer than six boxes are filled. The pre-increment moves to the
        // next box before writing, so from -1 the first digit lands in box 0, and a seventh tap is
        // ignored.
        if (currentIndex >= -1 && currentIndex < 5) {
            tvList[++currentIndex].setText(num);

        }
    }

    /**
     * Returns null before the first full entry.
     */
    public String getStrPassword() {
        return strPassword;
    }

}
