package app.map.base;

/**
 * A part of the map screen that serves one session.
 */
public interface MapBase<P> {

    void attach(P session);
}
