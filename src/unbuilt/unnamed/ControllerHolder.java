/*
 * Holds one mutable eb0 controller reference, null until assigned.
 */
package unnamed;

public final class ControllerHolder {
    public eb0 controller;
}
