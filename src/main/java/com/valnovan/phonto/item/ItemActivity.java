/*
 * Shows a grid of sample balloon items built when the screen is created. onCreate sizes the grid
 * from the display: its width in dp chooses a phone or tablet layout, which sets the spacing and
 * the column count, and the column width is the space left after spacing split among the columns.
 * Two paints with typefaces loaded from assets are shared by every item, and the array is handed
 * to ItemAdapter.
 */
package com.valnovan.phonto.item;

import android.app.Activity;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.valnovan.phonto.R;

public class ItemActivity extends Activity {
    public static final String TAG = "ItemActivity";
    private GridView gridView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item);

        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // Screen width in dp, which decides the tablet layout at 600 or more.
        int width = (int)(metrics.widthPixels / metrics.density);
        boolean isTablet = width >= 600;
        // Gap of 36 dp on tablets and 28 dp on phones, in pixels and rounded; it is used for
        // padding and both grid spacings.
        int spacing = (int)(((isTablet) ? 36: 28) * metrics.density + 0.5f);

        this.gridView = (GridView) findViewById(R.id.grid);
        this.gridView.setPadding(spacing, spacing, spacing, spacing);
        int columnWidth = (isTablet) ? 4:3;
        // Spacing appears once more than the column count, for both edges and each gap. Example:
        // 1080 px at density 3 is 360 dp, a phone, so spacing is 84 and (1080 - 84 * 4) / 3 = 248
        // px.
        columnWidth = (metrics.widthPixels - spacing * (columnWidth + 1)) / columnWidth;
        this.gridView.setColumnWidth(columnWidth);
        this.gridView.setHorizontalSpacing(spacing);
        this.gridView.setVerticalSpacing(spacing);
        this.gridView.setVerticalScrollBarEnabled(false);

        this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                parent.getItemAtPosition(position);
            }
        });

        AssetManager assets = getResources().getAssets();

        // Typefaces are created from asset paths under fonts/; the same file names are also passed
        // to each item as strings.
        Paint paint1 = new Paint();
        paint1.setAntiAlias(true);
        paint1.setTypeface(Typeface.createFromAsset(assets, "fonts/FontAwesome.otf"));
        Paint paint2 = new Paint();
        paint2.setAntiAlias(true);
        paint2.setTypeface(Typeface.createFromAsset(assets, "fonts/RobotoCondensed-Bold.ttf"));
        // Every item shares the two paints, the two font file names and the same color, and
        // differs only in its two strings.
        ItemObject items[] = {
                ItemObject.createTextBalloonItem("\uf004", "100", paint1, paint2, "FontAwesome.otf",
                        "RobotoCondensed-Bold.ttf", 0xffff7f00),
                ItemObject.createTextBalloonItem("\uf004", "1", paint1, paint2, "FontAwesome.otf",
                        "RobotoCondensed-Bold.ttf", 0xffff7f00),
                        ItemObject.createTextBalloonItem("\uf005", "100", paint1, paint2, "FontAwesome.otf",
                        "RobotoCondensed-Bold.ttf", 0xffff7f00),
                ItemObject.createTextBalloonItem("\uf099", "10", paint1, paint2, "FontAwesome.otf",
                        "RobotoCondensed-Bold.ttf", 0xffff7f00),
                ItemObject.createTextBalloonItem("\uf082", "5", paint1, paint2, "FontAwesome.otf",
                        "RobotoCondensed-Bold.ttf", 0xffff7f00),
                ItemObject.createTextBalloonItem("\uf164", "Like", paint1, paint2, "FontAwesome.otf",
                        "RobotoCondensed-Bold.ttf", 0xffff7f00),
                ItemObject.createTextBalloonItem("\uf164", "Like A Rolling Stone", paint1, paint2, "FontAwesome.otf",
                        "RobotoCondensed-Bold.ttf", 0xffff7f00),
                ItemObject.createTextBalloonItem("\uf164", "Here There And Everywhere and Other Time", paint1, paint2, "FontAwesome.otf",
                        "RobotoCondensed-Bold.ttf", 0xffff7f00)
        };
        this.gridView.setAdapter(new ItemAdapter(this, items));
    }
}
