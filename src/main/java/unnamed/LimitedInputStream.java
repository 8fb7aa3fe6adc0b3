/*
 * Wraps a file stream so that at most a given number of bytes can be read or skipped through it.
 * remaining counts down with each byte consumed, and once it reaches zero, reads report end of
 * stream even if the file holds more.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;

public final class LimitedInputStream extends FilterInputStream {
    public int remaining;

    public LimitedInputStream(FileInputStream stream, int limit) {
        super(stream);
        this.remaining = limit;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final int available() throws IOException {
        // Never reports more than the limit still allows.
        return Math.min(super.available(), this.remaining);
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        int remaining = this.remaining;
        if (remaining <= 0) {
            return -1;
        }
        // The request is cut to what is left: with remaining 10 and length 64, at most 10 bytes
        // are read. An end-of-stream -1 leaves remaining unchanged.
        int bytesRead = super.read(buffer, offset, Math.min(length, remaining));
        if (bytesRead >= 0) {
            this.remaining -= bytesRead;
        }
        return bytesRead;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final long skip(long count) throws IOException {
        int skipped = (int) super.skip(Math.min(count, this.remaining));
        if (skipped >= 0) {
            this.remaining -= skipped;
        }
        return skipped;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final int read() throws IOException {
        if (this.remaining <= 0) {
            return -1;
        }
        int value = super.read();
        if (value >= 0) {
            this.remaining--;
        }
        return value;
    }
}
