/*
 * Singleton serializer that casts its input to Boolean and its output to ChainWriter, then writes
 * the value with writeBoolean.
 */
package json;

import writer.ChainWriter;
import writer.ValueSerializer;

import java.io.IOException;

final class BooleanEncoder implements ValueSerializer {
  private static final BooleanEncoder instance = new BooleanEncoder();

  public static ValueSerializer getInstance() {
    return instance;
  }

  @Override
  public void serialize(Object input, Object output) throws IOException {
    ((ChainWriter) output).writeBoolean((Boolean) input);
  }

  /**
   * Private so the shared getInstance object is the only instance.
   */
  private BooleanEncoder() {
  }
}
