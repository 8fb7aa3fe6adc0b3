/*
 * Shows one image full screen. onCreate reads a Uri from the "bitmapUri" intent extra, loads it
 * through ImageUtil.loadBitmap, puts the result in the layout's image view and attaches a click
 * listener to the root layout. Opening fades the preview in and finish fades it out, using the
 * per-activity transition API on Android 14 and up and overridePendingTransition below that.
 */
package com.valnovan.phonto;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valnovan.vont.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.IntentCompat;

import com.valnovan.util.ImageUtil;

import unnamed.ActionClickListener;

public final class ImagePreviewActivity extends AppCompatActivity {
	public static final int NO_FLAGS = 0;

	@Override
	public final void finish() {
		super.finish();
		// overridePendingTransition only takes effect when it is called right after finish, which
		// is why the fade-out is set after super.finish().
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
			overrideActivityTransition(OVERRIDE_TRANSITION_CLOSE, R.animator.still, R.animator.fade_out);
		} else {
			overridePendingTransition(R.animator.still, R.animator.fade_out);
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_image_preview);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
			overrideActivityTransition(OVERRIDE_TRANSITION_OPEN, R.animator.fade_in, R.animator.still);
		} else {
			overridePendingTransition(R.animator.fade_in, R.animator.still);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
				overrideActivityTransition(OVERRIDE_TRANSITION_CLOSE, R.animator.still, R.animator.fade_out);
			} else {
				overridePendingTransition(R.animator.still, R.animator.fade_out);
			}
		}

		View rootView = findViewById(R.id.root);
		// getClass() throws NullPointerException here if the layout has no view with this id,
		// before the cast runs.
		rootView.getClass();

		ConstraintLayout layout = (ConstraintLayout) rootView;

		View imageView = findViewById(R.id.imageview);
		imageView.getClass();

		AppCompatImageView imagePreview = (AppCompatImageView) imageView;

		Uri bitmapUri = (Uri) IntentCompat.getParcelableExtra(getIntent(), "bitmapUri", Uri.class);

		// Without the extra, or if loading returns null, the image view keeps whatever the layout
		// gave it; the listener still receives the Uri, which may be null.
		if (bitmapUri != null) {
			Bitmap bitmap = ImageUtil.loadBitmap(bitmapUri, 0, 0, false);
			if (bitmap != null) {
				imagePreview.setImageBitmap(bitmap);
			}
		}

		// A tap anywhere closes the preview.
		layout.setOnClickListener(new ActionClickListener(this, bitmapUri, (byte) 4));
	}
}
