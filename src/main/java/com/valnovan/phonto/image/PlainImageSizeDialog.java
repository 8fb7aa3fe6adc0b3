/*
 * Offers a list of preset canvas sizes and reports the chosen one to a caller-supplied listener as
 * a Rect whose right and bottom hold the width and height. The constructor builds the whole dialog
 * once: it fills a list with labels, then maps each clicked row position to a size in a switch, so
 * label order and case numbers must stay in step. The first row opens a second dialog where the
 * user types a custom size. Callers construct the dialog, set the listener, then call show(); this
 * code never closes the outer dialog itself.
 */
package com.valnovan.phonto.image;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;

import com.valnovan.phonto.R;

public class PlainImageSizeDialog {
    public static String TAG = "PlainImageSizeDialog";
    private Dialog dialog;
    /**
     * Read at click time, not at construction, so it may be set before or after the dialog is
     * built; while null, every click is ignored.
     */
    private SizeSelectListener listener;

    public interface SizeSelectListener {
        void onSizeChanged(Rect newSize);
    }

    public void setSizeSelectListener(SizeSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Safe to call any time after construction, since the constructor always assigns the dialog.
     */
    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public PlainImageSizeDialog(final Context context) {
        // System-wide display metrics, read once; the labels and the sizes sent later both use
        // these same captured values.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because AlertDialog attaches the view itself through setView.
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.plain_image_size, null);
        ListView listview = layout.findViewById(R.id.listview);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(context,
                android.R.layout.simple_list_item_1);
        // Row order here defines the position numbers in the switch below; inserting or removing a
        // row shifts every later case.
        adapter.add(context.getString(R.string.custom));
        adapter.add("2048 x 2048");
        adapter.add("1024 x 1024");
        adapter.add("Instagram Story " + "1080" + " x " + "1920");
        adapter.add("Facebook Cover " + "820" + " x " + "461");
        adapter.add("Twitter Header " + "1500" + " x " + "500");
        adapter.add("YouTube " + "1280" + " x " + "720");
        adapter.add("1024 x 1365  [ 3:4 ]");
        adapter.add("2048 x 2730  [ 3:4 ]");
        adapter.add("1365 x 1024  [ 4:3 ]");
        adapter.add("2730 x 2048  [ 4:3 ]");
        adapter.add("1024 x 1536  [ 2:3 ]");
        adapter.add("2048 x 3072  [ 2:3 ]");
        adapter.add("1536 x 1024  [ 3:2 ]");
        adapter.add("3072 x 2048  [ 3:2 ]");
        // This row is a heading label with no size of its own; its position is handled by falling
        // through to the next case.
        adapter.add(context.getString(R.string.this_device));
        adapter.add((metrics.widthPixels) + " x " + (metrics.heightPixels));
        adapter.add((metrics.heightPixels) + " x " + (metrics.widthPixels));
        // Twice the width by the height, for example a 1080 x 2400 screen gives 2160 x 2400 here,
        // and the next row swaps it to 2400 x 2160.
        adapter.add((metrics.widthPixels * 2) + " x " + (metrics.heightPixels));
        adapter.add((metrics.heightPixels) + " x " + (metrics.widthPixels * 2));
        listview.setAdapter(adapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG, "onItemClick !! " + listener);
                // Without a listener there is nowhere to send a size, so even the custom entry
                // dialog is not opened.
                if (listener == null) return;
                switch (position) {
                    case 0:
                        // A fresh entry view and builder per click, so earlier typed values are
                        // not carried over.
                        View customView = LayoutInflater.from(context).inflate(R.layout.plain_image_custom_size, null);
                        AppCompatEditText width = customView.findViewById(R.id.width);
                        AppCompatEditText height = customView.findViewById(R.id.height);
                        AlertDialog.Builder customSizeDialog = new AlertDialog.Builder(context);
                        customSizeDialog.setPositiveButton(R.string.done, (dialog, which) -> {
                            // Leaving either field empty closes the entry dialog without calling
                            // the listener.
                            if (width.getText().length() == 0 || height.getText().length() == 0) {
                                return;
                            }
                            int finalWidth = Integer.parseInt(width.getText().toString());
                            int finalHeight = Integer.parseInt(height.getText().toString());
                            // Zero or negative sizes are dropped silently rather than clamped.
                            if (finalWidth <= 0 || finalHeight <= 0) {
                                return;
                            }
                            // Each side is capped at 4000 on its own, so 5000 x 300 becomes 4000 x
                            // 300 and the aspect ratio is not kept.
                            finalWidth = finalWidth > 4000 ? 4000 : finalWidth;
                            finalHeight = finalHeight > 4000 ? 4000 : finalHeight;
                            // The Rect starts at the origin, so its right and bottom equal the
                            // chosen width and height.
                            listener.onSizeChanged(new Rect(0, 0, finalWidth, finalHeight));
                        });
                        customSizeDialog.setNegativeButton(R.string.cancel, null);
                        customSizeDialog.setView(customView);
                        customSizeDialog.create().show();
                        break;
                    case 1:
                        listener.onSizeChanged(new Rect(0, 0, 2048, 2048));
                        break;
                    case 2:
                        listener.onSizeChanged(new Rect(0, 0, 1024, 1024));
                        break;
                    case 3:
                        listener.onSizeChanged(new Rect(0, 0, 1080, 1920));
                        break;
                    case 4:
                        listener.onSizeChanged(new Rect(0, 0, 820, 461));
                        break;
                    case 5:
                        listener.onSizeChanged(new Rect(0, 0, 1500, 500));
                        break;
                    case 6:
                        listener.onSizeChanged(new Rect(0, 0, 1280, 720));
                        break;
                    case 7:
                        listener.onSizeChanged(new Rect(0, 0, 1024, 1365));
                        break;
                    case 8:
                        listener.onSizeChanged(new Rect(0, 0, 2048, 2730));
                        break;
                    case 9:
                        listener.onSizeChanged(new Rect(0, 0, 1365, 1024));
                        break;
                    case 10:
                        listener.onSizeChanged(new Rect(0, 0, 2730, 2048));
                        break;
                    case 11:
                        listener.onSizeChanged(new Rect(0, 0, 1024, 1536));
                        break;
                    case 12:
                        listener.onSizeChanged(new Rect(0, 0, 2048, 3072));
                        break;
                    case 13:
                        listener.onSizeChanged(new Rect(0, 0, 1536, 1024));
                        break;
                    case 14:
                        listener.onSizeChanged(new Rect(0, 0, 3072, 2048));
                        break;
                    // Position 15 is the heading row, so tapping it gives the same screen size as
                    // the row below it.
                    case 15: // fall through.
                    case 16:
                        listener.onSizeChanged(new Rect(0, 0, metrics.widthPixels, metrics.heightPixels));
                        break;
                    case 17:
                        listener.onSizeChanged(new Rect(0, 0, metrics.heightPixels, metrics.widthPixels));
                        break;
                    case 18:
                        listener.onSizeChanged(new Rect(0, 0, metrics.widthPixels * 2, metrics.heightPixels));
                        break;
                    case 19:
                        listener.onSizeChanged(new Rect(0, 0, metrics.heightPixels, metrics.widthPixels * 2));
                        break;
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.image_size);
        builder.setView(layout);
        // Created but not shown; show() must be called separately.
        dialog = builder.create();
    }
}
