/*
 * Applies move-pad commands to the preview's current selection. targets picks the views for this
 * handler's kind each time it is called. moveTo writes the new position both into the item's
 * stored coordinates and into its layout.
 */
package unnamed;

import android.view.View;

import com.valnovan.phonto.TextImageView;
import com.valnovan.phonto.item.ImageItemView;
import com.valnovan.util.view.MoveLayout;

import java.util.ArrayList;

/**
 * The move pad of the edit preview. Kind 1 moves every text of the group, kind 2 the selected
 * text, kind 3 the selected image item; by 2 px a step, or to the centre of the preview.
 */
public final class MoveEventHandler implements MoveLayout.MoveEventListener {
    public final EditPreviewView view;
    public final byte kind;

    public MoveEventHandler(EditPreviewView view, byte kind) {
        this.view = view;
        this.kind = kind;
    }

    private ArrayList<View> targets() {
        // Rebuilt on every call so that it follows the selection. With nothing selected the list
        // is empty and the command does nothing.
        ArrayList<View> targets = new ArrayList<>();
        if (kind == 1) {
            targets.addAll(view.getSelectedTextImageViews());
        } else if (kind == 2 && view.selectedTextImageView != null) {
            targets.add(view.selectedTextImageView);
        } else if (kind == 3 && view.selectedItemView != null) {
            targets.add(view.selectedItemView);
        }
        return targets;
    }

    private void moveTo(View target, int x, int y) {
        // Any view that isn't a TextImageView is treated as an ImageItemView, which holds for the
        // views that targets adds.
        if (target instanceof TextImageView) {
            ((TextImageView) target).setCurrentX(x);
            ((TextImageView) target).setCurrentY(y);
        } else {
            ((ImageItemView) target).setCurrentX(x);
            ((ImageItemView) target).setCurrentY(y);
        }
        // Laying the view out directly shows the move at once and keeps the view's current size.
        target.layout(x, y, x + target.getWidth(), y + target.getHeight());
    }

    @Override
    public void onMove(int x, int y) {
        for (View target : targets()) {
            // x and y are offsets added to the target's current left and top.
            moveTo(target, target.getLeft() + x, target.getTop() + y);
        }
    }

    @Override
    public void onCentralizeHorizontal() {
        for (View target : targets()) {
            // Centres by the preview's width: a preview 1080 wide and a target 200 wide give a
            // left edge of 440.
            moveTo(target, (int) ((view.getWidth() - target.getWidth()) * 0.5f), target.getTop());
        }
    }

    @Override
    public void onCentralizeVertical() {
        for (View target : targets()) {
            moveTo(target, target.getLeft(), (int) ((view.getHeight() - target.getHeight()) * 0.5f));
        }
    }
}
