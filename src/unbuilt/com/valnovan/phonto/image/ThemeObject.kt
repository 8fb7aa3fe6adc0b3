/*
 * Builds and paints one decorative layer whose geometry comes from a numeric pattern code.
 * updatePattern turns the code into a list of rectangles in unit coordinates plus a shape code.
 * draw scales each rectangle to the canvas and paints it as a plain, rounded or outlined
 * rectangle, a circle, a star, or one of two layered corner effects drawn by the companion
 * helpers. The rectangle list is skipped by Java serialization, so readObject regenerates it from
 * the pattern while keeping the saved shape; writeToParcel writes the list explicitly. Cloning,
 * equality and hashing work on the pattern, shape, color and rectangle list.
 */
package com.valnovan.phonto.image

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable
import java.io.ObjectInputStream
import java.io.Serializable
import kotlin.math.min
import unnamed.ParcelCreator

/**
 * The primary constructor stores every argument as given and does not call updatePattern, so the
 * rectangle list and shape stay exactly as passed. Only the one-argument constructor derives them
 * from the pattern.
 */
class ThemeObject (
        pattern: Int,
        shape: Int,
        color: ThemeColor,
        drawRectList: ArrayList<RectF>?,
        active: Boolean = true,
) : Cloneable, Parcelable, Serializable {
    /**
     * Pattern code last applied. The setter is private, so outside the class it changes through
     * updatePattern, which also rebuilds the rectangles and shape.
     */
    var pattern = 0
        private set

    /**
     * Drawing style read by draw: 1 is a rounded rectangle, 2 and 4 a circle, 3 an outline, 5 to 8
     * drawPattern corners, 9 to 12 drawScaledPattern corners and 13 a star. 0 and every other
     * value fill a plain rectangle. updatePattern resets it to 0 before each pattern picks its own
     * value.
     */
    private var shape = 0
    var color: ThemeColor
    /**
     * Rectangles in unit coordinates, where 0 to 1 spans the canvas width or height. It is
     * transient, so Java serialization skips it and readObject rebuilds it, while writeToParcel
     * writes it out by hand. draw, clone and equals dereference it with !!, so it must be non-null
     * by the time they run.
     */
    @Transient private var drawRectList: ArrayList<RectF>?

    var active = false

    /**
     * Runs after the property initializers above, so the 0 and false defaults are replaced by the
     * constructor arguments.
     */
    init {
        this.pattern = pattern
        this.shape = shape
        this.color = color

        this.drawRectList = drawRectList
        this.active = active
    }

    /**
     * Starts from shape 0, a default ThemeColor and no list. updatePattern then creates the list
     * and sets rectangles and shape for the code. A code with no branch leaves an empty list and
     * shape 0, so draw paints nothing.
     */
    constructor(pattern: Int): this(pattern, 0, ThemeColor(0x121212), null, true) {
        updatePattern(pattern)
    }

    /**
     * Pattern 0 matches no branch in updatePattern, so this object has an empty rectangle list and
     * draws nothing until updatePattern is called again.
     */
    constructor(): this(0)

    /**
     * Called from updatePattern after it has created or cleared the list, so the add lands in a
     * live list.
     */
    private fun addDrawRect(f: RectF) = drawRectList?.add(f)

    /**
     * Converts left, top, width and height into RectF's left, top, right and bottom. For example,
     * rect(0.04, 0.16, 0.92, 0.68) gives right 0.96 and bottom 0.84.
     */
    private fun rect(left: Float, top: Float, width: Float, height: Float): RectF {
        return RectF(left, top, left + width, top + height)
    }

    /**
     * super.clone gives a field-by-field copy. The list is then replaced by a new ArrayList
     * holding the same RectF objects, and the color by its own clone. Adding to or clearing the
     * copy's list, or mutating its color, therefore leaves this object alone, but the RectF
     * instances themselves are shared.
     */
    public override fun clone(): ThemeObject {
        return try {
            (super.clone() as ThemeObject).apply {
                this.pattern = this@ThemeObject.pattern
                this.shape = this@ThemeObject.shape
                this.drawRectList = ArrayList(this@ThemeObject.drawRectList!!)
                this.color = this@ThemeObject.color.clone()
                this.active = this@ThemeObject.active
            }
        } catch (e: CloneNotSupportedException) {
            throw RuntimeException()
        }
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Java serialization calls this private hook instead of a constructor. defaultReadObject
     * restores the non-transient fields but not the list, so updatePattern regenerates the
     * rectangles. Because updatePattern also overwrites shape, the saved shape is held in s and
     * put back afterwards.
     */
    private fun readObject(input: ObjectInputStream) {
        input.defaultReadObject()
        val s = shape
        updatePattern(pattern)
        shape = s
    }

    fun isActive(): Boolean {
        return active
    }

    fun getThemeColor(): ThemeColor {
        return color
    }

    /**
     * Stores the reference without cloning, so later changes to that ThemeColor show up in this
     * object's drawing.
     */
    fun setThemeColor(color: ThemeColor) {
        this.color = color
    }

    /**
     * Paints every rectangle of the list, scaled to a w by h canvas, with the current shape; flag
     * becomes the Paint flags. One Paint serves the whole loop, so anything a branch sets on it
     * stays set for the rectangles after it. An example is anti-aliasing in the circle branch.
     */
    fun draw(canvas: Canvas, w: Int, h: Int, flag: Int = 0) {
        if (!active) {
            return
        }

        val paint = Paint(flag)
        // A gradient is used only when style is 0 and there are at least two colors. Its bounds
        // are the full canvas rather than each rectangle, so the gradient runs continuously across
        // all rectangles.
        if (color.style == 0 && color.colors.size > 1) {
            val r = RectF()
            r.left = 0.0f
            r.top = 0.0f
            r.right = w.toFloat()
            r.bottom = h.toFloat()
            paint.shader = color.getShader(r, 0.0f, 0.0f)
        } else {
            // Otherwise a single solid color from color.color fills every rectangle.
            paint.color = color.color
        }

        for (o in drawRectList!!) {
            // Unit coordinates become pixels: with w 1000, a left of 0.04 becomes x 40.
            val l = o.left * w
            val r = o.right * w
            val t = o.top * h
            val b = o.bottom * h
            var l2 = l
            // Width and height are raised to at least one pixel so hairline patterns stay visible.
            // Pattern 1500 has height 0.001, which on h 500 is 0.5 px, so the bottom becomes top +
            // 1.
            val r2 = if (r - l >= 1.0f) r else l + 1
            val t2 = t
            val b2 = if (b - t >= 1.0f) b else t + 1
            when (shape) {
                // rounded rectangle
                1 -> {
                    // Corner radius is 6 percent of the shorter side after both sides are
                    // truncated to Int. A 920 by 680 box gets a radius of 680 * 0.06 = 40.8.
                    val rnd = min((r2 - l2).toInt(), (b2 - t2).toInt()) * 0.06f
                    canvas.drawRoundRect(RectF(l2, t2, r2, b2), rnd, rnd, paint)
                }

                // circle centered in the largest square that fits
                2, 4 -> {
                    // Fits a circle into the largest square inside the box, centered along the
                    // longer axis.
                    var wNow = r2 - l2
                    var l3: Float
                    var t3: Float
                    if (wNow == b2 - t2) {
                        l3 = l2
                        t3 = t2
                    } else {
                        if (wNow > b2 - t2) {
                            // For a wider box, the left edge moves right by half the extra width
                            // and the diameter becomes the height. For l 0, width 200 and height
                            // 100, l becomes 50, the diameter 100 and the center (100, t + 50).
                            l2 += (wNow - (b2 - t2)) * 0.5f
                            wNow = b2 - t2
                            l3 = l2
                            t3 = t2
                        } else {
                            // For a taller box, the diameter stays the width and the top moves
                            // down by half the extra height.
                            l3 = l2
                            t3 = t2 + (b2 - t2 - wNow) * 0.5f
                        }
                    }
                    paint.isAntiAlias = true
                    // The radius is half the square side, and the center is the square's top-left
                    // corner plus that radius on both axes.
                    val hWnow = wNow * 0.5f
                    canvas.drawCircle(l3 + hWnow, t3 + hWnow, hWnow, paint)
                }

                // rectangle outline
                3 -> {
                    // Four separate lines trace the box edges. Their thickness comes from the
                    // paint's stroke width, which this method does not set.
                    canvas.apply {
                        drawLine(l2, t2, l2, b2, paint)
                        drawLine(l2, b2, r2, b2, paint)
                        drawLine(r2, b2, r2, t2, paint)
                        drawLine(r2, t2, l2, t2, paint)
                    }
                }

                // Shapes 5 to 8 map to drawPattern corners 3, 1, 0 and 2. These anchor the stacked
                // rectangles at top-right, bottom-right, bottom-left and top-left.
                5 -> {
                    drawPattern(canvas, paint, RectF(l2, t2, r2, b2), 3)
                }

                6 -> {
                    drawPattern(canvas, paint, RectF(l2, t2, r2, b2), 1)
                }

                7 -> {
                    drawPattern(canvas, paint, RectF(l2, t2, r2, b2), 0)
                }

                8 -> {
                    drawPattern(canvas, paint, RectF(l2, t2, r2, b2), 2)
                }

                // Shapes 9 to 12 map to drawScaledPattern corners 3, 1, 0 and 2. The last argument
                // scales the box: 0.5 for shapes 9 and 10, 0.68 for 11 and 12.
                9 -> {
                    drawScaledPattern(canvas, paint, RectF(l2, t2, r2, b2), 3, 0.5f)
                }

                10 -> {
                    drawScaledPattern(canvas, paint, RectF(l2, t2, r2, b2), 1, 0.5f)
                }

                11 -> {
                    drawScaledPattern(canvas, paint, RectF(l2, t2, r2, b2), 0, 0.68f)
                }

                12 -> {
                    drawScaledPattern(canvas, paint, RectF(l2, t2, r2, b2), 2, 0.68f)
                }

                // five-pointed star inside the largest square that fits
                13 -> {
                    // The star is drawn in the largest centered square, with the sides truncated
                    // to Int first. A 100 by 60 box becomes a 60 square whose left edge moves
                    // right by 20.
                    val rect = RectF(l2, t2, r2, b2)
                    val path = Path()
                    var w2 = (rect.right - rect.left).toInt()
                    var h2 = (rect.bottom - rect.top).toInt()
                    if (w2 != h2) {
                        val size = min(w2, h2)
                        rect.left = rect.left + (w2 - size) * 0.5f
                        rect.top = rect.top + (h2 - size) * 0.5f
                        rect.right = rect.left + size
                        rect.bottom = rect.top + size
                        h2 = size
                        w2 = h2
                    }
                    path.apply {
                        // Points are visited in star order: top middle, bottom at 18 percent,
                        // right edge at 36 percent height, left edge at the same height, bottom at
                        // 82 percent, then back to the top. The path crosses itself, and Path's
                        // default winding fill type also fills the inner pentagon.
                        moveTo(rect.left + w2 * 0.5f, rect.top)
                        lineTo(rect.left + w2 * 0.18f, rect.top + h2)
                        lineTo(rect.left + w2, rect.top + h2 * 0.36f)
                        lineTo(rect.left, rect.top + h2 * 0.36f)
                        lineTo(rect.left + w2 * 0.82f, rect.top + h2)
                        lineTo(rect.left + w2 * 0.5f, rect.top)
                    }
                    canvas.drawPath(path, paint)
                }

                else -> {
                    // Shape 0 and any unlisted shape fill the plain rectangle.
                    canvas.drawRect(l2, t2, r2, b2, paint)
                }
            }
        }
    }

    /**
     * Two objects are equal when their rectangle lists match element by element, in order, and
     * pattern, shape and color are equal. active is not compared.
     */
    override fun equals(other: Any?): Boolean {
        val obj = other as? ThemeObject ?: return false
        // The size check comes first, so the indexed loop below can read obj's list at every index
        // of this list.
        if (drawRectList!!.size != obj.drawRectList!!.size) {
            return false
        }

        drawRectList!!.forEachIndexed { i, r ->
            val r2 = obj.drawRectList!![i]
            if (r != r2) {
                return false
            }
        }

        return pattern == obj.pattern && shape == obj.shape && color == obj.color
    }

    /**
     * Mixes the same fields as equals with the usual multiply-by-31 step. Pattern 101 and shape 0
     * give 101 * 31 = 3131 before the color hash is mixed in.
     */
    override fun hashCode(): Int {
        var r = 0
        r = (r * 31) + pattern
        r = (r * 31) + shape
        r = (r * 31) + color.hashCode()
        // ArrayList.hashCode combines the RectF hashes in list order, which matches the ordered
        // comparison in equals.
        r = (r * 31) + (drawRectList?.hashCode() ?: 0)
        return r
    }

    // Rectangles are stored in unit coordinates and scaled to the canvas in draw()
    fun updatePattern(pattern: Int) {
        // Rebuilds the geometry from scratch: the list is created or cleared, shape goes back to
        // 0, then at most one branch adds rectangles and may set another shape. Codes without a
        // branch leave an empty list. A caller that must keep a different shape has to restore it
        // afterwards, as readObject does.
        this.pattern = pattern
        if (drawRectList == null) {
            drawRectList = ArrayList()
        } else {
            drawRectList?.clear()
        }
        shape = 0
        when (this.pattern) {
            // Single-rectangle patterns cover the full canvas, inset frames, bands along one edge,
            // and strips. Each call gives left, top, width and height.
            101 -> addDrawRect(rect(0.0f, 0.0f, 1.0f, 1.0f))
            102 -> addDrawRect(rect(0.04f, 0.04f, 0.92f, 0.92f))
            103 -> addDrawRect(rect(0.02f, 0.02f, 0.96f, 0.96f))
            104 -> addDrawRect(rect(0.04f, 0.16f, 0.92f, 0.68f))
            105 -> addDrawRect(rect(0.04f, 0.35f, 0.92f, 0.3f))
            106 -> addDrawRect(rect(0.04f, 0.34f, 0.92f, 0.62f))
            107 -> addDrawRect(rect(0.04f, 0.04f, 0.92f, 0.6f))
            108 -> addDrawRect(rect(0.04f, 0.04f, 0.92f, 0.4f))
            109 -> addDrawRect(rect(0.04f, 0.04f, 0.92f, 0.2f))
            110 -> addDrawRect(rect(0.04f, 0.56f, 0.92f, 0.4f))
            111 -> addDrawRect(rect(0.04f, 0.76f, 0.92f, 0.2f))
            112 -> addDrawRect(rect(0.0f, 0.09f, 0.96f, 0.82f))
            113 -> addDrawRect(rect(0.04f, 0.09f, 0.96f, 0.82f))
            114 -> addDrawRect(rect(0.04f, 0.0f, 0.92f, 0.82f))
            115 -> addDrawRect(rect(0.04f, 0.18f, 0.92f, 0.82f))
            116 -> addDrawRect(rect(0.0f, 0.0f, 1.0f, 0.5f))
            117 -> addDrawRect(rect(0.0f, 0.5f, 1.0f, 0.5f))
            118 -> addDrawRect(rect(0.0f, 0.0f, 1.0f, 0.3f))
            119 -> addDrawRect(rect(0.0f, 0.7f, 1.0f, 0.3f))
            120 -> addDrawRect(rect(0.0f, 0.14f, 1.0f, 0.24f))
            121 -> addDrawRect(rect(0.0f, 0.14f, 1.0f, 0.5f))
            122 -> addDrawRect(rect(0.0f, 0.6f, 1.0f, 0.24f))
            123 -> addDrawRect(rect(0.0f, 0.36f, 1.0f, 0.5f))
            124 -> addDrawRect(rect(0.0f, 0.0f, 0.5f, 1.0f))
            125 -> addDrawRect(rect(0.5f, 0.0f, 0.5f, 1.0f))
            126 -> addDrawRect(rect(0.0f, 0.0f, 0.7f, 1.0f))
            127 -> addDrawRect(rect(0.0f, 0.0f, 0.3f, 1.0f))
            128 -> addDrawRect(rect(0.3f, 0.0f, 0.7f, 1.0f))
            129 -> addDrawRect(rect(0.7f, 0.0f, 0.3f, 1.0f))
            130 -> addDrawRect(rect(0.12f, 0.0f, 0.3f, 1.0f))
            131 -> addDrawRect(rect(0.58f, 0.0f, 0.3f, 1.0f))
            132 -> addDrawRect(rect(0.12f, 0.0f, 0.15f, 1.0f))
            133 -> addDrawRect(rect(0.73f, 0.0f, 0.15f, 1.0f))
            134 -> addDrawRect(rect(0.0f, 0.12f, 1.0f, 0.15f))
            135 -> addDrawRect(rect(0.0f, 0.73f, 1.0f, 0.15f))
            // Takes every second band out of 11 equal horizontal bands. i takes 0, 2, 4, 6, 8 and
            // 10, which gives six stripes, each 1/11 high, separated by gaps of the same height.
            200 -> {
                var i = 0
                while (i < 11) {
                    addDrawRect(rect(0.0f, i * 0.09090909f, 1.0f, 0.09090909f))
                    i += 2
                }
            }

            // Same scheme with 15 bands: i runs from 0 to 14 in steps of 2, giving eight stripes
            // of height 1/15.
            201 -> {
                var i = 0
                while (i < 15) {
                    addDrawRect(rect(0.0f, i * 0.06666667f, 1.0f, 0.06666667f))
                    i += 2
                }
            }

            // Vertical counterpart of 200, and 204 of 201: the band index moves along x instead of
            // y.
            203 -> {
                var i = 0
                while (i < 11) {
                    addDrawRect(rect(i * 0.09090909f, 0.0f, 0.09090909f, 1.0f))
                    i += 2
                }
            }

            204 -> {
                var i = 0
                while (i < 15) {
                    addDrawRect(rect(i * 0.06666667f, 0.0f, 0.06666667f, 1.0f))
                    i += 2
                }
            }

            // Draws 25 short bars along the bottom, each 0.02432 wide on a 0.03232 pitch starting
            // at x 0.1. The last bar starts at 0.1 + 24 * 0.03232 = 0.87568 and ends at 0.9.
            220 -> {
                for (i in 0..24) {
                    addDrawRect(rect(0.1f + i * 0.03232f, 0.82f, 0.02432f, 0.18f))
                }
            }

            // One height per bar below. Each bar is bottom-aligned because its top is 1 minus its
            // height.
            221 -> {
                val v = floatArrayOf(
                    0.22f,
                    0.12f,
                    0.22f,
                    0.19f,
                    0.12f,
                    0.18f,
                    0.16f,
                    0.22f,
                    0.12f,
                    0.18f,
                    0.22f,
                    0.18f,
                    0.14f,
                    0.2f,
                    0.14f,
                    0.18f,
                    0.12f,
                    0.21f,
                    0.12f,
                    0.22f,
                )
                // Bars start at 0.1 with a 0.0404 pitch and a width of 0.0324, so bar 19 spans
                // 0.8676 to 0.9. i stops at 19, the last index of v.
                for (i in 0..19) {
                    addDrawRect(rect(0.1f + i * 0.0404f, 1.0f - v[i], 0.0324f, v[i]))
                }
            }

            // Four strips forming a frame: the top, left, right and bottom edges.
            150 -> {
                addDrawRect(rect(0.0f, 0.0f, 1.0f, 0.026f))
                addDrawRect(rect(0.0f, 0.0f, 0.026f, 1.0f))
                addDrawRect(rect(0.973f, 0.0f, 0.03f, 1.0f))
                addDrawRect(rect(0.0f, 0.973f, 1.0f, 0.03f))
            }

            // A thicker frame built the same way as 150.
            151 -> {
                addDrawRect(rect(0.0f, 0.0f, 1.0f, 0.04f))
                addDrawRect(rect(0.0f, 0.0f, 0.04f, 1.0f))
                addDrawRect(rect(0.96f, 0.0f, 0.05f, 1.0f))
                addDrawRect(rect(0.0f, 0.96f, 1.0f, 0.05f))
            }

            152 -> addDrawRect(rect(0.0f, 0.0f, 1.0f, 0.04f))
            153 -> addDrawRect(rect(0.0f, 0.96f, 1.0f, 0.04f))
            154 -> addDrawRect(rect(0.0f, 0.0f, 0.04f, 1.0f))
            155 -> addDrawRect(rect(0.96f, 0.0f, 0.04f, 1.0f))
            156 -> {
                addDrawRect(rect(0.0f, 0.0f, 0.04f, 1.0f))
                addDrawRect(rect(0.96f, 0.0f, 0.04f, 1.0f))
            }

            157 -> {
                addDrawRect(rect(0.0f, 0.0f, 1.0f, 0.04f))
                addDrawRect(rect(0.0f, 0.96f, 1.0f, 0.04f))
            }

            300 -> addDrawRect(rect(0.02f, 0.02f, 0.47f, 0.47f))
            301 -> addDrawRect(rect(0.02f, 0.51f, 0.47f, 0.47f))
            302 -> addDrawRect(rect(0.51f, 0.02f, 0.47f, 0.47f))
            303 -> addDrawRect(rect(0.51f, 0.51f, 0.47f, 0.47f))
            304 -> addDrawRect(rect(0.02f, 0.02f, 0.3f, 0.12f))
            305 -> addDrawRect(rect(0.02f, 0.86f, 0.3f, 0.12f))
            306 -> addDrawRect(rect(0.68f, 0.02f, 0.3f, 0.12f))
            307 -> addDrawRect(rect(0.68f, 0.86f, 0.3f, 0.12f))
            400 -> addDrawRect(rect(0.12f, 0.0f, 0.4f, 0.18f))
            401 -> addDrawRect(rect(0.12f, 0.82f, 0.4f, 0.18f))
            402 -> addDrawRect(rect(0.0f, 0.12f, 0.4f, 0.18f))
            403 -> addDrawRect(rect(0.6f, 0.12f, 0.4f, 0.18f))
            404 -> addDrawRect(rect(0.1f, 0.0f, 0.3f, 0.1f))
            405 -> addDrawRect(rect(0.1f, 0.9f, 0.3f, 0.1f))
            406 -> addDrawRect(rect(0.0f, 0.1f, 0.3f, 0.1f))
            407 -> addDrawRect(rect(0.7f, 0.1f, 0.3f, 0.1f))
            // Codes 501 to 509 give boxes drawn with rounded corners (shape 1). Several reuse the
            // boxes of plain patterns, for example 506 to 509 match 300 to 303.
            501 -> {
                shape = 1
                addDrawRect(rect(0.04f, 0.04f, 0.92f, 0.92f))
            }

            502 -> {
                shape = 1
                addDrawRect(rect(0.04f, 0.16f, 0.92f, 0.68f))
            }

            503 -> {
                shape = 1
                addDrawRect(rect(0.04f, 0.28f, 0.92f, 0.68f))
            }

            504 -> {
                shape = 1
                addDrawRect(rect(0.04f, 0.2f, 0.92f, 0.6f))
            }

            505 -> {
                shape = 1
                addDrawRect(rect(0.04f, 0.04f, 0.3f, 0.92f))
            }

            506 -> {
                shape = 1
                addDrawRect(rect(0.02f, 0.02f, 0.47f, 0.47f))
            }

            507 -> {
                shape = 1
                addDrawRect(rect(0.02f, 0.51f, 0.47f, 0.47f))
            }

            508 -> {
                shape = 1
                addDrawRect(rect(0.51f, 0.02f, 0.47f, 0.47f))
            }

            509 -> {
                shape = 1
                addDrawRect(rect(0.51f, 0.51f, 0.47f, 0.47f))
            }

            // Circle patterns (shape 2). draw fits a circle into each box, so these squares set
            // the circle's size and place.
            1000 -> {
                shape = 2
                addDrawRect(rect(0.07f, 0.07f, 0.86f, 0.86f))
            }

            1001 -> {
                shape = 2
                addDrawRect(rect(0.22f, 0.22f, 0.56f, 0.56f))
            }

            1002 -> {
                shape = 2
                addDrawRect(rect(0.22f, 0.06f, 0.56f, 0.56f))
            }

            1003 -> {
                shape = 2
                addDrawRect(rect(0.22f, 0.38f, 0.56f, 0.56f))
            }

            1004 -> {
                shape = 2
                addDrawRect(rect(0.38f, 0.38f, 0.56f, 0.56f))
            }

            1005 -> {
                shape = 2
                addDrawRect(rect(0.06f, 0.38f, 0.56f, 0.56f))
            }

            1006 -> {
                shape = 2
                addDrawRect(rect(0.44f, 0.44f, 0.6f, 0.6f))
            }

            // A negative left or top puts part of the circle outside the canvas. Here the box
            // spans -0.04 to 0.56 horizontally.
            1007 -> {
                shape = 2
                addDrawRect(rect(-0.04f, 0.44f, 0.6f, 0.6f))
            }

            1008 -> {
                shape = 2
                addDrawRect(rect(0.44f, -0.04f, 0.6f, 0.6f))
            }

            1009 -> {
                shape = 2
                addDrawRect(rect(-0.04f, -0.04f, 0.6f, 0.6f))
            }

            // Same box as 1000 but with shape 4, which draw handles in the same branch as shape 2.
            1010 -> {
                shape = 4
                addDrawRect(rect(0.07f, 0.07f, 0.86f, 0.86f))
            }

            // Ruled lines: nine lines at y 0.1 to 0.9, each 0.001 high, which draw widens to at
            // least one pixel.
            1500 -> {
                for (i in 1..9) {
                    addDrawRect(rect(0.04f, i / 10.0f, 0.92f, 0.001f))
                }
            }

            1501 -> {
                for (i in 1..19) {
                    addDrawRect(rect(0.04f, i / 20.0f, 0.92f, 0.001f))
                }
            }

            // One vertical margin line at x 0.08 plus nine full-width horizontal lines.
            1502 -> {
                addDrawRect(rect(0.08f, 0.0f, 0.002f, 1.0f))
                for (i in 1..9) {
                    addDrawRect(rect(0.0f, i / 10.0f, 1.0f, 0.001f))
                }
            }

            // A grid of nine horizontal and nine vertical lines at tenths. 1504 does the same at
            // twentieths, with 19 lines of each.
            1503 -> {
                for (i in 1..9) {
                    addDrawRect(rect(0.0f, i / 10.0f, 1.0f, 0.002f))
                    addDrawRect(rect(i / 10.0f, 0.0f, 0.002f, 1.0f))
                }
            }

            1504 -> {
                for (i in 1..19) {
                    addDrawRect(rect(0.0f, i / 20.0f, 1.0f, 0.002f))
                    addDrawRect(rect(i / 20.0f, 0.0f, 0.002f, 1.0f))
                }
            }

            // Pairs of horizontal lines. The second RectF copies left and right from the first and
            // sets its own top, so both lines share the same horizontal extent and thickness.
            1505 -> {
                var r = rect(0.04f, 0.298f, 0.92f, 0.003f)
                addDrawRect(r)
                r = RectF(r.left, 0.7f, r.right, 0.7f + 0.003f)
                addDrawRect(r)
            }

            1506 -> {
                var r = rect(0.04f, 0.29f, 0.92f, 0.01f)
                addDrawRect(r)
                r = RectF(r.left, 0.7f, r.right, 0.7f + 0.01f)
                addDrawRect(r)
            }

            1507 -> {
                var r = rect(0.2f, 0.29f, 0.6f, 0.01f)
                addDrawRect(r)
                r = RectF(r.left, 0.7f, r.right, 0.7f + 0.01f)
                addDrawRect(r)
            }

            1508 -> {
                var r = rect(0.04f, 0.08f, 0.92f, 0.003f)
                addDrawRect(r)
                r = RectF(r.left, 0.92f, r.right, 0.92f + 0.003f)
                addDrawRect(r)
            }

            1509 -> {
                var r = rect(0.04f, 0.08f, 0.92f, 0.003f)
                addDrawRect(r)
                r = RectF(r.left, 0.46f, r.right, 0.46f + 0.003f)
                addDrawRect(r)
            }

            1510 -> {
                var r = rect(0.04f, 0.16f, 0.92f, 0.003f)
                addDrawRect(r)
                r = RectF(r.left, 0.46f, r.right, 0.46f + 0.003f)
                addDrawRect(r)
            }

            1511 -> {
                var r = rect(0.04f, 0.54f, 0.92f, 0.003f)
                addDrawRect(r)
                r = RectF(r.left, 0.92f, r.right, 0.92f + 0.003f)
                addDrawRect(r)
            }

            1512 -> {
                var r = rect(0.04f, 0.54f, 0.92f, 0.003f)
                addDrawRect(r)
                r = RectF(r.left, 0.8f, r.right, 0.8f + 0.003f)
                addDrawRect(r)
            }

            1513 -> addDrawRect(rect(0.04f, 0.497f, 0.92f, 0.003f))

            1514 -> addDrawRect(rect(0.04f, 0.48f, 0.92f, 0.02f))

            1515 -> addDrawRect(rect(0.04f, 0.04f, 0.92f, 0.003f))

            1516 -> addDrawRect(rect(0.04f, 0.14f, 0.92f, 0.02f))

            1517 -> addDrawRect(rect(0.04f, 0.937f, 0.92f, 0.003f))

            1518 -> addDrawRect(rect(0.04f, 0.94f, 0.92f, 0.02f))

            1519 -> addDrawRect(rect(0.495f, 0.04f, 0.01f, 0.92f))

            1520 -> addDrawRect(rect(0.49f, 0.04f, 0.02f, 0.92f))

            1521 -> addDrawRect(rect(0.7f, 0.04f, 0.01f, 0.92f))

            1522 -> addDrawRect(rect(0.3f, 0.04f, 0.01f, 0.92f))

            // Dotted rows of 24 circles at x = i/25, so the first dot starts at 0.04 and the last
            // at 0.96. The second call in the loop adds the matching dot of a second row.
            2001 -> {
                shape = 2
                for (i in 1..24) {
                    addDrawRect(rect(i / 25.0f, 0.05f, 0.012f, 0.012f))
                    addDrawRect(rect(i / 25.0f, 0.938f, 0.012f, 0.012f))
                }
            }

            2002 -> {
                shape = 2
                for (i in 1..24) {
                    addDrawRect(rect(i / 25.0f, 0.298f, 0.012f, 0.012f))
                    addDrawRect(rect(i / 25.0f, 0.7f, 0.012f, 0.012f))
                }
            }

            2003 -> {
                shape = 2
                for (i in 1..24) {
                    addDrawRect(rect(0.05f, i / 25.0f, 0.012f, 0.012f))
                }
            }

            2004 -> {
                shape = 2
                for (i in 1..24) {
                    addDrawRect(rect(i / 25.0f, 0.05f, 0.012f, 0.012f))
                }
            }

            2005 -> {
                shape = 2
                for (i in 1..24) {
                    addDrawRect(rect(0.94f, i / 25.0f, 0.012f, 0.012f))
                }
            }

            2006 -> {
                shape = 2
                for (i in 1..24) {
                    addDrawRect(rect(i / 25.0f, 0.94f, 0.012f, 0.012f))
                }
            }

            // Three dots on the left with their tops at i/4 - 0.04, which is 0.21, 0.46 and 0.71.
            // 2008 uses sixths to place five dots.
            2007 -> {
                shape = 2
                for (i in 1..3) {
                    addDrawRect(rect(0.06f, (i / 4.0f) - 0.04f, 0.06f, 0.06f))
                }
            }

            2008 -> {
                shape = 2
                for (i in 1..5) {
                    addDrawRect(rect(0.06f, (i / 6.0f) - 0.04f, 0.06f, 0.06f))
                }
            }

            // Larger dots spread across a row. 2009 centers three 0.18 circles on x 0.25, 0.5 and
            // 0.75, and 2010 centers five 0.12 circles on sixths.
            2009 -> {
                shape = 2
                for (i in 1..3) {
                    addDrawRect(rect((i / 4.0f) - 0.09f, 0.24f, 0.18f, 0.18f))
                }
            }

            2010 -> {
                shape = 2
                for (i in 1..5) {
                    addDrawRect(rect((i / 6.0f) - 0.06f, 0.24f, 0.12f, 0.12f))
                }
            }

            // Single boxes drawn with a drawPattern corner. 2500 to 2503 fill most of the canvas,
            // while 2504 to 2507 use half-size boxes near one edge.
            2500 -> {
                shape = 5
                addDrawRect(rect(0.07f, 0.04f, 0.86f, 0.92f))
            }

            2501 -> {
                shape = 6
                addDrawRect(rect(0.07f, 0.04f, 0.86f, 0.92f))
            }

            2502 -> {
                shape = 8
                addDrawRect(rect(0.04f, 0.07f, 0.92f, 0.86f))
            }

            2503 -> {
                shape = 7
                addDrawRect(rect(0.04f, 0.07f, 0.92f, 0.86f))
            }

            2504 -> {
                shape = 5
                addDrawRect(rect(0.27f, 0.02f, 0.46f, 0.5f))
            }

            2505 -> {
                shape = 6
                addDrawRect(rect(0.27f, 0.48f, 0.46f, 0.5f))
            }

            2506 -> {
                shape = 8
                addDrawRect(rect(0.02f, 0.27f, 0.5f, 0.46f))
            }

            2507 -> {
                shape = 7
                addDrawRect(rect(0.48f, 0.27f, 0.5f, 0.46f))
            }

            // Boxes for drawScaledPattern. The shapes 9 to 12 choose the corner and scale inside
            // draw.
            3000 -> {
                shape = 9
                addDrawRect(rect(0.04f, 0.04f, 0.92f, 0.92f))
            }

            3001 -> {
                shape = 10
                addDrawRect(rect(0.04f, 0.04f, 0.92f, 0.92f))
            }

            3002 -> {
                shape = 12
                addDrawRect(rect(0.04f, 0.04f, 0.92f, 0.92f))
            }

            3003 -> {
                shape = 11
                addDrawRect(rect(0.04f, 0.04f, 0.92f, 0.92f))
            }

            3004 -> {
                shape = 9
                addDrawRect(rect(0.04f, 0.36f, 0.92f, 0.6f))
            }

            3005 -> {
                shape = 10
                addDrawRect(rect(0.04f, 0.04f, 0.92f, 0.6f))
            }

            3006 -> {
                shape = 9
                addDrawRect(rect(0.04f, 0.66f, 0.92f, 0.3f))
            }

            3007 -> {
                shape = 10
                addDrawRect(rect(0.04f, 0.04f, 0.92f, 0.3f))
            }

            // Stars: one large centered star, then two small ones near opposite corners.
            3200 -> {
                shape = 13
                addDrawRect(rect(0.1f, 0.1f, 0.8f, 0.8f))
            }

            3201 -> {
                shape = 13
                addDrawRect(rect(0.64f, 0.08f, 0.25f, 0.25f))
            }

            3202 -> {
                shape = 13
                addDrawRect(rect(0.08f, 0.64f, 0.25f, 0.25f))
            }

            // Outline rectangles drawn with shape 3.
            450 -> {
                shape = 3
                addDrawRect(rect(0.04f, 0.16f, 0.92f, 0.68f))
            }

            451 -> {
                shape = 3
                addDrawRect(rect(0.04f, 0.16f, 0.92f, 0.3f))
            }
        }
    }

    /**
     * Values are written in this order: pattern, shape, color, a 1 or 0 presence marker, then the
     * count and each RectF, and last the active flag. Whatever reads the Parcel must consume the
     * values in exactly this order.
     */
    override fun writeToParcel(p: Parcel, flags: Int) {
        p.writeInt(pattern)
        p.writeInt(shape)
        color.writeToParcel(p, flags)

        // A null list writes only the 0 marker with no count. This lets a reader tell a missing
        // list from an empty one, which writes 1 and then 0.
        drawRectList?.let {
            p.writeInt(1)
            p.writeInt(it.size)
            for (r in it) {
                p.writeParcelable(r, flags)
            }
        } ?: run {
            p.writeInt(0)
        }

        p.writeInt(if (active) 1 else 0)
    }

    companion object {
        /**
         * Java serialization compares this id with the one stored in a stream. Changing it makes
         * previously written streams unreadable.
         */
        private val serialVersionUID = 1L

        const val TAG = "ThemeObject"

        /**
         * Draws stacked corner rectangles into rectF, then concentric circles in its middle. p
         * picks the corner: 0 is bottom-left, 1 bottom-right, 2 top-left and 3 top-right.
         */
        private fun drawPattern(canvas: Canvas, paint: Paint, rectF: RectF, p: Int) {
            val w = (rectF.right - rectF.left).toInt()
            val h = (rectF.bottom - rectF.top).toInt()

            val down = (p == 0 || p == 1)
            val left = (p == 1 || p == 3)
            // The rectangle count is a tenth of the pixel width, truncated, so a 100 px wide box
            // gives 10.
            var n = (w * 0.1f).toInt()
            // Each step's fraction is 0.5 + (5 - i) * 0.05: 0.75 at i 0, falling to 0.3 at i 9.
            // Later rectangles are therefore smaller and drawn over earlier ones.
            for (i in 0..<n) {
                val x: Int
                if ((left)) {
                    // For right-anchored corners the width is the complement of the scaled part.
                    // With w 100 and i 0, x = 100 - 75 = 25, while a left-anchored corner gets x
                    // 75.
                    x = w - (w * (0.5f + (5 - i) * 0.05f)).toInt()
                } else {
                    x = (w * (0.5f + (5 - i) * 0.05f)).toInt()
                }

                val y: Int
                if ((down)) {
                    // The vertical size follows the same rule with h. Bottom-anchored corners get
                    // h minus the scaled part, and top-anchored ones get the scaled part itself.
                    y = h - (h * (0.5f + (5 - i) * 0.05f)).toInt()
                } else {
                    y = (h * (0.5f + (5 - i) * 0.05f)).toInt()
                }
                val l: Float
                val t: Float
                val r: Float
                val b: Float
                // Right-anchored rectangles end at rectF.right and extend x to the left; the
                // others start at rectF.left.
                if ((left)) {
                    l = rectF.right - x
                    r = rectF.right
                } else {
                    l = rectF.left
                    r = rectF.left + x
                }
                if ((down)) {
                    t = rectF.bottom - y
                    b = rectF.bottom
                } else {
                    t = rectF.top
                    b = rectF.top + y
                }

                // Worked case, p 2 on a 100 by 100 box: ten rectangles grow from the top-left
                // corner, from 75 by 75 down to 30 by 30.
                canvas.drawRect(l, t, r, b, paint)
            }

            // center border
            val paint2 = Paint(paint)
            // Without a shader, the circle paint keeps its RGB but gets alpha 0x99. With a shader,
            // paint2 keeps the copied paint's alpha.
            if (paint.shader == null) {
                val c = paint2.color
                paint2.color = (c and 0xFFFFFF) or (0x99 shl 24)
            }

            val borderRectF = RectF(rectF.left, rectF.top, rectF.right, rectF.bottom)
            val borderWidth: Float
            // Builds a square whose side is the shorter side of rectF, centered along the longer
            // side. A 100 by 200 box gives a 100 square starting at top + 50.
            if (w < h) {
                borderWidth = rectF.right - rectF.left
                borderRectF.top = rectF.top + (rectF.bottom - rectF.top) * 0.5f - borderWidth * 0.5f
                borderRectF.bottom = borderRectF.top + borderWidth
            } else {
                borderWidth = rectF.bottom - rectF.top
                borderRectF.left =
                    rectF.left + (rectF.right - rectF.left) * 0.5f - borderWidth * 0.5f
                borderRectF.right = borderRectF.left + borderWidth
            }
            // n is half that side, truncated, and becomes the outer circle radius. The square is
            // re-anchored so that its center sits n from its left and top edges.
            n = (borderWidth * 0.5f).toInt()
            borderRectF.left = borderRectF.left + borderRectF.width() * 0.5f - n
            borderRectF.top = borderRectF.top + borderRectF.width() * 0.5f - n
            borderRectF.right = borderRectF.left + (n * 2).toFloat()
            borderRectF.bottom = borderRectF.top + (n * 2).toFloat()
            // Draws int(n * 0.3) circles in the copied paint's style, with radii shrinking by 1.5
            // px. A side of 100 gives n 50 and 15 circles, with radii from 50 down to 29. The
            // first two circles use the starting alpha, the third uses 0x4D and the rest 0x1A,
            // because each alpha change takes effect on the next iteration.
            for (i in 0..<(n * 0.3f).toInt()) {
                canvas.drawCircle(
                    borderRectF.left + borderRectF.width() * 0.5f,
                    borderRectF.top + borderRectF.width() * 0.5f,
                    n - i * 2 * 0.75f,
                    paint2
                )
                if (i < 5) {
                    if (i == 1) {
                        paint2.alpha = 0x4D
                    } else if (i == 2) {
                        paint2.alpha = 0x1A
                    }
                }
            }
        }

        /**
         * Draws two layers of small rectangles toward one corner of a box scaled by limitY. The
         * first layer is translucent at alpha 0x66. The second starts at full alpha, and its alpha
         * is raised by 0x44/(j+1) before each rectangle. In the first layer, corners 0 and 2 share
         * one loop and 1 and 3 the other; the second layer pairs 0 with 3 and 1 with 2.
         */
        private fun drawScaledPattern(
            canvas: Canvas,
            paint: Paint,
            rectF: RectF,
            corner: Int,
            limitY: Float
        ) {
            val row = 5
            val column = 5
            var nextW: Float
            var nextH: Float

            // nextW and nextH are the box scaled by limitY: with 0.5, a 200 by 200 box gives 100
            // by 100.
            nextW = (rectF.right - rectF.left) * limitY
            nextH = (rectF.bottom - rectF.top) * limitY
            // Half the leftover width and height, which is 50 for both with the numbers above.
            // They are computed from the box size alone, and every rectangle is placed starting
            // from them.
            val offsetX = (rectF.right - rectF.left) * 0.5f - nextW * 0.5f
            val offsetY = (rectF.bottom - rectF.top) * 0.5f - nextH * 0.5f

            // The step is a fifth of the scaled size, (nextW / 4) * 0.8, which is 20 for nextW
            // 100.
            val stepW = nextW / (row - 1) * 0.8f
            val stepH = nextH / (column - 1) * 0.8f

            // d is 1.25 steps, 25 in the running example.
            val d = (row * 0.25f * stepW)
            val xs = FloatArray(5)
            run {
                var i = 0
                while (i < row) {
                    // Each start is 0.5 + (i - 3) * stepW. The inner loop advances one step at a
                    // time, storing each x whose half-step span starts below d, and stops once
                    // that span reaches d. An entry stays 0 if its start already reaches d. With
                    // stepW 20 and d 25, every start lies on the same 20-step grid, so every xs
                    // entry ends at 20.5.
                    var x = 0.5f + (i - row * 0.5f) * stepW - stepW * 0.5f
                    while (x - stepW * 0.5f < d) {
                        xs[i] = x

                        if (x + stepW * 0.5f >= d) {
                            break
                        }

                        x += stepW
                    }
                    i++
                }
            }

            // Copies leave the caller's paint untouched. color is captured once so each rectangle
            // can rebuild its ARGB with a new alpha.
            val paint3 = Paint(paint)
            val color = paint3.color

            val paint2 = Paint(paint3)

            // For corners 0 and 2, the first layer's i <= 1.25 admits only rows 0 and 1, so 2 rows
            // by 5 columns give 10 rectangles.
            if (corner == 0 || corner == 2) {
                for (i in 0..<row) {
                    for (j in 0..<column) {
                        if ((i <= column * 0.25f)) {
                            val ix: Float
                            if (corner == 0) {
                                ix = xs[i] * nextW
                            } else {
                                ix = (1.0f - xs[i]) * nextW
                            }

                            var jyref: Float
                            if (corner == 0) {
                                jyref = 0.5f + (j - column * 0.5f) * stepH - stepH * 0.5f
                            } else {
                                jyref = 0.5f + (j - column * 0.5f) * stepH + stepH * 0.5f
                            }
                            val jy = 0.5f + ((jyref + (1.0f - ix / nextW) * nextH) - nextH * 0.5f)

                            var l: Float
                            var t: Float
                            var r: Float
                            var b: Float

                            // Corner 0 places the rectangle from xs[i] across and sizes it from xs
                            // and the step. It then clamps right and bottom to the smaller of the
                            // box edge and the far edge of the scaled area.
                            if (corner == 0) {
                                l = offsetX + xs[i] * nextW
                                val lWidth = stepW * (1 - xs[i]) * nextW
                                t = offsetY + ix * (jy / (row - 1) * 0.5f)
                                val tHeight = stepH * xs[i] * nextW
                                r = l + lWidth
                                b = t + tHeight

                                if (r > rectF.right || r > offsetX + nextW) r = min(
                                    rectF.right,
                                    offsetX + nextW
                                )
                                if (b > rectF.bottom || b > offsetY + nextH) b = min(
                                    rectF.bottom,
                                    offsetY + nextH
                                )
                            } else {
                                // For corner 2, i / (row - 1) and j / (row - 1) are Int divisions.
                                // With i of 0 or 1, l stays at offsetX, and tOffset is 0 for j
                                // below 4 and stepH * 0.2 at j 4.
                                val distW = xs[row - 1] * nextW
                                val distH = stepH * (row - 1 - i) * 0.5f
                                l = offsetX + (xs[row - 1] * nextW) * (i / (row - 1) * 0.75f)
                                r = l + distW
                                val tHeight = stepH * (row - 1 - i) * 0.75f
                                t = offsetY + distH
                                b = t + tHeight
                                val tOffset = stepH * (j / (row - 1) * 0.2f)
                                t += tOffset
                                b += tOffset
                            }

                            // Alpha 0x66 is set on the paint and then folded into a fresh ARGB
                            // color with the captured RGB, so every first-layer rectangle uses the
                            // same translucent color.
                            paint2.alpha = 0x66
                            paint2.color = Color.argb(
                                paint2.alpha,
                                Color.red(color),
                                Color.green(color),
                                Color.blue(color)
                            )

                            canvas.drawRect(l, t, r, b, paint2)
                        }
                    }
                }
            } else {
                // For corners 1 and 3, j <= 1.25 restricts j to 0 and 1 across all five values of
                // i, again giving 10 rectangles.
                for (i in 0..<column) {
                    for (j in 0..<row) {
                        if (j <= row * 0.25f) {
                            val iy: Float
                            if (corner == 3) {
                                iy = xs[j] * nextH
                            } else {
                                iy = (1.0f - xs[j]) * nextH
                            }
                            var ijxref: Float
                            if (corner == 3) {
                                ijxref = 0.5f + (i - column * 0.5f) * stepW - stepW * 0.5f
                            } else {
                                ijxref = 0.5f + (i - column * 0.5f) * stepW + stepW * 0.5f
                            }
                            val ijx = 0.5f + ((ijxref + (1.0f - iy / nextH) * nextW) - nextW * 0.5f)

                            val l: Float
                            val t: Float
                            val r: Float
                            val b: Float

                            if (corner == 3) {
                                val distW = stepW * xs[j] * nextW
                                val distH = stepW * (column - 1 - i) * 0.5f

                                l = offsetX + ijx * (xs[j] * nextH)
                                // i / (column - 1) is Int division: 0 for i below 4 and 1 at i 4,
                                // so only the last row moves t by iy * 0.2.
                                t = offsetY + iy * (i / (column - 1) * 0.2f)
                                r = l + distW
                                b = t + distH
                            } else {
                                val distW = stepW * (column - 1 - i) * nextW
                                val distH = xs[j] * nextH

                                // j / (column - 1) is 0 for the admitted j of 0 and 1, so corner 1
                                // rectangles start at offsetX and offsetY.
                                l = offsetX + (distW) * (j / (column - 1) * 0.75f)
                                t = offsetY + (distH) * (j / (column - 1) * 0.75f)
                                r = l + distW
                                b = t + distH
                            }

                            paint2.alpha = 0x66
                            paint2.color = Color.argb(
                                paint2.alpha,
                                Color.red(color),
                                Color.green(color),
                                Color.blue(color)
                            )

                            canvas.drawRect(l, t, r, b, paint2)
                        }
                    }
                }
            }

            // The second layer restarts from the full captured color at alpha 0xFF.
            paint2.color = color
            paint2.alpha = 0xFF
            if ((corner == 0 || corner == 3)) {
                for (i in 0..<row) {
                    // (row - 1) - i < 1.25 admits only i 3 and 4, and j < 1.25 admits j 0 and 1,
                    // so each corner gets four rectangles.
                    if ((row - 1) - i < row * 0.25f) {
                        val lx: Float
                        lx = (if (corner == 3) {
                            xs[(row - 1) - i]
                        } else {
                            (1.0f - xs[i])
                        }) * nextW

                        for (j in 0..<column) {
                            if (j < column * 0.25f) {
                                val jyref =
                                    0.5f + (j - column * 0.5f) * stepH + stepH * 0.25f - stepH * 0.5f
                                val jy = 0.5f + (jyref + (1.0f - lx / nextW) * nextH - nextH * 0.5f)

                                val l: Float
                                val t: Float
                                val r: Float
                                val b: Float

                                if (corner == 0) {
                                    val jw = stepW * (row - 1 - i) * 0.5f
                                    val jh = xs[(row - 1) - j] * nextW

                                    // j / (column - 1) is 0 for j of 0 and 1, so the lx and jw
                                    // terms drop out: corner 0 rectangles sit at offsetX and
                                    // offsetY + jy and are square, jh on each side.
                                    l = offsetX + lx * (j / (column - 1) * 0.5f)
                                    t = offsetY + jy + jw * (j / (column - 1))
                                    b = t + jh
                                    r = l + jh
                                } else {
                                    val w = xs[j] * nextW * 0.25f
                                    val h = xs[j] * nextH * 0.25f

                                    l = offsetX + lx * (j / (column - 1) * 0.5f)
                                    val jLeft =
                                        0.5f + (j - column * 0.5f) * stepH - stepH * 0.5f - stepH * 0.125f
                                    t = offsetY + jy + jLeft * (j / (column - 1))

                                    r = l + w
                                    b = t + h
                                }

                                // Before each rectangle, alpha grows by 0x44 / (j + 1): 0x44 for j
                                // 0 and 0x22 for j 1. The increase builds on the alpha left by the
                                // previous rectangle, since paint2 is shared across the loop.
                                paint2.alpha += (0x44 / (j + 1))
                                paint2.color = Color.argb(
                                    paint2.alpha,
                                    Color.red(color),
                                    Color.green(color),
                                    Color.blue(color)
                                )
                                canvas.drawRect(l, t, r, b, paint2)
                            }
                        }
                    }
                }
            } else {
                // Corners 1 and 2 use the same selection of i 3 and 4 and j 0 and 1. Corner 2
                // shifts each rectangle left by half its width.
                for (i in 0..<column) {
                    if ((row - 1) - i < row * 0.25f) {
                        val lx: Float
                        lx = (if (corner == 2) {
                            xs[(row - 1) - i]
                        } else {
                            (1.0f - xs[i])
                        }) * nextW

                        for (j in 0..<row) {
                            if (j < row * 0.25f) {
                                val iyref =
                                    0.5f + (j - row * 0.5f) * stepH + stepH * 0.25f - stepH * 0.5f
                                val iy = 0.5f + (iyref + (1.0f - lx / nextW) * nextH - nextH * 0.5f)

                                val l: Float
                                val t: Float
                                val r: Float
                                val b: Float

                                if (corner == 2) {
                                    val jw = xs[(row - 1) - j] * nextW
                                    val jh = stepH * (column - 1 - i) * 0.5f

                                    l = offsetX + lx * (j / (row - 1) * 0.5f) - jw * 0.5f
                                    t = offsetY + iy + jh * (j / (row - 1))
                                    b = t + jh
                                    r = l + jw
                                } else {
                                    val w = xs[j] * nextW * 0.25f
                                    val h = xs[j] * nextH * 0.25f

                                    l = offsetX + lx * (j / (row - 1) * 0.5f)
                                    // Corner 1 centers each small rectangle vertically on its t by
                                    // subtracting half its height. j / (row - 1) is 0 here, so
                                    // both scale terms vanish.
                                    t = offsetY + iy * (j / (row - 1) * 0.5f) - h * 0.5f

                                    r = l + w
                                    b = t + h
                                }

                                paint2.alpha += (0x44 / (j + 1))
                                paint2.color = Color.argb(
                                    paint2.alpha,
                                    Color.red(color),
                                    Color.green(color),
                                    Color.blue(color)
                                )
                                canvas.drawRect(l, t, r, b, paint2)
                            }
                        }
                    }
                }
            }
        }

        @JvmField
        val CREATOR: Parcelable.Creator<ThemeObject> = ParcelCreator(28.toByte())
    }
}
