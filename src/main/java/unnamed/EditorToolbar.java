/*
 * A base toolbar that routes button taps to the text editing actions of the preview canvas. The
 * static factories build white text buttons or icon buttons whose click listener is the toolbar
 * itself, so every tap lands in onClick. onClick reads the selected text from the listener, which
 * must be an EditPreviewView. It then opens a slider, a move control, a copy or a confirm dialog,
 * or prepares an intent. Most branches finish by handing that intent and the button id to the
 * hosting activity. Subclasses decide how a selected button looks.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;

import com.valnovan.phonto.TextStyleActivity;
import com.valnovan.phonto.font.FontActivity;
import com.valnovan.vont.R;
import com.valnovan.util.ImageUtil;
import com.valnovan.util.view.PhontoToolbar;
import com.valnovan.vont.VontActivity;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Objects;
import kotlin.collections.CollectionsKt;
import com.valnovan.phonto.TextImageView;
import com.valnovan.phonto.TextToolbar;
import com.valnovan.util.view.MoveLayout;
import com.valnovan.util.view.PhontoToolbar;
import com.valnovan.util.view.SeekBarLayout;

public abstract class EditorToolbar extends PhontoToolbar implements View.OnClickListener {

  /**
   * Set through setOnToolbarItemSelectListener; while it is null, taps are ignored.
   */
  public PhontoToolbar.OnToolbarItemSelectListener listener;

  /**
   * The id given here is the value that onClick switches on, so it must match one of the cases
   * there (0 to 8) for the button to do anything.
   */
  public static AppCompatButton createTextButton(
      Context context,
      int stringResId,
      LayoutParams layoutParams,
      int id, EditorToolbar editorToolbar) {
    AppCompatButton button = new AppCompatButton(context);
    button.setId(id);
    button.setText(stringResId);
    button.setTextColor(Color.WHITE);
    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
    button.setLayoutParams(layoutParams);
    button.setBackgroundResource(R.drawable.shape_text_toolbar_button);
    button.setOnClickListener(editorToolbar);

    return button;
  }

  /**
   * The id has the same role as in createTextButton; the button's background is first cleared,
   * then replaced by the theme's selectable background.
   */
  public static AppCompatImageButton createIconButton(
      Context context,
      int drawableResId,
      LayoutParams layoutParams,
      int id, EditorToolbar editorToolbar) {
    AppCompatImageButton button = new AppCompatImageButton(context);
    button.setId(id);
    button.setImageResource(drawableResId);
    button.setLayoutParams(layoutParams);
    button.setBackgroundResource(0);
    button.setOnClickListener(editorToolbar);
    // If resolving the theme attribute throws, the exception is dropped and the button keeps the
    // cleared background set just above.
    try {
      TypedValue outValue = new TypedValue();
      context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
      button.setBackgroundResource(outValue.resourceId);
    } catch (Exception ignored) {}

    return button;
  }

  public EditorToolbar(Context context) {
    super(context);
  }

  @Override
  public final void onClick(View view) {
    PhontoToolbar.OnToolbarItemSelectListener listener = this.listener;
    if (listener != null) {
      int id = view.getId();
      // The listener is always cast to EditPreviewView; any other implementation throws
      // ClassCastException.
      EditPreviewView canvasLayout = (EditPreviewView) listener;
      // A non-empty multi-selection changes several branches: the style screen uses its last
      // element, the move control uses handler mode 1 and the delete dialog uses the plural
      // message.
      ArrayList selectedTexts = canvasLayout.selectedTextImageViews;
      TextImageView selectedText = canvasLayout.selectedTextImageView;
      if (selectedText != null) {
        Intent intent = null;
        switch (id) {
          case 0: {
            canvasLayout.showTextEditor(selectedText, 0, 0);
            break;
          }
          case 1: {
            Context context = canvasLayout.getContext();
            intent = new Intent(context, FontActivity.class);
            TextImageView current = Objects.requireNonNull(canvasLayout.selectedTextImageView);
            intent.putExtra("familyName", current.getFont().getFamilyName());
            break;
          }
          case 2: {
            TextImageView target;
            // The style screen targets the most recently added text of a multi-selection;
            // otherwise it uses the single selected text.
            if (!selectedTexts.isEmpty()) {
              target = (TextImageView) CollectionsKt.last(selectedTexts);
            } else {
              target = canvasLayout.selectedTextImageView;
            }
            Objects.requireNonNull(target);
            float left = target.getLeft() - canvasLayout.imageView.getLeft();
            // The offsets are the centre of the text as a fraction of the image view: with the
            // image at left 0 and width 1000, and the text at left 300 with width 200, offsetX =
            // (100 + 300) / 1000 = 0.4.
            float offsetX = (target.getWidth() * 0.5F + left) / canvasLayout.imageView.getWidth();
            float top = target.getTop() - canvasLayout.imageView.getTop();
            float offsetY = (target.getHeight() * 0.5F + top) / canvasLayout.imageView.getHeight();
            Context context = canvasLayout.getContext();
            intent = new Intent(context, TextStyleActivity.class);
            Context fileContext = canvasLayout.getContext();
            intent.putExtra("bitmapUri", Uri.fromFile(ImageUtil.tmpFile(fileContext, "preview-image.png")));
            intent.putExtra("textImageViewBundle", target.toBundle());
            intent.putExtra("previewOffsetX", offsetX);
            intent.putExtra("previewOffsetY", offsetY);
            intent.putExtra("numOfText", selectedTexts.size());
            break;
          }
          case 3: {
            TextToolbar textToolbar = (TextToolbar) Objects.requireNonNull(canvasLayout.toolbar);
            // If deselectButton returns true, the branch returns at once and the activity is not
            // notified; otherwise a size slider is built and attached.
            if (!canvasLayout.deselectButton(textToolbar.sizeButton)) {
              textToolbar.setButtonSelected(textToolbar.sizeButton);
              // Slider units are the text size scale times 50, so a scale of 1.0 starts the slider
              // at 50.
              int scale = (int) (Objects.requireNonNull(canvasLayout.selectedTextImageView).getCurrentTextSizeScale() * 50.0F);
              int limit = (int) (Math.max(canvasLayout.imageView.getWidth(), canvasLayout.imageView.getHeight()) * 1.2F);
              int width = Objects.requireNonNull(canvasLayout.selectedTextImageView).getWidth();
              int max = Math.max(width, Objects.requireNonNull(canvasLayout.selectedTextImageView).getHeight());
              // Sets the top of the slider so the text's larger side can grow to about 1.2 times
              // the image's larger side. Image 1000 gives a limit of 1200; text side 300 at scale
              // 50 gives 1200 * 50 / 300 = 200. A zero-sized text divides by 1 instead of 0.
              int scaledMax = limit * scale / (max == 0 ? 1 : max);
              SeekBarLayout slider = canvasLayout.createStepSeekBar(1);
              // Taking the larger of the two keeps the current value inside the range even when
              // the text already exceeds the limit.
              slider.setMax(Math.max(scale, scaledMax));
              slider.setProgress(scale);
              slider.setPreviewText(scale);
              slider.setOnProgressChangeListener(new SeekBarBinding(canvasLayout, slider, (byte) 3));
              canvasLayout.stepSeekBar = slider;
              canvasLayout.addView(slider);
              break;
            }
            return;
          }
          case 4: {
            TextToolbar textToolbar = (TextToolbar) Objects.requireNonNull(canvasLayout.toolbar);
            if (!canvasLayout.deselectButton(textToolbar.tiltButton)) {
              textToolbar.setButtonSelected(textToolbar.tiltButton);
              SeekBarLayout slider = canvasLayout.createStepSeekBar(10);
              slider.setMax(360);
              // Rotation from -180 to 180 is shifted to slider progress 0 to 360; a rotation of
              // -30 gives progress 150, while the preview shows the unsigned 30.
              slider.setProgress((int) (Objects.requireNonNull(canvasLayout.selectedTextImageView).getRotation() + 180.0F));
              Object[] previewArgs = new Object[1];
              previewArgs[0] = (int) Math.abs(Objects.requireNonNull(canvasLayout.selectedTextImageView).getRotation());
              slider.setPreviewText(previewArgs);
              slider.setOnProgressChangeListener(new SeekBarBinding(canvasLayout, slider, (byte) 4));
              canvasLayout.stepSeekBar = slider;
              canvasLayout.addView(slider);
              break;
            }
            return;
          }
          case 5: {
            // Clears the other tools, then shows a move control that acts as the bottom bar; the
            // toolbar view is removed and its field cleared while the move control is shown.
            canvasLayout.removeTools();
            Context context = canvasLayout.getContext();
            MoveLayout moveControl = new MoveLayout(Objects.requireNonNull(context));
            if (!selectedTexts.isEmpty()) {
              moveControl.setMoveEventListener(new MoveEventHandler(canvasLayout, (byte) 1));
            } else {
              moveControl.setMoveEventListener(new MoveEventHandler(canvasLayout, (byte) 2));
            }
            canvasLayout.addView(moveControl);
            canvasLayout.bottomBar = moveControl;
            EditorToolbar toolbar = canvasLayout.toolbar;
            if (toolbar != null) {
              canvasLayout.removeView(toolbar);
              canvasLayout.toolbar = null;
            }
            break;
          }
          case 6: {
            TextToolbar textToolbar = (TextToolbar) Objects.requireNonNull(canvasLayout.toolbar);
            if (!canvasLayout.deselectButton(textToolbar.curveButton)) {
              textToolbar.setButtonSelected(textToolbar.curveButton);
              SeekBarLayout slider = canvasLayout.createStepSeekBar(30);
              slider.setMax(720);
              // The curving angle is shifted by 360 into the 0 to 720 slider range; an angle of
              // -90 gives progress 270, and the preview shows -90.
              slider.setProgress(Objects.requireNonNull(canvasLayout.selectedTextImageView).getCurvingAngle() + 360);
              Object[] previewArgs = new Object[1];
              previewArgs[0] = Objects.requireNonNull(canvasLayout.selectedTextImageView).getCurvingAngle();
              slider.setPreviewText(previewArgs);
              slider.setOnProgressChangeListener(new SeekBarBinding(canvasLayout, slider, (byte) 5));
              canvasLayout.stepSeekBar = slider;
              canvasLayout.addView(slider);
              break;
            }
            return;
          }
          case 7: {
            canvasLayout.removeTools();
            Context context = canvasLayout.getContext();
            // The duplicate is rebuilt from the selected text's bundle and placed 100 units right
            // and down. It is added to textImageViews before it becomes a child view, then
            // selected, and the activity refreshes its edit layout.
            Bundle bundle = Objects.requireNonNull(canvasLayout.selectedTextImageView).toBundle();
            TextImageView copy = new TextImageView(context, bundle);
            copy.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            copy.setCurrentX(Objects.requireNonNull(canvasLayout.selectedTextImageView).getCurrentX() + 100);
            copy.setCurrentY(Objects.requireNonNull(canvasLayout.selectedTextImageView).getCurrentY() + 100);
            canvasLayout.textImageViews.add(copy);
            canvasLayout.addView(copy);
            canvasLayout.setSelected(copy);
            PreviewEventListener canvasListener = Objects.requireNonNull(canvasLayout.previewEventListener);
            ((VontActivity) canvasListener).updateEditLayout();
            break;
          }
          case 8: {
            int messageId = !selectedTexts.isEmpty() ? R.string.confirm_remove_multiple_text : R.string.confirm_remove_text;
            Context context = canvasLayout.getContext();
            // The result listener is registered under "requestKey" before the dialog is shown, so
            // the confirmation reaches TextOverlayActionHandler in mode 2.
            FragmentHelper.setResultListener((FragmentActivity) context, "requestKey", new TextOverlayActionHandler(canvasLayout, (byte) 2));
            MessageDialogFactory.MessageDialogFragment dialog = MessageDialogFactory.newConfirmDialog(messageId, 23, null, null, null);
            Context dialogContext = canvasLayout.getContext();
            dialog.show((FragmentActivity) dialogContext);
            break;
          }
          default:
            break;
        }
        // Every case that breaks ends up here; the intent is non-null only for ids 1 and 2, and
        // all other ids, including unknown ones, pass null. The event listener must be a
        // VontActivity.
        PreviewEventListener canvasListener = canvasLayout.previewEventListener;
        if (canvasListener != null) {
          ((VontActivity) canvasListener).handleActivityResult(intent, id);
        }
      }
    }
  }

  public abstract void setButtonSelected(Button button);

  /**
   * Delegates to unselectAllButtons from the base toolbar.
   */
  public void resetSelection() {
    unselectAllButtons();
  }

  public void setOnToolbarItemSelectListener(PhontoToolbar.OnToolbarItemSelectListener listener) {
    this.listener = listener;
  }
}
