/*
 * Abstract base class that sets DEFAULT_FLAG to zero for all its subclasses.
 */
package unnamed;

public abstract class AbstractFlagBase extends hf3 implements za3 {
    public static final int DEFAULT_FLAG;

    static {
        DEFAULT_FLAG = 0;
    }
}
