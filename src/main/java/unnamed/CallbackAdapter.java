/*
 * Routes fragment results to one of four screen reactions, chosen by the kind byte given at
 * construction. The two stored objects are cast per kind inside onFragmentResult. Kind 5 resets a
 * color pattern slot. Kind 9 handles a font install result. Kind 23 applies a text transition to
 * the video preview. Every other kind handles a back-press result, either finishing the activity
 * or resetting its editor state.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.core.os.BundleCompat;
import androidx.fragment.app.FragmentResultListener;

import com.valnovan.phonto.TextImageView;
import com.valnovan.phonto.TextTransition;
import com.valnovan.phonto.color.ColorPatternActivity;
import com.valnovan.phonto.font.MyFont;
import com.valnovan.phonto.fontinstall.FontInstallActivity;
import com.valnovan.vont.VontActivity;
import com.valnovan.vont.view.VideoEditLayout;
import com.valnovan.vont.view.VideoPreviewLayout;

import java.io.File;
import java.util.ArrayList;

public final class CallbackAdapter implements FragmentResultListener {
    // Selects which callback behaviour this instance performs.
    public final byte kind;
    /**
     * The runtime type expected here depends on kind: a slot view, font install activity, text
     * view or back callback.
     */
    public final Object primary;
    /**
     * Pairs with primary. This is the activity, except for kind 9, where it is the file being
     * installed.
     */
    public final Object secondary;

    public CallbackAdapter(Object primary, Object secondary, byte kind) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }


    @Override
    public final void onFragmentResult(String key, Bundle result) {
        byte kind = this.kind;
        Object secondary = this.secondary;
        Object primary = this.primary;
        // Any value other than 5, 9 or 23 reaches the default branch. Objects of the wrong type
        // for the chosen branch throw ClassCastException at the casts.
        switch (kind) {
            case 5: {
                ColorPatternSlotView slotView = (ColorPatternSlotView) primary;
                ColorPatternActivity colorPatternActivity = (ColorPatternActivity) secondary;
                // Calling getClass on a null key throws NullPointerException before any state
                // changes.
                key.getClass();
                // The slot gets color 0 and is deselected before syncing, so the activity's colors
                // are rebuilt from the cleared slot.
                slotView.setColor(0);
                slotView.selected = false;
                colorPatternActivity.syncSlotsWithColors();
                // The emptiness check avoids get(0) on an empty list. Otherwise the first slot's
                // click handling runs so that one slot ends up active.
                if (!colorPatternActivity.getBinding().slotLayout.getSlotViews().isEmpty()) {
                    ((ColorPatternSlotView) colorPatternActivity.getBinding().slotLayout.getSlotViews().get(0)).performClick();
                }

                return;
            }
            case 9: {
                FontInstallActivity activity = (FontInstallActivity) primary;
                File file = (File) secondary;
                int flag = FontInstallActivity.FLAG_NONE;
                key.getClass();
                // A non-null font name marks success. Without it, the error code is shown instead.
                if (result.getString("FONT_NAME_KEY") != null) {
                    FileListAdapter adapter = activity.getBinding().recyclerView.adapter;
                    // indexOf returns -1 when the file is no longer listed, and removal is then
                    // skipped.
                    int index = ((ArrayList) adapter.items).indexOf(file);
                    if (index >= 0) {
                        adapter.removeItem(index);
                    }

                    // The font lists are reloaded with the new font on next use.
                    MyFont.clearAllFonts();
                } else {
                    // Bundle.getInt yields 0 when the error key is absent.
                    activity.showErrorDialog(result.getInt("ERROR_KEY"));
                }

                return;
            }
            case 23: {
                TextImageView textView = (TextImageView) primary;
                VontActivity activity = (VontActivity) secondary;
                key.getClass();
                Log.d("VontActivity", "transition: setFragmentResultListener");
                // With no text view, the result is ignored entirely.
                if (textView != null) {
                    TextTransition textTransition = (TextTransition) BundleCompat.getParcelable(result, "TRANSITION_KEY",
                            TextTransition.class);
                    VideoPreviewLayout previewLayout = activity.getBinding().previewLayout;
                    // Throws if the bundle held no transition, before the preview is touched.
                    textTransition.getClass();
                    previewLayout.applyTransition(textTransition);
                    VideoEditLayout editLayout = activity.editLayout;
                    if (editLayout != null) {
                        editLayout.bindTransition(textView);
                    }
                }

                return;
            }
            default: {
                OnBackPressedCallback backCallback = (OnBackPressedCallback) primary;
                VontActivity activity = (VontActivity) secondary;
                key.getClass();
                // getBoolean defaults to false, so a result without the flag takes the reset
                // branch.
                if (result.getBoolean("finish")) {
                    // The callback is disabled before finishing so it no longer intercepts the
                    // back press.
                    backCallback.setEnabled(false);
                    activity.finish();
                } else {
                    activity.getPlayer().stop();
                    View videoSurfaceView = activity.getBinding().playerView.getVideoSurfaceView();
                    videoSurfaceView.getClass();
                    // Alpha 0 hides the stopped video surface while the preview is reloaded with
                    // no source.
                    videoSurfaceView.setAlpha(0.0F);
                    EditPreviewView previewView = activity.getBinding().previewLayout;
                    int state = EditPreviewView.STATE_IDLE;
                    previewView.loadPreview(null, false);
                    activity.updateEditLayout();
                    activity.lastSavedFile = null;
                    activity.currentImageFile = null;
                    // Rebuilds the options menu after both file fields are cleared.
                    activity.invalidateOptionsMenu();
                }

                return;
            }
        }
    }
}
