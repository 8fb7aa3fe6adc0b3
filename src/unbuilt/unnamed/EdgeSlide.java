/*
 * Slides a view off the edge picked by edge. Edge 0 moves it down by its measured height plus its
 * bottom margin. Edge 1 moves it left by its width plus its left margin. Any other value moves it
 * right by its width plus its right margin.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;

public final class EdgeSlide extends SlideBase {
    public final byte edge;

    public EdgeSlide(byte edge) {
        this.edge = edge;
    }

    @Override
    public final int getViewSpan(View view, ViewGroup.MarginLayoutParams marginLayoutParams) {
        switch (this.edge) {
            case 0:
                return view.getMeasuredHeight() + marginLayoutParams.bottomMargin;
            case 1:
                return view.getMeasuredWidth() + marginLayoutParams.leftMargin;
            default:
                return view.getMeasuredWidth() + marginLayoutParams.rightMargin;
        }
    }

    @Override
    public final int getGravityFlag() {
        byte edge = this.edge;
        if (edge != 0) {
            // Maps edge 0 to flag 1, edge 1 to flag 2 and any other edge to 0.
            return edge != 1 ? 0 : 2;
        }
        return 1;
    }

    @Override
    public final ViewPropertyAnimator animateSlide(View view, int distance) {
        switch (this.edge) {
            case 0:
                return view.animate().translationY(distance);
            case 1:
                return view.animate().translationX(-distance);
            default:
                return view.animate().translationX(distance);
        }
    }
}
