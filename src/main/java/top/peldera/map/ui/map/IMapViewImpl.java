/*
 * Base fragment for concrete map views, holding the host listener and the layer list.
 */
package top.peldera.map.ui.map;

import androidx.annotation.ContentView;
import androidx.annotation.LayoutRes;

import app.timer.MapHost;
import top.peldera.map.common.base.BaseFragment;

/**
 * 地图页面
 */
public abstract class IMapViewImpl extends BaseFragment implements IMapView {

    protected IMapView.MapListener mapListener;
    protected MapHost.MapLayerItem[] layerItems;

    public IMapViewImpl() {
    }

    @ContentView
    public IMapViewImpl(@LayoutRes int layoutId) {
        super(layoutId);
    }

    protected void selectLayer(int mapType) {
        MapHost.MapLayerItem[] layers = getLayers();
        // Only the first layer whose type matches is reported, and nothing happens when none
        // matches; mapListener must already be set.
        for (MapHost.MapLayerItem layer : layers) {
            if (layer.type == mapType) {
                mapListener.onLayerSelected(layer);
                return;
            }
        }
    }
}
