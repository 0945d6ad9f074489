/*
 * Drawer pane of the home screen. When its view is created, it pads the navigation content below
 * the status bar if the window lays out fullscreen, sets that content's background, and adds the
 * settings list into menuContainer. onAttach keeps the parent HomeFragment, which closeDrawer uses
 * when a settings item asks to close the drawer.
 */
package top.peldera.moloc.ui.menu;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;

import ui.util.AndroidUtils;

import top.peldera.moloc.R;
import top.peldera.moloc.base.BaseFragment;
import top.peldera.moloc.ui.HomeActivity;
import top.peldera.moloc.ui.menu.sub.SettingFragment;

public class MenuFragment extends BaseFragment {
    private NavigationView navigationView;
    /**
     * Set in onAttach. It stays null when the fragment has no parent, and closeDrawer then does
     * nothing.
     */
    private HomeActivity.HomeFragment homeFragment;


    private void initViews(View view) {
        navigationView = view.findViewById(R.id.navigationView);

        // A fullscreen layout draws under the status bar, so the content is pushed down.
        if (AndroidUtils.isLayoutFullscreen(getActivity().getWindow())) {
            applyStatusBarPadding(navigationView.findViewById(R.id.content));
        }
        navigationView.findViewById(R.id.content).setBackgroundResource(R.color.fab_background);

    }

    public static MenuFragment newInstance() {
        return new MenuFragment();
    }

    public MenuFragment(){
        super(R.layout.fragment_menu);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);

        // Runs on each view creation; a settings fragment that is kept is reused. Allowing state
        // loss tolerates a commit after state is saved.
        addSettingFragment();
    }

    private void addSettingFragment() {
        FragmentManager childFragmentManager = getChildFragmentManager();
        // After recreation the restored child already occupies menuContainer, and this check stops
        // a second copy being added on top of it.
        if (childFragmentManager.findFragmentById(R.id.menuContainer) != null) {
            return;
        }
        SettingFragment fragment = SettingFragment.newInstance();
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        transaction.add(R.id.menuContainer, fragment);
        transaction.commitAllowingStateLoss();
    }

    public void closeDrawer() {
        if (homeFragment != null) {
            // Closes the drawer on the START side.
            homeFragment.getDrawerLayout().closeDrawer(Gravity.START);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The parent must be a HomeActivity.HomeFragment, or this cast throws.
        homeFragment = (HomeActivity.HomeFragment) getParentFragment();
    }
}
