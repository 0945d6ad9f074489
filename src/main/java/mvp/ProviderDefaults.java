/*
 * Static holder of default listener bodies; subscribe has an empty body.
 */
package mvp;

import top.peldera.moloc.base.ProviderListener;

/**
 * The shared default bodies of ProviderListener, for implementations that override a method and
 * still want the default part.
 */
public final class ProviderDefaults {
    /**
     * Private, so the class is used only through its static methods.
     */
    private ProviderDefaults() {
    }

    /** The default subscribe: a listener has nothing to start when its view appears. */
    public static void subscribe(ProviderListener listener) {
    }
}
