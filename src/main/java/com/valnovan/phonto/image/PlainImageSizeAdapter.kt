/*
 * Shows a fixed list of preset image sizes in a RecyclerView, grouped under header rows. Each body
 * row shows a label and a box drawn to the preset's aspect ratio. The array is built once in init.
 * getItemViewType returns each entry's viewType, which picks the header or body layout in
 * onCreateViewHolder and onBindViewHolder. Tapping a body row looks up its position through the
 * RecyclerView saved on attach and passes that entry's width and height to the listener. The first
 * entry is 0x0, and its preview draws a settings icon instead of a box.
 */
package com.valnovan.phonto.image

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.VectorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.graphics.drawable.toBitmap
import androidx.recyclerview.widget.RecyclerView
import com.valnovan.phonto.R
import java.util.EventListener

class PlainImageSizeAdapter(private val context: Context,
                            private val itemClickListener: ImageSizeClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    interface ImageSizeClickListener : EventListener {
        fun onItemClick(width: Int, height: Int)
    }

    /**
     * A null title makes the row label show the pixel size instead. Header entries carry 0x0, and
     * only their title is used.
     */
    data class PlainImageSize(var title: String?,
                              val width: Int,
                              val height: Int,
                              val viewType: Int = BODY)

    /**
     * Set on attach and cleared on detach. While it is null, body-row clicks do nothing.
     */
    private var mRecyclerView: RecyclerView? = null

    private var items: Array<PlainImageSize>

    init {
        // These are system display metrics in pixels. The last two device entries double one side:
        // on a 1080x2340 screen they become 2340x2160 and 2160x2340.
        val displayMetrics = Resources.getSystem().displayMetrics
        items = arrayOf(
                PlainImageSize(context.getString(R.string.custom), 0, 0),
                PlainImageSize(context.getString(R.string.social_media), 0, 0, HEADER),
                PlainImageSize("Instagram\nStories", 1080, 1920),
                PlainImageSize("Facebook\nCover", 820, 461),
                PlainImageSize("Twitter\nHeader", 1500, 500),
                PlainImageSize(context.getString(R.string.square), 0, 0, HEADER),
                PlainImageSize(null, 1024, 1024),
                PlainImageSize(null, 2048, 2048),
                PlainImageSize("3:4", 0, 0, HEADER),
                PlainImageSize(null, 1024, 1365),
                PlainImageSize(null, 2048, 2730),
                PlainImageSize(null, 1365, 1024),
                PlainImageSize(null, 2730, 2048),
                PlainImageSize("2:3", 0, 0, HEADER),
                PlainImageSize(null, 1024, 1536),
                PlainImageSize(null, 2048, 3072),
                PlainImageSize(null, 1536, 1024),
                PlainImageSize(null, 3072, 2048),
                PlainImageSize("9:16", 0, 0, HEADER),
                PlainImageSize(null, 1080, 1920),
                PlainImageSize(null, 1920, 1080),
                PlainImageSize(context.getString(R.string.this_device), 0, 0, HEADER),
                PlainImageSize(null, displayMetrics.widthPixels, displayMetrics.heightPixels),
                PlainImageSize(null, displayMetrics.heightPixels, displayMetrics.widthPixels),
                PlainImageSize(null, displayMetrics.heightPixels, displayMetrics.widthPixels * 2),
                PlainImageSize(null, displayMetrics.widthPixels * 2, displayMetrics.heightPixels)
        )
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        mRecyclerView = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        if (viewType == HEADER) {
            val itemView = inflater.inflate(R.layout.plain_image_size_header, parent, false)
            return ImageSizeHeaderHolder(itemView)
        } else {
            val itemView = inflater.inflate(R.layout.plain_image_size_content, parent, false)
            // The position is looked up when the click happens, not captured at creation, so a
            // recycled view reports the item it currently shows. NO_POSITION happens when the view
            // has no current adapter position, and that click is ignored. The custom entry reports
            // 0x0. Header rows get no click handler.
            itemView.setOnClickListener { v ->
                mRecyclerView?.let { recyclerView ->
                    val childAdapterPosition = recyclerView.getChildAdapterPosition(v)
                    if (childAdapterPosition != RecyclerView.NO_POSITION) {
                        val item = items[childAdapterPosition]
                        itemClickListener.onItemClick(item.width, item.height)
                    }
                }
            }

            return ImageSizeHolder(itemView)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val imageSize = items[position]
        when (holder.itemViewType) {
            // Header rows only show their title; the stored size is ignored.
            HEADER -> (holder as ImageSizeHeaderHolder).label.text = imageSize.title
            BODY -> {
                val ish = holder as ImageSizeHolder
                if (imageSize.title != null) {
                    ish.label.text = imageSize.title
                } else {
                    // An untitled row shows its dimensions, for example "1024x1365".
                    ish.label.text = String.format("%dx%d", imageSize.width, imageSize.height)
                }
                ish.sizeView.imageWidth = imageSize.width
                ish.sizeView.imageHeight = imageSize.height
                // Setting the plain fields does not trigger a redraw, so without this a recycled
                // view could keep the previous row's box.
                ish.sizeView.invalidate()
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].viewType
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The id is the position. In this class the array is only assigned in init, so each position
     * always maps to the same entry.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    inner class ImageSizeHeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val label: AppCompatTextView = itemView.findViewById(R.id.textview)
    }

    inner class ImageSizeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val sizeView: PlainImageSizeView = itemView.findViewById(R.id.sizeview)
        val label: AppCompatTextView = itemView.findViewById(R.id.textview)
    }

    /**
     * A preview box whose size comes from the imageWidth and imageHeight set by onBindViewHolder.
     * These are 0 until bound.
     */
    class PlainImageSizeView : View {
        var imageWidth = 0
        var imageHeight = 0

        val rect = RectF()
        private val paint = Paint()

        constructor(context: Context) : super(context)

        constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)

            paint.style = Paint.Style.STROKE
            paint.strokeWidth = 1f
            paint.color = Color.rgb(108, 108, 108)

            // The border is inset by the stroke width so the 1px lines stay inside the view's
            // bounds. The four segments run down the left side, then along the bottom, up the
            // right side and back across the top.
            val lineWidth = width - paint.strokeWidth
            val lineHeight = height - paint.strokeWidth

            canvas.drawLines(floatArrayOf(
                    paint.strokeWidth, paint.strokeWidth, paint.strokeWidth, lineHeight,
                    paint.strokeWidth, lineHeight, lineWidth, lineHeight,
                    lineWidth, lineHeight, lineWidth, paint.strokeWidth,
                    lineWidth, paint.strokeWidth, paint.strokeWidth, paint.strokeWidth
            ), paint)

            paint.style = Paint.Style.FILL
            paint.color = Color.rgb(232, 232, 232)

            // Both fields are 0 for the custom entry and for an unbound view.
            if (imageWidth == 0 && imageHeight == 0) {
                // Custom size: draw a centered settings icon instead of a size preview
                val resource = context.getDrawable(R.drawable.ic_settings_24px) as VectorDrawable
                // The icon is scaled to 42% of each side and centred. In a 100x100 view it becomes
                // 42x42, drawn at offset 29.
                val bitmap = resource.toBitmap((width * 0.42f).toInt(), (height * 0.42f).toInt())

                canvas.drawBitmap(bitmap, (width - bitmap.width) * 0.5f, (height - bitmap.height) * 0.5f, paint)
                return
            }

            // For landscape sizes, the box spans the full width and its height is scaled and
            // centred vertically. For 1500x500 in a 120x120 view, fitHeight is 40, so the box runs
            // from y 40 to 80.
            if (imageWidth > imageHeight) {
                val fitHeight = height * (imageHeight * 1f / imageWidth)
                rect.left = 0f
                rect.top = (height - fitHeight) * 0.5f
                rect.right = width.toFloat()
                rect.bottom = height - (height - fitHeight) * 0.5f
            } else {
                // Square and portrait sizes span the full height with a centred, scaled width. For
                // 1024x1365 in a 120x120 view, fitWidth is about 90, giving left about 15 and
                // right about 105.
                val fitWidth = width * (imageWidth * 1f / imageHeight)
                rect.left = (width - fitWidth) * 0.5f
                rect.top = 0f
                rect.right = width - (width - fitWidth) * 0.5f
                rect.bottom = height.toFloat()
            }

            canvas.drawRect(rect, paint)
        }
    }

    companion object {
        const val TAG = "PlainImageSizeAdapter"
        /**
         * Values returned by getItemViewType and compared in onCreateViewHolder and
         * onBindViewHolder. BODY is the default in PlainImageSize.
         */
        const val HEADER = 0
        const val BODY = 1
    }
}
