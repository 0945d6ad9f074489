/*
 * Binds Google Places search results into the shared POI result rows. Each row shows the place
 * name and one secondary line, and clicking the row passes the place and its position to the
 * adapter's listener. resetItem removes the click handler that bindItem sets, so a reused row
 * never keeps the callback of the place it showed before.
 */
package top.peldera.map.gmap.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.libraries.places.api.model.Place;

import top.peldera.map.gmap.R;
import top.peldera.map.ui.search.PoiAdapter;
import top.peldera.ui.base.BaseAdapter;

/**
 * 搜索结果列表适配器
 */
public class GmapPoiAdapter extends PoiAdapter<Place> {

    public GmapPoiAdapter(Context context) {
        super(context);
    }

    @Override
    protected void resetItem(BaseAdapter.BaseViewHolder holder) {
        holder.itemView.setOnClickListener(null);
    }

    @Override
    protected void bindItem(BaseAdapter.BaseViewHolder holder, @NonNull Place item, int position) {
        TextView name = (TextView) holder.getView(R.id.name);
        TextView address = (TextView) holder.getView(R.id.address);

        name.setText(item.getName());

        // The secondary line tries each source in turn: address, then phone number, then
        // coordinates, then a fixed unknown-address text. Blank strings count as missing.
        if(!TextUtils.isEmpty(item.getAddress())) {
            address.setText(item.getAddress());
        } else if(!TextUtils.isEmpty(item.getPhoneNumber())) {
            address.setText(item.getPhoneNumber());
        } else if(item.getLatLng() != null){
            // Latitude and longitude go through String.valueOf, so a place at 31.2304, 121.4737
            // fills the label with exactly those two strings.
            address.setText(String.format(context.getResources().getString(R.string.search_coordinate_label), String.valueOf(item.getLatLng().latitude), String.valueOf(item.getLatLng().longitude)));
        } else {
            address.setText(R.string.search_unknow_address);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no listener is set, a click does nothing.
                if(listener != null) {
                    listener.onItemClick(v, item, position);
                }
            }
        });
    }
}
