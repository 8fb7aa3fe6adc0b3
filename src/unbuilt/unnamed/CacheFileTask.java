/*
 * Runs one of three steps on a shared uf3 cache entry, chosen by action. Action 0 sets the entry's
 * d flag and, if requests wait in f, posts an action-1 task on the entry's b. Action 1 hands each
 * waiting ve3 request the file's absolute path, or fails them all when the entry's e flag is set.
 * Any other action detaches the waiting requests, notifies a listener held through reference g,
 * removes the file through storage, and fails the requests. Each branch reads or replaces f only
 * while holding the entry's lock a.
 */
package unnamed;

import java.io.File;
import java.lang.ref.Reference;
import java.util.ArrayList;

public final class CacheFileTask implements Runnable {
    // 0: mark ready and schedule delivery, 1: deliver pending requests, other: delete the file
    public final byte action;
    public final uf3 cacheEntry;

    public CacheFileTask(uf3 cacheEntry, byte action) {
        this.action = action;
        this.cacheEntry = cacheEntry;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = 0;
        boolean deleted;
        ArrayList pending;
        nf3 listener;
        String path;
        switch (this.action) {
            case 0:
                Object lock = this.cacheEntry.a;
                boolean hasPending;
                synchronized (lock) {
                    hasPending = !this.cacheEntry.f.isEmpty();
                    this.cacheEntry.d = true;
                }
                // A delivery task is posted only when something was waiting, so no empty delivery
                // is queued.
                if (hasPending) {
                    this.cacheEntry.b.post(new CacheFileTask(this.cacheEntry, (byte) 1));
                    return;
                }
                return;
            case 1:
                synchronized (this.cacheEntry.a) {
                    uf3 entry = this.cacheEntry;
                    pending = entry.f;
                    deleted = entry.e;
                    if (pending.isEmpty()) {
                        return;
                    } else {
                        // Swapping in a fresh list under the lock hands the old list to this task
                        // alone, so the loop below can call the requests without holding the lock.
                        this.cacheEntry.f = new ArrayList();
                    }
                }
                if (!deleted) {
                    nn1 location = this.cacheEntry.c;
                    aa2 storage = (aa2) location.b;
                    String fileName = (String) location.c;
                    // The path joins the storage's directory b with the entry's file name c.
                    path = new File((File) storage.b, fileName).getAbsolutePath();
                    int size = pending.size();
                    while (i < size) {
                        Object request = pending.get(i);
                        i++;
                        ((ve3) request).a(path);
                    }
                    return;
                }
                // Once e is set, every pending request gets a yk3 error tagged ALREADY_DELETED
                // instead of a path.
                int size2 = pending.size();
                while (i < size2) {
                    Object request = pending.get(i);
                    i++;
                    ((ve3) request).b(new yk3(wl3.LOCAL_CACHE_FILE_REQUEST_TO_LOAD_ALL_DATA_ALREADY_DELETED, null, null, 14, 0));
                }
                return;
            default:
                // Unlike case 1, this branch does not return on an empty list, so the listener is
                // notified and the file removed even when nothing was waiting.
                synchronized (this.cacheEntry.a) {
                    uf3 entry = this.cacheEntry;
                    pending = entry.f;
                    entry.f = new ArrayList();
                    Reference reference = this.cacheEntry.g;
                    // A missing reference and a cleared one both leave listener null, and then no
                    // notification is made.
                    listener = reference != null ? (nf3) reference.get() : null;
                }
                if (listener != null) {
                    listener.a();
                }
                nn1 location = this.cacheEntry.c;
                aa2 storage = (aa2) location.b;
                String fileName = (String) location.c;
                storage.z(fileName);
                int size3 = pending.size();
                while (i < size3) {
                    Object request = pending.get(i);
                    i++;
                    ((ve3) request).b(new yk3(wl3.LOCAL_CACHE_FILE_REQUEST_TO_LOAD_ALL_DATA_DELETED_FIRST, null, null, 14, 0));
                }
                return;
        }
    }
}
