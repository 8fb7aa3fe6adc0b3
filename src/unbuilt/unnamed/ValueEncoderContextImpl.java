/*
 * Lets an encoder write exactly one value, a string or a boolean, to the proto encoder under the
 * pending field info and inline flag. A second add of either kind throws EncodingException. A
 * boolean is written as the int 1 or 0.
 */
package unnamed;

import java.io.IOException;

public final class ValueEncoderContextImpl implements ValueEncoderContext {
    public final ProtoDataEncoder encoder;
    public boolean valueEncoded;
    /**
     * The field info and inline flag are passed with the value on each add. They are not set in
     * this class, so they hold null and false until assigned.
     */
    public FieldInfo pendingContext;
    public boolean inlineContext;

    public ValueEncoderContextImpl(ProtoDataEncoder encoder) {
        super();
        this.encoder = encoder;
        this.valueEncoded = false;
        this.inlineContext = false;
    }

    @Override
    public final ValueEncoderContext add(String string) throws IOException {
        if (this.valueEncoded) {
            throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
        } else {
            this.valueEncoded = true;
            this.encoder.addString(this.pendingContext, string, this.inlineContext);
            return this;
        }
    }

    @Override
    public final ValueEncoderContext add(final boolean b) throws IOException {
        if (this.valueEncoded) {
            throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
        } else {
            this.valueEncoded = true;
            this.encoder.addInt(this.pendingContext, b ? 1 : 0, this.inlineContext);
            return this;
        }
    }
}
