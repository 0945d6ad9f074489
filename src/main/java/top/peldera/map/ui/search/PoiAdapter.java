/*
 * Lists search results of item type T in RecyclerView rows inflated from map_search_item. A
 * subclass fills a row in bindItem and clears it in resetItem, which runs when the RecyclerView
 * recycles the row. setItems replaces the whole list and rebinds every row. The click listener is
 * only held here for subclasses to call.
 */
package top.peldera.map.ui.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import top.peldera.map.R;
import top.peldera.ui.base.BaseAdapter;

/**
 * Rows of search results, each a name and an address line (layout map_search_item).
 */
public abstract class PoiAdapter<T> extends BaseAdapter<BaseAdapter.BaseViewHolder> {

    public interface OnItemClickListener<T> {
        void onItemClick(View v, T item, int position);
    }

    /**
     * Holds a copy, so later changes to the list passed to setItems don't reach the adapter.
     */
    private final List<T> items = new ArrayList<>();
    protected OnItemClickListener<T> listener;

    public PoiAdapter(Context context) {
        super(context);
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.listener = listener;
    }

    public void setItems(@NonNull List<T> items) {
        // Clearing first means an empty list leaves the adapter empty, and notifyDataSetChanged
        // then redraws every visible row.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.map_search_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        bindItem(holder, items.get(position), position);
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
        // Runs after the base class has handled the recycled row.
        resetItem(holder);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    protected abstract void bindItem(BaseViewHolder holder, @NonNull T item, int position);

    /** Undoes what bindItem set that must not outlive the row's item. */
    protected abstract void resetItem(BaseViewHolder holder);
}
