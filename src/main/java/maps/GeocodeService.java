package maps;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import model.poi.PoiItem;
import top.peldera.moloc.base.ResultCallback;

/**
 * What the map screen asks of the app: the stored map type, a place's stored record, and
 * starting, switching and stopping the mock or starring a place.
 */
public interface GeocodeService {

    /** Stops mocking. */
    void stopMock(ResultCallback<Boolean> callback);

    /** Stars the place; the callback gets the new record's id. */
    void starPoi(PoiItem poi, ResultCallback<Long> callback);

    /** Unstars the record with this id. */
    void unStarPoi(long id, ResultCallback<Boolean> callback);

    /** Stores the map type shown, for the next opening and the settings. */
    void saveMapType(String mapType);

    /**
     * Mocks at the place, or moves the running mock there. snapshotStep, when given, is first
     * handed a continuation to run once the place's snapshot is saved. The callback gets the
     * place's id.
     */
    void mockPoi(@NonNull PoiItem poi, @Nullable ResultCallback<ResultCallback<String>> snapshotStep,
                     @NonNull ResultCallback<String> callback);

    /** Id of the place being mocked, "" when none. */
    String getPid();

    /**
     * Merges the place's stored record, if any, into it and reports it to the callback.
     */
    boolean fetchPoiDetail(@NonNull PoiItem poi, ResultCallback<PoiItem> callback);

    /** The stored map type, or def when none is stored. */
    String getSavedMapType(String def);

    /** Whether a mock is running. */
    boolean isMocking();
}
