/*
 * Lets the user choose a plain image size, either from a grid of presets or by entering a custom
 * width and height. The grid is a four-column RecyclerView whose adapter reports taps back through
 * onItemClick. A tap on (0, 0) opens a dialog for custom values, and any other tap returns its
 * size at once. The chosen size goes back to the caller as "width" and "height" extras with
 * RESULT_OK.
 */
package com.valnovan.phonto.image

import android.content.DialogInterface
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valnovan.phonto.R
import com.valnovan.util.AppCompat

/**
 * Lets the user pick a size for a plain image
 *
 */
class PlainImageSizeActivity : AppCompatActivity(), PlainImageSizeAdapter.ImageSizeClickListener {
    companion object {
        const val TAG = "PlainImageSizeActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_plain_image_size)
        AppCompat.applyWindowInsets(findViewById(R.id.root))
        val toolbar = findViewById<Toolbar>(R.id.tool_bar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        toolbar.setNavigationOnClickListener(View.OnClickListener { v: View? -> this@PlainImageSizeActivity.finish() })

        // setup recycler view
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.setHasFixedSize(true)

        val adapter = PlainImageSizeAdapter(this, this)
        recyclerView.adapter = adapter
        val lm = GridLayoutManager(this, 4, RecyclerView.VERTICAL, false)
        lm.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // View type 0 spans the whole four-column row, and type 1 takes a single cell, so
                // four of them fit per row.
                return when (adapter!!.getItemViewType(position)) {
                    0 -> 4
                    1 -> 1
                    else -> -1
                }
            }
        }
        recyclerView.layoutManager = lm

        val metrics = Resources.getSystem().displayMetrics
        // On displays at least 1800 pixels wide, side padding keeps the grid narrower.
        if (metrics.widthPixels >= 1800) {
            recyclerView.setPadding(180, 0, 180, 32)
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // After being recreated from saved state the activity closes itself without setting a
        // result.
        finish()
    }

    /**
     * This overload stores the size in the result Intent before calling the plain finish.
     */
    private fun finish(width: Int, height: Int) {
        val data = Intent()
        data.putExtra("width", width)
        data.putExtra("height", height)
        setResult(RESULT_OK, data)
        finish()
    }

    override fun onItemClick(width: Int, height: Int) {
        // The pair (0, 0) marks the custom-size entry rather than a real size.
        if (width == 0 && height == 0) {
            val view = LayoutInflater.from(this)
                .inflate(R.layout.plain_image_custom_size, null)
            val editTextWidth =
                view.findViewById<AppCompatEditText>(R.id.width)
            val editTextHeight =
                view.findViewById<AppCompatEditText>(R.id.height)
            val listener =
                DialogInterface.OnClickListener { dialog, which ->
                    Handler(Looper.getMainLooper())
                        .postDelayed({
                            // The size is read 300 ms after Done is pressed; an empty field, zero
                            // or negative values leave the activity open.
                            if (editTextWidth.text!!.length != 0) {
                                if (editTextHeight.text!!.length != 0) {
                                    val width = Integer.parseInt(editTextWidth.text.toString())
                                    val height = Integer.parseInt(editTextHeight.text.toString())
                                    if (width > 0 && height > 0) {
                                        // Each side is capped at 4000, e.g. 5000 x 300 returns
                                        // 4000 x 300.
                                        finish(
                                            if (width > 4000) 4000 else width,
                                            if (height > 4000) 4000 else height
                                        )
                                    }
                                }
                            }
                        }, 300)
                }
            val builder = AlertDialog.Builder(this)
            builder.setPositiveButton(R.string.done, listener)
            builder.setNegativeButton(R.string.cancel, null)
            builder.setView(view)
            val dialog = builder.create()
            dialog.setOnShowListener { dialog1 ->
                editTextWidth.requestFocus()
                // Forces the soft keyboard to appear so the width field can be typed into at once.
                dialog.window!!
                    .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
            }
            dialog.show()
        } else {
            // Preset sizes skip the dialog and are returned unchanged.
            finish(width, height)
        }
    }
}
