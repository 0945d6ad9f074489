/*
 * Shows one picked place and lets the user mock there or star it. showPoi keeps the PoiItem, and
 * render draws every label and button state from it. A click disables both buttons, calls the
 * Callback, changes the kept item only when the answer is 0, and renders again, which enables the
 * buttons. markStarred, markUnstarred and updateState carry changes made elsewhere into the shown
 * item. The item is changed in place, so whoever passed it in sees its star id and selected flag
 * change.
 */
package top.peldera.map.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import model.poi.PoiItem;
import top.peldera.map.R;
import top.peldera.moloc.base.ResultCallback;

/**
 * The panel of the place picked on the map: its name, address and coordinates, and the buttons to
 * mock there (or stop the mock running there) and to star or unstar it.
 */
public class PoiDetailView extends LinearLayout {

    /**
     * The panel's actions; each callback gets 0 on success.
     */
    public interface Callback {
        /** Stops mocking. */
        void stopMock(@Nullable ResultCallback<Boolean> callback);

        /** Stars the place; the callback gets the record's id. */
        void starPoi(@NonNull PoiItem poi, @Nullable ResultCallback<Long> callback);

        /** Unstars the record with this id. */
        void unStarPoi(long id, @Nullable ResultCallback<Boolean> callback);

        /** Mocks at the place, or moves the running mock there. */
        void mockPoi(@NonNull PoiItem poi, ResultCallback<String> callback);
    }

    private final TextView titleView;
    private final TextView addressView;
    private final TextView coordinateView;
    private final TextView mockButton;
    private final TextView starButton;
    private Callback callback;
    private PoiItem poi;

    public PoiDetailView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.map_poi_detail, this);
        titleView = findViewById(R.id.poi_title);
        addressView = findViewById(R.id.poi_address);
        coordinateView = findViewById(R.id.poi_coordinate);
        mockButton = findViewById(R.id.poi_mock);
        starButton = findViewById(R.id.poi_star);
        mockButton.setOnClickListener(v -> onMockClick());
        starButton.setOnClickListener(v -> onStarClick());
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Nullable
    public PoiItem getPoi() {
        return poi;
    }

    public void showPoi(@NonNull PoiItem poi) {
        this.poi = poi;
        render();
    }

    /** The record with this id was unstarred. */
    public void markUnstarred(long id) {
        // An id of 0 or less is never a record, so it can't match a place that has no star.
        if (poi != null && id > 0 && poi.getStarId() == id) {
            poi.setStarId(0);
            render();
        }
    }

    /** The place with this poiId was starred as record id. */
    public void markStarred(long id, String poiId) {
        // Matches by poiId, and under TextUtils.equals two null ids also match.
        if (poi != null && TextUtils.equals(poi.poiId, poiId)) {
            poi.setStarId(id);
            render();
        }
    }

    /** Mocking is on or off, at the place with id pid. */
    public void updateState(boolean mocking, String pid) {
        if (poi != null) {
            // The flag is cleared for any other place, so only the place with id pid shows as
            // being mocked.
            poi.setSelected(mocking && TextUtils.equals(poi.poiId, pid));
            render();
        }
    }

    private void onMockClick() {
        if (callback == null || poi == null) {
            return;
        }
        // The captured item lets the answer update the place that was clicked even if showPoi
        // swapped places meanwhile; render still draws the current place.
        final PoiItem item = poi;
        // The buttons stay disabled until render runs in the answer, which blocks double taps
        // while a call is pending. If no answer ever comes, they stay disabled.
        setButtonsEnabled(false);
        // A selected place is the one being mocked, so the button stops the mock instead.
        if (item.isSelected()) {
            callback.stopMock((code, stopped) -> {
                if (code == 0) {
                    item.setSelected(false);
                }
                render();
            });
        } else {
            callback.mockPoi(item, (code, pid) -> {
                if (code == 0) {
                    item.setSelected(true);
                }
                render();
            });
        }
    }

    private void onStarClick() {
        if (callback == null || poi == null) {
            return;
        }
        final PoiItem item = poi;
        setButtonsEnabled(false);
        if (item.getStarId() > 0) {
            callback.unStarPoi(item.getStarId(), (code, removed) -> {
                if (code == 0) {
                    item.setStarId(0);
                }
                render();
            });
        } else {
            callback.starPoi(item, (code, id) -> {
                // The answer counts only with code 0 and a positive id; otherwise the place stays
                // unstarred.
                if (code == 0 && id != null && id > 0) {
                    item.setStarId(id);
                }
                render();
            });
        }
    }

    private void setButtonsEnabled(boolean enabled) {
        mockButton.setEnabled(enabled);
        starButton.setEnabled(enabled);
    }

    private void render() {
        if (poi == null) {
            return;
        }
        String title = firstOf(poi.title, poi.name);
        // Example: an empty title with name "Cafe" shows Cafe. If both are empty, the failure text
        // for the lookup status is shown.
        titleView.setText(title != null ? title : getContext().getString(failureTitle(poi.status)));
        // A place in error shows the failure text in the address line as well.
        if (poi.isError()) {
            addressView.setText(failureTitle(poi.status));
        } else {
            // The name serves as the address only when it wasn't already used as the title.
            // Example: title "Home", name "Cafe" and no region or address gives the address
            // "Cafe".
            String address = firstOf(poi.region, poi.address, TextUtils.equals(poi.name, title) ? null : poi.name);
            addressView.setText(address != null ? address : getContext().getString(R.string.search_unknow_address));
        }
        coordinateView.setText(getContext().getString(R.string.poi_coordinate_description, poi.latitude, poi.longitude));
        mockButton.setText(poi.isSelected() ? R.string.poi_action_stop : R.string.poi_action_mock);
        mockButton.setActivated(poi.isSelected());
        starButton.setText(poi.getStarId() > 0 ? R.string.poi_action_unstar : R.string.poi_action_star);
        starButton.setActivated(poi.getStarId() > 0);
        // Every render enables both buttons, which ends the disabled state a click set.
        setButtonsEnabled(true);
    }

    /** Status 2 is a lookup while offline, 10 a failing service, 0 and 1 a lookup with no answer. */
    private static int failureTitle(int status) {
        // Any status other than 0, 1 and 2, such as 10, gets the generic failure text.
        switch (status) {
            case 0:
            case 1:
                return R.string.position_info_geo_failed_empty_title;
            case 2:
                return R.string.position_info_geo_failed_network_title;
            default:
                return R.string.position_info_geo_failed_other_title;
        }
    }

    @Nullable
    private static String firstOf(String... values) {
        for (String value : values) {
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return null;
    }
}
