/*
 * Handles clicks on a color pattern screen, with the action fixed by the byte id given at
 * construction. Id 0 closes the activity and 1 toggles its sections. Id 2 opens or closes the
 * pattern list, and 3 applies the clicked view's background color to the active slot. Any other id
 * opens a color picker dialog. Every branch works through the activity's binding, and id 3 also
 * needs the activity's targetSlotView and targetView to be set before a click arrives.
 */
package unnamed;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.valnovan.phonto.color.ColorPatternActivity;
import com.valnovan.phonto.color.ColorPatternRecyclerView;
import kotlin.jvm.internal.Intrinsics;

public final class ColorPatternClickListener implements View.OnClickListener {
   /**
    * Selects the branch in onClick; any value other than 0 to 3 goes to the color picker branch.
    */
   public final byte actionId;
   public final ColorPatternActivity activity;

   public ColorPatternClickListener(ColorPatternActivity activity, byte actionId) {
      this.actionId = actionId;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      byte actionId = this.actionId;
      ColorPatternActivity activity = this.activity;
      switch (actionId) {
         case 0:
            int closeConstructorId = ColorPatternActivity.DEFAULT_MODE;
            activity.finish();
            break;
         case 1:
            int toggleConstructorId = ColorPatternActivity.DEFAULT_MODE;
            activity.toggleSectionVisibility();
            break;
         case 2:
            int patternConstructorId = ColorPatternActivity.DEFAULT_MODE;
            // Clicking while the pattern list shows toggles it back.
            if (activity.getBinding().colorPatternRecyclerView.getVisibility() == View.VISIBLE) {
               activity.toggleSectionVisibility();
            } else {
               // A null adapter means the list has never been opened. Only on that first opening
               // are the colors loaded and the item and tab listeners attached, so they are not
               // added twice. Later openings just reset the selection to the first item.
               if (activity.getBinding().colorPatternRecyclerView.getAdapter() == null) {
                  ColorPatternRecyclerView patternList = activity.getBinding().colorPatternRecyclerView;
                  patternList.reloadColors();
                  patternList.setOnItemClickListener(new PatternItemClickListener(activity, patternList));
                  activity.getBinding().tabLayout.addOnTabSelectedListener(new PatternSectionListener(activity, (byte) 0));
               } else {
                  activity.getBinding().colorPatternRecyclerView.setSelection(0);
               }

               // INVISIBLE hides the panels but keeps their layout space.
               activity.getBinding().colorActionLayout.setVisibility(View.INVISIBLE);
               activity.getBinding().colorSeekBarLayout.setVisibility(View.INVISIBLE);
               // The list and its extra view take the place of the action and seek bar panels
               // hidden just above.
               activity.getBinding().colorPatternRecyclerView.setVisibility(View.VISIBLE);
               activity.getBinding().patternListExtraView.setVisibility(View.VISIBLE);
            }
            break;
         case 3:
            ColorPatternSlotView slotView = activity.targetSlotView;
            // The activity must assign the slot before this branch runs; otherwise a Kotlin
            // uninitialized-property exception is thrown.
            if (slotView == null) {
               Intrinsics.throwUninitializedPropertyAccessException("targetSlotView");
               throw null;
            }

            slotView.setActive(true);
            Drawable background = view.getBackground();
            // The clicked swatch's background must be a ColorDrawable, or this cast throws
            // ClassCastException.
            ColorDrawable colorDrawable = (ColorDrawable)background;
            activity.getBinding().colorSeekBarLayout.setColor(colorDrawable.getColor(), true);
            View targetView = activity.targetView;
            if (targetView != null) {
               // Redraws the target view so the new color shows; an unset targetView throws like
               // the slot check above.
               targetView.invalidate();
               break;
            } else {
               Intrinsics.throwUninitializedPropertyAccessException("targetView");
               throw null;
            }
         default:
            int pickerConstructorId = ColorPatternActivity.DEFAULT_MODE;
            // The result listener is registered under "requestKey" before the dialog is created
            // and shown.
            FragmentHelper.setResultListener(activity, "requestKey", new ColorResultListener(activity));
            int color = activity.getBinding().colorSeekBarLayout.getColor();
            Uri bitmapUri = null;
            ColorPickerDialog dialog = new ColorPickerDialog();
            Bundle arguments = new Bundle();
            // The dialog starts from the seek bar's current color and gets a null bitmap URI under
            // its argument keys.
            arguments.putInt("COLOR_KEY", color);
            arguments.putParcelable("BITMAP_URI_KEY", bitmapUri);
            dialog.setArguments(arguments);
            dialog.show(activity);
      }
   }
}
