/*
 * Bottom sheet whose whole body is one RecyclerView, created in the constructor and handed to the
 * subclass in onCreate. The click listener is stored both here and on the adapter, so setAdapter
 * and setOnItemClickListener can be called in either order and the adapter always ends up with the
 * latest listener. ItemAdapter supplies rows from an array: the subclass picks a row layout per
 * view type and binds each item by its position.
 */
package top.peldera.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import top.peldera.ui.base.BaseAdapter;

/**
 * Bottom sheet holding one list. Subclasses fill it in onSetupList, which runs when the sheet is
 * first shown, so after their own constructor.
 */
public abstract class ListBottomSheet extends EmptyBottomSheet {

    private final RecyclerView listView;
    private ItemAdapter<?> adapter;
    private OnItemClickListener<Object> itemClickListener;

    public ListBottomSheet(@NonNull Context context) {
        super(context);
        listView = new RecyclerView(getContext());
        // The list is the sheet's only content view and fills the whole sheet.
        setContentView(listView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onSetupList(listView);
    }

    /**
     * Gives the list its layout manager and its adapter (through setAdapter).
     */
    protected abstract void onSetupList(RecyclerView view);

    public void setAdapter(ItemAdapter<?> adapter) {
        this.adapter = adapter;
        // Copies the listener set so far, which may still be null.
        adapter.listener = itemClickListener;
        listView.setAdapter(adapter);
    }

    /**
     * The listener gets the item of the adapter that is set now or later.
     */
    public void setOnItemClickListener(OnItemClickListener<Object> listener) {
        itemClickListener = listener;
        if (adapter != null) {
            // A later listener is pushed into the adapter that is already set; an
            // OnItemClickListener<Object> fits ? super T for every T.
            adapter.listener = listener;
        }
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, T item, int position);
    }

    /**
     * Adapter over a fixed array; each row is inflated from getLayoutId and bound in onBind.
     */
    public abstract static class ItemAdapter<T> extends BaseAdapter<BaseAdapter.BaseViewHolder> {

        private final T[] items;
        /**
         * Protected, so subclasses can reach it in onBind; ItemAdapter itself never calls it.
         */
        protected OnItemClickListener<? super T> listener;

        public ItemAdapter(Context context, T[] items) {
            super(context);
            this.items = items;
        }

        @LayoutRes
        public abstract int getLayoutId(int viewType);

        public abstract void onBind(BaseViewHolder holder, T item, int position);

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated against parent without attaching, so the row gets the RecyclerView's layout
            // params and the RecyclerView adds it itself.
            return new BaseViewHolder(LayoutInflater.from(context).inflate(getLayoutId(viewType), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
            onBind(holder, items[position], position);
        }

        @Override
        public int getItemCount() {
            return items.length;
        }
    }
}
