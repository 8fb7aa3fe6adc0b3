/*
 * Holds an ordered list of colors with a gradient style and direction, and paints them into a
 * rectangle on an Android Canvas as one flat color, as equal solid bands, or as a linear gradient.
 * drawOnCanvas picks the case from the color count and style. For the gradient case it calls
 * getShader, which fills the reusable tmpRect with the anchor widened by the margins, then draws
 * that rect, so getShader must run before tmpRect is drawn. The Paint and tmpRect are lazily built
 * transient caches; colors, style, direction and active are what get cloned, hashed and parceled.
 */
package com.valnovan.phonto.image

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import unnamed.ParcelCreator

/**
 * 文字色を表現します。
 */
class ThemeColor : Cloneable, Parcelable, Serializable {
    companion object {
        private const val serialVersionUID: Long = 1

        /**
         * Within this class only GRADIENT_STYLE_SOLID changes how drawOnCanvas paints; every other
         * style takes the gradient path.
         */
        const val GRADIENT_STYLE_NORMAL = 0
        const val GRADIENT_STYLE_SOLID = 1
        const val GRADIENT_STYLE_CHARACTER = 2
        const val GRADIENT_STYLE_WORD = 3
        const val GRADIENT_STYLE_KANA = 4
        const val GRADIENT_STYLE_MULTIPLE_STROKES = 5

        /**
         * In getShader any value other than horizontal and the two diagonals is drawn as vertical;
         * in the solid-band path every non-horizontal value, diagonals included, stacks bands
         * vertically.
         */
        const val PATTERN_DIRECTION_HORIZONTAL = 0
        const val PATTERN_DIRECTION_VERTICAL = 1
        const val PATTERN_DIRECTION_LT_TO_RB = 2
        const val PATTERN_DIRECTION_LB_TO_RT = 3

        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<ThemeColor> = ParcelCreator(26) as Parcelable.Creator<ThemeColor>
    }

    /**
     * Order matters: index 0 is the color getColor and setColor work on. The list may be empty, as
     * after the transparent constructor.
     */
    private var colors: ArrayList<Int> = ArrayList()

    /**
     * Not serialized, so it is null after deserialization and is recreated on the next
     * drawOnCanvas.
     */
    @Transient
    private var paint: Paint? = null

    /**
     * Written by getShader and read by the gradient branch of drawOnCanvas.
     */
    @Transient
    private var tmpRect: RectF? = null

    private var style = 0
    private var direction = PATTERN_DIRECTION_HORIZONTAL
    var active = true

    constructor(color: Int) {
        // A transparent color leaves the list empty, so drawOnCanvas draws nothing, while a later
        // getColor appends black.
        if (color != Color.TRANSPARENT) {
            colors.add(color)
        }
    }

    /**
     *
     * @param colors
     * Array of colors that specifies the range of gradients.
     * @param style
     * Style indicating how to distribute colors in a gradient.
     * @param direction
     * Indicates the direction of the gradient line. One of the following values: [.PATTERN_DIRECTION_HORIZONTAL],
     * [.PATTERN_DIRECTION_VERTICAL],
     * [.PATTERN_DIRECTION_LT_TO_RB],
     * [.PATTERN_DIRECTION_LB_TO_RT].
     */
    constructor(colors: ArrayList<Int>, style: Int, direction: Int, active: Boolean) {
        // The caller's list is kept by reference, so later changes the caller makes to it show up
        // here.
        this.colors = colors
        this.style = style
        this.direction = direction
        this.active = active
    }

    constructor(colors: ArrayList<Int>) : this(colors, 0, PATTERN_DIRECTION_HORIZONTAL, true)

    fun addColor(color: Int): Boolean {
        return colors.add(color)
    }

