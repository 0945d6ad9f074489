package config;

import androidx.annotation.NonNull;

import writer.ValueEncoder;

/**
 * Where a Configurator registers the encoders of the types it knows.
 */
public interface EncoderConfig<T extends EncoderConfig<T>> {
    @NonNull
    <U> T registerObjectEncoder(@NonNull Class<U> clazz, @NonNull ValueEncoder<? super U> encoder);
}
