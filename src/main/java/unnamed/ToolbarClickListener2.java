/*
 * Handles taps on the video editor's toolbar, with the action byte fixed at construction choosing
 * what a tap does. Actions 0 and 1 both open the transition dialog. Action 2 builds a
 * VideoTimeRangePicker for the selected text's transition, wires its three number pickers, its tab
 * layout and its popup, and shows it over the whole root layout. Any other action pauses playback
 * and, if there are text overlays, opens a TextListDialog over them. The picker is stored in the
 * activity's pendingAction and the dialog in activeDialogFragment.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.media3.exoplayer.ExoPlayer;

import com.google.android.material.tabs.TabLayout;
import com.valnovan.phonto.RootLayout;
import com.valnovan.phonto.TextTransition;
import com.valnovan.vont.R;
import com.valnovan.vont.VontActivity;
import com.valnovan.vont.view.VideoEditLayout;
import com.valnovan.vont.view.VideoTimeRangeView;
import kotlin.jvm.internal.Intrinsics;
import com.valnovan.phonto.TextImageView;

public final class ToolbarClickListener2 implements View.OnClickListener {
    /**
     * 0 or 1 shows the transition dialog, 2 opens the timing picker, and any other value opens the
     * text list.
     */
    public final byte action;
    public final VontActivity activity;

    public ToolbarClickListener2(VontActivity activity, byte action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        byte action = this.action;
        VontActivity a = this.activity;
        switch(action) {
            // Actions 0 and 1 share this behaviour, and neither reads the tapped view.
            case 0: {
                a.showTransitionDialog();
                break;
            }
            case 1: {
                a.showTransitionDialog();
                break;
            }
            case 2: {
                // With no text overlay selected, the tap does nothing.
                TextImageView imageView = a.getBinding().previewLayout.getSelectedTextImageView();
                if(imageView != null) {
                    // The toolbar tools, control bar and edit layout are hidden but keep their
                    // layout space while the picker is open.
                    a.getBinding().previewLayout.setToolbarToolsVisibility(View.INVISIBLE);
                    // editLayout may be null, and it is then skipped.
                    a.getBinding().controlView.setVisibility(View.INVISIBLE);
                    View editLayout = a.editLayout;
                    if(editLayout != null) {
                        editLayout.setVisibility(View.INVISIBLE);
                    }
                    // The picker is stored before it is configured; the show step at the end reads
                    // it back from pendingAction.
                    VideoTimeRangePicker picker = new VideoTimeRangePicker();
                    a.pendingAction = picker;
                    // getPlayer is called once here, and the same player goes to the picker and
                    // supplies the duration below.
                    ExoPlayer player = a.getPlayer();
                    // The transition comes from a second read of the selected text, not from
                    // imageView.
                    TextImageView imageView1 = a.getBinding().previewLayout.getSelectedTextImageView();
                    TextTransition transition = (imageView1 != null ?
                            imageView1.getTransition() : null);
                    // A selected text must carry a transition; a null one throws
                    // NullPointerException here.
                    transition.getClass();
                    // A PositionPickerListener built around the activity is given to the picker as
                    // its listener.
                    PositionPickerListener listener = new PositionPickerListener(a);
                    player.getClass();
                    picker.player = player;
                    // The picker receives transition.clone(), not the selected text's own
                    // transition object.
                    picker.transition = transition.clone();
                    picker.listener = listener;
                    // The layout is inflated without a parent, so no parent layout params apply to
                    // it; the PopupWindow below gives it MATCH_PARENT in both dimensions.
                    View inflated = a.getLayoutInflater().inflate(R.layout.vont_position_picker, null);
                    inflated.getClass();
                    RelativeLayout rl = ((RelativeLayout)inflated);
                    // Each lookup is null-checked with getClass, so a layout missing any of these
                    // ids fails with NullPointerException before the popup exists.
                    View timeRangeView = inflated.findViewById(R.id.video_time_range);
                    timeRangeView.getClass();
                    // A view of another type under this id throws ClassCastException.
                    picker.timeRangeView = ((VideoTimeRangeView)timeRangeView);
                    View picker1 = inflated.findViewById(R.id.picker_minutes);
                    picker1.getClass();
                    picker.minutePicker = ((NumberPicker)picker1);
                    picker1 = inflated.findViewById(R.id.picker_seconds);
                    picker1.getClass();
                    picker.secondPicker = ((NumberPicker)picker1);
                    picker1 = inflated.findViewById(R.id.picker_millseconds);
                    picker1.getClass();
                    picker.millSecondPicker = ((NumberPicker)picker1);
                    // Integer division by 1000 truncates the duration to whole seconds; for
                    // example, 125,400 ms gives 125.
                    double duration = Math.floor(player.getDuration() / 1000L);
                    // The cast keeps the whole seconds, so 125.0 becomes 125.
                    int totalSeconds = ((int)duration);
                    // A duration of 60 seconds or less counts as zero minutes; 61 seconds gives 1
                    // and 125 seconds gives 2. Only a nonzero count makes the minute picker
                    // visible.
                    int totalMinutes = ((totalSeconds <= 60 ? 0 : totalSeconds / 60));
                    if(totalMinutes > 0) {
                        View minutePicker = picker.minutePicker;
                        if(minutePicker != null) {
                            // The minute label is shown only together with its picker.
                            minutePicker.setVisibility(View.VISIBLE);
                            picker1 = inflated.findViewById(R.id.picker_minutes_text);
                            // The label is cast straight from the lookup, so a missing
                            // picker_minutes_text only skips the visibility change.
                            View minutePickerText = (((TextView)picker1));
                            if(minutePickerText != null) {
                                minutePickerText.setVisibility(View.VISIBLE);
                            }
                        }
                        else {
                            Intrinsics.throwUninitializedPropertyAccessException("minutePicker");
                            throw null;
                        }
                    }
                    // From here on, each picker field is read again and null-checked before use; a
                    // null field reaches Intrinsics.throwUninitializedPropertyAccessException with
                    // that field's name.
                    NumberPicker millSecondPicker = picker.millSecondPicker;
                    if(millSecondPicker != null) {
                        // The picker object formats the millisecond column and is the value-change
                        // and scroll listener for all three columns.
                        millSecondPicker.setFormatter(picker);
                        NumberPicker minutePicker = picker.minutePicker;
                        if(minutePicker != null) {
                            minutePicker.setOnValueChangedListener(picker);
                            NumberPicker secondPicker = picker.secondPicker;
                            if(secondPicker != null) {
                                secondPicker.setOnValueChangedListener(picker);
                                millSecondPicker = picker.millSecondPicker;
                                if(millSecondPicker != null) {
                                    millSecondPicker.setOnValueChangedListener(picker);
                                    minutePicker = picker.minutePicker;
                                    if(minutePicker != null) {
                                        minutePicker.setOnScrollListener(picker);
                                        secondPicker = picker.secondPicker;
                                        if(secondPicker != null) {
                                            secondPicker.setOnScrollListener(picker);
                                            millSecondPicker = picker.millSecondPicker;
                                            if(millSecondPicker != null) {
                                                millSecondPicker.setOnScrollListener(picker);
                                                minutePicker = picker.minutePicker;
                                                if(minutePicker != null) {
                                                    // The ranges do not depend on the video length: each
                                                    // column spans 0 to 99, whether or not the minute
                                                    // column is visible.
                                                    minutePicker.setMinValue(0);
                                                    minutePicker = picker.minutePicker;
                                                    if(minutePicker != null) {
                                                        minutePicker.setMaxValue(99);
                                                        secondPicker = picker.secondPicker;
                                                        if(secondPicker != null) {
                                                            secondPicker.setMinValue(0);
                                                            secondPicker = picker.secondPicker;
                                                            if(secondPicker != null) {
                                                                secondPicker.setMaxValue(99);
                                                                millSecondPicker = picker.millSecondPicker;
                                                                if(millSecondPicker != null) {
                                                                    millSecondPicker.setMinValue(0);
                                                                    millSecondPicker = picker.millSecondPicker;
                                                                    if(millSecondPicker != null) {
                                                                        millSecondPicker.setMaxValue(99);
                                                                        // The tab layout is null-checked and stored on the
                                                                        // picker before any listener is attached to it.
                                                                        picker1 = inflated.findViewById(R.id.tab_layout);
                                                                        picker1.getClass();
                                                                        TabLayout tabLayout = (((TabLayout)picker1));
                                                                        picker.tabLayout = tabLayout;
                                                                        // A TabSelectedListener built with the picker and
                                                                        // mode byte 3 receives the tab changes.
                                                                        TabSelectedListener listener1 = new TabSelectedListener(picker, (byte)3);
                                                                        tabLayout.addOnTabSelectedListener(listener1);
                                                                        picker1 = inflated.findViewById(R.id.controls);
                                                                        // This cast has no null check, so a missing controls
                                                                        // view is passed on as null to the touch listener.
                                                                        LinearLayout controls = ((LinearLayout)picker1);
                                                                        // The popup is not focusable.
                                                                        PopupWindow popup = new PopupWindow(rl, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
                                                                        picker.popup = popup;
                                                                        popup.setAnimationStyle(R.style.popup_window_animation);
                                                                        // Touches on the popup's root go to a
                                                                        // PopupTouchListener, which is given the controls
                                                                        // row and the picker.
                                                                        rl.setOnTouchListener(new PopupTouchListener((byte)1, controls, picker));
                                                                        // Both updates run only after every view field of
                                                                        // the picker is assigned and the column ranges are
                                                                        // set.
                                                                        picker.updatePickers();
                                                                        picker.updateTimeRangeView();
                                                                        // Shown from pendingAction at the centre of the root
                                                                        // layout with no offset.
                                                                        VideoTimeRangePicker pending = a.pendingAction;
                                                                        if(pending != null) {
                                                                            RootLayout root = a.getBinding().rootLayout;
                                                                            PopupWindow pendingPopup = pending.popup;
                                                                            if(pendingPopup != null) {
                                                                                pendingPopup.showAtLocation(root, Gravity.CENTER, 0, 0);
                                                                                return;
                                                                            }
                                                                            Intrinsics.throwUninitializedPropertyAccessException("popup");
                                                                            throw null;
                                                                        }
                                                                        break;
                                                                    }
                                                                    Intrinsics.throwUninitializedPropertyAccessException("millSecondPicker");
                                                                    throw null;
                                                                }
                                                                Intrinsics.throwUninitializedPropertyAccessException("millSecondPicker");
                                                                throw null;
                                                            }
                                                            Intrinsics.throwUninitializedPropertyAccessException("secondPicker");
                                                            throw null;
                                                        }
                                                        Intrinsics.throwUninitializedPropertyAccessException("secondPicker");
                                                        throw null;
                                                    }
                                                    Intrinsics.throwUninitializedPropertyAccessException("minutePicker");
                                                    throw null;
                                                }
                                                Intrinsics.throwUninitializedPropertyAccessException("minutePicker");
                                                throw null;
                                            }
                                            Intrinsics.throwUninitializedPropertyAccessException("millSecondPicker");
                                            throw null;
                                        }
                                        Intrinsics.throwUninitializedPropertyAccessException("secondPicker");
                                        throw null;
                                    }
                                    Intrinsics.throwUninitializedPropertyAccessException("minutePicker");
                                    throw null;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("millSecondPicker");
                                throw null;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("secondPicker");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("minutePicker");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("millSecondPicker");
                    throw null;
                }
                break;
            }
            default: {
                // Playback is paused first, even when there are no text overlays and no dialog
                // opens.
                a.getPlayer().setPlayWhenReady(false);
                if(!a.getBinding().previewLayout.getTextImageViews().isEmpty()) {
                    // The dialog gets the activity, the preview's text overlay list, the player's
                    // duration in milliseconds and a TextListDialogListener bound to the activity.
                    TextListDialog dialog = new TextListDialog(a, a.getBinding().previewLayout.getTextImageViews(),
                            a.getPlayer().getDuration(), new TextListDialogListener(a));
                    dialog.show(a);
                    // The dialog is kept as the activity's active dialog after show is called.
                    a.activeDialogFragment = dialog;
                    return;
                }
                break;
            }
        }
    }
}
