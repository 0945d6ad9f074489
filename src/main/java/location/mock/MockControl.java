package location.mock;

import location.core.ProviderBase;

/**
 * A provider that can be switched on or off from outside.
 */
public interface MockControl extends ProviderBase {
    void setEnabled(boolean enabled);
}
