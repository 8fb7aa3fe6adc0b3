/*
 * Singleton serializer that exposes a primitive-kind descriptor named kotlin.UInt.
 */
package unnamed;

public final class UIntSerializer implements Serializer {
    public static final UIntSerializer INSTANCE = new UIntSerializer();
    /**
     * Created once and returned by every getDescriptor call.
     */
    public static final SerialDescriptorImpl descriptor = SerialDescriptors.create("kotlin.UInt", PrimitiveKind.INSTANCE);

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }
}
