/*
 * Empty abstract base that leaves the raw Comparable compareTo method to each concrete subclass.
 */
package unnamed;

public abstract class Orderable implements Comparable {}
