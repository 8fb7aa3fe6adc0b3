/*
 * One listener class serves several buttons, told apart by the byte tag fixed at construction. Tag
 * 0 hides the add-text button and opens the editor at the anchor point stored on that button.
 * Every other tag acts on the currently selected image item and does nothing unless an item is
 * selected and the view's toolbar is the image item toolbar. The three slider tags share
 * showSlider, which toggles, so a second tap on the active button only deselects it.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.BlendModeCompat;
import androidx.fragment.app.FragmentActivity;

import com.valnovan.phonto.item.ImageItemToolbar;
import com.valnovan.phonto.item.ImageItemView;
import com.valnovan.util.BlendModeAdapter;
import com.valnovan.util.BlendModeUtil;
import com.valnovan.util.view.MoveLayout;
import com.valnovan.util.view.SeekBarLayout;
import com.valnovan.vont.R;

import java.util.ArrayList;

/**
 * Buttons of the edit preview. Tag 0 is the add-text button: it opens the text dialog for a new
 * text at the tapped point. Tags 1 to 6 are the image item toolbar: size, tilt and alpha sliders,
 * the move pad, the blend mode list and removal.
 */
public final class ToolbarClickListener implements View.OnClickListener {
    public final EditPreviewView view;
    public final byte tag;

    public ToolbarClickListener(EditPreviewView view, byte tag) {
        this.view = view;
        this.tag = tag;
    }

    @Override
    public void onClick(View v) {
        if (tag == 0) {
            AddTextButton button = view.addTextButton;
            button.setVisibility(View.GONE);
            view.showTextEditor(null, button.anchorX, button.anchorY);
            return;
        }
        ImageItemView item = view.selectedItemView;
        // This guard also protects the casts to ImageItemToolbar in this method and in showSlider.
        if (item == null || !(view.toolbar instanceof ImageItemToolbar)) {
            return;
        }
        ImageItemToolbar toolbar = (ImageItemToolbar) view.toolbar;
        switch (tag) {
            // With size scale 1.5 the progress is 75 and the max stays 100; with scale 3 the
            // progress is 150 and the max rises to 150, so the max is never below the progress.
            case 1:
                // Progress 50 is the item's base size.
                showSlider(toolbar.sizeButton, 1, Math.max(100, (int) (item.getSizeScale() * 50)),
                        (int) (item.getSizeScale() * 50), 0);
                break;
            case 2:
                // A rotation of -90 gives progress 90 and no rotation gives 180, the middle of the
                // 0 to 360 range, moved in steps of 10.
                showSlider(toolbar.tiltButton, 10, 360, (int) (item.getRotation() + 180), 1);
                break;
            case 3:
                // Alpha uses the full 0 to 255 paint range in steps of 1.
                showSlider(toolbar.alphaButton, 1, 255, item.getPaintAlpha(), 2);
                break;
            case 4: {
                // Other tools are cleared first, then the toolbar is swapped for a move pad used
                // as the bottom bar. Because view.toolbar becomes null, later taps on this
                // listener fail the guard above until a toolbar is set again.
                view.removeTools();
                MoveLayout moveLayout = new MoveLayout(view.getContext());
                moveLayout.setMoveEventListener(new MoveEventHandler(view, (byte) 3));
                view.addView(moveLayout);
                view.bottomBar = moveLayout;
                view.removeView(toolbar);
                view.toolbar = null;
                break;
            }
            case 5: {
                ArrayList<BlendModeCompat> modes = BlendModeUtil.getBlendModeList();
                BlendModeAdapter adapter = new BlendModeAdapter(view.getContext(), modes, item.getBlendMode());
                new AlertDialog.Builder(view.getContext())
                        .setAdapter(adapter, (dialog, which) -> {
                            android.os.Bundle result = new android.os.Bundle();
                            BlendModeCompat mode = modes.get(which);
                            result.putString("BLEND_MODE_NAME_KEY", mode != null ? mode.name() : null);
                            new TextOverlayActionHandler(view, (byte) 0).onFragmentResult("requestKey", result);
                        })
                        .show();
                break;
            }
            default: {
                FragmentActivity activity = (FragmentActivity) view.getContext();
                // The result listener is registered before the dialog is shown, so the
                // confirmation's result under requestKey reaches the removal handler.
                FragmentHelper.setResultListener(activity, "requestKey", new TextOverlayActionHandler(view, (byte) 1));
                MessageDialogFactory.newConfirmDialog(R.string.confirm_remove_image, 23, null, null, null).show(activity);
                break;
            }
        }
    }

    /**
     * Toggles a slider for button. If deselectButton reports that the button was already active,
     * the method returns after only deselecting it. Otherwise it marks the button, builds a step
     * seek bar and sets its max before its progress, and keeps the slider in view.stepSeekBar.
     * mode tells SeekBarBinding which property the slider edits; the callers above pass 0 for
     * size, 1 for tilt and 2 for alpha.
     */
    private void showSlider(androidx.appcompat.widget.AppCompatButton button, int step, int max, int progress, int mode) {
        ImageItemToolbar toolbar = (ImageItemToolbar) view.toolbar;
        if (view.deselectButton(button)) {
            return;
        }
        toolbar.setButtonSelected(button);
        SeekBarLayout slider = view.createStepSeekBar(step);
        slider.setMax(max);
        slider.setProgress(progress);
        slider.setPreviewText(progress);
        slider.setOnProgressChangeListener(new SeekBarBinding(view, slider, (byte) mode));
        view.stepSeekBar = slider;
        view.addView(slider);
    }
}
