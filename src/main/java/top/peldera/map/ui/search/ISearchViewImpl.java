/*
 * Runs the search box for one map. onViewCreated builds the presenter and the adapter through the
 * subclass, wires up the list and the text watcher, and then tells the listener the layer is
 * ready. Each edit trims the text and starts a search, while an empty box cancels the pending
 * search and empties and hides the list. The presenter's answer goes to the subclass's
 * onSearchResult. A tapped row is turned into a PoiItem, the list and keyboard close, and the
 * place goes to listener.setLocation.
 */
package top.peldera.map.ui.search;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

import model.poi.PoiItem;
import top.peldera.map.R;
import top.peldera.map.common.base.BaseFragment;

/**
 * The search layer of one map: typing asks the map's search service (P) for results (D), the rows
 * (T) are listed by A, and a tapped row is shown on the map like a tapped point.
 */
public abstract class ISearchViewImpl<P extends SearchLayer.Presenter<D>, A extends PoiAdapter<T>, D, T>
        extends BaseFragment implements SearchLayer {

    /**
     * Set by whoever creates the fragment; onViewCreated calls it, so it must not be null by then.
     */
    protected SearchLayer.Listener listener;
    protected A adapter;
    protected P presenter;
    private EditText input;
    private RecyclerView list;

    public ISearchViewImpl() {
        super(R.layout.map_search);
    }

    /** The map type the results belong to ("SOSO", "AMAP", "GOOGLE"). */
    public abstract String getProviderName();

    protected abstract A createAdapter();

    protected abstract P createPresenter();

    /** Answer of the search service: 0 and the results, or an error code. */
    public abstract void onSearchResult(int code, D results);

    /** The place of a row, PoiItem.EMPTY when it has none. */
    protected abstract PoiItem toPoiItem(@NonNull T item);

    @Override
    public ISearchViewImpl<?, ?, ?, ?> getSearchViewImpl() {
        return this;
    }

    @Override
    public int getSearchViewHeight() {
        return input == null ? 0 : input.getHeight();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter and adapter are created before the watcher and the click listener that use
        // them.
        presenter = createPresenter();
        adapter = createAdapter();
        adapter.setOnItemClickListener((v, item, position) -> onItemPicked(item));
        input = findView(R.id.search_input);
        list = findView(R.id.search_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, down to each typed letter, starts a new search. The presenter drops
                // the previous answer, so only the latest text's results arrive.
                search(s.toString().trim());
            }
        });
        listener.onSearchReady(getProviderName());
    }

    private void search(String keyword) {
        if (keyword.isEmpty()) {
            presenter.cancel();
            // The adapter is cleared too, so stale rows don't show when the list reappears for the
            // next keyword.
            adapter.setItems(Collections.emptyList());
            list.setVisibility(View.GONE);
            return;
        }
        list.setVisibility(View.VISIBLE);
        // Answers go to the abstract onSearchResult, so each subclass decides how to fill the
        // adapter from D.
        presenter.search(keyword, this::onSearchResult);
    }

    private void onItemPicked(T item) {
        PoiItem poi = toPoiItem(item);
        // A row without a place is ignored and leaves the list open.
        if (PoiItem.isEmpty(poi)) {
            return;
        }
        closeResults();
        listener.setLocation(poi);
    }

    private void closeResults() {
        list.setVisibility(View.GONE);
        input.clearFocus();
        InputMethodManager imm = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard through the search box's window token, with flags 0.
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
    }

    /**
     * Back first closes an open result list.
     */
    @Override
    public boolean onBackPressed() {
        // Returns true to consume back. list is null after onDestroyView, so back then goes to the
        // base class.
        if (list != null && list.getVisibility() == View.VISIBLE) {
            closeResults();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onDestroyView() {
        // Cancels first so that no late answer arrives for the destroyed views. Once input is
        // null, getSearchViewHeight reports 0.
        presenter.cancel();
        input = null;
        list = null;
        super.onDestroyView();
    }
}
