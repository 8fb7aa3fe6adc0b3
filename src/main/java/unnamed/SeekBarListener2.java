package unnamed;

import android.view.View;
import android.widget.SeekBar;

import com.google.android.material.tabs.TabLayout;
import com.valnovan.phonto.TextStyleActivity;
import com.valnovan.phonto.TextTransition;

/**
 * Mode 0 drives text curving in TextStyleActivity, and any other mode drives the transition
 * dialog; the types of target and payload depend on mode.
 */
public final class SeekBarListener2 implements SeekBarListener {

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
    public final void onProgressChanged(SeekBar bar, int progress) {
        switch (this.mode) {
            case 0:
                {
                    TextStyleActivity activity = (TextStyleActivity) this.target;
                    // Curving is applied only while exactly one control is present.
                    if (activity.controls.size() == 1) {
                        ((PreviewSlider) this.payload).setPreviewText(Math.abs(progress - 360));
                        TextLayerView textView = activity.textImageView;
                        if (textView == null) {
                            GeometryUtils.throwUninitialized("textImageView");
                            throw null;
                        }

                        // The slider centre 360 maps to angle 0. For example, progress 300 gives
                        // angle -60, and the preview label shows 60.
                        textView.setCurvingAngle(((PreviewSlider) activity.controls.get(0)).getProgress() - 360);
                        View view = activity.textImageView;
                        if (view == null) {
                            GeometryUtils.throwUninitialized("textImageView");
                            throw null;
                        }

                        // Requests a new layout pass after the curving angle changes.
                        view.requestLayout();
                    }
                    return;
                }
            default:
                {
                    TransitionDialogFragment fragment = (TransitionDialogFragment) this.target;
                    PreviewSlider previewSlider = fragment.stepper;
                    if (previewSlider == null) {
                        GeometryUtils.throwUninitialized("seekBar");
                        throw null;
                    }

                    // Progress is read in thousandths: 250 gives a fraction of 0.25.
                    previewSlider.setFraction(progress * 1.0F / 1000.0F);
                    DialogBinding binding = fragment.binding;
                    int selectedTabPosition = ((TabLayout) binding.tabLayout).getSelectedTabPosition();
                    TextTransition transition = (TextTransition) this.payload;
                    // Tab 0 edits the in transition and any other tab the out transition; both
                    // receive the raw progress.
                    if (selectedTabPosition == 0) {
                        transition.setTransitionSecondsIn(progress);
                    } else {
                        transition.setTransitionSecondsOut(progress);
                    }
                    return;
                }
        }
    }

    /**
     * Starting and stopping tracking do nothing in either mode.
     */
    @Override
    public final void onStartTrackingTouch() {
        byte mode = this.mode;
    }

    @Override
    public final void onStopTrackingTouch() {
        byte mode = this.mode;
    }
}
