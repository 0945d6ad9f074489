package top.peldera.ui.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView adapter that keeps its context and an optional listener that subclasses tell when
 * their item count changes.
 */
public abstract class BaseAdapter<VH extends BaseAdapter.BaseViewHolder> extends RecyclerView.Adapter<VH> {

    protected final Context context;
    protected OnCountChangedListener countListener;

    public BaseAdapter(Context context) {
        this.context = context;
    }

    public void setOnCountChangedListener(OnCountChangedListener countListener) {
        this.countListener = countListener;
    }

    public interface OnCountChangedListener {
        void onCountChanged(int count);
    }

    /**
     * Holder that looks views up once and keeps them for later binds.
     */
    public static class BaseViewHolder extends RecyclerView.ViewHolder {

        private final SparseArray<View> views = new SparseArray<>();

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public View getView(@IdRes int id) {
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return view;
        }
    }
}
