/*
 * Binds starred places to swipe-menu rows, working directly on the list passed to the constructor,
 * which PoiFragment also reorders through getPois. Item ids come from each place's getId with
 * stable ids on, so indexOfId and removeById find rows by record id. insertPoi and removeById
 * notify the count listener only when the list becomes empty or non-empty.
 */
package top.peldera.moloc.ui.poi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.yanzhenjie.recyclerview.SwipeMenuLayout;

import java.util.List;

import top.peldera.moloc.R;
import app.poi.MapPoiOb;
import top.peldera.ui.base.BaseAdapter;
import top.peldera.ui.widget.RoundImageView;

public class PoiListAdapter extends BaseAdapter<PoiListAdapter.ViewHolder> {

    private LayoutInflater inflater;
    private List<MapPoiOb> poiList;

    public PoiListAdapter(Context context, List<MapPoiOb> pois) {
        super(context);
        inflater = LayoutInflater.from(context);
        setHasStableIds(true);
        this.poiList = pois;
    }

    /**
     * Fires only across the empty boundary: going from 0 to 1 or from 3 to 0 notifies, while going
     * from 2 to 3 or from 0 to 0 does not.
     */
    private void updateCount(int oldCount, int newCount) {
        if (countListener == null) return;
        if (oldCount > 0 && newCount > 0) return;
        if (oldCount == 0 && newCount == 0) return;
        countListener.onCountChanged(newCount);
    }

    /**
     * 添加到头部
     */
    public int insertPoi(@NonNull MapPoiOb poi) {
        int oldCount = getItemCount();
        poiList.add(0, poi);
        notifyItemInserted(0);
        updateCount(oldCount, getItemCount());
        // Always reports position 0.
        return 0;
    }

    public MapPoiOb getPoi(int pos) {
        // Returns null for an out-of-range position instead of throwing.
        if (pos < 0 || poiList.size() <= pos) return null;
        return poiList.get(pos);
    }

    public int indexOfId(@NonNull long id) {
        // Scans item ids in order and returns -1 when no row has the id.
        int pos = -1;
        int count = getItemCount();
        for (int i = 0; i < count; ++i) {
            if (getItemId(i) == id) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    public List<MapPoiOb> getPois() {
        return this.poiList;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MapPoiOb poiOb = poiList.get(position);
        // 应用样式
        holder.applyCardStyle();

        holder.titleView.setText(poiOb.title);
        holder.addressView.setText(poiOb.address);
        // 更新 图标
        String map = poiOb.map;
        // The border colour marks the map source; only the AMAP and SOSO codes set one.
        switch (map) {
            case "AMAP":
                holder.avatarView.setBorderColor(context.getResources().getColor(R.color.amap_border_color));
                break;
            case "SOSO":
                holder.avatarView.setBorderColor(context.getResources().getColor(R.color.soso_border_color));
                break;
        }
        Glide.with(context)
                .load(poiOb.extra)
                .placeholder(R.drawable.ic_moloc_logo)
                .dontAnimate()
                .into(holder.avatarView);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.li_poi, null));
    }

    @Override
    public int getItemCount() {
        return poiList == null ? 0 : poiList.size();
    }

    @Override
    public long getItemId(int position) {
        final MapPoiOb poi = getPoi(position);
        // Rows outside the list fall back to the base class id.
        return poi == null ? super.getItemId(position) : poi.getId();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        super.onViewRecycled(holder);
        if(holder.itemView!=null) {
            // Clears the row's listeners, so a recycled holder carries none over from its previous
            // binding.
            holder.itemView.setOnClickListener ( null );
            holder.itemView.setOnLongClickListener ( null );
        }
    }

    public int removeById(@NonNull long id) {
        int oldCount = getItemCount();
        int pos = indexOfId(id);
        // Returns the negative index without touching the list when the id is absent.
        if (pos < 0) return pos;
        poiList.remove(pos);
        notifyItemRemoved(pos);
        updateCount(oldCount, getItemCount());
        return pos;
    }

    public static class ViewHolder extends BaseViewHolder {

        RoundImageView avatarView;
        AppCompatTextView addressView;
        AppCompatTextView titleView;
        /**
         * Set once the card style is applied, so rebinding a holder does not restyle it.
         */
        private boolean styled = false;

        ViewHolder(View view) {
            super(view);
            avatarView = (RoundImageView) getView(R.id.poi_icon);
            titleView = (AppCompatTextView) getView(R.id.title);
            addressView = (AppCompatTextView) getView(R.id.address);
        }

        public void applyCardStyle() {
            if(styled)return;
            // Styling applies only when the row root is a SwipeMenuLayout; otherwise the flag
            // stays false and the check repeats on every bind.
            if (itemView instanceof SwipeMenuLayout) {
                SwipeMenuLayout swipeMenuLayout = (SwipeMenuLayout) itemView;
                swipeMenuLayout.setElevation(itemView.getResources().getDimension(R.dimen.item_card_elevation));
                // SwipeMenuLayout is a plain FrameLayout: the card's rounded corners come from its
                // background, whose outline also clips the row and its menus.
                swipeMenuLayout.setBackgroundResource(R.drawable.bg_poi_card);
                swipeMenuLayout.setClipToOutline(true);

                styled = true;
            }
        }
    }
}
