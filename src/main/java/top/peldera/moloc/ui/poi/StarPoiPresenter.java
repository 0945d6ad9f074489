/*
 * Contract for the starred-POI screen: load the list, replace the stored list, and mock, share or
 * unstar one POI, with show and hide coming from ProviderListener.
 */
package top.peldera.moloc.ui.poi;

import androidx.annotation.NonNull;

import java.util.List;

import top.peldera.moloc.base.ResultCallback;
import app.poi.MapPoiOb;
import top.peldera.moloc.base.ProviderListener;

interface StarPoiPresenter extends ProviderListener {

    void load();

    void saveStarList(@NonNull List<MapPoiOb> starList);

    void mockPoi(@NonNull MapPoiOb poi, ResultCallback<String> callback);

    void sharePoi(@NonNull MapPoiOb starPoi);

    void unstarPoi(@NonNull MapPoiOb poi);
}
