/*
 * Adds one callback, onContentReady, to everything inherited from ProviderBase; package-private.
 */
package top.peldera.moloc.ui.content;

import top.peldera.moloc.base.ProviderBase;

interface ContentView extends ProviderBase {
    /**
     * 内容显示完成
     */
    void onContentReady();
}
