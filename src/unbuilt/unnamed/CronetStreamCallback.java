/*
 * Forwards Cronet bidirectional stream events to a BidiStreamHolder, whose lock guards its stream
 * list, pending writes, in-flight map and completed set. The first headers callback records its
 * stream as active. Readiness sends every queued write through a buffer duplicate keyed in
 * inFlightWrites. Each write completion maps the duplicate back to its PendingWrite, reports it
 * once and hands the callback the original buffer.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.chromium.net.BidirectionalStream;
import org.chromium.net.UrlResponseInfo;

public final class CronetStreamCallback extends StreamCallbackBase {
    public final BidiStreamHolder owner;

    public CronetStreamCallback(BidiStreamHolder owner) {
        super(owner);
        this.owner = owner;
    }

    @Override
    public final void onResponseHeadersReceived(BidirectionalStream stream, UrlResponseInfo info) {
        BidiStreamHolder bidiStreamHolder = this.owner;
        BidiStreamHolder.checkStream(bidiStreamHolder, stream);
        AtomicReference atomicReference = bidiStreamHolder.activeStream;
        // compareAndSet lets only the first stream become active and be attached; once any stream
        // is set, the loop exits without replacing it.
        do {
            if (atomicReference.compareAndSet(null, stream)) {
                synchronized (bidiStreamHolder.lock) {
                    bidiStreamHolder.streams.add(stream);
                }
                BidiStreamHolder.attachStream(this.owner, stream);
                break;
            }
        } while (atomicReference.get() == null || atomicReference.get() == null);
        super.onResponseHeadersReceived(stream, info);
    }

    @Override
    public final void onStreamReady(BidirectionalStream stream) {
        BidiStreamHolder.checkStream(this.owner, stream);
        BidiStreamHolder bidiStreamHolder = this.owner;
        synchronized (bidiStreamHolder.lock) {
            bidiStreamHolder.streams.add(stream);
            ArrayList arrayList = bidiStreamHolder.pendingWrites;
            int size = arrayList.size();
            for (int i = 0; i < size; i++) {
                Object obj = arrayList.get(i);
                PendingWrite pendingWrite = (PendingWrite) obj;
                // Writing a duplicate leaves the pending write's own buffer position untouched.
                // The duplicate is also the key onWriteCompleted uses to find the write again.
                ByteBuffer byteBufferDuplicate = pendingWrite.writeBuffer.duplicate();
                bidiStreamHolder.inFlightWrites.put(byteBufferDuplicate, pendingWrite);
                stream.write(byteBufferDuplicate, pendingWrite.endOfStream);
            }
        }
        // flush runs after the lock is released and sends the writes queued above.
        stream.flush();
        BidiStreamHolder bidiStreamHolder2 = this.owner;
        // readyNotified lets the owner's callback receive onStreamReady at most once.
        if (bidiStreamHolder2.readyNotified.compareAndSet(false, true)) {
            bidiStreamHolder2.callback.onStreamReady(bidiStreamHolder2);
        }
    }

    @Override
    public final void onWriteCompleted(BidirectionalStream stream, UrlResponseInfo info, ByteBuffer buffer, boolean isEndOfStream) {
        PendingWrite pendingWrite;
        BidiStreamHolder.checkStream(this.owner, stream);
        synchronized (this.owner.lock) {
            pendingWrite = (PendingWrite) this.owner.inFlightWrites.remove(buffer);
            if (pendingWrite != null) {
                // A write already reported is ignored, so the owner's callback sees each pending
                // write complete once.
                if (this.owner.completedWrites.contains(pendingWrite)) {
                    return;
                }
                this.owner.completedWrites.add(pendingWrite);
                buffer = pendingWrite.originalBuffer;
            }
        }
        ((Buffer) buffer).position(buffer.limit());
        this.owner.callback.onWriteCompleted(this.owner, info, buffer, isEndOfStream);
    }
}
