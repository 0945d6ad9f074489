/*
 * Operations the header calls on its presenter: reading and toggling the mocking state with result
 * callbacks, the current location, and the entry-animation signal.
 */
package top.peldera.moloc.ui.poi;

import app.poi.MapPoiOb;
import top.peldera.moloc.base.ProviderListener;
import top.peldera.moloc.base.ResultCallback;

interface HeaderMockPresenter extends ProviderListener {
    // 入场动画开始时调用
    void onEntryAnimated();

    boolean isMocking();

    // 启动模拟
    void startMocking(ResultCallback<String> callback);

    MapPoiOb getCurrentLocation();

    // 停止模拟
    void stopMocking(ResultCallback<Boolean> callback);
}
