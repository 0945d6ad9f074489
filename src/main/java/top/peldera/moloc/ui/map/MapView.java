/*
 * Operations the presenter uses to drive the map screen: building the map, moving the marker,
 * reflecting mock state and target, updating starred places, and guarding the start of a mock.
 */
package top.peldera.moloc.ui.map;

import androidx.annotation.NonNull;

import top.peldera.moloc.base.ProviderBase;

import maps.GeocodeService;

import model.poi.PoiItem;

interface MapView extends ProviderBase {
    void showMaps(GeocodeService geocodeService);

    void setLocation(PoiItem location);

    void setMockTarget(@NonNull String pid);
    
    void onPoiUnstarred(long recordId);
    
    void onPoiStarred(long recordId, String poiId);

    boolean interceptMock(@NonNull Runnable mockTask);

    void setMocking(boolean mocking);
}
