/*
 * Value object for an upload progress event, holding the bytes sent so far and an optional total
 * length, with equality, hashing and text built from both fields.
 */
package unnamed;

public final class UploadProgress extends UploadEvent {
    public final long bytesSentTotal;
    /**
     * May be null; equals, hashCode and toString each handle that case.
     */
    public final Long contentLength;

    public UploadProgress(long bytesSentTotal, Long contentLength) {
        this.bytesSentTotal = bytesSentTotal;
        this.contentLength = contentLength;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof UploadProgress)) {
            return false;
        } else {
            UploadProgress progress = (UploadProgress) other;
            // Totals are compared first, so only equal totals reach the length comparison through
            // GeometryUtils.areEqual.
            if (this.bytesSentTotal != progress.bytesSentTotal) {
                return false;
            } else {
                return GeometryUtils.areEqual(this.contentLength, progress.contentLength);
            }
        }
    }

    @Override
    public final int hashCode() {
        long total = this.bytesSentTotal;
        // Folds the long's high and low 32 bits as Long.hashCode does, then scales by 31 before
        // adding the length hash; total 5 with a null length gives 5 * 31 + 0 = 155.
        int result = ((int) (total ^ (total >>> 32))) * 31;
        Long length = this.contentLength;
        int lengthHash;
        if (length == null) {
            lengthHash = 0;
        } else {
            lengthHash = length.hashCode();
        }

        return result + lengthHash;
    }

    @Override
    public final String toString() {
        long total = this.bytesSentTotal;
        Long length = this.contentLength;
        // Produces text such as Progress(bytesSentTotal=5, contentLength=null).
        StringBuilder builder = new StringBuilder("Progress(bytesSentTotal=");
        builder.append(total);
        builder.append(", contentLength=");
        builder.append(length);
        builder.append(")");
        String text = builder.toString();
        return text;
    }
}
