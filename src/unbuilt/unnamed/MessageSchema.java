/*
 * Provides na4 operations over an o84 message's zzc field of type xa4. Equality and hashing go
 * straight to zzc, and i works out the encoded size and caches it. g merges two messages through
 * oa4.o, and b makes a new instance from the stored default instance.
 */
package unnamed;

public final class MessageSchema implements na4 {
    public final e74 defaultInstance;

    @Override
    public final void j(Object obj, g54 writer) {
        throw nc2.m(obj);
    }

    public MessageSchema(tx1 fieldSchema, e74 defaultInstance) {
        this.defaultInstance = defaultInstance;
    }

    @Override
    public final boolean d(Object obj) {
        throw nc2.m(obj);
    }

    @Override
    public final void g(Object message, Object other) {
        oa4.o(message, other);
    }

    @Override
    public final void f(Object obj, byte[] bytes, int offset, int limit, qd state) {
        o84 message = (o84) obj;
        xa4 zzc = message.zzc;
        // A message still pointing at the shared xa4.f first gets its own instance from xa4.b().
        if (zzc == xa4.f) {
            zzc = xa4.b();
            message.zzc = zzc;
        }
        throw nc2.m(obj);
    }

    @Override
    public final boolean e(o84 message, o84 other) {
        // Two messages count as equal here exactly when their zzc values are equal, and h hashes
        // that same value, so the two stay consistent.
        if (!message.zzc.equals(other.zzc)) {
            return false;
        }
        return true;
    }

    @Override
    public final int h(o84 message) {
        return message.zzc.hashCode();
    }

    @Override
    public final int i(o84 message) {
        xa4 unknownFields = message.zzc;
        int cachedSize = unknownFields.d;
        // d caches the size, with -1 meaning not yet computed. The total is stored there, so later
        // calls return it without looping again.
        if (cachedSize == -1) {
            int total = 0;
            for (int index = 0; index < unknownFields.a; index++) {
                // Shifting right by 3 drops the low three bits of each entry's b value to give
                // fieldNumber.
                int fieldNumber = unknownFields.b[index] >>> 3;
                p74 value = (p74) unknownFields.c[index];
                int groupTagsSize = ng0.y(8) << 1;
                int typeIdTagSize = ng0.y(16);
                int typeIdSize = ng0.y(fieldNumber) + typeIdTagSize;
                int messageTagSize = ng0.y(24);
                int length = value.d();
                // Each entry adds twice ng0.y(8), then ng0.y(16) plus ng0.y(fieldNumber), and
                // finally z94.c of the value's length d() together with ng0.y(24).
                total += groupTagsSize + typeIdSize + z94.c(length, length, messageTagSize);
            }
            unknownFields.d = total;
            return total;
        }
        return cachedSize;
    }

    @Override
    public final o84 b() {
        n84 builder;
        e74 instance = this.defaultInstance;
        if (instance instanceof o84) {
            // When the default instance is an o84, j(4) on it supplies the new message directly.
            return (o84) ((o84) instance).j(4);
        }
        builder = (n84) ((o84) instance).j(5);
        o84 message = builder.b;
        if (message.h()) {
            message.getClass();
            fa4.b.a(message.getClass()).c(message);
            message.e();
            return (o84) builder.b;
        }
        return (o84) builder.b;
    }

    @Override
    public final void c(Object obj) {
        xa4 unknownFields = ((o84) obj).zzc;
        if (unknownFields.e) {
            unknownFields.e = false;
        }
        throw nc2.m(obj);
    }
}
