package app.timer;

import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

/**
 * One map the app can show (SOSO, AMAP or GOOGLE), with the layer types it offers.
 */
public class MapHost {

    /**
     * One layer type of a map: 1 normal, 2 satellite, 3 night or hybrid, 4 navigation or terrain.
     */
    public static class MapLayerItem {
        public final int type;
        @StringRes
        public final int name;

        public MapLayerItem(int type, @StringRes int name) {
            this.type = type;
            this.name = name;
        }
    }

    @NonNull
    public final String type;
    @StringRes
    public final int name;
    @DrawableRes
    public final int iconRes;
    /** Package of the vendor's own map app. */
    public final String packageName;
    public final MapLayerItem[] layerItems;

    public MapHost(@NonNull String type, @StringRes int name, @DrawableRes int iconRes, String packageName,
                   MapLayerItem... layerItems) {
        this.type = type;
        this.name = name;
        this.iconRes = iconRes;
        this.packageName = packageName;
        this.layerItems = layerItems;
    }

    public boolean isSameAs(MapHost other) {
        return other != null && TextUtils.equals(type, other.type);
    }

    @Override
    public String toString() {
        return type;
    }
}
