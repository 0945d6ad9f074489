/*
 * Callbacks the header presenter drives: showing the place, reflecting the mocking state, binding
 * clicks after setup, and letting the view intercept a mock task.
 */
package top.peldera.moloc.ui.poi;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.poi.MapPoiOb;
import top.peldera.moloc.base.ProviderBase;

interface HeaderMockView extends ProviderBase {
    // 显示目的地的信息
    void showLocation(@Nullable MapPoiOb poi);

    // 更新模拟状态的视图
    void setMockingState(boolean mocking);

    boolean interceptMock(@NonNull Runnable mockTask);
    // 绑定按钮事件
    void bindClickListeners();
}
