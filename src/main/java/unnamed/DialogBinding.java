/*
 * The fields are typed Object, so every reader casts each one to the view type its position holds.
 * Views passed in another order fail only at those casts.
 */
package unnamed;

/**
 * View binding of the transition dialog: first the Done button, second the style list, third the
 * root layout, fourth the in/out tab layout.
 */
public final class DialogBinding {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final byte kind;

    public DialogBinding(Object first, Object second, Object third, Object fourth, byte kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.kind = kind;
    }
}
