/*
 * The contract between the map screen and a map's search layer. Listener is what the layer calls
 * on the screen, Presenter is the map's search service, which answers only the latest search, and
 * the outer methods let the screen reach the fragment and the height of its box.
 */
package top.peldera.map.ui.search;

import androidx.annotation.NonNull;

import model.poi.PoiItem;
import top.peldera.moloc.base.ResultCallback;

/**
 * The search box over a map, fed by that map's search service.
 */
public interface SearchLayer {

    /**
     * What a search layer asks of the map screen.
     */
    interface Listener {

        /** Shows the picked place as if it had been tapped on the map. */
        void setLocation(PoiItem poi);

        /** The map's centre; null before the map is ready. */
        PoiItem getCurrentLocation();

        /**
         * Called by the layer once its views are set up, with its provider name.
         */
        void onSearchReady(String owner);
    }

    /**
     * A map's search service. Only the latest search is answered: a newer one or cancel() drops
     * the answer of the one before.
     */
    interface Presenter<D> {

        /** The callback gets 0 and the results, or the service's error code. */
        void search(@NonNull String keyword, @NonNull ResultCallback<D> callback);

        void cancel();
    }

    ISearchViewImpl<?, ?, ?, ?> getSearchViewImpl();

    /** Height of the search box, 0 before it is laid out. */
    int getSearchViewHeight();
}
