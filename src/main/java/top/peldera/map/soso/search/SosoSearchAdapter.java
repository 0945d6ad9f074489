/*
 * Binds place-search suggestions into list rows. bindItem fills the name and address views from a
 * suggestion's title and address, and attaches a click handler that reports the suggestion and its
 * position to the adapter's listener. resetItem clears that handler when a row is reset, so a
 * reused row never reports an item it no longer shows.
 */
package top.peldera.map.soso.search;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.lbssearch.object.result.SuggestionResultObject;

import top.peldera.map.soso.R;
import top.peldera.map.ui.search.PoiAdapter;
import top.peldera.ui.base.BaseAdapter;

public class SosoSearchAdapter extends PoiAdapter<SuggestionResultObject.SuggestionData> {

    public SosoSearchAdapter(Context context) {
        super(context);
    }

    @Override
    protected void resetItem(BaseAdapter.BaseViewHolder holder) {
        // Drops the handler set in bindItem, so the row no longer reports the item it was last
        // bound to.
        holder.itemView.setOnClickListener(null);
    }

    @Override
    protected void bindItem(BaseAdapter.BaseViewHolder holder, @NonNull final SuggestionResultObject.SuggestionData data, final int position) {
        TextView name = (TextView) holder.getView(R.id.name);
        TextView address = (TextView) holder.getView(R.id.address);
        name.setText(data.title);
        address.setText(data.address);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the click happens, not at bind time, so a listener set
                // after binding still gets clicks. While none is set, clicks do nothing.
                if (listener != null)
                    listener.onItemClick(v, data, position);
            }
        });
    }


}
