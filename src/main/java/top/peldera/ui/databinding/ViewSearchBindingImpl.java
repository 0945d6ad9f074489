package top.peldera.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import top.peldera.ui.R;

/**
 * Binding of layout view_search, as the data binding compiler would write it: it binds the search
 * field and has no variables or expressions.
 */
public class ViewSearchBindingImpl extends ViewDataBinding {

    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    static {
        VIEWS_WITH_IDS.put(R.id.search_input, 1);
    }

    public final EditText searchInput;

    public ViewSearchBindingImpl(@Nullable DataBindingComponent component, View root) {
        this(component, root, mapBindings(component, root, 2, null, VIEWS_WITH_IDS));
    }

    private ViewSearchBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0);
        searchInput = (EditText) bindings[1];
        // the root's tag only served to find this binding
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
