/*
 * Converts StringBuffer values to and from JSON strings, mapping JSON null to a null StringBuffer
 * in both directions.
 */
package unnamed;

import java.io.IOException;

public class StringBufferAdapter extends ValueAdapter {
    @Override public final Object read(JsonTokenReader reader) {
    // Token kind 9 marks a null value
    if (reader.peekToken() == 9) {
      reader.skipNull();
      return null;
    } else {
      return new StringBuffer(reader.readString());
    }
  }

  @Override public final void write(JsonTokenWriter writer, Object obj) throws IOException {
    StringBuffer stringBuffer = (StringBuffer) obj;
    // A null buffer is written as a null string rather than being dereferenced.
    writer.writeString(stringBuffer == null ? null : stringBuffer.toString());
  }
}