    public override fun clone(): ThemeColor {
        val theme: ThemeColor
        try {
            // super.clone copies fields shallowly; the new list below gives the clone its own
            // colors, so adding to one no longer changes the other.
            theme = super.clone() as ThemeColor
        } catch (e: CloneNotSupportedException) {
            throw RuntimeException()
        }

        theme.colors = ArrayList(colors)
        theme.style = style
        theme.direction = direction
        theme.active = active
        return theme
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * 渡された Canvas オブジェクトに対し、現在の色の設定に従って描画を行います。
     * @param canvas 描画対象の Canvas オブジェクト。
     * @param anchorRect アンカーの境界を表す RectF オブジェクト。
     * @param anchorRectMarginHorizontal アンカーの境界を広げる方向（横）の幅（px）。
     * @param anchorRectMarginVertical アンカーの境界を広げる方向（縦）の高さ（px）。
     */
    fun drawOnCanvas(
        canvas: Canvas,
        anchorRect: RectF,
        anchorRectMarginHorizontal: Float = 0f,
        anchorRectMarginVertical: Float = 0f
    ) {
        // No colors means nothing is drawn.
        if (colors.isEmpty()) {
            return
        }

        if (paint == null) {
            paint = Paint(Paint.ANTI_ALIAS_FLAG)
        }

        if (colors.size == 1) {
            // The shader is cleared because the reused Paint may still hold one from an earlier
            // gradient draw. A single color fills anchorRect and ignores the margins.
            paint!!.shader = null
            paint!!.color = colors[0]
            canvas.drawRect(anchorRect, paint!!)
            return
        }

        if (style == GRADIENT_STYLE_SOLID) {
            paint!!.shader = null
            // Each band gets an equal share of the axis; e.g. width 300 with 3 colors gives bands
            // of 100 at left, left+100 and left+200, moved by offset after each draw.
            val partialLen = (if (direction == PATTERN_DIRECTION_HORIZONTAL) anchorRect.width() else anchorRect.height()) / colors.size
            val partialRect: RectF
            if (direction == PATTERN_DIRECTION_HORIZONTAL) {
                partialRect = RectF(anchorRect.left, anchorRect.top, anchorRect.left + partialLen, anchorRect.bottom)
            } else {
                partialRect = RectF(anchorRect.left, anchorRect.top, anchorRect.right, anchorRect.top + partialLen)
            }

            for (color in colors) {
                paint!!.color = color
                canvas.drawRect(partialRect, paint!!)
                if (direction == PATTERN_DIRECTION_HORIZONTAL) {
                    partialRect.offset(partialLen, 0f)
                } else {
                    partialRect.offset(0f, partialLen)
                }
            }

            return
        }
        // getShader sets tmpRect to the anchor widened by both margins, and that widened rect is
        // what gets filled.
        paint!!.shader = getShader(anchorRect, anchorRectMarginHorizontal, anchorRectMarginVertical)
        canvas.drawRect(tmpRect!!, paint!!)
    }

    /**
     * active is not compared, so two themes that differ only in active are equal; hashCode also
     * leaves it out.
     */
    override fun equals(obj: Any?): Boolean {
        val theme = obj as ThemeColor

        if (colors.size != theme.colors.size) {
            return false
        }

        val len = colors.size
        for (i in 0 until len) {
            if (colors[i] != theme.colors[i]) {
                return false
            }
        }

        return style == theme.style && direction == theme.direction
    }

    fun getColor(): Int {
        // Reading the color of an empty theme changes it: black is appended, so the list then has
        // one entry.
        if (colors.isEmpty()) {
            colors.add(Color.BLACK)
        }
        return colors[0]
    }

    /**
     * Returns the live list rather than a copy.
     */
    fun getColors(): ArrayList<Int> {
        return colors
    }

    fun getDirection(): Int {
        return direction
    }

    /**
     * Create a shader to paint characters based on the text color.
     * @param anchorRect Characters and the smallest rectangle that surrounds all of the text drawn on the object
     * @param horizontalMargin Blank area on the horizontal of the anchorRect. The shader will be made including this area.
     * @param verticalMargin Blank area on the vertical of the anchorRect. The shader will be made including this area.
     * @return Shader to be applied to Paint
     */
    fun getShader(
        anchorRect: RectF,
        horizontalMargin: Float,
        verticalMargin: Float
    ): Shader {
        // Called by drawOnCanvas only when there are at least two colors.
        if (tmpRect == null) {
            tmpRect = RectF()
        }

        tmpRect!!.left = anchorRect.left - horizontalMargin
        tmpRect!!.top = anchorRect.top - verticalMargin
        tmpRect!!.right = anchorRect.right + horizontalMargin
        tmpRect!!.bottom = anchorRect.bottom + verticalMargin

        var x0: Float
        var y0: Float
        var x1: Float
        var y1: Float
        var dx: Float

        when (direction) {
            PATTERN_DIRECTION_HORIZONTAL -> {
                x0 = tmpRect!!.left
                y0 = tmpRect!!.top + tmpRect!!.height() * 0.5f
                x1 = tmpRect!!.right
                y1 = y0
                // dx is the share of the gradient line taken by each margin; e.g. anchor width 100
                // and margin 10 give a tmpRect width of 120 and dx = 20/120/2 ≈ 0.083. The
                // diagonals use this same width-based dx.
                dx = (tmpRect!!.width() - anchorRect.width()) / tmpRect!!.width() / 2
            }
            PATTERN_DIRECTION_LT_TO_RB -> {
                x0 = tmpRect!!.left
                y0 = tmpRect!!.top
                x1 = tmpRect!!.right
                y1 = tmpRect!!.bottom
                dx = (tmpRect!!.width() - anchorRect.width()) / tmpRect!!.width() / 2
            }
            PATTERN_DIRECTION_LB_TO_RT -> {
                x0 = tmpRect!!.left
                y0 = tmpRect!!.bottom
                x1 = tmpRect!!.right
                y1 = tmpRect!!.top
                dx = (tmpRect!!.width() - anchorRect.width()) / tmpRect!!.width() / 2
            }
            // PATTERN_DIRECTION_VERTICAL and any other value
            else -> {
                // Vertical gradient down the center line; dx comes from heights instead of widths.
                x0 = tmpRect!!.left + tmpRect!!.width() * 0.5f
                y0 = tmpRect!!.top
                x1 = x0
                y1 = tmpRect!!.bottom
                dx = (tmpRect!!.height() - anchorRect.height()) / tmpRect!!.height() / 2
            }
        }

        var shader: LinearGradient
        var cols: IntArray
        var pos: FloatArray
        // With margins, two extra stops hold the end colors flat over each margin. For 3 colors
        // with dx 0.083: cols = [c0,c0,c1,c2,c2]; the step values [0.25,0.5,0.75] at indices 1..3
        // become pos = [0,0.083,0.5,0.917,1] after the overwrites below. CLAMP repeats the end
        // colors beyond the line.
        if (dx > 0f) {
            cols = IntArray(colors.size + 2)
            pos = FloatArray(colors.size + 2)
            val step = 1.0f / (colors.size + 1)

            val itr = colors.iterator()
            for (i in 1..colors.size) {
                cols[i] = itr.next()
                pos[i] = step * i
            }
            cols[0] = colors[0]
            cols[colors.size + 1] = colors[colors.size - 1]
            pos[0] = 0f
            pos[1] = dx
            pos[colors.size] = 1.0f - dx
            pos[colors.size + 1] = 1.0f

            shader = LinearGradient(x0, y0, x1, y1, cols, pos, Shader.TileMode.CLAMP)
        } else {
            // With no margin along the axis, stops are spread evenly, e.g. 3 colors at 0, 0.5, 1.
            // The ends are then set to exactly 0 and 1 to guard against float rounding.
            cols = IntArray(colors.size)
            pos = FloatArray(colors.size)
            val step = 1.0f / (colors.size - 1)

            val itr = colors.iterator()
            for (i in colors.indices) {
                cols[i] = itr.next()
                pos[i] = step * i
            }
            pos[0] = 0f
            pos[colors.size - 1] = 1.0f

            shader = LinearGradient(x0, y0, x1, y1, cols, pos, Shader.TileMode.CLAMP)
        }
        return shader
    }

    fun getStyle(): Int {
        return style
    }

    override fun hashCode(): Int {
        // Mixes the same fields that equals compares, so equal themes hash alike.
        var hash = style
        hash = 31 * hash + direction
        return 31 * hash + colors.hashCode()
    }

    /**
     * 現在のインスタンスが有効かどうかを取得します。
     */
    fun isActive(): Boolean {
        return active
    }

    fun setColor(color: Int) {
        // The list must not be empty; on an empty list ArrayList.set throws
        // IndexOutOfBoundsException.
        colors[0] = color
    }

    fun setColors(colors: ArrayList<Int>) {
        // Stores the caller's list by reference, as the list constructor does.
        this.colors = colors
    }

    /**
     * Sets the gradient direction.
     * @param direction Gradient direction be one of the following values: [.PATTERN_DIRECTION_HORIZONTAL], [.PATTERN_DIRECTION_VERTICAL], [.PATTERN_DIRECTION_LT_TO_RB], [.PATTERN_DIRECTION_LB_TO_RT].
     */
    fun setDirection(direction: Int) {
        this.direction = direction
    }

    /**
     * Sets how text color gradations are distributed in text characters.
     * @param style Gradation style, one of the following values: [.GRADIENT_STYLE_NORMAL], [.GRADIENT_STYLE_SOLID], [.GRADIENT_STYLE_CHARACTER], [.GRADIENT_STYLE_WORD], [.GRADIENT_STYLE_KANA], [.GRADIENT_STYLE_MULTIPLE_STROKES].
     */
    fun setStyle(style: Int) {
        this.style = style
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Writes the count, each color, style, direction, then active as 1 or 0; a reader must
        // consume the values in this order. The cached Paint and tmpRect are not written.
        out.writeInt(colors.size)
        for (c in colors) {
            out.writeInt(c)
        }
        out.writeInt(style)
        out.writeInt(direction)
        out.writeInt(if (active) 1 else 0)
    }
}
