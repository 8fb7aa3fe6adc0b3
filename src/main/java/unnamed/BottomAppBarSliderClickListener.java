/*
 * Works on the controlView of the binding held in the activity's lazy. The cast requires that lazy
 * to hold a VideoPreviewBinding.
 */
package unnamed;

import android.view.View;

import com.valnovan.vont.VideoPreviewActivity;

/**
 * A tap on the render preview's video shows or hides the player controls.
 */
public final class BottomAppBarSliderClickListener implements View.OnClickListener {
    public final VideoPreviewActivity activity;
    public final byte kind;

    public BottomAppBarSliderClickListener(VideoPreviewActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        View controls = ((VideoPreviewBinding) activity.binding.getValue()).controlView;
        // INVISIBLE rather than GONE keeps the controls' space, so showing or hiding them does not
        // lay the video out again.
        controls.setVisibility(controls.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
    }
}
