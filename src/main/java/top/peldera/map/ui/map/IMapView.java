/*
 * Contract between a map page and the map implementation behind it: switching map type and layers,
 * placing points, applying update requests and taking snapshots. MapListener is the reverse
 * channel, through which the view asks its host for layers and reports readiness, layer selection
 * and confirmed points. MapUpdate carries a type code and up to three optional points.
 */
package top.peldera.map.ui.map;

import android.graphics.Bitmap;
import android.graphics.Point;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import top.peldera.moloc.base.ResultCallback;
import app.timer.MapHost;
import model.poi.PoiItem;

/**
 * 地图接口
 */
public interface IMapView {

    /**
     * The type code is fixed at construction, but the three points are public and mutable, so a
     * holder can replace one after getting the update, as MapLayersFragment.saveCurrentState does
     * with location.
     */
    class MapUpdate {
        public final int type;
        @Nullable
        public PoiItem location;
        @Nullable
        public PoiItem northeast;
        @Nullable
        public PoiItem southwest;

        public MapUpdate(int type) {
            this.type = type;
        }

        /**
         * The type code is ignored: a null update is empty, and so is new MapUpdate(1) with no
         * points set.
         */
        public static final boolean isEmpty(MapUpdate update) {
            if (update == null) return true;
            return PoiItem.isEmpty(update.location) && PoiItem.isEmpty(update.northeast) && PoiItem.isEmpty(update.southwest);
        }
    }

    interface MapListener {
        MapHost.MapLayerItem[] getLayerItems(String mapType);

        Point getScreenPoint();

        void onMapReady(String owner);

        void onLayerSelected(MapHost.MapLayerItem layerItem);

        void onLocationConfirmed(int from, @NonNull PoiItem poiItem);
    }

    /**
     * 设置地图类型
     */
    void setMapType(int type);

    /**
     * 地图类型
     * @return 地图类型
     */
    int getMapType();

    MapHost.MapLayerItem[] getLayers();

    /**
     * <p>设置地图显示的定位点
     */
    void setLocation(int action, @Nullable PoiItem poiItem);

    void setStyle(int style);

    /**
     * 获取位置
     */
    PoiItem getLocationAt(int point, int index);

    IMapViewImpl getMapViewImpl();

    MapUpdate getPendingUpdate(int layer);

    /**
     * 根据地图更新请求，更新地图
     */
    void applyUpdate(int mode, @NonNull MapUpdate update);

    /**
     * 对当前地图进行截图
     * @param cb 截图回调
     */
    void captureSnapshot(@NonNull ResultCallback<Bitmap> cb);

}
