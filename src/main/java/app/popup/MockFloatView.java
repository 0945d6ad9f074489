/*
 * Concrete popup holder: it inflates the MockPopupItem layout, sets its drawable, and forwards
 * taps on its content view to one ClickListener. setExpanded passes the active state to the view
 * once it exists. onDestroyView clears the listener references so taps after teardown reach
 * nothing.
 */
package app.popup;

import android.content.Context;
import android.view.View;

import top.peldera.moloc.R;
import top.peldera.moloc.widget.MockPopupItem;

public class MockFloatView extends FloatViewHolder<MockPopupItem> {
    private ClickListener listener;

    public MockFloatView(Context context) {
        super(context);
    }

    @Override
    public void onDestroyView() {
        if (view != null) {
            view.setOnClickListener(null);
        }
        setClickListener(null);
    }

    @Override
    public MockPopupItem onCreateView() {
        // Inflating without a root leaves the view without layout params, so the base
        // getLayoutParams supplies overlay params.
        MockPopupItem view = (MockPopupItem) inflater.inflate(R.layout.mock_popup_item, null);
        // setActive animates the named paths of this vector.
        view.setContentDrawable(R.drawable.ic_mock_popup);
        view.getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After onDestroyView clears the listener, this check turns late taps into no-ops.
                if (listener != null) {
                    listener.onPopupClick();
                }
            }
        });
        return view;
    }

    public void setClickListener(ClickListener listener) {
        this.listener = listener;
    }

    public void setExpanded(boolean expand) {
        // Before inflateView runs, there is no view, so the call does nothing.
        if (view == null) {
            return;
        }
        view.setActive(expand);
    }

    public interface ClickListener {
        void onPopupClick();
    }
}
