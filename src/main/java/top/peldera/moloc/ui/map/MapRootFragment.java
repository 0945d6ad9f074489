/*
 * Hosts a child MapsFragment in frame_layout and passes presenter updates to the MapViewCallback
 * that fragment supplies. When the view is created, it starts a motion transition under motionKey
 * and then asks the presenter to load the map, which calls back into showMaps. setPoi and
 * setMotionKey are configured from outside before display: the poi becomes the map's first
 * location and the key names the transition. Pressing back plays the exit transition and then pops
 * the "maps" entry from the parent fragment's child back stack.
 */
package top.peldera.moloc.ui.map;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import top.peldera.anim.motion.MotionUtils;
import top.peldera.anim.motion.XAT_TransitionView;
import top.peldera.map.ui.MapsFragment;
import top.peldera.moloc.R;
import top.peldera.moloc.base.MvpFragment;

import app.device.MockLocationGuard;
import app.device.PoiConverter;

import app.poi.MapPoiOb;

import maps.GeocodeService;
import maps.MapViewCallback;

import model.poi.PoiItem;

public class MapRootFragment extends MvpFragment<MapPresenter> implements MapView {
    private MapsFragment mapsFragment;
    /**
     * Taken from mapsFragment in addMapsFragment. Every view setter below forwards to it.
     */
    private MapViewCallback mapCallback;
    /**
     * Handed to the maps fragment only when that fragment is created. A later setPoi does not
     * reach a fragment that already exists.
     */
    private PoiItem location;
    private String motionKey;

    /**
     * Started in onViewCreated. onBackPressed uses it to run the exit animation.
     */
    MotionUtils transition;

    public static MapRootFragment newInstance() {
        return new MapRootFragment();
    }

    public MapRootFragment(){
        super(R.layout.fragment_map_root);
    }

    private void addMapsFragment(@NonNull GeocodeService geocodeService) {
        // A maps fragment that is already added is kept along with its callback, so repeated
        // loadMap calls do not rebuild the map.
        if (null != mapsFragment && mapsFragment.isAdded()) {
            return;
        }
        // location is only set by setPoi, so setPoi must run before showMaps for the map to open
        // on it; otherwise it stays null.
        mapsFragment = MapsFragment.newInstance(geocodeService);
        // init fragment
        mapsFragment.setPendingLocation(location);

        FragmentTransaction trans = getChildFragmentManager().beginTransaction();
        // replace removes whatever fragment already sits in frame_layout.
        trans.replace(R.id.frame_layout, mapsFragment);
        trans.commitAllowingStateLoss();
        // mapCallback stays null until this runs, so every setter below throws if an event
        // arrives before loadMap has shown the maps.
        mapCallback = mapsFragment.getMapCallback();
    }

    @Override
    public void showMaps(@NonNull GeocodeService geocodeService) {
        addMapsFragment(geocodeService);
    }

    private void initTransition(View view) {
        // motionKey must be set through setMotionKey before the view is created; onDestroy
        // releases the transition under the same key.
        transition = MotionUtils.create((XAT_TransitionView) view, motionKey).start();
        // Both listener methods are empty, so finishing or cancelling the entry transition
        // triggers nothing.
        transition.setTransitionListener(new MotionUtils.TransitionListener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    public void onPoiUnstarred(long recordId) {
        mapCallback.onPoiUnstarred(recordId);
    }

    @Override
    public boolean interceptMock(@NonNull Runnable mockTask) {
        // Returns the guard's answer unchanged. The guard decides with the hosting activity.
        return MockLocationGuard.shouldIntercept(getActivity(), mockTask);
    }

    @Override
    public void setLocation(PoiItem location) {
        mapCallback.showMarker(location);
    }

    @Override
    public void setMocking(boolean mocking) {
        mapCallback.onMockingChanged(mocking);
    }

    @Override
    public MapPresenter createPresenter() {
        return new MapPresenterImpl(getActivity(), this);
    }

    @Override
    public void onPoiStarred(long recordId, String poiId) {
        mapCallback.onPoiStarred(recordId, poiId);
    }

    public void setPoi(MapPoiOb poi) {
        // A null poi keeps the previous location.
        if (poi != null) {
            // Stores the converted item.
            location = PoiConverter.toPoiItem(poi);
        }
    }

    @Override
    public void setMockTarget(@NonNull String pid) {
        mapCallback.onMockTargetChanged(pid);
    }

    public void setMotionKey(String motionKey) {
        this.motionKey = motionKey;
    }

    @Override
    public boolean onBackPressed() {
        // A back press the base class already handled stops here.
        if (super.onBackPressed()) {
            return true;
        }
        // Leave the maps screen once the exit transition has run
        transition.exit(new MotionUtils.ExitCallback() {
            @Override
            public void onFinish() {
                // If the fragment is no longer added when the animation ends, the pop is skipped.
                if (!isAdded()) {
                    return;
                }
                // Pops the entry named "maps", and every entry above it, from the parent's child
                // back stack, which removes this screen.
                getParentFragment().getChildFragmentManager().popBackStack("maps", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }

            @Override
            public void onCancel() {
            }
        });
        // The press counts as handled before the animation ends. If the exit is cancelled, nothing
        // is popped and the screen stays.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the transition registered under the key used in initTransition.
        MotionUtils.release(motionKey);
        motionKey = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The transition starts before loadMap, which adds the maps fragment through showMaps.
        initTransition(view);
        presenter.loadMap();
    }
}
