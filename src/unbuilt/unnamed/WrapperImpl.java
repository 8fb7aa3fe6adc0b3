/*
 * A concrete WrapperBase that only passes its source to the superclass constructor.
 */
package unnamed;

public final class WrapperImpl extends WrapperBase {
   public WrapperImpl(WrapperSource source) {
      super(source);
   }
}
