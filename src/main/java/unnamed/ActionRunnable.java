/*
 * Runs one of two UI actions chosen by a kind code. Kind 6 turns the minute, second and hundredth
 * pickers of a VideoTimeRangePicker into a millisecond time, stores it as the start or end of that
 * picker's TextTransition, refreshes the picker and tells the activity. Kind 7 runs on a
 * VontActivity and, while the player is playing, sets the visibility and alpha of each text layer
 * from the player position. Any other kind does nothing. The target is cast to the class its kind
 * expects, so a mismatched pair fails with a ClassCastException.
 */
package unnamed;

import android.app.AppOpsManager;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import androidx.media3.exoplayer.ExoPlayer;

import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.valnovan.phonto.TextTransition;
import com.valnovan.vont.VontActivity;
import com.valnovan.vont.view.VideoEditLayout;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;
import kotlin.jvm.internal.Intrinsics;
import com.valnovan.phonto.TextImageView;

public final class ActionRunnable implements Runnable {
  /**
   * Object the action works on, cast in run() to VideoTimeRangePicker for kind 6 and to
   * VontActivity for kind 7.
   */
  public final Object target;
  /**
   * Selects the action in run(); only 6 and 7 have cases.
   */
  public final byte kind;

  public ActionRunnable(Object target, byte kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void run() {
    switch (kind) {
      case 6:
        VideoTimeRangePicker videoTimeRangePicker = (VideoTimeRangePicker) target;
        // An unset picker, transition, player or listener field throws Kotlin's
        // uninitialized-property exception naming that field. The picker checks come before any
        // change, but a missing listener is only found after the transition has been updated.
        NumberPicker minutePicker = videoTimeRangePicker.minutePicker;
        if (minutePicker != null) {
          int minutes = minutePicker.getValue();
          NumberPicker secondPicker = videoTimeRangePicker.secondPicker;
          if (secondPicker != null) {
            int seconds = secondPicker.getValue();
            NumberPicker millSecondPicker = videoTimeRangePicker.millSecondPicker;
            if (millSecondPicker != null) {
              int hundredths = millSecondPicker.getValue();
              StringBuilder sb = new StringBuilder("updateTransition ");
              sb.append(minutes);
              sb.append(':');
              sb.append(seconds);
              sb.append('.');
              sb.append(hundredths);
              Log.d("VideoTimeRangePicker", sb.toString());
              // The third picker counts hundredths, so it is scaled by 10; for example 1:05.30
              // gives 300 + 60000 + 5000 = 65300 ms.
              long millis = ((long) hundredths) * 10;
              long timeMs = millis + ((((long) minutes) * 60) * 1000) + (((long) seconds) * 1000);
              // The first tab edits the range start, and the other tab edits the range end.
              if (videoTimeRangePicker.isFirstTabSelected()) {
                TextTransition textTransition = videoTimeRangePicker.transition;
                if (textTransition != null) {
                  long timeRangeEnd = textTransition.getTimeRangeEnd();
                  TextTransition startTarget = videoTimeRangePicker.transition;
                  // A start past the current end is clamped to the end, so the start never exceeds
                  // it; for example, with an end of 4000, a time of 65300 sets the start to 4000.
                  if (timeMs > timeRangeEnd) {
                    if (startTarget != null) {
                      startTarget.setTimeRangeStart(startTarget.getTimeRangeEnd());
                    } else {
                      Intrinsics.throwUninitializedPropertyAccessException("transition");
                      throw null;
                    }
                  } else if (startTarget != null) {
                    startTarget.setTimeRangeStart(timeMs);
                  } else {
                    Intrinsics.throwUninitializedPropertyAccessException("transition");
                    throw null;
                  }
                } else {
                  Intrinsics.throwUninitializedPropertyAccessException("transition");
                  throw null;
                }
              } else {
                ExoPlayer exoPlayer = videoTimeRangePicker.player;
                if (exoPlayer != null) {
                  long duration = exoPlayer.getDuration();
                  TextTransition endSource = videoTimeRangePicker.transition;
                  // An end past the player duration is set to the duration; otherwise an end
                  // before the start is raised to the start. For example, with a duration of
                  // 10000, a time of 65300 sets the end to 10000.
                  if (timeMs > duration) {
                    if (endSource != null) {
                      ExoPlayer currentPlayer = videoTimeRangePicker.player;
                      if (currentPlayer != null) {
                        endSource.setTimeRangeEnd(currentPlayer.getDuration());
                      } else {
                        Intrinsics.throwUninitializedPropertyAccessException("player");
                        throw null;
                      }
                    } else {
                      Intrinsics.throwUninitializedPropertyAccessException("transition");
                      throw null;
                    }
                  } else if (endSource != null) {
                    long timeRangeStart = endSource.getTimeRangeStart();
                    TextTransition endTarget = videoTimeRangePicker.transition;
                    if (timeMs < timeRangeStart) {
                      if (endTarget != null) {
                        endTarget.setTimeRangeEnd(endTarget.getTimeRangeStart());
                      } else {
                        Intrinsics.throwUninitializedPropertyAccessException("transition");
                        throw null;
                      }
                    } else if (endTarget != null) {
                      endTarget.setTimeRangeEnd(timeMs);
                    } else {
                      Intrinsics.throwUninitializedPropertyAccessException("transition");
                      throw null;
                    }
                  } else {
                    Intrinsics.throwUninitializedPropertyAccessException("transition");
                    throw null;
                  }
                } else {
                  Intrinsics.throwUninitializedPropertyAccessException("player");
                  throw null;
                }
              }
              // Refreshing happens after the transition has been written, including any clamped
              // value.
              videoTimeRangePicker.updatePickers();
              videoTimeRangePicker.updateTimeRangeView();
              PositionPickerListener listener = videoTimeRangePicker.listener;
              if (listener != null) {
                TextTransition updatedTransition = videoTimeRangePicker.transition;
                if (updatedTransition != null) {
                  boolean editingStart = videoTimeRangePicker.isFirstTabSelected();
                  // The listener's activity is cast to VontActivity. The transition is applied to
                  // the preview only when a text layer is selected, and the player seeks to the
                  // new start only when the start was edited.
                  VontActivity vontActivity = (VontActivity) listener.activity;
                  if (vontActivity.getBinding().previewLayout.getSelectedTextImageView() != null) {
                    vontActivity.getBinding().previewLayout.applyTransition(updatedTransition);
                    VideoEditLayout videoEditLayout = vontActivity.editLayout;
                    if (videoEditLayout != null) {
                      videoEditLayout.bindTransition(vontActivity.getBinding().previewLayout.getSelectedTextImageView());
                    }
                    if (editingStart) {
                      vontActivity.seekTo(updatedTransition.getTimeRangeStart());
                      return;
                    }
                    return;
                  }
                  return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("transition");
                throw null;
              }
              Intrinsics.throwUninitializedPropertyAccessException("listener");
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
      case 7:
        VontActivity playbackActivity = (VontActivity) target;
        // The activity's resumeRunnable is queued 70 ms ahead before the playing check, so it is
        // posted even when the player is not playing.
        playbackActivity.handler.postDelayed(playbackActivity.resumeRunnable, 70);
        if (playbackActivity.getPlayer().isPlaying()) {
          EditPreviewView editPreviewView = playbackActivity.getBinding().previewLayout;
          long positionMs = playbackActivity.getPlayer().getCurrentPosition();
          ArrayList textImageViews = editPreviewView.getTextImageViews();
          int size = textImageViews.size();
          int index = 0;
          // Show each text layer only inside its time range, fading it in and out at the edges.
          while (index < size) {
            Object item = textImageViews.get(index);
            index++;
            TextImageView textLayerView = (TextImageView) item;
            TextTransition transition = textLayerView.getTransition();
            // Both range bounds are inclusive, so a layer stays shown at exactly its start or end
            // position.
            if (transition.getTimeRangeStart() > positionMs || transition.getTimeRangeEnd() < positionMs) {
              textLayerView.setVisibility(View.INVISIBLE);
            } else {
              // The fade-in window [start, start + in duration] is tested before the fade-out
              // window [end − out duration, end], so the fade-in wins where they overlap. Outside
              // both windows, alpha is reset to 1.
              if (!transition.hasInTransition() || positionMs < transition.getTimeRangeStart() || positionMs > transition.getTimeRangeStart() + transition.getTransitionSecondsIn()) {
                if (!transition.hasOutTransition() || positionMs < transition.getTimeRangeEnd() - transition.getTransitionSecondsOut()) {
                  textLayerView.setAlpha(1.0f);
                } else if (transition.getStyleOut() == 1) {
                  long outStart = transition.getTimeRangeEnd() - transition.getTransitionSecondsOut();
                  long transitionSecondsOut = transition.getTransitionSecondsOut();
                  long elapsedOut = positionMs - outStart;
                  // Alpha falls linearly toward 0 at the end; for example end 5000, out 1000 and
                  // position 4750 give 1 − 750/1000 = 0.25.
                  textLayerView.setAlpha(elapsedOut <= transitionSecondsOut ? 1.0f - ((((float) elapsedOut) * 1.0f) / ((float) transitionSecondsOut)) : 1.0f);
                }
              } else if (transition.getStyleIn() == 1) {
                long elapsedIn = positionMs - transition.getTimeRangeStart();
                long transitionSecondsIn = transition.getTransitionSecondsIn();
                // Alpha rises linearly from 0; for example start 1000, in 500 and position 1250
                // give 250/500 = 0.5.
                textLayerView.setAlpha(elapsedIn <= transitionSecondsIn ? ((((float) elapsedIn) * 1.0f) / ((float) transitionSecondsIn)) - 0.0f : 1.0f);
              }
              // Every layer inside its range is made visible, whichever branch set its alpha.
              textLayerView.setVisibility(View.VISIBLE);
            }
          }
          return;
        }
        return;
    }
  }
}
