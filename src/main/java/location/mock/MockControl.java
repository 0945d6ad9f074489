/*
 * Control over a location provider that adds a way to switch it on or off.
 */
package location.mock;

import top.peldera.moloc.base.ProviderBase;

public interface MockControl extends ProviderBase {
    void setEnabled(boolean enabled);
}
