/*
 * Singleton serializer that casts its input to String and its output to ChainWriter, then writes
 * the value with writeString.
 */
package json;

import writer.ChainWriter;
import writer.ValueSerializer;

import java.io.IOException;

final class StringEncoder implements ValueSerializer {
  private static final StringEncoder instance = new StringEncoder();

  public static ValueSerializer getInstance() {
    return instance;
  }

  @Override
  public void serialize(Object input, Object output) throws IOException {
    ((ChainWriter) output).writeString((String) input);
  }

  /**
   * Private so the shared getInstance object is the only instance.
   */
  private StringEncoder() {
  }
}
