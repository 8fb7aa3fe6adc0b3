package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.media3.ui.PlayerControlView;

import com.valnovan.phonto.StylePreviewLayout;
import com.valnovan.phonto.TextStyleActivity;
import com.valnovan.phonto.color.ColorPatternActivity;

/**
 * Kind 0 applies a track popup choice. Any other kind opens the colour pattern screen for a copy
 * of the current text layer.
 */
public final class ClickHandler implements View.OnClickListener {
    public final byte kind;
    public final Object target;
    public final int index;

    public ClickHandler(Object target, int index, byte kind) {
        this.kind = kind;
        this.target = target;
        this.index = index;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int index = this.index;
        final Object target = this.target;
        switch (this.kind) {
            case 0:
                TrackPopup trackPopup = (TrackPopup) target;
                PlayerControlView playerControlView = trackPopup.controlView;
                // Picking the entry that is already selected skips applying it. The popup is
                // dismissed either way.
                if (index != trackPopup.selectedIndex) {
                    PlayerControlView.a(playerControlView, trackPopup.options[index]);
                }
                playerControlView.r.dismiss();
                break;
            default:
                TextStyleActivity textStyleActivity = (TextStyleActivity) target;
                int defaultTabIndex = TextStyleActivity.DEFAULT_TAB_INDEX;
                TextLayerView textLayerView = textStyleActivity.textImageView;
                if (textLayerView == null) {
                    GeometryUtils.throwUninitializedProperty("textImageView");
                    throw null;
                }
                String text = textLayerView.getText();
                // A new layer gets the text, font, scale and style, so the other screen works on a
                // snapshot rather than on the view on screen.
                TextLayerView copy = new TextLayerView(textStyleActivity, text);
                TextLayerView fontSource = textStyleActivity.textImageView;
                if (fontSource == null) {
                    GeometryUtils.throwUninitializedProperty("textImageView");
                    throw null;
                }
                copy.setFont(fontSource.getFont());
                TextLayerView scaleSource = textStyleActivity.textImageView;
                if (scaleSource == null) {
                    GeometryUtils.throwUninitializedProperty("textImageView");
                    throw null;
                }
                copy.setTextSizeScale(scaleSource.getCurrentTextSizeScale());
                TextLayerView styleSource = textStyleActivity.textImageView;
                if (styleSource == null) {
                    GeometryUtils.throwUninitializedProperty("textImageView");
                    throw null;
                }
                copy.copyStyleFrom(styleSource);
                // A nonzero index selects drawing mode 1, and zero selects mode 0.
                boolean useSecondMode = index != 0;
                // This is set after copyStyleFrom, so the copy is horizontal whatever the source
                // layer is.
                copy.setVertical(false);
                ResultLauncher callback = textStyleActivity.primaryResultLauncher;
                Intent intent = new Intent(textStyleActivity, (Class<?>) ColorPatternActivity.class);
                // A missing bitmapUri or previewLayout throws before launch, so no half-filled
                // intent is sent.
                Uri uri = textStyleActivity.bitmapUri;
                if (uri == null) {
                    GeometryUtils.throwUninitializedProperty("bitmapUri");
                    throw null;
                }
                intent.putExtra("bitmapUri", uri);
                intent.putExtra("textImageViewBundle", TextLayerView.toBundle(copy));
                StylePreviewLayout layoutForX = textStyleActivity.previewLayout;
                if (layoutForX == null) {
                    GeometryUtils.throwUninitializedProperty("previewLayout");
                    throw null;
                }
                intent.putExtra("previewOffsetX", layoutForX.getBackgroundOffsetX());
                StylePreviewLayout layoutForY = textStyleActivity.previewLayout;
                if (layoutForY == null) {
                    GeometryUtils.throwUninitializedProperty("previewLayout");
                    throw null;
                }
                intent.putExtra("previewOffsetY", layoutForY.getBackgroundOffsetY());
                intent.putExtra("drawingMode", useSecondMode ? 1 : 0);
                // The result comes back through primaryResultLauncher.
                callback.launch(intent, null);
                break;
        }
    }
}
