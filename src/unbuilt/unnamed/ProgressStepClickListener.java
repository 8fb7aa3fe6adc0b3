/*
 * Moves a ProgressBar by the stepper's step e on each click, down for direction 0 and up for any
 * other value. Indicator c is set active first and made inactive again only when the bar actually
 * moves.
 */
package unnamed;

import android.view.View;
import android.widget.ProgressBar;

public final class ProgressStepClickListener implements View.OnClickListener {
    // 0 steps the progress down, any other value steps it up
    public final byte direction;
    public final fb2 stepper;

    public ProgressStepClickListener(fb2 stepper, byte direction) {
        this.direction = direction;
        this.stepper = stepper;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        byte direction = this.direction;
        fb2 stepper = this.stepper;
        switch (direction) {
            case 0: {
                zi2 indicator = stepper.c;
                indicator.setActive(true);
                ProgressBar progressBar = stepper.a;
                int progress = progressBar.getProgress();
                int step = stepper.e;
                // A step that would drop below 0 is ignored and the indicator stays active; for
                // example, progress 3 with step 5 leaves the bar at 3.
                if (progress - step >= 0) {
                    progressBar.setProgress(progressBar.getProgress() - step);
                    indicator.setActive(false);
                }
                return;
            }
            default: {
                zi2 indicator = stepper.c;
                indicator.setActive(true);
                ProgressBar progressBar = stepper.a;
                int progress = progressBar.getProgress();
                int step = stepper.e;
                // The bar moves up only while it stays within getMax(); with max 100, progress 98
                // and step 5, nothing changes and the indicator stays active.
                if (progress + step <= progressBar.getMax()) {
                    progressBar.setProgress(progressBar.getProgress() + step);
                    indicator.setActive(false);
                }
                return;
            }
        }
    }
}
