/*
 * Eagerly created SecurityConfig singleton holding a name string and a lowercase hex digit table.
 */
package app.security;

public class RequestSafeImpl implements SecurityConfig {

    private static final RequestSafeImpl instance = new RequestSafeImpl();

    private String implName = "IReqSafeImpl";

    private static final char[] hexDigits =
            "0123456789abcdef".toCharArray();

    public static RequestSafeImpl getInstance() {
        return instance;
    }
}
