/*
 * Maps a SeekBarLayout's progress onto one property of the item selected in an EditPreviewView.
 * The mode byte chooses the property, and the slider's preview text shows the resulting value. In
 * every mode, touch start and stop only switch the editor's tracking state on and off.
 */
package unnamed;

import android.widget.SeekBar;
import com.valnovan.util.view.SeekBarLayout;

public final class SeekBarBinding implements SeekBarLayout.OnProgressChangeListener {
  /**
   * 0 sets the size scale, 1 the rotation and 2 the paint alpha of selectedItemView. 3 sets the
   * text size scale and 4 the rotation of the selected text view, and any other value sets that
   * view's curving angle.
   */
  public final byte mode;
  public final SeekBarLayout preview;
  public final EditPreviewView editor;

  public SeekBarBinding(EditPreviewView editor, SeekBarLayout preview, byte mode) {
    this.mode = mode;
    this.editor = editor;
    this.preview = preview;
  }

  @Override
  public final void onProgressChange(SeekBar seekBar, int i) {
    EditPreviewView editPreviewView = this.editor;
    SeekBarLayout previewSlider = this.preview;
    switch (this.mode) {
      case 0:
        // Modes 0, 3, 4 and the default need stepSeekBar set as well as a selection, while modes 1
        // and 2 only need the selection. Progress 50 is scale 1.0, so 100 gives 2.0.
        if (!(editPreviewView.selectedItemView == null || editPreviewView.stepSeekBar == null)) {
          editPreviewView.selectedItemView.setSizeScale((float) ((((double) i) * 1.0d) / 50.0d));
          editPreviewView.selectedItemView.invalidate();
          editPreviewView.selectedItemView.requestLayout();
          previewSlider.setPreviewText(i);
          return;
        }
        return;
      case 1:
        if (editPreviewView.selectedItemView == null) {
          return;
        }
        // Progress is centred on 180, so 90 gives −90 degrees, and the preview shows the absolute
        // angle, 90.
        editPreviewView.selectedItemView.setRotation((float) (seekBar.getProgress() - 180));
        editPreviewView.selectedItemView.requestLayout();
        previewSlider.setPreviewText(new Object[]{(int) Math.abs(editPreviewView.selectedItemView.getRotation())});
        return;
      case 2:
        if (editPreviewView.selectedItemView == null) {
          return;
        }
        // Progress goes straight to paint alpha, and the preview shows the value read back from
        // the view.
        editPreviewView.selectedItemView.setPaintAlpha(seekBar.getProgress());
        editPreviewView.selectedItemView.invalidate();
        previewSlider.setPreviewText(new Object[]{editPreviewView.selectedItemView.getPaintAlpha()});
        return;
      case 3:
        if (!(editPreviewView.getSelectedTextImageView() == null || editPreviewView.stepSeekBar == null)) {
          editPreviewView.getSelectedTextImageView().setTextSizeScale((i * 1.0f) / 50.0f);
          previewSlider.setPreviewText(i);
          return;
        }
        return;
      case 4:
        if (!(editPreviewView.getSelectedTextImageView() == null || editPreviewView.stepSeekBar == null)) {
          editPreviewView.getSelectedTextImageView().setRotation((float) (seekBar.getProgress() - 180));
          editPreviewView.getSelectedTextImageView().requestLayout();
          previewSlider.setPreviewText(new Object[]{(int) Math.abs(editPreviewView.getSelectedTextImageView().getRotation())});
          return;
        }
        return;
      default:
        if (!(editPreviewView.getSelectedTextImageView() == null || editPreviewView.stepSeekBar == null)) {
          // Progress is centred on 360, so 300 sets a −60 curve and the preview shows 60.
          editPreviewView.getSelectedTextImageView().setCurvingAngle(seekBar.getProgress() - 360);
          editPreviewView.getSelectedTextImageView().requestLayout();
          previewSlider.setPreviewText(Math.abs(i - 360));
          return;
        }
        return;
    }
  }

  @Override
  public final void onStartTrackingTouch(SeekBar seekBar) {
    // Every mode does the same thing here, as in onStopTrackingTouch.
    switch (this.mode) {
      case 0:
        this.editor.setTrackingState(true);
        return;
      case 1:
        this.editor.setTrackingState(true);
        return;
      case 2:
        this.editor.setTrackingState(true);
        return;
      case 3:
        this.editor.setTrackingState(true);
        return;
      case 4:
        this.editor.setTrackingState(true);
        return;
      default:
        this.editor.setTrackingState(true);
        return;
    }
  }

  @Override
  public final void onStopTrackingTouch(SeekBar seekBar) {
    switch (this.mode) {
      case 0:
        this.editor.setTrackingState(false);
        return;
      case 1:
        this.editor.setTrackingState(false);
        return;
      case 2:
        this.editor.setTrackingState(false);
        return;
      case 3:
        this.editor.setTrackingState(false);
        return;
      case 4:
        this.editor.setTrackingState(false);
        return;
      default:
        this.editor.setTrackingState(false);
        return;
    }
  }
}
