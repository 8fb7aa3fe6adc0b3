/*
 * Reads its start colour and optional image from the fragment arguments, which must be set because
 * requireArguments throws otherwise. The sliders drive the swatch through the listener callbacks,
 * and the eyedropper's pick is fed back into the sliders, so OK returns the sliders' current
 * colour. The result goes to the parent fragment manager, so a listener such as
 * ColorResultListener has to be registered there.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.os.BundleCompat;

import com.valnovan.phonto.color.ColorSeekBarLayout;
import com.valnovan.phonto.color.EyedropperActivity;
import com.valnovan.phonto.dialog.PhontoBottomSheetDialogFragment;
import com.valnovan.vont.R;

/**
 * Picks one colour with the four colour sliders, starting from "COLOR_KEY". With a
 * "BITMAP_URI_KEY" image the eyedropper can take the colour from it. OK posts the colour under
 * "COLOR_KEY" as the "requestKey" fragment result.
 */
public final class ColorPickerDialog extends PhontoBottomSheetDialogFragment implements ColorSeekBarLayoutListener {
    private ColorSeekBarLayout sliders;
    private View swatch;
    /**
     * Registered in a field initializer, before the fragment reaches CREATED, as
     * registerForActivityResult requires. Doing it in onCreateView would throw
     * IllegalStateException.
     */
    private final ActivityResultLauncher<Intent> eyedropperLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                // A cancelled pick, or one without data, leaves the colour unchanged. A result
                // with no "color" extra falls back to 0.
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    sliders.setColor(result.getData().getIntExtra("color", 0), true);
                }
            });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.color_picker_dialog, container, false);
        Bundle arguments = requireArguments();
        swatch = view.findViewById(R.id.color_swatch);
        sliders = view.findViewById(R.id.color_seek_bar_layout);
        sliders.setColorSeekBarLayoutListener(this);
        // The start colour is set with false, and the next line paints the swatch directly so it
        // shows that colour before any slider moves.
        sliders.setColor(arguments.getInt("COLOR_KEY"), false);
        onProgressChanged(sliders.getColor());
        // BundleCompat reads the Parcelable in a form that works across API levels. A missing key
        // gives null, which hides the eyedropper.
        Uri bitmapUri = BundleCompat.getParcelable(arguments, "BITMAP_URI_KEY", Uri.class);
        View eyedropper = view.findViewById(R.id.eyedropper_button);
        eyedropper.setVisibility(bitmapUri != null ? View.VISIBLE : View.GONE);
        eyedropper.setOnClickListener(v -> eyedropperLauncher.launch(
                new Intent(requireContext(), EyedropperActivity.class).putExtra("bitmapUri", bitmapUri)));
        view.findViewById(R.id.ok_button).setOnClickListener(v -> {
            Bundle result = new Bundle();
            result.putInt("COLOR_KEY", sliders.getColor());
            // The key must stay the same as the one ColorResultListener reads.
            getParentFragmentManager().setFragmentResult("requestKey", result);
            dismiss();
        });
        return view;
    }

    @Override
    public void onProgressChanged(int color) {
        swatch.setBackgroundColor(color);
    }

    @Override
    public void onSeekBarTouched() {
    }
}
