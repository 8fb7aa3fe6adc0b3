/*
 * Builds and holds an ordered stack of ThemeObject layers that together paint a background, then
 * draws them onto a Canvas or into a new Bitmap. updateThemeObjects turns a ThemeType into layers:
 * it resets the list, then appends a full-size base layer followed by zero or more pattern layers,
 * with colors built by color() or given as packed ints. draw and createBitmap only walk that list
 * in order, so whatever updateThemeObjects or replaceThemeObjects left there is what gets painted.
 * clone deep-copies the same list, equals compares it, isAllowedTemplate inspects it and
 * writeToParcel writes it out. outputImageRect is set separately and only sizes createBitmap's
 * output.
 */
package com.valnovan.phonto.image

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import unnamed.ParcelCreator
import unnamed.ThemeType

class ThemeManager(var theme: ThemeType? = ThemeType.None,
                   var themeObjects: ArrayList<ThemeObject>?,
                   @Transient private var outputImageRect: Rect = Rect()): Cloneable,
                                                                           Parcelable,
                                                                           Serializable {

    /**
     * Starts from an empty list and then fills it, so ThemeManager(ThemeType.AllRed) already holds
     * one full-size red layer, while ThemeType.None leaves the list empty.
     */
    constructor(theme: ThemeType = ThemeType.None): this(theme, ArrayList()) {
        updateThemeObjects(theme)
    }

    // Adds a full-size layer (pattern 101) painted in a single color.
    private fun addTheme(hexColor: Int): Boolean? {
        // Returns the result of ArrayList.add, which is true, or null when themeObjects is null
        // and nothing is added; updateThemeObjects makes the list non-null before calling, so
        // there it always adds.
        return themeObjects?.let {
            val themeObject = ThemeObject()
            themeObject.updatePattern(101)
            themeObject.themeColor.setColor(hexColor)
            it.add(themeObject)
        }
    }

    // Adds a full-size layer (pattern 101) painted with the given color set, direction 1.
    private fun addTheme(theme: ThemeColor) {
        // Mutates the caller's ThemeColor and then stores that same instance in the layer, so the
        // caller should not reuse or change it afterwards; every call in updateThemeObjects passes
        // a freshly built one.
        theme.direction = 1
        themeObjects?.let {
            val themeObject = ThemeObject()
            themeObject.updatePattern(101)
            themeObject.themeColor = theme
            it.add(themeObject)
        }
    }

    /**
     * Like the single-color overload but with a caller-chosen pattern instead of 101;
     * updateThemeObjects uses it for every layer above the base, so call order is the order the
     * layers are stacked in.
     */
    private fun addTheme(mode: Int, hexColor: Int): Boolean? {
        return themeObjects?.let {
            val themeObject = ThemeObject()
            themeObject.updatePattern(mode)
            themeObject.themeColor.setColor(hexColor)
            it.add(themeObject)
        }
    }

    /**
     * Scales each 0..1 component by 255, truncates it, then packs the four values with Color.argb.
     * Example: 0.98 gives 249.9, which truncates to 249, not 250; 0.12 gives 30.6, so 30.
     * Components are expected in 0..1, and every call in this class stays in that range.
     */
    private fun color(alpha: Float, red: Float, green: Float, blue: Float): Int {
        return Color.argb((255f * alpha).toInt(),
                (255f * red).toInt(),
                (255f * green).toInt(),
                (255f * blue).toInt())
    }

    /**
     * Sizes the bitmap from the right and bottom edges of outputImageRect, not its width and
     * height, so setOutputImageRect must first supply a rect with positive right and bottom; the
     * default empty Rect gives 0 x 0, which Bitmap.createBitmap rejects with an
     * IllegalArgumentException.
     */
    fun createBitmap(): Bitmap {
        val output = Bitmap.createBitmap(
                outputImageRect.right,
                outputImageRect.bottom,
                Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(output)
        // Draws every layer into the fresh bitmap with shader 1, whereas draw defaults to 0; a new
        // ARGB_8888 bitmap starts fully transparent, so any area no layer covers stays
        // transparent.
        draw(canvas,
                outputImageRect.right,
                outputImageRect.bottom,
                1
        )

        return output
    }

    /**
     * Paints layers in list order onto the caller's canvas, so later layers land on top of earlier
     * ones and the base layer added first by updateThemeObjects ends up underneath. A null or
     * empty list draws nothing.
     */
    fun draw(canvas: Canvas,
             bitmapWidth: Int,
             bitmapHeight: Int,
             shader: Int = 0) {
        themeObjects?.forEach {
            it.draw(canvas, bitmapWidth, bitmapHeight, shader)
        }
    }

    // Only a few patterns may be used as a template, and a themed object may not use more than two colors.
    fun isAllowedTemplate(): Boolean {
        // Stops at the first layer that fails a check. Example: EllipseBlackRed builds patterns
        // 101, 1503 and 502, so the loop returns false at 1503, while BlackGrey builds only 101
        // and 1500 and passes the pattern check. A null layer list counts as allowed.
        themeObjects?.forEach {
            val pattern = it.pattern
            when (pattern) {
                101 -> {}
                1500 -> {}
                122 -> {}
                0 -> {}
                else -> {
                    return false
                }
            }

            // The color-count limit applies only when theme is set to something other than None,
            // so layers installed by replaceThemeObjects under a None theme may hold any number of
            // colors.
            if (theme != null && theme != ThemeType.None &&
                    it.themeColor.colors.size > 2)
                return false
        }
        return true
    }

    fun updateThemeObjects(theme: ThemeType? = ThemeType.None) {
        // Records the new theme before rebuilding; a null theme matches the else branch below and
        // leaves an empty list.
        this.theme = theme

        // Clearing instead of appending means repeated calls replace the layers; because the same
        // list instance is reused, anyone holding a reference to themeObjects sees it emptied and
        // refilled.
        if (themeObjects == null)
            themeObjects = ArrayList()
        else
            themeObjects?.clear()

        // In each multi-layer branch the first call adds the full-size base (pattern 101), and
        // later calls stack patterned layers on top in the order written.
        when (this.theme) {
            // Single-color themes add only the base layer. Example: AllRed's 1.0, 0.227 and 0.176
            // pack to red 255, green 57 (from 57.885) and blue 44 (from 44.88), with alpha 255.
            ThemeType.AllBlack -> addTheme(color(1f, 0.12f, 0.12f, 0.12f))
            ThemeType.AllWhite -> addTheme(color(1f, 0.98f, 0.98f, 0.98f))
            ThemeType.AllRed -> addTheme(color(1f, 1.0f, 0.227f, 0.176f))
            ThemeType.AllPink -> addTheme(color(1f, 1.0f, 0.286f, 0.506f))
            ThemeType.AllBlue -> addTheme(color(1f, 0.204f, 0.667f, 0.863f))
            ThemeType.AllBlue2 -> addTheme(color(1f, 0.0f, 0.478f, 1.0f))
            ThemeType.AllYellow -> addTheme(color(1f, 1.0f, 0.8f, 0.0f))
            ThemeType.AllGreen -> addTheme(color(1f, 0.298f, 0.851f, 0.392f))
            ThemeType.AllPaleBlue -> addTheme(color(1f, 0.820f, 0.933f, 0.988f))
            ThemeType.AllMint -> addTheme(color(1f, 0.878f, 0.973f, 0.847f))

            // Two-layer themes: a near-white base (0.98, so 249 per channel) under one patterned
            // layer; how each pattern number is drawn is decided by ThemeObject.updatePattern.
            ThemeType.BlackGrey -> {
                addTheme(color(1f, 0.98f, 0.98f, 0.98f))
                addTheme(1500, color(1f, 0.68f, 0.68f, 0.68f))
            }
            ThemeType.BlueBlack -> {
                addTheme(color(1f, 0.98f, 0.98f, 0.98f))
                addTheme(1500, color(1f, 0.27f, 0.645f, 0.777f))
            }
            ThemeType.TriangleBlack -> {
                addTheme(color(1f, 0.98f, 0.98f, 0.98f))
                addTheme(1504, color(1f, 0.78f, 0.78f, 0.78f))
            }

            ThemeType.TriangleGreen -> {
                addTheme(color(1f, 0.98f, 0.98f, 0.98f))
                addTheme(1503, color(1f, 0.984f, 0.828f, 0.815f))
            }
            ThemeType.TriangleBlue -> {
                addTheme(color(1f, 0.98f, 0.98f, 0.98f))
                addTheme(1504, color(1f, 0.724f, 0.837f, 0.841f))
            }
            ThemeType.TriangleGrey -> {
                addTheme(color(1f, 0.98f, 0.98f, 0.98f))
                addTheme(1503, color(1f, 0.78f, 0.78f, 0.78f))
            }
            ThemeType.TriangleBlue2 -> {
                addTheme(color(1f, 0.98f, 0.98f, 0.98f))
                addTheme(1503, color(1f, 0.27f, 0.645f, 0.777f))
            }
            ThemeType.TriangleRed -> {
                addTheme(color(1f, 0.98f, 0.98f, 0.98f))
                addTheme(1502, color(1f, 0.78f, 0.78f, 0.78f))
            }

            ThemeType.AxeBlack -> {
                addTheme(color(1f, 0.98f, 0.98f, 0.98f))
                addTheme(122, color(1f, 0.12f, 0.12f, 0.12f))
            }

            // Three layers; pattern 1503 is outside isAllowedTemplate's set, so this theme is not
            // accepted as a template.
            ThemeType.EllipseBlackRed -> {
                addTheme(color(1f, 0.98f, 0.98f, 0.98f))
                addTheme(1503, color(1f, 0.686f, 0.686f, 0.686f))
                addTheme(502, color(1f, 0.12f, 0.12f, 0.12f))
            }
            ThemeType.EllipseBlue -> {
                addTheme(color(1f, 0.98f, 0.98f, 0.98f))
                addTheme(1508, color(1f, 0.12f, 0.12f, 0.12f))
            }
            ThemeType.EllipseWhite -> {
                addTheme(color(1f, 0.98f, 0.98f, 0.98f))
                addTheme(450, color(1f, 0.12f, 0.12f, 0.12f))
            }
            ThemeType.EllipseBlue2 -> {
                addTheme(color(1f, 0.98f, 0.98f, 0.98f))
                addTheme(2001, color(1f, 0.12f, 0.12f, 0.12f))
            }
            ThemeType.EllipseRed -> {
                addTheme(color(1f, 0.98f, 0.98f, 0.98f))
                addTheme(2003, color(1f, 0.12f, 0.12f, 0.12f))
            }

            ThemeType.TargetRed -> {
                addTheme(color(1f, 0.98f, 0.98f, 0.98f))
                addTheme(402, color(1f, 0.14f, 0.14f, 0.14f))
            }
            ThemeType.MuscleRed -> {
                addTheme(color(1f, 0.98f, 0.98f, 0.98f))
                addTheme(2500, color(1f, 0.14f, 0.14f, 0.14f))
            }
            ThemeType.FunnelYellow -> {
                addTheme(color(1f, 0.98f, 0.98f, 0.98f))
                addTheme(3005, color(1f, 0.14f, 0.14f, 0.14f))
            }

            ThemeType.MaskGreen -> {
                addTheme(color(1f, 0.98f, 0.98f, 0.98f))
                addTheme(1000, color(1f, 0.14f, 0.14f, 0.14f))
            }
            ThemeType.MaskYellow -> {
                addTheme(color(1f, 0.98f, 0.98f, 0.98f))
                addTheme(1004, color(1f, 0.14f, 0.14f, 0.14f))
            }

            ThemeType.MaskRed -> {
                addTheme(color(1f, 0.925f, 0.925f, 0.925f))
                addTheme(1007, color(1f, 0.973f, 0.973f, 0.973f))
            }

            // Circle themes start from a colored or dark base rather than near-white, with a
            // different shade on the patterned layer above it.
            ThemeType.CircleBlack -> {
                addTheme(color(1f, 0.12f, 0.12f, 0.12f))
                addTheme(102, color(1f, 0.18f, 0.18f, 0.18f))
            }
            ThemeType.CircleWhite -> {
                addTheme(color(1f, 0.96f, 0.96f, 0.96f))
                addTheme(102, color(1f, 0.18f, 0.18f, 0.18f))
            }
            ThemeType.CircleRed -> {
                addTheme(color(1f, 0.911f, 0.220f, 0.219f))
                addTheme(102, color(1f, 0.931f, 0.336f, 0.337f))
            }
            ThemeType.CirclePink -> {
                addTheme(color(1f, 0.786f, 0.124f, 0.124f))
                addTheme(104, color(1f, 0.865f, 0.296f, 0.296f))
            }
            ThemeType.CircleYellow -> {
                addTheme(color(1f, 1.0f, 0.893f, 0.264f))
                addTheme(105, color(1f, 1.0f, 0.752f, 0.220f))
            }
            ThemeType.CirclePur -> {
                addTheme(color(1f, 0.950f, 0.547f, 0.585f))
                addTheme(2002, color(1f, 1.0f, 0.937f, 0.893f))
            }
            ThemeType.CircleBlue -> {
                addTheme(color(1f, 0.670f, 0.635f, 0.582f))
                addTheme(1506, color(1f, 0.94f, 0.94f, 0.9f))
            }

            ThemeType.TriangleWhite -> {
                addTheme(color(1f, 0.157f, 0.784f, 0.818f))
                addTheme(110, color(1f, 0.0f, 0.569f, 0.638f))
            }
            ThemeType.TrianglePur -> {
                addTheme(color(1f, 0.157f, 0.784f, 1.0f))
                addTheme(1514, color(1f, 0.972f, 0.972f, 0.972f))
            }
            ThemeType.TriangleBlue3 -> {
                addTheme(color(1f, 0.752f, 0.956f, 0.896f))
                addTheme(1512, color(1f, 1.0f, 1.0f, 1.0f))
            }

            ThemeType.RoundRedWhite -> {
                addTheme(color(1f, 0.980f, 0.980f, 0.880f))
                addTheme(112, color(1f, 0.14f, 0.14f, 0.14f))
            }
            ThemeType.RoundWhiteBlue -> {
                addTheme(color(1f, 0.980f, 0.980f, 0.980f))
                addTheme(107, color(1f, 0.393f, 0.843f, 0.893f))
                addTheme(1518, color(1f, 0.959f, 0.135f, 0.698f))
            }
            ThemeType.RoundYellowBlack -> {
                addTheme(color(1f, 0.1f, 0.1f, 0.1f))
                addTheme(122, color(1f, 1.0f, 0.280f, 0f))
            }

            // Three-layer themes paint the base, then the first pattern, then the second, so the
            // last one listed covers the others where they overlap.
            ThemeType.WaterRainYellow -> {
                addTheme(color(1f, 0.950f, 0.950f, 0.916f))
                addTheme(1509, color(1f, 0.14f, 0.14f, 0.14f))
                addTheme(153, color(1f, 0.843f, 0.236f, 0.107f))
            }
            ThemeType.WaterRainWhite -> {
                addTheme(color(1f, 0.980f, 0.980f, 0.980f))
                addTheme(1502, color(1f, 0.26f, 0.26f, 0.26f))
                addTheme(154, color(1f, 0.374f, 0.478f, 0.478f))
            }
            ThemeType.WaterRainPink -> {
                addTheme(color(1f, 1.0f, 0.961f, 0.961f))
                addTheme(1501, color(1f, 0.969f, 0.745f, 0.843f))
                addTheme(154, color(1f, 0.937f, 0.105f, 0.314f))
            }

            ThemeType.PointEnglishWhite -> {
                addTheme(color(1f, 1f, 1f, 0.92f))
                addTheme(119, color(1f, 0.14f, 0.14f, 0.14f))
                addTheme(152, color(1f, 0.195f, 0.708f, 0.802f))
            }
            ThemeType.PointLinenWhite -> {
                addTheme(color(1f, 0.949f, 0.925f, 0.847f))
                addTheme(119, color(1f, 0.935f, 0.826f, 0.255f))
                addTheme(152, color(1f, 0.166f, 0.166f, 0.166f))
            }
            ThemeType.PointMonetYellow -> {
                addTheme(color(1f, 0.917f, 0.900f, 0.745f))
                addTheme(153, color(1f, 1f, 0.409f, 0.087f))
            }
            ThemeType.PointLinenGreen -> {
                addTheme(color(1f, 0f, 0.597f, 0.544f))
                addTheme(152, color(1f, 0f, 0.4f, 0.352f))
            }

            ThemeType.RecipeYellowGreen -> {
                addTheme(color(1f, 0.786f, 0.918f, 0.381f))
                addTheme(1003, color(1f, 0.980f, 0.980f, 0.980f))
            }
            // The same packed int is passed to two layers; an Int is a value, so each layer's
            // color is set independently.
            ThemeType.ReceiptWhite        -> {
                addTheme(color(1f, 0.962f, 0.962f, 0.962f))
                val grey = color(1f, 0.92f, 0.92f, 0.92f)
                addTheme(111, grey)
                addTheme(107, grey)
            }
            ThemeType.BlueCircleBlack  -> {
                addTheme(color(1f, 0.0f, 0.656f, 0.689f))
                addTheme(221, color(1f, 0.142f, 0.142f, 0.142f))
                addTheme(2004, color(1f, 0f, 0.836f, 0.893f))
            }

            ThemeType.WarmGreen      -> {
                addTheme(color(1f, 0.547f, 0.765f, 0.674f))
                val grey = color(1f, 0.041f, 0.163f, 0.145f)
                addTheme(1501, grey)
                addTheme(403, grey)
            }
            ThemeType.EnglishDiaryWhite   -> {
                addTheme(color(1f, 1.0f, 0.974f, 0.986f))
                addTheme(204, color(1f, 1.0f, 0.828f, 0.9f))
                addTheme(1000, color(1f, 1.0f, 0.973f, 0.986f))
            }

            ThemeType.EnglishAEnvelopeYellow   -> {
                addTheme(color(1f, 0.98f, 0.92f, 0.22f))
                addTheme(1516, color(1f, 1.0f, 1.0f, 1.0f))
            }
            ThemeType.EnglishCEnvelopeOrange   -> {
                addTheme(color(1f, 0.95f, 0.6f, 0f))
                addTheme(1511, color(1f, 1.0f, 1.0f, 1.0f))
            }
            ThemeType.EnglishStampWhite   -> {
                addTheme(color(1f, 1.0f, 1.0f, 0.84f))
                addTheme(119, color(1f, 1.0f, 0.828f, 0.832f))
                addTheme(153, color(1f, 0.22f, 0.0f, 0.08f))
            }
            ThemeType.BlackPostcard   -> {
                addTheme(color(1f, 0.14f, 0.14f, 0.14f))
                addTheme(2006, color(1f, 1f, 0.12f, 0.56f))
            }
            ThemeType.AdlibWhite   -> {
                addTheme(color(1f, 0.157f, 0.142f, 0.087f))
                addTheme(501, color(1f, 0.96f, 0.926f, 0.838f))
                addTheme(1500, color(1f, 0.277f, 0.262f, 0.207f))
            }

            ThemeType.EggWarmGrey   -> {
                addTheme(color(1f, 0.56f, 0.38f, 0.64f))
                addTheme(115, color(1f, 0.168f, 0.168f, 0.168f))
            }

            ThemeType.BadgeWhite    -> {
                addTheme(color(1f, 1f, 1f, 0.867f))
                addTheme(3005, color(1f, 0.157f, 0.157f, 0.157f))
            }

            ThemeType.CalenderRed    -> {
                addTheme(color(1f, 0.972f, 0.214f, 0.104f))
                addTheme(2507, color(1f, 0.960f, 0.960f, 0.960f))
            }

            ThemeType.StripYellowGreen    -> {
                addTheme(color(1f, 0.950f, 0.950f, 0.900f))
                addTheme(1503, color(1f, 0.786f, 0.786f, 0.786f))
                // The only color() call in this method with alpha below 1: 0.86 * 255 = 219.3,
                // truncated to 219, so this top layer is partly transparent.
                addTheme(1004, color(0.860f, 1f, 0.200f, 0f))
            }

            ThemeType.PearlPink -> {
                // Pearl themes build a two-entry color list with color() and hand it to the
                // ThemeColor overload, which forces direction 1 and pattern 101. The result is one
                // full-size layer with no separate base.
                val colors = ArrayList<Int>()
                colors.add(color(1f, 1f, 0f, 0.361f))
                colors.add(color(1f, 1f, 0.492f, 0f))
                addTheme(ThemeColor(colors))
            }
            ThemeType.PearlBlue -> {
                val colors = ArrayList<Int>()
                colors.add(color(1f, 0f, 0.139f, 0.608f))
                colors.add(color(1f, 0f, 0.769f, 0.886f))
                addTheme(ThemeColor(colors))
            }
            ThemeType.PearlGreen -> {
                val colors = ArrayList<Int>()
                colors.add(color(1f, 0.322f, 0.929f, 0.780f))
                colors.add(color(1f, 0.353f, 0.784f, 0.984f))
                addTheme(ThemeColor(colors))
            }
            ThemeType.PearlPur -> {
                val colors = ArrayList<Int>()
                colors.add(color(1f, 0.937f, 0.302f, 0.714f))
                colors.add(color(1f, 0.776f, 0.263f, 0.988f))
                addTheme(ThemeColor(colors))
            }
            ThemeType.PearlBlue2 -> {
                val colors = ArrayList<Int>()
                colors.add(color(1f, 0.784f, 0.431f, 0.875f))
                colors.add(color(1f, 0.894f, 0.718f, 0.941f))
                addTheme(ThemeColor(colors))
            }
            ThemeType.PearlGreen2 -> {
                val colors = ArrayList<Int>()
                colors.add(color(1f, 0.353f, 0.831f, 0.153f))
                colors.add(color(1f, 0.643f, 0.906f, 0.525f))
                addTheme(ThemeColor(colors))
            }

            // These lists hold already packed color ints, in the same form color() returns, and
            // are passed through unchanged. Their length ranges from two to five entries, and
            // repeated entries, as in Auh, are kept.
            ThemeType.Lily -> addTheme(ThemeColor(arrayListOf(-549632, -10161268)))
            ThemeType.Dandelion -> addTheme(ThemeColor(arrayListOf(-1376256, -7012214, -13434628)))
            ThemeType.Kon -> addTheme(ThemeColor(arrayListOf(-10891799, -16110968)))
            ThemeType.Auh -> addTheme(ThemeColor(arrayListOf(-13872284, -14665149, -14665149)))
            ThemeType.Bara -> addTheme(ThemeColor(arrayListOf(-16711696, -16743426)))
            ThemeType.Nano -> addTheme(ThemeColor(arrayListOf(-7610662, -12341808, -6713632, -1999422, -1076333)))
            ThemeType.Kur -> addTheme(ThemeColor(arrayListOf(-2293827, -3373359)))
            ThemeType.Kaoru -> addTheme(ThemeColor(arrayListOf(-4867585, -13947831)))
            ThemeType.Hinatur -> addTheme(ThemeColor(arrayListOf(-13192761, -6943949)))
            ThemeType.Apri -> addTheme(ThemeColor(arrayListOf(-528212, -5441552, -1004297)))
            ThemeType.Sari -> addTheme(ThemeColor(arrayListOf(-2192831, -13968813)))
            ThemeType.Skyra -> addTheme(ThemeColor(arrayListOf(-9981329, -11754803)))
            ThemeType.Sry -> addTheme(ThemeColor(arrayListOf(-10476043, -43691)))
            ThemeType.Marrn -> addTheme(ThemeColor(arrayListOf(-5706990, -16728206, -16742509, -16757382, -16443081)))
            ThemeType.Orng -> addTheme(ThemeColor(arrayListOf(-9579027, -14576720)))

            ThemeType.Ayame -> addTheme(ThemeColor(arrayListOf(-3735587, -272506, -558723)))
            ThemeType.Chrysant -> addTheme(ThemeColor(arrayListOf(-15547671, -3902995, -635047)))
            ThemeType.Lotus -> addTheme(ThemeColor(arrayListOf(-4642009, -15374912)))
            ThemeType.Primerose -> addTheme(ThemeColor(arrayListOf(-1, -9579014, -14057287)))
            ThemeType.Camellia -> addTheme(ThemeColor(arrayListOf(-5616789, -9737341, -12874343)))
            ThemeType.Irises -> addTheme(ThemeColor(arrayListOf(-7214364, -7952153, -8421419)))
            ThemeType.Sakura -> addTheme(ThemeColor(arrayListOf(-755425, -10118759)))
            ThemeType.Rhododendron -> addTheme(ThemeColor(arrayListOf(-2277804, -9706107)))
            ThemeType.Sunflower -> addTheme(ThemeColor(arrayListOf(-13713519, -8167229)))
            ThemeType.Poppy -> addTheme(ThemeColor(arrayListOf(-16736257, -1298613)))
            ThemeType.Hibiscus -> addTheme(ThemeColor(arrayListOf(-1396792, -10137949)))
            ThemeType.Tulip -> addTheme(ThemeColor(arrayListOf(-888543, -1490857, -7724153)))
            ThemeType.Pansy -> addTheme(ThemeColor(arrayListOf(-5701768, -8847402)))
            ThemeType.Azalea -> addTheme(ThemeColor(arrayListOf(-10894989, -6193184, -10672447)))
            ThemeType.Amandource -> addTheme(ThemeColor(arrayListOf(-540, -16754009)))
            ThemeType.Bhaga -> addTheme(ThemeColor(arrayListOf(-4436324, -522407)))
            ThemeType.Calmoret -> addTheme(ThemeColor(arrayListOf(-4166524, -9675909, -13280131)))
            ThemeType.Magpui -> addTheme(ThemeColor(arrayListOf(-12525360, -29696, -65408)))
            ThemeType.Yameneng -> addTheme(ThemeColor(arrayListOf(-2176092, -12693167)))
            ThemeType.Garandi -> addTheme(ThemeColor(arrayListOf(-15692345, -1077704)))
            ThemeType.Mantito -> addTheme(ThemeColor(arrayListOf(-238467, -9796869)))
            ThemeType.Psis -> addTheme(ThemeColor(arrayListOf(-217019, -189155, -8176972)))
            ThemeType.Tanaca -> addTheme(ThemeColor(arrayListOf(-3585205, -11857073)))
            ThemeType.Brim -> addTheme(ThemeColor(arrayListOf(-1067, -5109204)))
            ThemeType.Boret -> addTheme(ThemeColor(arrayListOf(-14499389, -148691)))
            ThemeType.Zunupen -> addTheme(ThemeColor(arrayListOf(-1127005, -1088865)))
            ThemeType.Coesta -> addTheme(ThemeColor(arrayListOf(-41107, -15503)))
            ThemeType.Unar -> addTheme(ThemeColor(arrayListOf(-8355712, -12603992)))
            ThemeType.Rarothia -> addTheme(ThemeColor(arrayListOf(-1481661, -7319915)))
            ThemeType.Tuper -> addTheme(ThemeColor(arrayListOf(-4144982, -14880769)))
            ThemeType.Desroi -> addTheme(ThemeColor(arrayListOf(-11776, -551138)))
            ThemeType.Sufer -> addTheme(ThemeColor(arrayListOf(-3459733, -4374734)))
            ThemeType.Bucaris -> addTheme(ThemeColor(arrayListOf(-458834, -12335444)))
            ThemeType.Myutia -> addTheme(ThemeColor(arrayListOf(-20547, -15456)))
            ThemeType.Presin -> addTheme(ThemeColor(arrayListOf(-1177223, -38400)))
            ThemeType.Anlipe -> addTheme(ThemeColor(arrayListOf(-8847402, -16746095)))
            ThemeType.Oloria -> addTheme(ThemeColor(arrayListOf(-4325389, -11877734)))
            ThemeType.Aezan -> addTheme(ThemeColor(arrayListOf(-12335444, -15133100)))
            ThemeType.Sherco -> addTheme(ThemeColor(arrayListOf(-13331226, -1282387)))
            ThemeType.Hayazen -> addTheme(ThemeColor(arrayListOf(-16727041, -228)))
            ThemeType.Avara -> addTheme(ThemeColor(arrayListOf(-920907, -15511464)))
            ThemeType.Arasiz -> addTheme(ThemeColor(arrayListOf(-86946, -3704368, -11812664)))
            ThemeType.Nazatsue -> addTheme(ThemeColor(arrayListOf(-16021613, -13238221)))
            ThemeType.Helpra -> addTheme(ThemeColor(arrayListOf(-11951971, -10539902)))
            ThemeType.Milassia -> addTheme(ThemeColor(arrayListOf(-12093722, -7449367)))
            ThemeType.Soma -> addTheme(ThemeColor(arrayListOf(-5458203, -7930392)))
            ThemeType.Essa -> addTheme(ThemeColor(arrayListOf(-7591, -22703)))
            ThemeType.Soby -> addTheme(ThemeColor(arrayListOf(-5898549, -14631425, -11258881)))
            ThemeType.Sosa -> addTheme(ThemeColor(arrayListOf(-266858, -5509930)))
            ThemeType.Veria -> addTheme(ThemeColor(arrayListOf(-1776154, -16760470)))
            ThemeType.Duria -> addTheme(ThemeColor(arrayListOf(-8192, -8806644)))
            // None and the else branch leave themeObjects empty, so draw paints nothing and
            // isAllowedTemplate returns true.
            ThemeType.None -> {}
            else -> {}
        }
    }

    companion object {
        /**
         * Version stamp for Java serialization; changing it makes previously serialized instances
         * fail to deserialize.
         */
        private const val serialVersionUID = 1L

        @Suppress("UNCHECKED_CAST")
        @JvmField val CREATOR: Parcelable.Creator<ThemeManager> =
                ParcelCreator(27.toByte()) as Parcelable.Creator<ThemeManager>
    }

    public override fun clone(): ThemeManager {
        // super.clone() copies fields shallowly; the catch cannot fire in practice because the
        // class implements Cloneable.
        val themeManager: ThemeManager = try {
            super.clone() as ThemeManager
        } catch (e: CloneNotSupportedException) {
            throw RuntimeException()
        }
        themeManager.theme = theme
        // Replaces the shallow-copied list reference with a new list of cloned layers, so editing
        // the copy's list or layers never touches the original.
        themeManager.themeObjects = ArrayList()
        themeObjects?.forEach { themeManager.themeObjects?.add(it.clone()) }
        // Rect is mutable, so it is copied as well; otherwise both managers would share and resize
        // the same rect.
        themeManager.outputImageRect = Rect(outputImageRect)
        return themeManager
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        // Equality looks only at the layers, compared pairwise by index with each ThemeObject's
        // equals; theme and outputImageRect are not compared.
        val themeManager = other as? ThemeManager ?: return false
        // Lists of different sizes, including one null and one non-null list, return false before
        // any element is read.
        return if (themeObjects?.size == themeManager.themeObjects?.size) {
            for (idx in themeObjects?.indices!!) {
                if (themeObjects!![idx] != themeManager.themeObjects?.get(idx))
                    return false
            }
            true
        } else false
    }

    override fun hashCode(): Int {
        // Combines theme's hash with the list's hash using the usual multiplier 31;
        // ArrayList.hashCode folds in each layer's hashCode in order.
        var result: Int = theme?.hashCode() ?: 0
        result = 31 * result + (themeObjects?.hashCode() ?: 0)
        return result
    }

    fun replaceThemeObjects(src: ArrayList<ThemeObject>) {
        // Copies src's element references into the existing list rather than adopting src, so
        // later changes to src's list do not affect this manager, though the ThemeObjects
        // themselves are shared. theme is left unchanged, and nothing happens while themeObjects
        // is null.
        themeObjects?.clear()
        themeObjects?.addAll(src)
    }

    fun setOutputImageRect(outputImageRect: Rect) {
        // Keeps the caller's Rect instance rather than a copy, so later changes to that Rect
        // change the size createBitmap uses.
        this.outputImageRect = outputImageRect
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Each nullable field is preceded by a 0/1 presence flag; the theme is written as its name
        // string, so the reader must map it back by name.
        if (theme == null)
            dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeString(theme?.name)
        }
        if (themeObjects == null)
            dest.writeInt(0)
        else {
            dest.writeInt(1)
            // The count precedes the layers so a reader knows how many ThemeObject records follow;
            // each layer writes itself with the same flags.
            dest.writeInt(themeObjects?.size ?: 0)
            themeObjects?.forEach { it.writeToParcel(dest, flags) }
        }
        // Written last, so a reader must consume fields in exactly this order: theme flag and
        // name, list flag, count and layers, then the Rect.
        dest.writeParcelable(outputImageRect, flags)
    }
}
