/*
 * A vertical column of three buttons over the map: a map switcher, a layer switcher and a locate
 * button. showMap records the current map and labels the buttons from it. Each tap builds a fresh
 * popup menu, from listener.getMaps for maps or from the current map's layer items for layers. A
 * pick goes back through OnEventListener, which decides what happens next. The menus do nothing
 * until both a listener and a shown map are set.
 */
package top.peldera.map.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.timer.MapHost;
import top.peldera.map.R;

/**
 * The map screen's floating buttons: switch the map, switch its layer type, and locate me.
 */
public class MyFloatingContainer extends LinearLayout {

    public interface OnEventListener {
        void onLocateClick(View v);

        void onMapPicked(@NonNull MapHost map);

        void onLayerChanged(MapHost.MapLayerItem layer);

        /** The maps that can be switched to, by type. */
        Map<String, MapHost> getMaps();

        /** The layer type shown now. */
        int getMapType();
    }

    private final TextView mapButton;
    private final TextView layerButton;
    private final TextView locateButton;
    private OnEventListener listener;
    private MapHost map;

    public MyFloatingContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.map_floating, this);
        mapButton = findViewById(R.id.btn_map);
        layerButton = findViewById(R.id.btn_layer);
        locateButton = findViewById(R.id.btn_locate);
        mapButton.setOnClickListener(v -> showMapMenu());
        layerButton.setOnClickListener(v -> showLayerMenu());
        // The locate button does nothing before a listener is set.
        locateButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onLocateClick(v);
            }
        });
    }

    public void setOnEventListener(OnEventListener listener) {
        this.listener = listener;
    }

    /** The map switch button, shown only when there is a map to switch to. */
    public void setMapButtonVisible(boolean visible) {
        mapButton.setVisibility(visible ? VISIBLE : GONE);
    }

    /** The map shown now: its name on the map button, its layer types behind the layer button. */
    public void showMap(@NonNull MapHost map) {
        this.map = map;
        mapButton.setText(map.name);
        // The layer button appears only with two or more layer types, because a single type leaves
        // nothing to switch to.
        layerButton.setVisibility(map.layerItems.length > 1 ? VISIBLE : GONE);
        if (map.layerItems.length > 0) {
            // The label starts at the first layer type, which need not be the type shown;
            // selectItem changes it later.
            layerButton.setText(map.layerItems[0].name);
        }
    }

    /**
     * Marks the locate button while a mock runs, when the own location is the mocked place.
     */
    public void setMocking(boolean mocking) {
        locateButton.setActivated(mocking);
    }

    public void selectItem(MapHost.MapLayerItem layer) {
        layerButton.setText(layer.name);
    }

    private void showMapMenu() {
        if (listener == null || map == null) {
            return;
        }
        // Menu item ids are indexes into this snapshot of the maps, and the click handler looks up
        // the pick in the same list.
        final List<MapHost> maps = new ArrayList<>(listener.getMaps().values());
        PopupMenu popup = new PopupMenu(getContext(), mapButton);
        for (int i = 0; i < maps.size(); i++) {
            // isSameAs, not equality, decides which map is ticked.
            popup.getMenu().add(0, i, i, maps.get(i).name).setChecked(maps.get(i).isSameAs(map));
        }
        // An exclusive checkable group shows the current entry as a single radio-style tick.
        popup.getMenu().setGroupCheckable(0, true, true);
        popup.setOnMenuItemClickListener(item -> {
            listener.onMapPicked(maps.get(item.getItemId()));
            return true;
        });
        popup.show();
    }

    private void showLayerMenu() {
        if (listener == null || map == null) {
            return;
        }
        PopupMenu popup = new PopupMenu(getContext(), layerButton);
        Menu menu = popup.getMenu();
        for (int i = 0; i < map.layerItems.length; i++) {
            // The layer whose type equals the listener's current type is ticked; if none matches,
            // no entry is ticked.
            menu.add(0, i, i, map.layerItems[i].name).setChecked(map.layerItems[i].type == listener.getMapType());
        }
        menu.setGroupCheckable(0, true, true);
        popup.setOnMenuItemClickListener(item -> {
            // Item ids are indexes into the shown map's layer items.
            listener.onLayerChanged(map.layerItems[item.getItemId()]);
            return true;
        });
        popup.show();
    }
}
