/*
 * Presenter contract for the map screen: provider listening plus loading the map.
 */
package top.peldera.moloc.ui.map;

import top.peldera.moloc.base.ProviderListener;

interface MapPresenter extends ProviderListener {
    void loadMap();
}
