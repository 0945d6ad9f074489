/*
 * Hosts the main screen. The activity sets transparent, immersive system bars and places a single
 * HomeFragment in the content root. The fragment binds the drawer layout, widens the left drawer's
 * drag edge, and adds the content and menu child fragments. navigateToMap adds a map fragment to
 * the back stack once a transition motion ends, and setupDrawerToggle attaches a toolbar toggle to
 * the bound drawer. A show-in-map intent that reaches an existing instance is rebroadcast as an
 * EventBus event.
 */
package top.peldera.moloc.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ui.util.AndroidUtils;

import org.greenrobot.eventbus.EventBus;

import records.MockShowInMapEvent;

import stats.Analytics;

import app.reflect.ReflectUtils;

import app.poi.MapPoiOb;

import top.peldera.anim.motion.MotionUtils;

import top.peldera.moloc.R;
import top.peldera.moloc.base.BaseActivity;
import top.peldera.moloc.base.BaseFragment;
import top.peldera.moloc.ui.content.ContentFragment;
import top.peldera.moloc.ui.map.MapRootFragment;
import top.peldera.moloc.ui.menu.MenuFragment;

public class HomeActivity extends BaseActivity {

    private void showHomeFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // This runs on every onCreate, including recreation, so any fragment already in the
        // content root is replaced by a new HomeFragment.
        transaction.replace(android.R.id.content, HomeFragment.newInstance());
        // The commit is not rejected if state has already been saved, but the change may then be
        // lost on restore.
        transaction.commitAllowingStateLoss();
    }

    private void setupSystemBars() {
        Window window = getWindow();
        AndroidUtils.setTransparentStatusBar(window);
        AndroidUtils.setImmersiveMode(window.getDecorView());
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupSystemBars();
        showHomeFragment();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String action = intent.getAction();
        // Other actions are ignored; the posted event carries no data, so subscribers decide what
        // to show.
        if ("mock_show_in_map_ACTION".equals(action)) {
            EventBus.getDefault().post(new MockShowInMapEvent());
        }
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

    public static class HomeFragment extends BaseFragment {

        private DrawerLayout drawerLayout;

        public HomeFragment() {
            // The base fragment receives the layout resource that contains the drawer and the
            // content, left-drawer and map containers.
            super(R.layout.ac_frag_main);
        }

        private void bindDrawerLayout(View root) {
            drawerLayout = root.findViewById(R.id.drawer_layout);
            // drawerLayout must already be assigned here, and setupDrawerToggle also depends on
            // it, so the toggle can only be set up after onViewCreated.
            setDrawerEdgeSize(drawerLayout);
        }

        public static HomeFragment newInstance() {
            return new HomeFragment();
        }

        // Widens the edge area from which the left drawer can be dragged open.
        private void setDrawerEdgeSize(final DrawerLayout drawer) {
            try {
                // Reads DrawerLayout's private left-edge dragger by field name; failures reported
                // as IllegalArgumentException are printed and leave the default edge size.
                Object leftDrag = ReflectUtils.on(drawer).get("mLeftDragger");

                ReflectUtils.on(leftDrag)
                        .set("mEdgeSize", getResources().getDimensionPixelSize(R.dimen.drawer_edge_size))
                        // DrawerLayout (API 29 and up) sets the edge back to this default on each layout
                        .set("mDefaultEdgeSize", getResources().getDimensionPixelSize(R.dimen.drawer_edge_size))
                ;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        private void addChildFragments() {
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Children go through the child fragment manager, so they belong to this fragment's
            // lifecycle and not to the activity's.
            transaction.add(R.id.content, ContentFragment.newInstance());
            transaction.add(R.id.left_drawer, MenuFragment.newInstance());
            transaction.commitAllowingStateLoss();
        }

        public DrawerLayout getDrawerLayout() {
            return drawerLayout;
        }

        /**
         * The map fragment is added only after the motion ends, using the key that the motion
         * reports. The exposure event below is logged immediately, not when the motion ends.
         */
        public void navigateToMap(@NonNull final String from, @NonNull final View fromView, @Nullable final MapPoiOb poi) {

            MotionUtils.startMotion(fromView, new MotionUtils.MotionEndListener() {
                @Override
                public void onMotionEnd(@NonNull String key) {
                    // A new map fragment is built for each completed motion and receives the
                    // motion's key and the optional point of interest.
                    MapRootFragment frag = MapRootFragment.newInstance();
                    frag.setMotionKey(key);
                    frag.setPoi(poi);
                    FragmentManager fragmentManager = getChildFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    // The tag and back-stack name "maps" let back navigation pop the map, and each
                    // call stacks one more map fragment.
                    transaction.add(R.id.map_container, frag, "maps");
                    transaction.addToBackStack("maps");
                    transaction.commitAllowingStateLoss();
                }
            });
            Analytics.getInstance().onEvent("expose_map", 1);
        }


        public void setupDrawerToggle(Toolbar toolbar) {

            // Uses the drawer bound in onViewCreated; calling this earlier passes a null drawer.
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    getActivity(), drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawerLayout.addDrawerListener(toggle);
            // Matches the toolbar icon to the drawer's current open or closed state.
            toggle.syncState();
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            bindDrawerLayout(view);
            // The drawer is bound before the children are added, so the drawer exists whenever the
            // child fragments appear.
            addChildFragments();
        }
    }
}
