/*
 * A stateless StepResult subclass, reached through its single shared INSTANCE.
 */
package unnamed;

public final class EmptyFactory extends StepResult {

  public static final EmptyFactory INSTANCE = new EmptyFactory();
}
