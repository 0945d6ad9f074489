package config;

/**
 * Registers a group of encoders on an encoder config in one go.
 */
public interface Configurator {
    void configure(EncoderConfig<?> config);
}
