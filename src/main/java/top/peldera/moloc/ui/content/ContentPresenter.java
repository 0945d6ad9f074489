/*
 * Presenter contract for the content screen, adding an ad-config load to ProviderListener.
 */
package top.peldera.moloc.ui.content;

import top.peldera.moloc.base.ProviderListener;

interface ContentPresenter extends ProviderListener {
    /**
     * 加载广告配置
     */
    void loadAdConfig(boolean asUpdating);
}
