/*
 * Drives three two-digit NumberPickers for minutes, seconds and hundredths that show either the
 * start or the end of a text transition's time range, as chosen by the selected tab, plus a bar
 * view that draws that range against the video. updatePickers reads the player's duration to bound
 * the pickers, then splits the chosen time in milliseconds into the three fields.
 * updateTimeRangeView turns the start and end into fractions of the same duration. The fields each
 * method reads must be set beforehand, since none is null-checked. When a picker's scroll settles
 * a delayed action is posted, and dismissPopupAndRestore closes the popup and brings back the
 * activity's editing controls.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import androidx.media3.exoplayer.ExoPlayer;

import com.google.android.material.tabs.TabLayout;
import com.valnovan.phonto.TextTransition;
import com.valnovan.vont.VontActivity;
import com.valnovan.vont.view.VideoTimeRangeView;

import java.util.Arrays;

public final class VideoTimeRangePicker implements
        NumberPicker.Formatter,
        NumberPicker.OnValueChangeListener,
        NumberPicker.OnScrollListener  {

    /**
     * Gives the media duration in milliseconds that bounds the pickers and scales the range view.
     */
    public ExoPlayer player;

    /**
     * Holds the range being edited; its start or end fills the pickers, and both place the markers
     * in the range view.
     */
    public TextTransition transition;

    public PopupWindow popup;

    public VideoTimeRangeView timeRangeView;

    public NumberPicker minutePicker;
    public NumberPicker secondPicker;
    public NumberPicker millSecondPicker;

    /**
     * Tab position 0 means the range start is being edited; any other position means the end.
     */
    public TabLayout tabLayout;

    /**
     * Its activity field is cast to VontActivity when the popup is dismissed.
     */
    public PositionPickerListener listener;

    @Override
    public String format(int value) {
        return String.format("%02d", Arrays.copyOf(new Object[]{value}, 1));
    }

    @Override
    public void onScrollStateChange(NumberPicker s, int x) {
        String thing = "";

        switch (x) {
            case NumberPicker.OnScrollListener.SCROLL_STATE_FLING:
                thing = "SCROLL_STATE_FLING";
                break;

            case NumberPicker.OnScrollListener.SCROLL_STATE_IDLE:
                thing = "SCROLL_STATE_IDLE";

                // When idle, the action runs half a second later through the picker's message
                // queue; a null picker skips it.
                if (s != null) {
                    s.postDelayed(new ActionRunnable(this, (byte) 6), 500);
                }

                break;

            case NumberPicker.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                thing = "SCROLL_STATE_TOUCH_SCROLL";
                break;
        }

        Log.d("VideoTimeRangePicker", "onScrollStateChange  s: " + thing);
    }

    @Override
    public void onValueChange(NumberPicker s, int x, int y) {

    }

    public void dismissPopupAndRestore() {
        this.popup.dismiss();

        // Throws ClassCastException if the listener's activity is not a VontActivity.
        VontActivity activity = (VontActivity) this.listener.activity;

        if (activity.editLayout != null) {
            activity.editLayout.setVisibility(View.VISIBLE);
        }

        // The edit layout is rebound and the toolbar tools are shown only while a text view is
        // selected.
        if (activity.getBinding().previewLayout.getSelectedTextImageView() != null) {
            if (activity.editLayout != null)
                activity.editLayout.bindTransition(activity.getBinding().previewLayout.getSelectedTextImageView());

            activity.getBinding().previewLayout.setToolbarToolsVisibility(View.VISIBLE);
        }
    }

    public boolean isFirstTabSelected() {
        return this.tabLayout.getSelectedTabPosition() == 0;
    }

    public void updatePickers() {
        // Integer division drops the fraction before the floor, so 125,400 ms gives 125 seconds
        // and a minute maximum of 2.
        int totalSeconds = (int) Math.floor((double) (this.player.getDuration() / 1000L));

        // calculate maximum minute value
        int min = totalSeconds > 60 ? totalSeconds / 60 : 0;

        // Maximums are set before the values below are applied.
        this.minutePicker.setMaxValue(min);

        // when there are no whole minutes, limit the
        // second picker to the total seconds
        if (min == 0) {
            // For example, 45,300 ms gives 45, so the seconds run up to 45.
            int _sec = (int) Math.floor((double) (this.player.getDuration() / 1000L));
            _sec = _sec > 60 ? _sec - (_sec / 60 * 60) : _sec;

            this.secondPicker.setMaxValue(_sec);
        }

        long ms;

        if (isFirstTabSelected()) {
            ms = this.transition.getTimeRangeStart();
        } else {
            ms = this.transition.getTimeRangeEnd();

            // an end time of 8640000 marks an unset end,
            // so use the player duration instead
            if (ms == 8640000L) {
                ms = this.player.getDuration();
            }
        }

        // Worked example: 83,456 ms gives 83 seconds, shown as minute 1 and second 23.
        int totalSecondsFromMs = (int) Math.floor(ms / 1000);

        // initialize minute picker value from the selected time
        this.minutePicker.setValue(totalSecondsFromMs >= 60 ? totalSecondsFromMs / 60 : 0);

        // initialize second picker value from the selected time
        this.secondPicker.setValue(
                totalSecondsFromMs >= 60 ?
                        totalSecondsFromMs - ((int) Math.floor(totalSecondsFromMs / 60) * 60) :
                        totalSecondsFromMs
        );

        // The sub-second remainder: 83,456 - 83,000 = 456 ms.
        int milliSecondToSeconds = (int) Math.floor(ms - ((int) Math.floor(totalSecondsFromMs) * 1000));

        // Dividing by ten shows hundredths, so 456 ms becomes 45.
        int milliSecondValue = (int) ((double) Math.floor(milliSecondToSeconds) / 10);

        // Caps the field at 99, the largest two-digit value.
        milliSecondValue = milliSecondValue >= 100 ? 99 :
                milliSecondValue;

        this.millSecondPicker.setValue(milliSecondValue);
    }

    public void updateTimeRangeView() {
        VideoTimeRangeView _timeRangeView = (VideoTimeRangeView) this.timeRangeView;

        // start position as a fraction of the player duration
        float startPosition = (1F * this.transition.getTimeRangeStart()) / this.player.getDuration();

        // end position as a fraction of the player duration
        float endPosition = (1F * this.transition.getTimeRangeEnd()) / this.player.getDuration();

        // update start position
        _timeRangeView.startPosition = startPosition;

        // update end position
        _timeRangeView.endPosition = endPosition;

        // Requests a redraw so the view draws the new positions.
        this.timeRangeView.invalidate();
    }
}
