/*
 * Screen side of the starred-POI list: it may take over starting a mock, and it shows the whole
 * list, shows one POI, or removes one by record id.
 */
package top.peldera.moloc.ui.poi;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import app.poi.MapPoiOb;
import top.peldera.moloc.base.ProviderBase;

interface StarPoiView extends ProviderBase {

    boolean interceptMock(@NonNull Runnable mockTask);

    void showPoi(MapPoiOb poi);

    void showStarList(@Nullable List<MapPoiOb> starList);

    void removePoi(long recordId);
}
