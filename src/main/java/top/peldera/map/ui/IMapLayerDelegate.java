/*
 * Base fragment that hosts a map layer and a search layer as child fragments, in two containers
 * chosen by subclasses. onMapChanged rebuilds both layers from the current MapHost through the
 * abstract factory methods and swaps them in with an animation. Each update is skipped until the
 * view exists. The swap itself is skipped while the fragment is not added or no layer was created.
 */
package top.peldera.map.ui;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import app.timer.MapHost;
import top.peldera.map.common.R;
import top.peldera.map.common.base.BaseFragment;
import top.peldera.map.ui.map.IMapView;
import top.peldera.map.ui.search.SearchLayer;

public abstract class IMapLayerDelegate extends BaseFragment {

    protected IMapView mapLayer;
    protected SearchLayer searchLayer;

    public IMapLayerDelegate(@LayoutRes int layoutResID) {
        super(layoutResID);
    }

    @IdRes
    public abstract int getContainerId();

    @IdRes
    public abstract int getSearchContainerId();

    private void replaceMapLayer(boolean animated) {
        if (mapLayer != null && isAdded()) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            if (animated) {
                ft.setCustomAnimations(R.anim.map_change_in, R.anim.map_change_out);
            }
            ft.replace(getContainerId(), mapLayer.getMapViewImpl());
            // commitAllowingStateLoss lets the swap go through even after the fragment's state was
            // saved, at the cost that this change may be missing if that state is restored.
            ft.commitAllowingStateLoss();
        }

    }

    private void replaceSearchLayer(boolean animated) {
        if (searchLayer != null && isAdded()) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            if (animated) {
                ft.setCustomAnimations(R.anim.map_change_in, R.anim.map_change_out);
            }
            ft.replace(getSearchContainerId(), searchLayer.getSearchViewImpl());
            ft.commitAllowingStateLoss();
        }

    }

    public abstract MapHost getMap();

    public abstract IMapView createMapLayer(MapHost map);

    public abstract SearchLayer createSearchLayer(MapHost map);

    /**
     * 切换地图
     */
    protected void updateMapLayer(boolean animated) {
        if (!isViewCreated()) {
            return;
        }
        // The new layer is stored before the replace runs, so mapLayer points at it even when the
        // transaction is skipped because the fragment is not added.
        mapLayer = createMapLayer(getMap());
        replaceMapLayer(animated);
    }

    /**
     * 通知搜索界面更新
     */
    protected void updateSearchLayer(boolean animated) {
        if (!isViewCreated()) {
            return;
        }
        // Built from the same getMap() result as the map layer, so after onMapChanged both layers
        // match the same MapHost.
        searchLayer = createSearchLayer(getMap());
        replaceSearchLayer(animated);
    }

    public void onMapChanged(@NonNull MapHost map) {
        updateMapLayer(true);
        updateSearchLayer(true);
    }

}
