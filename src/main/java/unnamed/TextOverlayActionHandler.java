/*
 * Handles fragment results for the edit preview by acting on its current selection, with the fixed
 * type byte choosing the action: 1 deletes the selected image item, 0 applies a blend mode named
 * in the result bundle to that item, and any other value deletes the selected text overlays. Each
 * branch reads and changes the EditPreviewView's public selection fields and lists directly. The
 * text branch ends by casting the preview's event listener to VontActivity and asking it to
 * refresh its edit layout.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.valnovan.vont.VontActivity;

import java.util.ArrayList;
import java.util.Iterator;
import kotlin.jvm.internal.TypeIntrinsics;
import androidx.core.graphics.BlendModeCompat;
import androidx.fragment.app.FragmentResultListener;
import com.valnovan.phonto.TextImageView;
import com.valnovan.phonto.item.ImageItemView;

public final class TextOverlayActionHandler implements FragmentResultListener {
    /**
     * 1 removes the selected image item, 0 sets its blend mode, and any other value removes the
     * selected text overlays.
     */
    public final byte type;
    public final EditPreviewView view;

    public TextOverlayActionHandler(EditPreviewView view, byte type) {
        this.type = type;
        this.view = view;
    }

    @Override
    public final void onFragmentResult(String requestKey, Bundle result) {
        byte type = this.type;
        EditPreviewView view = this.view;
        switch(type) {
            case 1: {
                // This only checks for null: a null key throws NullPointerException, and the key's
                // value plays no part in the action.
                requestKey.getClass();
                ImageItemView selectedItemView = view.selectedItemView;
                if(selectedItemView != null) {
                    Context context = view.getContext();
                    context.getClass();
                    // Stored files are deleted only for items outside a project. Failures are
                    // swallowed so the item is still removed from the view.
                    selectedItemView.remove(context);
                    // The item leaves the itemViews list before it is detached from the view, and
                    // the selection is cleared last because both earlier steps read
                    // view.selectedItemView.
                    ArrayList itemViews = view.itemViews;
                    ImageItemView selectedItemView1 = view.selectedItemView;
                    TypeIntrinsics.asMutableCollection(itemViews).remove(selectedItemView1);
                    view.removeView(view.selectedItemView);
                    view.clearSelection();
                }
                return;
            }
            case 0: {
                requestKey.getClass();
                // A missing name gives null, which clears the blend mode; otherwise the string
                // must match a BlendModeCompat constant exactly, for example "MULTIPLY", or
                // valueOf throws IllegalArgumentException.
                String selectedBlendMode = result.getString("BLEND_MODE_NAME_KEY");
                ImageItemView selectedItemView = view.selectedItemView;
                if(selectedItemView != null) {
                    selectedItemView.setBlendMode((selectedBlendMode != null ?
                            BlendModeCompat.valueOf(selectedBlendMode) : null));
                }
                View selectedItemView1 = view.selectedItemView;
                if(selectedItemView1 != null) {
                    selectedItemView1.invalidate();
                }
                return;
            }
        }
        requestKey.getClass();
        view.clearEditing();
        ArrayList<TextImageView> selectedTextImageViews = view.selectedTextImageViews;
        // With a multi-selection, every selected text view is detached and dropped from
        // textImageViews, and then the selection list is emptied; otherwise only the single
        // selectedTextImageView is removed.
        if(!selectedTextImageViews.isEmpty()) {
            Iterator iterator = selectedTextImageViews.iterator();
            iterator.getClass();
            while(iterator.hasNext()) {
                Object next = iterator.next();
                next.getClass();
                TextImageView imageView = (TextImageView)next;
                view.removeView(imageView);
                view.textImageViews.remove(imageView);
            }
            selectedTextImageViews.clear();
        }
        else {
            view.removeView(view.selectedTextImageView);
            ArrayList<TextImageView> imageViews = view.textImageViews;
            TextImageView selectedTextImageView = view.selectedTextImageView;
            TypeIntrinsics.asMutableCollection(imageViews).remove(selectedTextImageView);
        }
        view.selectedTextImageView = null;
        PreviewEventListener listener = view.previewEventListener;
        listener.getClass();
        // The listener must be the VontActivity itself, or the cast throws ClassCastException.
        VontActivity activity = ((VontActivity)listener);
        activity.updateEditLayout();
    }
}
