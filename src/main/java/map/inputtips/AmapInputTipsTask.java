/*
 * Fetches keyword suggestions from AMap's Inputtips and passes them to a ResultCallback. Each
 * search starts an asynchronous request tagged with a fresh sequence number. A newer search or
 * cancel changes the counter, so replies to older requests are silently dropped.
 */
package map.inputtips;

import androidx.annotation.NonNull;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;

import java.util.List;

import app.util.AppContext;
import top.peldera.map.ui.search.SearchLayer;
import top.peldera.moloc.base.ResultCallback;

/**
 * Input tips of the AMAP map. AMap's success code 1000 is reported as 0. Runs on the main
 * thread.
 */
public class AmapInputTipsTask implements SearchLayer.Presenter<List<Tip>> {

    /**
     * Bumped by every search and by cancel; only the reply whose tag still equals it is delivered.
     */
    private int sequence;

    public static AmapInputTipsTask create() {
        return new AmapInputTipsTask();
    }

    @Override
    public void search(@NonNull String keyword, @NonNull final ResultCallback<List<Tip>> callback) {
        final int seq = ++sequence;
        InputtipsQuery query = new InputtipsQuery(keyword, "");
        Inputtips inputtips = new Inputtips(AppContext.getContext(), query);
        inputtips.setInputtipsListener(new Inputtips.InputtipsListener() {
            @Override
            public void onGetInputtips(List<Tip> tips, int code) {
                if (seq == sequence) {
                    // Example: code 1000 arrives as 0; any other code passes unchanged, along with
                    // whatever tips came back.
                    callback.onResult(code == 1000 ? 0 : code, tips);
                }
            }
        });
        inputtips.requestInputtipsAsyn();
    }

    @Override
    public void cancel() {
        sequence++;
    }
}
