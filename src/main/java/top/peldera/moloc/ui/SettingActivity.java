/*
 * Shows the mine fragment as the whole window content, reports each start and stop to the
 * analytics singleton, and sets a custom transition when back is pressed.
 */
package top.peldera.moloc.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import stats.Analytics;

import top.peldera.moloc.R;
import top.peldera.moloc.base.BaseActivity;
import top.peldera.moloc.ui.mine.MineFragment;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showMineFragment();
    }


    @Override
    protected void onStart() {
        Analytics.getInstance().onActivityStart(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        Analytics.getInstance().onActivityStop();
        super.onStop();
    }

    private void showMineFragment() {
        MineFragment fragment = MineFragment.newInstance();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // The fragment fills the window's content view, so no layout is set for this activity.
        transaction.replace(android.R.id.content, fragment);
        // Unlike commit(), this does not throw if the activity's state is already saved.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after the default back handling so these animations apply to the transition it
        // starts.
        overridePendingTransition(R.anim.zoom_in_half, R.anim.bottom_out);
    }
}
