/*
 * Binds Amap input tips into the rows of the shared POI list and passes row clicks to the
 * adapter's listener. resetItem clears the row's click handler, so a recycled row keeps nothing
 * from its previous item. bindItem then fills the name and a second line, and installs a fresh
 * handler that captures the current tip and position.
 */
package top.peldera.map.amap.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.amap.api.services.help.Tip;

import top.peldera.map.amap.R;
import top.peldera.map.ui.search.PoiAdapter;
import top.peldera.ui.base.BaseAdapter;

public class AmapPoiAdapter extends PoiAdapter<Tip> {

    public AmapPoiAdapter(Context context) {
        super(context);
    }

    @Override
    protected void resetItem(BaseAdapter.BaseViewHolder holder) {
        holder.itemView.setOnClickListener(null);
    }

    @Override
    protected void bindItem(BaseAdapter.BaseViewHolder holder, @NonNull Tip tip, int position) {
        TextView name = (TextView) holder.getView(R.id.name);
        TextView address = (TextView) holder.getView(R.id.address);

        name.setText(tip.getName());
        // The second line takes the first non-empty of address and district. Otherwise it uses the
        // point's latitude and longitude formatted into the coordinate string, and with no point
        // it falls back to the unknown-address string.
        if (!TextUtils.isEmpty(tip.getAddress())) {
            address.setText(tip.getAddress());
        } else if (!TextUtils.isEmpty(tip.getDistrict())) {
            address.setText(tip.getDistrict());
        } else if (tip.getPoint() != null) {
            address.setText(String.format(context.getResources().getString(R.string.search_coordinate_label),
                    String.valueOf(tip.getPoint().getLatitude()), String.valueOf(tip.getPoint().getLongitude())));
        } else {
            address.setText(R.string.search_unknow_address);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still gets clicks;
                // while it is null, clicks are dropped.
                if (listener != null) {
                    listener.onItemClick(v, tip, position);
                }
            }
        });
    }
}
