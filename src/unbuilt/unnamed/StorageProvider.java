/*
 * Extends n91 with one method that supplies an aa2 storage.
 */
package unnamed;

public interface StorageProvider extends n91 {
    aa2 getStorage();
}
