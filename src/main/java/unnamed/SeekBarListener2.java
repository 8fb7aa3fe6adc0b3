/*
 * Reacts to slider changes in one of two ways, chosen by the mode byte given at construction, with
 * target and payload cast to different types per mode. Mode 0 treats target as a TextStyleActivity
 * and payload as the slider whose preview text it updates, then pushes a curving angle into the
 * activity's text view and asks it to lay out again. Any other mode treats target as a
 * TransitionDialogFragment and payload as the TextTransition to edit, storing the progress as the
 * in or out value depending on the dialog's selected tab.
 */
package unnamed;

import android.view.View;
import android.widget.SeekBar;

import com.google.android.material.tabs.TabLayout;
import com.valnovan.phonto.TextStyleActivity;
import com.valnovan.phonto.TextTransition;
import kotlin.jvm.internal.Intrinsics;
import com.valnovan.phonto.TextImageView;
import com.valnovan.util.view.SeekBarLayout;

public final class SeekBarListener2 implements SeekBarLayout.OnProgressChangeListener {

    /**
     * Picks the branch in onProgressChange: 0 for the curve editor, any other value for the
     * transition editor.
     */
    public final byte mode;
    public final Object target;
    public final Object payload;

    public SeekBarListener2(Object target, Object payload, byte mode) {
        this.mode = mode;
        this.target = target;
        this.payload = payload;
    }

    private final void startTrackingCurve() {
    }

    private final void stopTrackingCurve() {
    }

    private final void startTrackingTransition() {
    }

    private final void stopTrackingTransition() {
    }

    @Override
    public final void onProgressChange(SeekBar bar, int progress) {
        switch (this.mode) {
            case 0:
                {
                    TextStyleActivity activity = (TextStyleActivity) this.target;
                    // Only acts when the activity holds exactly one slider; with none or several
                    // the change is ignored. The preview shows the distance from 360, so progress
                    // 300 and progress 420 both display 60.
                    if (activity.sliders.size() == 1) {
                        ((SeekBarLayout) this.payload).setPreviewText(Math.abs(progress - 360));
                        TextImageView textView = activity.textImageView;
                        // The helper throws, so the throw null after it is never reached.
                        if (textView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("textImageView");
                            throw null;
                        }

                        // The angle is read from the first slider rather than from the progress
                        // argument and is centred on 360, so a slider at 300 gives -60 and one at
                        // 420 gives 60.
                        textView.setCurvingAngle(((SeekBarLayout) activity.sliders.get(0)).getProgress() - 360);
                        View view = activity.textImageView;
                        if (view == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("textImageView");
                            throw null;
                        }

                        // Asks for a new layout pass so the view is measured again with the new
                        // curve.
                        view.requestLayout();
                    }
                    return;
                }
            default:
                {
                    TransitionDialogFragment fragment = (TransitionDialogFragment) this.target;
                    SeekBarLayout previewSlider = fragment.stepper;
                    if (previewSlider == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("seekBar");
                        throw null;
                    }

                    // The label shows progress in thousandths, so 1500 appears as 1.5, while the
                    // transition below receives the raw progress.
                    previewSlider.setValueText(progress * 1.0F / 1000.0F);
                    DialogBinding binding = fragment.binding;
                    // Tab 0 edits the in transition; any other tab edits the out transition.
                    int selectedTabPosition = ((TabLayout) binding.fourth).getSelectedTabPosition();
                    TextTransition transition = (TextTransition) this.payload;
                    if (selectedTabPosition == 0) {
                        transition.setTransitionSecondsIn(progress);
                    } else {
                        transition.setTransitionSecondsOut(progress);
                    }
                    return;
                }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar bar) {
        byte mode = this.mode;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar bar) {
        byte mode = this.mode;
    }
}
