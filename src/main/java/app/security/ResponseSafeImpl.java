/*
 * Eagerly created SecurityPolicy singleton for ApiError, holding a fixed name and a fixed text
 * block, reached through getInstance.
 */
package app.security;

import api.model.ApiError;

public class ResponseSafeImpl implements SecurityPolicy<ApiError> {
    private static final ResponseSafeImpl instance = new ResponseSafeImpl();

    private String implName = "IRespSafeImpl";

    /**
     * The literal is joined from segments, and every segment after the first starts with a
     * newline, so the stored value spans several lines.
     */
    private String keyData = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA0VT1KRLLORIpK50HefJw" +
            "\ndAh5VFAQCvJSFXHCe0sD6QGaNk44ks/Fs9F3Z+rvQDLcXbAeoW+1OWJd8k875UyF" +
            "\nyywQ5hmPngQYxcvUzwR4+d6EvbcN5h+jz0ssF5oL7dTUekQJ8jfBlo7kWOUOIg1c" +
            "\nXSJfCpWjJ4rwcHSbdlDo0xzFr8sYzC8LOh5/22x8VFshDlV8mFBklX3OvIjU78KN" +
            "\n3f/oOb1OjMVCP+XTpNzZOxqQ66wf+UR2IExleU7nrxSu3oaFMA6otsYkBXW4Czei" +
            "\nHurF5kab7QAd8kFqm/5O6dr80g1NCw+nHJx0/8LucViGQYwNkDZQ8BAHTAzyfYBa" +
            "\n4QIDAQAB";

    public static ResponseSafeImpl getInstance() {
        return instance;
    }

}
