/*
 * Holds one shared instance, created once when the interface initializes.
 */
package unnamed;

public interface DefaultsHolder {
  q42 instance = EmptyTrackGroups.create(new ju1());
}
