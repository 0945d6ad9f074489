/*
 * Callbacks the version presenter uses to refresh the settings screen.
 */
package top.peldera.moloc.ui.mine.sub;

import top.peldera.moloc.base.ProviderBase;

interface VersionView extends ProviderBase {

    void onVersionChecked(boolean success);

    void updateVersionSummary();
}
