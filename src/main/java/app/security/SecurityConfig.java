package app.security;

/**
 * What a service applies to its requests (the request side of BaseApiService).
 */
public interface SecurityConfig {
}
