/*
 * A plain AppCompatButton with two public, mutable coordinates that other code sets and reads.
 * Both are 0 until assigned.
 */
package unnamed;

import android.content.Context;

import androidx.appcompat.widget.AppCompatButton;

/**
 * The "add text" button the preview offers at the point of a tap on empty space; anchorX and
 * anchorY hold that point.
 */
public final class AddTextButton extends AppCompatButton {
    public int anchorX;
    public int anchorY;

    public AddTextButton(Context context) {
        super(context);
    }
}
