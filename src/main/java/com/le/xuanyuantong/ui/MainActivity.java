/*
 * Holds the tab bar and swaps four tab fragments in one container, keeping the visible one in
 * currentFragment. onCreate first hides any fragments the FragmentManager restored, then selects
 * 首页, either directly or through the RadioGroup listener. The position in TAGS links each tab to
 * its fragment tag and to what newTab builds. While alive, it also listens on EventBus for the
 * token-failure event, which clears the stored member and restarts the task at login.
 */
package com.le.xuanyuantong.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.ui.Home.HomeFragment;
import com.le.xuanyuantong.ui.Login_Register.AccountLoginActivity;
import com.le.xuanyuantong.ui.Main.MainFragment;
import com.le.xuanyuantong.ui.Traffic.TrafficFragment;
import com.le.xuanyuantong.ui.Traffic.TrafficMainFragment;
import com.le.xuanyuantong.util.CheckVersionUtil;
import com.le.xuanyuantong.util.StoreMember;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主界面: the tab bar over 首页 (HomeFragment, shown first), 出行 (TrafficMainFragment), 路线
 * (TrafficFragment) and 我的 (MainFragment). Each tab's fragment is added once and then shown or
 * hidden, so a tab shown again gets onHiddenChanged(false) rather than onResume. Back on another
 * tab returns to 首页; on 首页 a second back within 2 s leaves the app. The version check runs once
 * at start (UpVersionDialog heeds the user's "不再提醒").
 */
public class MainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * The index here is the tab index used by showTab and newTab. The tags are how fragments are
     * found again after the activity is re-created.
     */
    private static final String[] TAGS = {"home", "traffic", "route", "mine"};

    private RadioGroup rgTab;
    /**
     * currentFragment is null until the first showTab. After re-creation it starts null even
     * though fragments exist, which is why onCreate hides them all first.
     */
    private Fragment currentFragment;
    /**
     * exitTime starts at 0, so the first back on 首页 always shows the toast.
     */
    private long exitTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Registered here and unregistered in onDestroy, so only a live instance receives events.
        EventBus.getDefault().register(this);
        rgTab = (RadioGroup) findViewById(R.id.rg_tab);
        // Fragments kept by the FragmentManager over a re-creation are hidden, the checked tab
        // shows its own again.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (String tag : TAGS) {
            Fragment fragment = fm.findFragmentByTag(tag);
            if (fragment != null) {
                ft.hide(fragment);
            }
        }
        // commitNow applies the hides at once, so the showTab that follows sees the fragments
        // already hidden.
        ft.commitNow();
        rgTab.setOnCheckedChangeListener(this);
        // When rb_home is already checked, check() would not fire the listener, so showTab is
        // called directly. Otherwise check() reaches showTab through onCheckedChanged.
        if (rgTab.getCheckedRadioButtonId() == R.id.rb_home) {
            showTab(0);
        } else {
            rgTab.check(R.id.rb_home);
        }
        try {
            int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            // versionCode comes from the installed package. Any exception is only printed, so
            // start-up goes on without the check.
            new CheckVersionUtil(this, 0).checkVersions(versionCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ids other than the four tabs are ignored.
        switch (checkedId) {
            case R.id.rb_home:
                showTab(0);
                break;
            case R.id.rb_traffic:
                showTab(1);
                break;
            case R.id.rb_route:
                showTab(2);
                break;
            case R.id.rb_mine:
                showTab(3);
                break;
        }
    }

    private void showTab(int index) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(TAGS[index]);
        FragmentTransaction ft = fm.beginTransaction();
        // A tab that is already current is neither hidden nor added again; it only receives
        // show().
        if (currentFragment != null && currentFragment != fragment) {
            ft.hide(currentFragment);
        }
        // A tab's first visit builds its fragment and adds it under its tag. Later visits show the
        // same instance, so its state survives tab switches.
        if (fragment == null) {
            fragment = newTab(index);
            ft.add(R.id.fl_content, fragment, TAGS[index]);
        } else {
            ft.show(fragment);
        }
        ft.commit();
        currentFragment = fragment;
    }

    private Fragment newTab(int index) {
        switch (index) {
            case 1:
                return new TrafficMainFragment();
            case 2:
                return new TrafficFragment();
            case 3:
                return new MainFragment();
            default:
                // Index 0, and any index without its own case, builds HomeFragment.
                return new HomeFragment();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // On any other tab, back only checks 首页, which switches the fragment through
            // onCheckedChanged.
            if (rgTab.getCheckedRadioButtonId() != R.id.rb_home) {
                rgTab.check(R.id.rb_home);
            } else if (System.currentTimeMillis() - exitTime > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // The back key is always consumed here; other keys go to super.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** The interceptor in net.Retrofit posts this when the server no longer accepts the token. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTokenFailure(String event) {
        // Any other String event is ignored, and a finishing instance does nothing.
        if ("token failure".equals(event) && !isFinishing()) {
            // Saving null clears the stored member, so nothing afterwards finds a logged-in user.
            StoreMember.getInstance().saveMember(this, null);
            Toast.makeText(this, "登录已失效，请重新登录", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, AccountLoginActivity.class);
            // NEW_TASK with CLEAR_TASK removes this activity and the rest of its task, so back
            // from the login screen cannot return to the tabs.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
