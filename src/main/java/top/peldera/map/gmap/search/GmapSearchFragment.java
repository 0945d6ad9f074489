/*
 * Search screen backed by Google Places. GmapService.getInstance() is the presenter and
 * GmapPoiAdapter is the result list. Place lists from the search callback are put into the
 * adapter. A chosen Place is turned into a PoiItem tagged with the provider name "GOOGLE".
 * newInstance stores the selection callback on the new fragment before it is returned.
 */
package top.peldera.map.gmap.search;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.android.libraries.places.api.model.Place;

import java.util.List;

import model.poi.PoiItem;
import top.peldera.map.ui.search.ISearchViewImpl;
import top.peldera.map.ui.search.SearchLayer;

import service.GmapService;

/**
 * POI检索
 */
public class GmapSearchFragment extends ISearchViewImpl<GmapService, GmapPoiAdapter, List<Place>, Place> {
    
    /**
     * 需要保持 newInstance 函数的存在
     */
    @Keep
    public static GmapSearchFragment newInstance(SearchLayer.Listener callback) {
        GmapSearchFragment instance = new GmapSearchFragment();
        instance.listener = callback;
        return instance;
    }

    @Override
    public String getProviderName() {
        return "GOOGLE";
    }

    @Override
    protected GmapPoiAdapter createAdapter() {
        return new GmapPoiAdapter(getContext());
    }
    @Override
    protected GmapService createPresenter() {
        return GmapService.getInstance();
    }

    @Override
    public void onSearchResult(int error, List<Place> data) {
        // Results that arrive after the fragment is detached are dropped, so the adapter is not
        // touched.
        if(isDetached()){
            return;
        }

        // 0 表示检索成功
        if (error == 0 && data != null && adapter != null) {
            // A nonzero error, a null list or a missing adapter leaves the earlier results on
            // screen. A successful empty list is still passed to setItems.
            adapter.setItems(data);
        }
    }

    @Override
    protected PoiItem toPoiItem(@NonNull Place data) {
        // A place without coordinates becomes PoiItem.EMPTY.
        if(data.getLatLng() == null) {
            return PoiItem.EMPTY;
        }
        PoiItem item = PoiItem.create("", getProviderName(), data.getLatLng().latitude, data.getLatLng().longitude);
        // If PoiItem.isEmpty reports the new item as empty, it is returned without a title or
        // address.
        if(PoiItem.isEmpty(item)) {
            return item;
        }
        // The place's name and address become the item's title and address.
        item.title = data.getName();
        item.address = data.getAddress();
        return item;
    }
}
