/*
 * Hosts the home content screen inside HomeActivity.HomeFragment: it binds the collapsing toolbar
 * and floating button, puts a header and a PoiFragment into child containers, and sends taps
 * toward the map. Control runs onAttach (parent captured), then onViewCreated, initViews and
 * presenter.loadAdConfig. The presenter calls back onContentReady, which adds the children, may
 * ask for permissions and sets the button listener.
 */
package top.peldera.moloc.ui.content;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import stats.Analytics;
import app.device.IntentHelper;
import app.poi.MapPoiOb;
import top.peldera.moloc.R;
import top.peldera.moloc.base.BaseActivity;
import top.peldera.moloc.base.MvpFragment;
import top.peldera.moloc.ui.HomeActivity;
import top.peldera.moloc.ui.poi.HeaderMockFragment;
import top.peldera.moloc.ui.poi.PoiFragment;
import ui.util.AndroidUtils;

public class ContentFragment extends MvpFragment<ContentPresenter>
    implements ContentView, View.OnClickListener {
    private AppBarLayout appBarLayout;
    private Toolbar toolbar;
    private CollapsingToolbarLayout collapsingToolbar;
    private FloatingActionButton fab;

    /**
     * Taken from getParentFragment in onAttach. The cast requires this fragment to be a child of
     * HomeActivity.HomeFragment, and initViews uses it without a null check.
     */
    private HomeActivity.HomeFragment homeFragment;

    /**
     * Child fragments are added only while this is 0; no shown code changes it.
     */
    private int state = 0;

    public ContentFragment() {
        super(R.layout.content);
    }

    private void initViews(View rootView) {
        appBarLayout = findView(R.id.appBarLayout);
        toolbar = findView(R.id.toolbar);
        ((BaseActivity) getActivity()).setSupportActionBar(toolbar);
        setHasOptionsMenu(true);

        collapsingToolbar = findView(R.id.collapsingToolbar);
        collapsingToolbar.setBackgroundResource(R.drawable.primary_6cd6ce);
        fab = findView(R.id.fab);

        // 设置侧滑切换图标
        homeFragment.setupDrawerToggle(toolbar);

        // In a full-screen layout the window draws under the status bar, so the toolbar gets a
        // status-bar margin to stay below it.
        if (AndroidUtils.isLayoutFullscreen(getActivity().getWindow())) {
            applyStatusBarMargin(toolbar);
        }
    }

    public static ContentFragment newInstance() {
        return new ContentFragment();
    }

    private void addChildFragments() {
        if (state == 0) {
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.drawerHeaderContainer, HeaderMockFragment.newInstance());
            transaction.replace(R.id.content, PoiFragment.newInstance());
            // Allowing state loss lets this run from the presenter callback even after the
            // activity state is saved, and replace keeps repeated calls from stacking copies in
            // the same containers.
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * 内容显示完成
     */
    @Override
    public void onContentReady() {
        addChildFragments();
        SharedPreferences sp = getActivity().getPreferences(Context.MODE_PRIVATE);
        long last = sp.getLong("last_request_permission_time", 0);
        // Seconds, to match the stored value. Example: with last = 0 (never asked), any current
        // time passes. With last = 1,000,000, the next request waits until curr exceeds 1,259,200,
        // since three days is 259,200 seconds.
        long curr = System.currentTimeMillis() / 1000;
        Log.d("permcheck", "last request " + last + ", current " + curr);
        // 申请权限
        if (curr > last + 3 * 24 * 3600) {
            ((BaseActivity) getActivity()).mainPermissionTask();
            sp.edit();
            SharedPreferences.Editor editor = sp.edit();
            // Stored only when a request was made, so the three-day window restarts from this run.
            editor.putLong("last_request_permission_time", curr);
            editor.apply();
        }
        // The listener is set here rather than in initViews, so button taps are handled only after
        // content is ready.
        fab.setOnClickListener(this);
    }

    @Override
    protected ContentPresenter createPresenter() {
        return new ContentPresenterImpl(getActivity(), this);
    }

    public AppBarLayout getAppBarLayout() {
        return appBarLayout;
    }

    public CollapsingToolbarLayout getCollapsingToolbar() {
        return collapsingToolbar;
    }

    public void dispatchClick(@NonNull String from, @NonNull View view, @Nullable MapPoiOb item) {
        // When mapPermissionTask returns true, the tap is dropped without navigating.
        if (getActivity() instanceof BaseActivity && ((BaseActivity) getActivity()).mapPermissionTask()) {
            return;
        }
        if (homeFragment != null) {
            homeFragment.navigateToMap(from, view, item);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        homeFragment = (HomeActivity.HomeFragment) getParentFragment();
    }

    @Override
    public void onClick(View v) {
        if (v == fab) {
            dispatchClick("fb", v, null);
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_main, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_settings:
                IntentHelper.openSettings(this, 0);
                break;
            case R.id.action_share:
                IntentHelper.shareWhenCached(this);
                Analytics.getInstance().onEvent("click_share_app", 1);
        }
        // True is returned for every item, including unhandled ones, so the event always counts as
        // consumed.
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // The presenter calls onContentReady synchronously, before its network request starts.
        presenter.loadAdConfig(true);
    }
}
