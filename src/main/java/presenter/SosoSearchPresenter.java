/*
 * A process-wide singleton that asks Tencent's suggestion service for matches to a keyword across
 * the whole country and hands them to a ResultCallback. Each request is tagged with an incremented
 * sequence number. Both the success and failure listeners deliver only while that tag is still the
 * latest, so a newer search or cancel silences older replies. The TencentSearch client is built on
 * the first search and reused afterwards.
 */
package presenter;

import androidx.annotation.NonNull;

import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.SuggestionParam;
import com.tencent.lbssearch.object.result.SuggestionResultObject;

import java.util.List;

import app.common.SingletonHolder;
import app.util.AppContext;
import top.peldera.map.ui.search.SearchLayer;
import top.peldera.moloc.R;
import top.peldera.moloc.base.ResultCallback;

/**
 * Keyword suggestions of the SOSO map, from Tencent's search service, nationwide. Runs on the
 * main thread.
 */
public class SosoSearchPresenter implements SearchLayer.Presenter<List<SuggestionResultObject.SuggestionData>> {

    private static final SingletonHolder<SosoSearchPresenter> instance = new SingletonHolder<SosoSearchPresenter>() {
        @Override
        protected SosoSearchPresenter create() {
            return new SosoSearchPresenter();
        }
    };

    private TencentSearch search;
    /**
     * Shared by search and cancel; a reply is delivered only when its captured tag still equals
     * this value.
     */
    private int sequence;

    public static SosoSearchPresenter getInstance() {
        return instance.get();
    }

    @Override
    public void search(@NonNull String keyword,
                       @NonNull final ResultCallback<List<SuggestionResultObject.SuggestionData>> callback) {
        // Built lazily on the first search and kept for every later one.
        if (search == null) {
            search = new TencentSearch(AppContext.getContext());
        }
        final int seq = ++sequence;
        SuggestionParam param = new SuggestionParam(keyword, AppContext.getContext().getString(R.string.search_region_china));
        search.suggestion(param, new HttpResponseListener<SuggestionResultObject>() {
            @Override
            public void onSuccess(int code, SuggestionResultObject result) {
                if (seq == sequence) {
                    // A null result still reaches the callback, with the service's code and null
                    // data.
                    callback.onResult(code, result == null ? null : result.data);
                }
            }

            @Override
            public void onFailure(int code, String message, Throwable throwable) {
                if (seq == sequence) {
                    // Example: onFailure with code 0 reaches the callback as 999 with null data,
                    // so a failure is never reported as code 0; any other code passes through
                    // unchanged.
                    callback.onResult(code == 0 ? 999 : code, null);
                }
            }
        });
    }

    @Override
    public void cancel() {
        // Makes any request still in flight stale, so its callback is never called.
        sequence++;
    }
}
