package app.logapi;

/**
 * A named logger; only the calls the app makes.
 */
public interface Logger {
    String getName();

    void error(String msg, Throwable t);

    void warn(String msg);
}
