/*
 * Pages through three fixed guide screens in a ViewPager. Each page is built on demand from the
 * text and color at the same index, and the last page adds a button that opens login and closes
 * the guide.
 */
package com.le.xuanyuantong.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.ui.Login_Register.AccountLoginActivity;

/**
 * The guide pages of a first launch; the last page's button goes on to login. The "isFirst"
 * flag that sends a launch here is cleared by the home tab once it has shown its first-run dialog.
 */
public class GuideActivity extends Activity {
    private static final String[] PAGES = {"扫码乘车，一码通行", "公交查询，实时到站", "钱包充值，便捷支付"};
    /**
     * Must have the same length as PAGES, since instantiateItem indexes both with the same
     * position.
     */
    private static final int[] COLORS = {0xFF1E88E5, 0xFF2E9E44, 0xFFF57C00};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ViewPager pager = (ViewPager) findViewById(R.id.vp_guide);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Pages are their own keys: instantiateItem returns the inflated view, so matching
                // is by identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The page is inflated without attaching and added below, because the adapter must
                // add the view to the container itself.
                View page = getLayoutInflater().inflate(R.layout.item_guide, container, false);
                page.setBackgroundColor(COLORS[position]);
                ((TextView) page.findViewById(R.id.tv_guide)).setText(PAGES[position]);
                // Only the last page shows the start button; on the other pages it stays as the
                // layout declares it.
                if (position == PAGES.length - 1) {
                    View start = page.findViewById(R.id.bt_guide_start);
                    start.setVisibility(View.VISIBLE);
                    start.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(GuideActivity.this, AccountLoginActivity.class));
                            // Finishing removes the guide from the back stack, so back from login
                            // does not return here.
                            finish();
                        }
                    });
                }
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes exactly the view that instantiateItem returned for this position.
                container.removeView((View) object);
            }
        });
    }
}
