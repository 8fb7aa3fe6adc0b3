/*
 * An abstract raw Collection that also carries CollectionMarker and adds no members.
 */
package unnamed;

import java.util.Collection;

public abstract class CollectionBase implements Collection, CollectionMarker {
}
