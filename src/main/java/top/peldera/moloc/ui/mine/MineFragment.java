/*
 * Hosts the settings screen. Once the view exists, it makes the layout's toolbar the activity's
 * action bar, with the settings title and a back arrow, and moves it below the status bar when the
 * window is laid out fullscreen. It then places a new SettingFragment in the settings_content
 * container through a child transaction. The two options-menu overrides only pass through to the
 * base class.
 */
package top.peldera.moloc.ui.mine;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import ui.util.AndroidUtils;

import top.peldera.moloc.R;
import top.peldera.moloc.base.BaseActivity;
import top.peldera.moloc.base.BaseFragment;
import top.peldera.moloc.ui.mine.sub.SettingFragment;

public class MineFragment extends BaseFragment {

    private Toolbar toolbar;

    public MineFragment() {
        super(R.layout.activity_setttings);
    }

    private void setupToolbar() {
        toolbar = findView(R.id.toolbar);
        // The casts below require the host activity to be a BaseActivity, and the action bar only
        // exists after setSupportActionBar has run.
        toolbar.setTitle(R.string.settings);
        ((BaseActivity) getActivity()).setSupportActionBar(toolbar);
        // Without this flag the fragment would not receive the options menu callbacks below.
        setHasOptionsMenu(true);
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (AndroidUtils.isLayoutFullscreen(getActivity().getWindow())) {
            applyStatusBarMargin(toolbar);
        }
    }

    private void showSettings() {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.settings_content, new SettingFragment());
        // Commits even if the activity's state is already saved. In that case the replacement can
        // be missing when the activity is restored from that state.
        ft.commitAllowingStateLoss();
    }

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each time the view is created, the toolbar is set up and a fresh SettingFragment
        // replaces whatever the container held.
        setupToolbar();
        showSettings();
    }

}
