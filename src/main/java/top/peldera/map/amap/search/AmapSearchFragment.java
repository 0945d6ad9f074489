/*
 * Amap search screen that plugs an input-tips task in as presenter and AmapPoiAdapter in as list
 * adapter on the shared search base. It shows the tips a search returns and turns a chosen tip
 * into a PoiItem tagged with the provider name "AMAP". newInstance stores the listener straight on
 * the new instance, not in fragment arguments.
 */
package top.peldera.map.amap.search;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.amap.api.services.help.Tip;

import java.util.List;

import map.inputtips.AmapInputTipsTask;
import model.poi.PoiItem;

import top.peldera.map.ui.search.ISearchViewImpl;
import top.peldera.map.ui.search.SearchLayer;

public class AmapSearchFragment extends ISearchViewImpl<AmapInputTipsTask, AmapPoiAdapter, List<Tip>, Tip> {
    @Keep
    public static AmapSearchFragment newInstance(SearchLayer.Listener listener) {
        AmapSearchFragment fragment = new AmapSearchFragment();
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public String getProviderName() {
        return "AMAP";
    }

    @Override
    protected AmapPoiAdapter createAdapter() {
        return new AmapPoiAdapter(getContext());
    }

    @Override
    protected AmapInputTipsTask createPresenter() {
        return AmapInputTipsTask.create();
    }

    @Override
    public void onSearchResult(int errorCode, List<Tip> results) {
        // Results that arrive after the fragment has detached are dropped. A nonzero error code or
        // a null list leaves the items already shown in place.
        if (isDetached()) return;
        if (errorCode != 0 || results == null) {
            return;
        }
        if(adapter != null) {
            adapter.setItems(results);
        }
    }

    @Override
    protected PoiItem toPoiItem(@NonNull Tip tip) {
        // A tip without a point yields the shared PoiItem.EMPTY, not null, so callers always get
        // an item.
        if (tip.getPoint() == null) {
            return PoiItem.EMPTY;
        }
        PoiItem item = PoiItem.create("", getProviderName(), tip.getPoint().getLatitude(), tip.getPoint().getLongitude());
        // When PoiItem.isEmpty reports the created item as empty, it is returned as is, without
        // title or address.
        if (PoiItem.isEmpty(item)) {
            return item;
        }
        // The tip's name and address are stored in the title and address fields.
        item.title = tip.getName();
        item.address = tip.getAddress();
        return item;
    }
}
