/*
 * Singleton encoder that never writes output: encode always throws EncodingException naming the
 * input's canonical class name.
 */
package json;

import writer.EncodingException;
import writer.ValueEncoder;

import java.io.IOException;

final class FallbackEncoder implements ValueEncoder {
  private static final FallbackEncoder instance = new FallbackEncoder();

  public static ValueEncoder getInstance() {
    return instance;
  }

  @Override
  public void encode(Object input, Object output) throws IOException {
    // A null input throws NullPointerException from getClass instead.
    throw new EncodingException("Couldn't find encoder for type " + input.getClass().getCanonicalName());
  }

  private FallbackEncoder() {
  }
}
