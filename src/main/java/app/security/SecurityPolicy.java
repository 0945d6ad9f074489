package app.security;

/**
 * What a service applies to the answers of type T it receives (the response side of BaseApiService).
 */
public interface SecurityPolicy<T> {
}
