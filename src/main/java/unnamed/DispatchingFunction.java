/*
 * Runs one of three callbacks picked by kind, each using the two objects given at construction
 * plus the call's argument, and always returns Unit. Kind 2 applies a picked blend mode to the
 * text layer and refreshes the affected list rows. Kind 3 sets a transition's in or out style
 * according to the dialog's selected tab. Any other kind handles the result of a finished command
 * that wrote a video file.
 */
package unnamed;

import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.valnovan.phonto.TextStyleActivity;
import com.valnovan.phonto.TextTransition;
import com.valnovan.vont.R;
import com.valnovan.vont.VontActivity;

import java.io.File;
import java.util.ArrayList;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import androidx.core.graphics.BlendModeCompat;
import com.valnovan.phonto.TextImageView;
import com.valnovan.util.BlendModeAdapter;

public final class DispatchingFunction implements Function1<Object, Object> {
    public final byte kind;
    public final Object first;
    public final Object second;

    public DispatchingFunction(Object first, Object second, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object argument) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
            case 2:
                TextStyleActivity activity = (TextStyleActivity) first;
                BlendModeListView blendModeListView = (BlendModeListView) second;
                BlendModeCompat selectedBlendMode = (BlendModeCompat) argument;
                TextImageView textLayerView = activity.textImageView;
                if (textLayerView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("textImageView");
                    throw null;
                }
                textLayerView.setBlendMode(selectedBlendMode);
                View view = activity.textImageView;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("textImageView");
                    throw null;
                }
                // Redraws the layer so the new blend mode shows at once.
                view.invalidate();
                // The previous selection is read before setSelectedBlendMode, so both the old row
                // and the new row are redrawn; a mode missing from blendModes gives index -1 and
                // is skipped. Example: with Multiply selected and Screen picked, both rows
                // refresh, then Screen is stored.
                BlendModeCompat blendMode = blendModeListView.getSelectedBlendMode();
                BlendModeAdapter blendModeAdapter = blendModeListView.adapter;
                ArrayList blendModes = blendModeListView.blendModes;
                int previousIndex = blendModes.indexOf(blendMode);
                if (previousIndex >= 0) {
                    blendModeAdapter.refreshItem(previousIndex);
                }
                int selectedIndex = blendModes.indexOf(selectedBlendMode);
                if (selectedIndex >= 0) {
                    blendModeAdapter.refreshItem(selectedIndex);
                }
                blendModeListView.setSelectedBlendMode(selectedBlendMode);
                return unit;
            case 3:
                TransitionDialogFragment transitionDialogFragment = (TransitionDialogFragment) first;
                TextTransition textTransition = (TextTransition) second;
                int style = ((Integer) argument).intValue();
                DialogBinding dialogBinding = transitionDialogFragment.binding;
                dialogBinding.getClass();
                // Tab position 0 edits the incoming style; any other tab edits the outgoing style.
                if (((TabLayout) dialogBinding.fourth).getSelectedTabPosition() == 0) {
                    textTransition.setStyleIn(style);
                } else {
                    textTransition.setStyleOut(style);
                }
                return unit;
            default:
                VontActivity vontActivity = (VontActivity) first;
                File file = (File) second;
                CommandResult commandResult = (CommandResult) argument;
                // getClass serves as a null check here: a null result throws a
                // NullPointerException.
                commandResult.getClass();
                int returnCode = commandResult.returnCode;
                // Return code 0 saves the output file to the gallery, 255 is passed over without a
                // message, and any other code shows a general error dialog with the result's text.
                if (returnCode == 0) {
                    String path = file.getPath();
                    path.getClass();
                    vontActivity.saveVideoToGallery(path);
                } else if (returnCode != 255) {
                    VontActivity.showMessageDialog(vontActivity, R.string.general_error, "RETURN_CODE: " + commandResult, null, 26);
                }
                return unit;
        }
    }
}
