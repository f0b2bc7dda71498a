/*
 * Shows the activity_luntaijiance layout under a fixed header title. The only tap it handles is on
 * tv_back, which finishes the activity.
 */
package com.le.xuanyuantong.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.base.BaseActivity;

public class TireCheckActivity extends BaseActivity {
    TextView tvTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luntaijiance);
        ButterKnife.bind(this);
        tvTitle.setText("轮胎管理");
    }

    public void onClick(View v){
        // Any other id falls through to default and does nothing.
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                break;
            default:
                break;
        }
    }

}
