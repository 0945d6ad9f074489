/*
 * Search panel for the SOSO provider. It plugs SosoSearchAdapter and the shared
 * SosoSearchPresenter into the generic search view, and loads successful suggestion lists into the
 * adapter. It also turns a chosen suggestion into a PoiItem tagged with the provider name.
 */
package top.peldera.map.soso.search;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import presenter.SosoSearchPresenter;
import model.poi.PoiItem;

import com.tencent.lbssearch.object.result.SuggestionResultObject;

import java.util.List;

import top.peldera.map.ui.search.ISearchViewImpl;
import top.peldera.map.ui.search.SearchLayer;

public class SosoSearchFragment extends ISearchViewImpl<SosoSearchPresenter,
        SosoSearchAdapter, List<SuggestionResultObject.SuggestionData>, SuggestionResultObject.SuggestionData> {

    @Keep
    public static SosoSearchFragment newInstance(SearchLayer.Listener callback) {
        SosoSearchFragment searchFragment = new SosoSearchFragment();
        searchFragment.listener = callback;
        return searchFragment;
    }

    @Override
    public String getProviderName() {
        return "SOSO";
    }

    @Override
    protected SosoSearchAdapter createAdapter() {
        return new SosoSearchAdapter(getContext());
    }

    @Override
    protected SosoSearchPresenter createPresenter() {
        return SosoSearchPresenter.getInstance();
    }

    @Override
    public void onSearchResult(int status, List<SuggestionResultObject.SuggestionData> results) {
        // Results can arrive after the fragment is detached, and they are dropped then. Only
        // status 0 with a non-null list replaces the rows; any other status leaves the previous
        // list on screen.
        if (isDetached()) return;
        if (status == 0 && results != null)
            if (adapter != null) {
                adapter.setItems(results);
            }
    }

    @Override
    protected PoiItem toPoiItem(@NonNull SuggestionResultObject.SuggestionData suggestionData) {
        // A suggestion without coordinates maps to the shared EMPTY item, and no point is created
        // for it.
        if (suggestionData.latLng == null) {
            return PoiItem.EMPTY;
        }
        PoiItem item = PoiItem.create("", getProviderName(), suggestionData.latLng.getLatitude(), suggestionData.latLng.getLongitude());
        // If create already produced an empty item, it is returned as is, without the suggestion's
        // text fields.
        if (PoiItem.isEmpty(item)) {
            return item;
        }
        item.title = suggestionData.title;
        item.address = suggestionData.address;
        // The suggestion's city goes into name, beside the title and address.
        item.name = suggestionData.city;
        return item;
    }


}
