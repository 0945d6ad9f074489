/*
 * Lifecycle contract with no arguments or results: attach, then detach.
 */
package delegate;

/**
 * A presenter of the map module; its fragment attaches it on the first attach and detaches it on
 * detach.
 */
public interface MapDelegate {

    void attach();

    void detach();
}
