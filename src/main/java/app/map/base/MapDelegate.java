package app.map.base;

/**
 * A map session's lifetime: started when its view attaches, disposed when it detaches.
 */
public interface MapDelegate {

    void start();

    void dispose();
}
