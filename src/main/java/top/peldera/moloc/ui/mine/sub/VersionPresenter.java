/*
 * Contract through which the settings screen reads installed and pending version data, saves a
 * chosen update and opens pages.
 */
package top.peldera.moloc.ui.mine.sub;

import androidx.annotation.NonNull;

import top.peldera.moloc.base.ProviderListener;

import app.update.AppInfo;

interface VersionPresenter extends ProviderListener {

    AppInfo getVersionInfo();

    void checkVersion();

    void openUrl(String url, String title);

    AppInfo getNewVersion();

    void saveNewVersion(@NonNull AppInfo newVer);
}
