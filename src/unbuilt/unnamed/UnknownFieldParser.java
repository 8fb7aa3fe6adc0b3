/*
 * Reads protobuf fields that a message does not know and stores them in the message's unknown
 * field set. getUnknownFields gives each message its own set. parseUnknownField reads one field
 * from the tag reader according to its wire type, recursing for groups, and stores it under its
 * tag.
 */
package unnamed;

public final class UnknownFieldParser {

    public static UnknownFieldSet getUnknownFields(Object message) {
        UnknownFieldSet unknownFieldSet;
        ProtoMessage protoMessage = (ProtoMessage) message;
        unknownFieldSet = protoMessage.unknownFields;
        // The shared EMPTY set is replaced by a fresh one on the message, so stored fields never
        // land in the shared instance.
        if (unknownFieldSet != UnknownFieldSet.EMPTY) {
            return unknownFieldSet;
        }
        UnknownFieldSet created = UnknownFieldSet.create();
        protoMessage.unknownFields = created;
        return created;
    }

    public static boolean parseUnknownField(int depth, TagReader tagReader, Object fieldSet) {
        int fixed32Value;
        ByteString bytesValue;
        long fixed64Value;
        long varintValue;
        try {
            int tag = tagReader.tag;
            CodedInput codedInput = (CodedInput) tagReader.input;
            // Example: tag 26 gives field number 3 and wire type 2, a length-delimited value read
            // as bytes.
            int fieldNumber = tag >>> 3;
            int wireType = tag & 7;
            if (wireType == 0) {
                tagReader.requireWireType(0);
                varintValue = codedInput.readInt64();
                ((UnknownFieldSet) fieldSet).storeField(fieldNumber << 3, varintValue);
                return true;
            }
            if (wireType == 1) {
                tagReader.requireWireType(1);
                fixed64Value = codedInput.readFixed64();
                ((UnknownFieldSet) fieldSet).storeField((fieldNumber << 3) | 1, fixed64Value);
                return true;
            }
            if (wireType != 2) {
                if (wireType == 3) {
                    UnknownFieldSet group = UnknownFieldSet.create();
                    int endGroupTag = (fieldNumber << 3) | 4;
                    int nextDepth = depth + 1;
                    // Nesting is capped: reaching depth 100 throws instead of recursing further.
                    if (nextDepth >= 100) {
                        throw new InvalidProtocolException("Protocol message had too many levels of nesting.  May be malicious.  Use setRecursionLimit() to increase the recursion depth limit.");
                    }
                    // Reads the nested fields until the end-group tag is reached
                    while (tagReader.nextFieldNumber() != Integer.MAX_VALUE && parseUnknownField(nextDepth, tagReader, group)) {
                    }
                    // The nested call returns false on an end-group tag at nonzero depth, which
                    // ends the loop; that tag must then match this group's field number, so field
                    // 3 needs tag 28.
                    if (endGroupTag != tagReader.tag) {
                        throw new InvalidProtocolException("Protocol message end-group tag did not match expected tag.");
                    }
                    // The finished group is made immutable before it is stored.
                    if (group.isMutable) {
                        group.isMutable = false;
                    }
                    ((UnknownFieldSet) fieldSet).storeField(3 | (fieldNumber << 3), group);
                    return true;
                }
                if (wireType == 4) {
                    // An end-group tag inside a group ends that group; at the top level there is
                    // no group to end, so it throws.
                    if (depth != 0) {
                        return false;
                    }
                    throw new InvalidProtocolException("Protocol message end-group tag did not match expected tag.");
                }
                if (wireType != 5) {
                    throw InvalidProtocolException.invalidWireType();
                }
                tagReader.requireWireType(5);
                fixed32Value = codedInput.readFixed32();
                ((UnknownFieldSet) fieldSet).storeField((fieldNumber << 3) | 5, fixed32Value);
                return true;
            }
            bytesValue = tagReader.readBytes();
            ((UnknownFieldSet) fieldSet).storeField((fieldNumber << 3) | 2, bytesValue);
            return true;
        } catch (Throwable thrown) {
            // Every failure is passed on as the same throwable, with no wrapping.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
