/*
 * Drag callback for one side of a drawer layout, chosen by mGravity. The drag helper calls it to
 * decide which child views may be captured, to clamp horizontal movement, to turn positions into
 * an open offset, and to choose where a released drawer settles. mDragHelper is not set by the
 * constructor, so it must be assigned before C, E or y runs, since all three use it. Edge touches
 * capture the drawer on the touched side, and z schedules the peek runnable.
 */
package unnamed;

import android.view.View;

public final class DrawerDragCallback extends yi {
    /**
     * Must be set from outside before drag events arrive, because C, E and y dereference it.
     */
    public wz2 mDragHelper;
    public final xa0 mDrawer;
    public final lh mPeekRunnable;
    public final byte mGravity;

    /**
     * The gravity is narrowed to a byte. Only 3 and 5 are compared later: B uses them to pick the
     * opposite side, and R uses the stored value to check the captured child's side.
     */
    public DrawerDragCallback(xa0 drawer, int gravity) {
        mDrawer = drawer;
        mPeekRunnable = new lh(this, (byte) 4);
        mGravity = (byte) gravity;
    }

    @Override
    public final void B(View child, int pointerId) {
        ((ta0) child.getLayoutParams()).c = false;
        // Chooses the opposite side, so 3 maps to 5 and any other value maps to 3. The drawer
        // found there is closed so that two drawers are not open at once.
        int otherGravity = mGravity == 3 ? 5 : 3;
        xa0 drawer = mDrawer;
        View otherDrawer = drawer.f(otherGravity);
        if (otherDrawer != null) {
            drawer.c(otherDrawer, true);
        }

    }

    @Override
    public final void C(int state) {
        View captured = mDragHelper.t;
        mDrawer.v(captured, state);
    }

    @Override
    public final void D(View child, int left, int top) {
        int width = child.getWidth();
        xa0 drawer = mDrawer;
        // The offset is the visible fraction of the child. For side 3, with width 300 and left
        // -150, it is (-150+300)/300 = 0.5. For the other side, with a parent width of 1080 and
        // left 930, it is (1080-930)/300 = 0.5.
        float offset = (drawer.b(child, 3) ? (float) (left + width) : drawer.getWidth() - left) / width;
        drawer.s(child, offset);
        // A fully closed drawer (offset 0) gets visibility 4, and any visible amount gets
        // visibility 0.
        child.setVisibility(offset == 0.0F ? 4 : 0);
        drawer.invalidate();
    }

    @Override
    public final void E(View child, float xVelocity, float yVelocity) {
        float onScreen = ((ta0) child.getLayoutParams()).b;
        int width = child.getWidth();
        xa0 drawer = mDrawer;
        int left;
        if (drawer.b(child, 3)) {
            // For side 3 the drawer settles open at left 0 on a positive fling, or on zero
            // velocity with more than half of it shown. Otherwise it settles at -width, which is
            // fully hidden. The other side mirrors this: a negative fling opens it at
            // parentWidth-width, and otherwise it moves to parentWidth.
            left = !(xVelocity > 0.0F) && (xVelocity != 0.0F || !(onScreen > 0.5F)) ? -width : 0;
        } else {
            int drawerWidth = drawer.getWidth();
            left = xVelocity < 0.0F || xVelocity == 0.0F && onScreen > 0.5F ? drawerWidth - width : drawerWidth;
        }

        // Starts the settle toward the chosen left, keeping the current top, and then redraws the
        // parent.
        mDragHelper.p(left, child.getTop());
        drawer.invalidate();
    }

    @Override
    public final boolean R(View child, int pointerId) {
        if (xa0.n(child)) {
            byte gravity = mGravity;
            xa0 drawer = mDrawer;
            if (drawer.b(child, gravity) && drawer.i(child) == 0) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final int g(View child, int left) {
        xa0 drawer = mDrawer;
        if (drawer.b(child, 3)) {
            // Clamps left to [-width, 0] for side 3. With a width of 300, a left of 50 becomes 0
            // and a left of -400 becomes -300. The other side is clamped to
            // [parentWidth-childWidth, parentWidth].
            return Math.max(-child.getWidth(), Math.min(left, 0));
        }

        int width = drawer.getWidth();
        return Math.max(width - child.getWidth(), Math.min(left, width));
    }

    @Override
    public final int s(View child) {
        if (xa0.n(child)) {
            // A non-zero horizontal range is reported only for children that xa0.n accepts, and 0
            // keeps other children from dragging horizontally.
            return child.getWidth();
        }

        return 0;
    }

    @Override
    public final void y(int edgeFlags, int pointerId) {
        xa0 drawer = mDrawer;
        View view;
        // Bit 1 of the edge flags selects the side-3 drawer, and any other edge selects the side-5
        // drawer.
        if ((edgeFlags & 1) == 1) {
            view = drawer.f(3);
        } else {
            view = drawer.f(5);
        }

        // Captures the drawer only when drawer.i reports 0 for it.
        if (view != null && drawer.i(view) == 0) {
            mDragHelper.b(view, pointerId);
        }

    }

    @Override
    public final void z() {
        lh peek = mPeekRunnable;
        // Posts the peek runnable on the drawer with a 160 ms delay rather than running it at
        // once.
        mDrawer.postDelayed(peek, 160L);
    }
}
