/*
 * Draws user-placed text as a draggable Android view, and renders the same styling onto any canvas
 * at a given scale. onMeasure sizes the view from the text, the font metrics and the padding for
 * stroke, shadow and background, and records that size in baseWidth/baseHeight; drawOnCanvas later
 * uses those fields for the background box, so a measure pass must come before the draw.
 * drawOnCanvas copies the unscaled paints into scratch paints multiplied by the scale, then takes
 * one of three paths: text along an arc, whole lines, or glyph-by-glyph layout for kerning,
 * vertical text and per-character colours. Style can be copied from another view or a template,
 * and the full state round-trips through a Bundle by way of toBundle and the Bundle constructor.
 */
package com.valnovan.phonto;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import androidx.core.graphics.BlendModeCompat;
import androidx.core.graphics.PaintCompat;

import com.valnovan.phonto.font.MyFont;
import com.valnovan.phonto.image.ThemeColor;
import com.valnovan.util.AppCompat;
import com.valnovan.util.MultiChar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * Implements ThemeColor.Colorable, so a colour picker can hand it one ThemeColor for the fill and
 * another for the stroke.
 */
public class TextImageView extends View implements ThemeColor.Colorable {
	private static final String TAG = "TextImageView";
	
	/**
	 * Set once at class load from the default locale, so a later locale change does not update it.
	 */
	static public final boolean IS_ALLOWED_CHARACTER_RENDERING = isAllowedCharacterRendering();
	static public final int DEFAULT_STROKE_WIDTH = 6;
	
	/**
	 * paint and strokePaint hold the unscaled style. drawOnCanvas copies their settings into
	 * tmpPaint and tmpStrokePaint at the requested scale, so a scaled draw leaves the stored style
	 * unchanged.
	 */
	private final transient TextPaint paint = new TextPaint();
	private final transient TextPaint strokePaint = new TextPaint();
	private final transient TextPaint tmpPaint = new TextPaint();
	private final transient TextPaint tmpStrokePaint = new TextPaint();
	/**
	 * Layer paint for the software layer; its blend mode decides how the whole rendered view
	 * composites onto what lies beneath it.
	 */
	private final transient Paint blendPaint = new Paint();
	/**
	 * Scratch objects that each draw and measure pass reuses and overwrites.
	 */
	private final transient Rect textBounds = new Rect();
	private final transient RectF textBoundsF = new RectF();
	private final transient Path textPath = new Path();
	
	/**
	 * Text size at scale 1.0: 32 dp rounded to whole pixels. setTextSizeScale and
	 * getCurrentTextSizeScale are relative to this value.
	 */
	private final float baseTextSize;

    /**
     * plainText split on newlines; it stays in step with plainText only through setText.
     */
    public String[] text;
	private String plainText;
	private MyFont font;
	/**
	 * Stroke width in fortieths of the text size; 0 turns the stroke off (see getStrokeWidth and
	 * isStrokeEnabled).
	 */
	private int strokeWidthScale;
	/**
	 * Stroke offsets are fractions of the text size and are multiplied by the scaled size at draw
	 * time.
	 */
	private float strokeOffsetX;
	private float strokeOffsetY;
	private ThemeColor textColor;
	private ThemeColor strokeColor;
	/**
	 * Shadow radius and offsets are in 1/220ths of the text size (see getScaledShadowRadius).
	 */
	private float shadowRadius;
	private float shadowX;
	private float shadowY;
	private int shadowColor;
	private final transient Paint backgroundPaint;
	/**
	 * Background padding per side as a fraction of the text size; onMeasure adds it twice to each
	 * dimension.
	 */
	private float backgroundOffsetX;
	private float backgroundOffsetY;
	/**
	 * Corner radius as a fraction of the shorter measured side.
	 */
	private float backgroundCornerRadius;
	/**
	 * Extra gap between lines, in tenths of the line height.
	 */
	private float lineSpacing;
	/**
	 * At scale 1 the total extra advance across the longest line is kerning × 20 px, shared evenly
	 * between that line's character gaps.
	 */
	private float kerning;
	/**
	 * Arc angle in degrees for curved text. 0 means straight text, and the sign chooses whether
	 * the text sits on the top or the bottom of the circle.
	 */
	private int curvingAngle;
	private final transient RectF drawingRect = new RectF();
	/**
	 * Kept beside blendPaint so that getBlendMode and toBundle can return the mode that was set.
	 */
	private transient BlendModeCompat blendMode;
	public boolean vertical;

	// for custom view drag&drop
	public int currentX;
	/**
	 * Left and top of the view in its parent; drag moves and updateLayout lay the view out at this
	 * point.
	 */
	public int currentY;
	/**
	 * True once a drag has passed the 16 px slop; it stays true until the touch ends.
	 */
	public boolean moving;
	
	/**
	 * Touch-down point, used to test the slop.
	 */
	private int downOffsetX;
	private int downOffsetY;
	/**
	 * Last touch point handled; each move shifts the view by the change from this point.
	 */
	private int offsetX;
	private int offsetY;
	/**
	 * Size from the last onMeasure (swapped for vertical text), used by drawOnCanvas to size the
	 * background box.
	 */
	private int baseWidth;
	private int baseHeight;
	
	
	public boolean isEditing;
	
	private TextTransition transition;
	
	/**
	 * Creates a text with the default style. The fill colour is the one last stored by
	 * saveCurrentState, or white. text must not be null, because setText splits it.
	 */
	public TextImageView(Context context, String text) {
		super(context);
		// A software layer makes the view render through the layer paint, which initializePaint
		// sets to blendPaint.
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
		setText(text);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Example: density 2.0 gives (int)(64 + 0.5) = 64 px; density 1.5 gives (int)(48.5) = 48
		// px.
		baseTextSize = (int) (32 * dm.density + 0.5f);
		initializePaint();
		SharedPreferences pref = context.getSharedPreferences("phonto_text", 0);
		paint.setColor(pref.getInt("textColor", Color.WHITE));
		paint.setTextSize(baseTextSize);
		strokePaint.setColor(0xe01616);
		strokePaint.setTextSize(baseTextSize);
		
		textColor = new ThemeColor(0);
		strokeColor = new ThemeColor(0);
		
		// At a 64 px text size these give a shadow radius of 64 × 20 / 220 ≈ 5.8 px and offsets of
		// about 3.5 px.
		shadowRadius = 5 * 4.0f;
		shadowX = 3 * 4.0f;
		shadowY = 3 * 4.0f;
		shadowColor = 0x141414;
		
		backgroundPaint = new Paint();
		backgroundPaint.setAntiAlias(true);
		backgroundPaint.setColor(0x141414);
		
		vertical = false;
		
		transition = new TextTransition();
		
		setFont(MyFont.getDefaultFont(context));
	}
	
	/**
	 * Restores a text saved by toBundle, and reads the same keys. Missing numbers fall back to 0
	 * or to the defaults given here. plainText and both colour lists must be present, or setText
	 * or the for-each loops throw.
	 */
	public TextImageView(Context context, Bundle bundle) {
		super(context);
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
		setText(bundle.getString("plainText"));
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		baseTextSize = (int) (32 * dm.density + 0.5f);
		initializePaint();
		paint.setColor(bundle.getInt("paintColor", Color.WHITE));
		// The text size is restored before strokePaint copies it, so the two paints stay the same
		// size.
		paint.setTextSize(bundle.getFloat("paintTextSize", baseTextSize));
		strokePaint.setColor(bundle.getInt("strokePaintColor", 0xe01616));
		strokePaint.setTextSize(paint.getTextSize());
		strokeWidthScale = bundle.getInt("strokeWidthScale");
		strokeOffsetX = bundle.getFloat("strokeOffsetX");
		strokeOffsetY = bundle.getFloat("strokeOffsetY");
		final String alignText = bundle.getString("textAlign");
		// Alignment is optional; Paint.Align.valueOf throws if the name is not one of the enum's
		// names.
		if (alignText != null && alignText.length() > 0) {
			setTextAlign(Paint.Align.valueOf(alignText));
		}		
		textColor = new ThemeColor(0);
		// Colours are appended in their saved order, and that order sets the cycle for
		// per-character colours.
		for (int c : bundle.getIntegerArrayList("textColors")) {
			textColor.addColor(c);
		}
		textColor.setStyle(bundle.getInt("textColorStyle"));
		textColor.setDirection(bundle.getInt("textColorDirection"));
		textColor.setActive(bundle.getBoolean("textColorActive"));
		strokeColor = new ThemeColor(0);
		for (int c : bundle.getIntegerArrayList("strokeColors")) {
			strokeColor.addColor(c);
		}
		strokeColor.setStyle(bundle.getInt("strokeColorStyle"));
		strokeColor.setDirection(bundle.getInt("strokeColorDirection"));
		strokeColor.setActive(bundle.getBoolean("strokeColorActive"));
		shadowRadius = bundle.getFloat("shadowRadius", 2.0f);
		shadowX = bundle.getFloat("shadowX", 4.0f);
		shadowY = bundle.getFloat("shadowY", 4.0f);
		shadowColor = bundle.getInt("shadowColor", 0x141414);
		backgroundPaint = new Paint();
		backgroundPaint.setColor(bundle.getInt("backgroundPaintColor", 0x141414));
		backgroundOffsetX = bundle.getFloat("backgroundOffsetX");
		backgroundOffsetY = bundle.getFloat("backgroundOffsetY");
		backgroundCornerRadius = bundle.getFloat("backgroundCornerRadius");
		lineSpacing = bundle.getFloat("lineSpacing");
		kerning = bundle.getFloat("kerning");
		curvingAngle = bundle.getInt("curvingAngle");
		vertical = bundle.getBoolean("vertical");
		currentX = bundle.getInt("currentX");
		currentY = bundle.getInt("currentY");
		offsetX = bundle.getInt("offsetX");
		offsetY = bundle.getInt("offsetY");
		baseWidth = bundle.getInt("baseWidth");
		baseHeight = bundle.getInt("baseHeight");
		String fontFamilyName = bundle.getString("fontFamilyName");
		String fontFilePath = bundle.getString("fontFilePath");
		int fontType = bundle.getInt("fontType");
		// The typeface is rebuilt from the stored path and type rather than stored directly.
		Typeface typeface = MyFont.getTypeface(context, fontFilePath, fontType);
		setFont(new MyFont(fontFamilyName, typeface, fontType, fontFilePath));
		
		setRotation(bundle.getFloat("rotation"));
		// The stored blend may be null; setBlendMode passes it on as it is.
		setBlendMode(AppCompat.getSerializable(bundle, "blend", BlendModeCompat.class));
		
		// When isVont is false this constructor leaves transition null, unlike the text
		// constructor, which creates a TextTransition.
		if (AppCompat.isVont()) {
			transition = AppCompat.getSerializable(bundle, "transition", TextTransition.class);
		}
	}

	/**
	 * Sets the quality flags on paint and mirrors them onto the stroke and scratch paints, so
	 * every draw path renders alike. strokePaint outlines glyphs with round caps and joins. It
	 * also attaches blendPaint as the layer paint.
	 */
	private void initializePaint() {
		paint.setAntiAlias(true);
		paint.setSubpixelText(true);
		paint.setLinearText(true);
		paint.setDither(true);
		paint.setFilterBitmap(true);
		strokePaint.setAntiAlias(paint.isAntiAlias());
		strokePaint.setSubpixelText(paint.isSubpixelText());
		strokePaint.setLinearText(paint.isLinearText());
		strokePaint.setDither(paint.isDither());
		strokePaint.setFilterBitmap(paint.isFilterBitmap());
		// The real width is set on tmpStrokePaint on each draw, from getStrokeWidth times the
		// scale.
		strokePaint.setStrokeWidth(0);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		
		tmpPaint.setAntiAlias(paint.isAntiAlias());
		tmpPaint.setSubpixelText(paint.isSubpixelText());
		tmpPaint.setLinearText(paint.isLinearText());
		tmpPaint.setDither(paint.isDither());
		tmpPaint.setFilterBitmap(paint.isFilterBitmap());
		tmpStrokePaint.setAntiAlias(strokePaint.isAntiAlias());
		tmpStrokePaint.setSubpixelText(strokePaint.isSubpixelText());
		tmpStrokePaint.setLinearText(strokePaint.isLinearText());
		tmpStrokePaint.setDither(strokePaint.isDither());
		tmpStrokePaint.setFilterBitmap(strokePaint.isFilterBitmap());
		tmpStrokePaint.setStyle(strokePaint.getStyle());
		tmpStrokePaint.setStrokeCap(strokePaint.getStrokeCap());
		tmpStrokePaint.setStrokeJoin(strokePaint.getStrokeJoin());
		
		setLayerPaint(blendPaint);
	}
	
	/**
	 * Widens the hit area by 20 px on each side of any dimension under 80 px. A view 50 px wide
	 * gets a hit width of 90 px; one 80 px or wider keeps its own width.
	 */
	@Override
	public void getHitRect(Rect outRect) {
		super.getHitRect(outRect);
		// minimum hit rect
		if (getWidth() < 80) {
			outRect.left -= 20;
			outRect.right += 20;
		}
		if (getHeight() < 80) {
			outRect.top -= 20;
			outRect.bottom += 20;
		}
	}
	
	/**
	 * Null text throws here. String.split drops trailing empty strings, so "a\n\n" yields one
	 * line, while an empty string yields one empty line. This does not request a layout.
	 */
	public void setText(String text) {
		plainText = text;
		this.text = plainText.split("\n");
	}
	
	public String getText() {
		return plainText;
	}
	
	/**
	 * Starts a possible drag. It shows the selection border, takes the view's current left and
	 * top, and stores the touch point both as the slop origin and as the last point. Later move
	 * calls must use the same coordinate space.
	 */
	public void requestTouchBegan(int x, int y) {
		setBackgroundResource(R.drawable.item_selected_border);
		moving = false;
		currentX = getLeft();
		currentY = getTop();
		downOffsetX = offsetX = x;
		downOffsetY = offsetY = y;
	}
	
	public void requestTouchMoved(int x, int y) {
		// A drag starts only once the touch leaves a 16 px box around the down point; after that
		// every move applies. Example: down at (100,100); a move to (110,105) does nothing, and a
		// move to (120,100) shifts the view 20 px right.
		if (moving || Math.abs(downOffsetX - x) > 16 || Math.abs(downOffsetY - y) > 16) {
			moving = true;
			int ox = (offsetX - x);
			int oy = (offsetY - y);
			currentX -= ox;
			currentY -= oy;
			// Places the view at once without a layout pass, keeping its current size.
			layout(currentX, currentY, currentX + getWidth(), currentY + getHeight());
			offsetX = x;
			offsetY = y;
		}
	}
	
	/**
	 * Keeps the selection border while isEditing is set, so the selection stays visible during
	 * editing.
	 */
	public void requestTouchEnded(int x, int y) {
		if (!isEditing) {
			setBackgroundResource(0);
		}
		moving = false;
	}
	
	/**
	 * Renders the text into canvas with every length multiplied by scale, and the view's top-left
	 * at (offsetX, offsetY) in unscaled units. onDraw passes scale 1 and zero offsets. It relies
	 * on getWidth/getHeight and on baseWidth/baseHeight from the last measure, and wraps the whole
	 * draw in save/restore.
	 */
	public void drawOnCanvas(Canvas canvas, float scale, int offsetX, int offsetY) {
		boolean isStroking = isStrokeEnabled();
		boolean isShadowing = isShadowEnabled();
		
		// The offsets are scaled too: an offset of 10 at scale 2 lands at 20 on the canvas.
		final int canvasX = (int)(offsetX * scale);
		int canvasY = (int)(offsetY * scale);
		final float canvasWidth = getWidth() * scale;
		
		// Kerning, vertical text and colour styles 2 to 4 all need one glyph drawn at a time.
		// Alignment is then computed by hand, so the paint is forced to LEFT below.
		boolean isCharRendering = (kerning != 0 || vertical);
		// Colour styles 2–4 force per-glyph drawing only when the theme colour is active and holds
		// at least one colour.
		if (textColor.isActive() && textColor.getColors().size() > 0) {
			if (!isCharRendering) {
				isCharRendering = (textColor.getStyle() == 2
						|| textColor.getStyle() == 3
						|| textColor.getStyle() == 4);
			}
		}
		
		canvas.save();
		
		// The scratch paints are refreshed on every draw, and their shader and shadow are cleared,
		// so a gradient or shadow from an earlier draw does not carry over.
		tmpPaint.setColor(paint.getColor());
		tmpPaint.setTextSize(paint.getTextSize() * scale);
		tmpPaint.setTypeface(paint.getTypeface());
		tmpPaint.setShader(null);
		tmpPaint.clearShadowLayer();
		if (isCharRendering) {
			tmpPaint.setTextAlign(Paint.Align.LEFT);
		} else {
			tmpPaint.setTextAlign(paint.getTextAlign());
		}
		tmpStrokePaint.setTextSize(tmpPaint.getTextSize());
		tmpStrokePaint.setTypeface(tmpPaint.getTypeface());
		tmpStrokePaint.setTextAlign(tmpPaint.getTextAlign());
		tmpStrokePaint.setColor(strokePaint.getColor());
		tmpStrokePaint.setStrokeWidth(getStrokeWidth() * scale);
		tmpStrokePaint.setShader(null);
		tmpStrokePaint.clearShadowLayer();
		
		int startX = canvasX;
		int startY = canvasY;
		
		// The background is drawn only when its colour has non-zero alpha. Its box uses the
		// measured baseWidth/baseHeight and so includes all padding.
		if (Color.alpha(backgroundPaint.getColor()) > 0) {
			final float left = startX;
			final float top = startY;
			drawingRect.set(left, top, left + baseWidth * scale, top + baseHeight * scale);
			if (backgroundCornerRadius > 0) {
				// Example: a 200×100 box with radius 0.1 at scale 1 gives cr = (int)(100 × 0.1) =
				// 10 px.
				int cr = (int)(Math.min(baseWidth, baseHeight)* backgroundCornerRadius * scale);
				canvas.drawRoundRect(drawingRect, cr, cr, backgroundPaint);
			} else {
				canvas.drawRect(drawingRect, backgroundPaint);
			}
			float textOffsetSize = tmpPaint.getTextSize();
			// For vertical text the offsets swap axes, because onMeasure swapped width and height.
			if (vertical) {
				startX = (int)(startX + backgroundOffsetY * textOffsetSize);
				startY = (int)(startY + backgroundOffsetX * textOffsetSize);
			} else {
				startX = (int)(startX + backgroundOffsetX * textOffsetSize);
				startY = (int)(startY + backgroundOffsetY * textOffsetSize);
			}
		}
		
		// Moves the text in by the shadow radius and by any negative shadow offset, so a shadow
		// cast up or left stays inside the space onMeasure reserved.
		if (isShadowing) {
			startX += getScaledShadowRadius() * scale;
			startY += getScaledShadowRadius() * scale;
			if (getScaledShadowX() < 0) {
				startX -= getScaledShadowX() * scale;
			}
			if (getScaledShadowY() < 0) {
				startY -= getScaledShadowY() * scale;
			}
		}
		
		// Insets by one stroke width on each axis, matching the two stroke widths onMeasure adds.
		if (isStroking) {
			startX += tmpStrokePaint.getStrokeWidth();
			startY += tmpStrokePaint.getStrokeWidth();
		}
		// Stroke offsets are fractions of the scaled text size; 0.05 at a 64 px size gives a 3.2
		// px shift.
		final float strokeOffsetXScaled = tmpStrokePaint.getTextSize() * getStrokeOffsetX();
		final float strokeOffsetYScaled = tmpStrokePaint.getTextSize() * getStrokeOffsetY();
		
		final Paint.FontMetrics fm = tmpPaint.getFontMetrics();
		// First baseline: ascent is negative, so subtracting it puts the tops of the glyphs at
		// startY.
		int currentY = (int)(startY - fm.ascent);

		final int lineHeight = (int)(getLineHeight() * scale);
		// Example: a line height of 75 with lineSpacing 2 adds (int)75 × 2 × 0.1 = 15 px between
		// lines.
		final float lineSpacingAdd = lineSpacing * lineHeight * 0.1f;
		
		// Read from the base paint. In the per-glyph paths tmpPaint stays LEFT, and this value is
		// applied by hand.
		Paint.Align align = paint.getTextAlign();
		
		ArrayList<Integer> colors = textColor.getColors();
		boolean isMultiColor = false;
		// Styles 2–4 colour characters in turn from the list. Style 0 with two or more colours
		// puts a shader over a box around the view, in cells 18% of the line height. Any other
		// case keeps the single fill colour.
		if (textColor.isActive()) {
			if (textColor.getStyle() == 2
					|| textColor.getStyle() == 3
                    || textColor.getStyle() == 4) {
				isMultiColor = colors.size() > 0;
			} else if (textColor.getStyle() == 0 && colors.size() > 1) {
				final float colorBlockSize = (float)(lineHeight * 0.18f);
				final float extraWidth = 10 * scale;
				final float extraHeight = 10 * scale;
				// The shader box reaches 10 px (scaled) past the left and top edges and 20 px past
				// the right and bottom edges.
				textBoundsF.left = canvasX - extraWidth;
				textBoundsF.top = canvasY - extraHeight;
				textBoundsF.right = canvasX + getWidth() * scale + extraWidth * 2;
				textBoundsF.bottom = canvasY + getHeight() * scale + extraHeight * 2;
				tmpPaint.setShader(textColor.getShader(textBoundsF, colorBlockSize, colorBlockSize));
			}
		}
		boolean isMultiStrokeColor = false;
		// Style 5 draws nested outlines, one per stroke colour; style 0 with several colours uses
		// a shader like the fill.
		if (strokeColor != null && strokeColor.isActive()) {
			if (strokeColor.getStyle() == 0 && strokeColor.getColors().size() > 1) {
				final float colorBlockSize = lineHeight * 0.18f;
				final float extraWidth = 10 * scale;
				final float extraHeight = 10 * scale;
				textBoundsF.left = canvasX - extraWidth;
				textBoundsF.top = canvasY - extraHeight;
				textBoundsF.right = canvasX + getWidth() * scale + extraWidth * 2;
				textBoundsF.bottom = canvasY + getHeight() * scale + extraHeight * 2;
				tmpStrokePaint.setShader(strokeColor.getShader(textBoundsF, colorBlockSize, colorBlockSize));
			} else if (strokeColor.getStyle() == 5) {
				isMultiStrokeColor = true;
			}
		}
		// Number of stroke passes: one per colour for style 5, otherwise 1 or 0. drawTextStroke
		// still skips each pass when the stroke is disabled.
		final int nStrokeBorders = isMultiStrokeColor ? strokeColor.getColors().size() : (isStroking ? 1 : 0);
		
		// When there is a stroke, the shadow goes on the outline instead of the fill, so the fill
		// casts no second shadow.
		if (isShadowing) {
			if (isStroking) {
				tmpStrokePaint.setShadowLayer(getScaledShadowRadius() * scale, getScaledShadowX() * scale, getScaledShadowY() * scale, shadowColor);
			} else {
				tmpPaint.setShadowLayer(getScaledShadowRadius() * scale, getScaledShadowX() * scale, getScaledShadowY() * scale, shadowColor);
			}
		}


		// Curved text joins all lines with spaces and lays them along one circular arc.
		if (curvingAngle != 0) {
			final String iText = getText().replace("\n", " ");

			// The arc is 6° wider than the set angle, and clamped to ±359° once the angle reaches
			// ±360. Example: 90 becomes 96.
			int drawDegree = curvingAngle + 6;
			if (curvingAngle >= 360) {
				drawDegree = 359;
			} else if (curvingAngle <= -360){
				drawDegree = -359;
			}
			
			float charSpace = 0.0f;
			if (kerning != 0)
				charSpace = kerning * 20 * scale / (iText.length() - 1);
			float textWidth = tmpPaint.measureText(iText) + charSpace * (iText.length() - 1);
			float startXCurve = 0.0f;
			if (isStroking) {
				startXCurve += tmpStrokePaint.getStrokeWidth();
				textWidth += tmpStrokePaint.getStrokeWidth() * 2;
			}
			// Although it is named a radius, this is the circle's diameter. The full circumference
			// would be textWidth × 360 / |deg|, divided by π. Example: 300 px over 96° gives 1125
			// / π ≈ 358 px.
			final float circleRadius = (float)(textWidth * 360 / Math.abs(drawDegree) / Math.PI);
			final float radiusW = circleRadius;
			final float radiusH = circleRadius;
			// Centres the circle's bounding square horizontally in the view.
			float pathCanvasX = canvasX + (canvasWidth - radiusW) / 2.0f;
			float pathCanvasY = canvasY;
			int startDegree = 270;
			
			// For a positive angle the circle's top sits one ascent down, and the arc is centred
			// on 270° (the top). For a negative angle the circle's bottom sits at the view's
			// bottom, and the arc is centred on 90° (the bottom).
			if (drawDegree > 0) {
				pathCanvasY = canvasY - fm.ascent;
				if (isStroking) {
					pathCanvasY += tmpStrokePaint.getStrokeWidth();
				}
				startDegree = 270;
			} else {
				pathCanvasY = canvasY + (getHeight() * scale - radiusH - fm.descent);
				if (isStroking) {
					pathCanvasY -= tmpStrokePaint.getStrokeWidth();
				}
				startDegree = 90;
			}
						
			textPath.reset();
						
			// The sweep is centred on startDegree: it starts half the sweep before it and runs for
			// drawDegree.
			textPath.addArc(pathCanvasX, pathCanvasY, pathCanvasX + radiusW, pathCanvasY + radiusH, startDegree - drawDegree*1.0f/2.0f, drawDegree);

			// Every outline pass is drawn for all characters before any fill, so the fills sit on
			// top of all outlines.
			if (isCharRendering) {
                for (int currentStroke = 0; currentStroke < nStrokeBorders; currentStroke++) {
                	float x = startXCurve;
    				for (int i2 = 0; i2 < iText.length(); i2++) {
    					String mojiSub = iText.substring(i2, i2 + 1);

    					drawTextStroke(canvas, mojiSub, x, 0, strokeOffsetXScaled, strokeOffsetYScaled, currentStroke, scale, textPath);

    					x += tmpPaint.measureText(mojiSub, 0, 1) + charSpace;
    				}
    			}
                
                {
        			int charIndex = 0;
        			for (int i2 = 0; i2 < iText.length(); i2++) {
        				String mojiSub = iText.substring(i2, i2 + 1);
    	                if (isMultiColor) {
    	                	final int index = charIndex % colors.size();
        	            	tmpPaint.setColor(colors.get(index));
    					}
    					canvas.drawTextOnPath(mojiSub, textPath, startXCurve, 0, tmpPaint);
    					startXCurve += tmpPaint.measureText(mojiSub, 0, 1) + charSpace;
    					// Spaces do not advance the colour index, so the colours cycle over
    					// visible characters only.
    					if (!mojiSub.equals(" "))
    						charIndex++;
    				}
                }
			} else {
				for (int currentStroke = 0; currentStroke < nStrokeBorders; currentStroke++) {
					drawTextStroke(canvas, iText, startXCurve, 0, strokeOffsetXScaled, strokeOffsetYScaled, currentStroke, scale, textPath);
				}
		        // Without per-glyph drawing, the whole string goes on the path in one call per
		        // stroke pass and once for the fill.
		        canvas.drawTextOnPath(iText, textPath, startXCurve, 0, tmpPaint);
			}
		} else if (!isCharRendering) {
			// whole lines, aligned by the paint itself
			if (align == Paint.Align.RIGHT) {
				// Right alignment mirrors the left inset. Example: canvasX 0, width 300 and an
				// inset of 12 give an anchor at 288, where the RIGHT-aligned text ends.
				startX = canvasX + (int)(canvasWidth - (startX - canvasX));
			} else if (align == Paint.Align.CENTER) {
				startX = canvasX + (int)(canvasWidth * 0.5f);
			}
			
			for (int i = 0; i < text.length; i++) {
				tmpPaint.getTextBounds(text[i], 0, text[i].length(), textBounds);
				
				// If the first line's glyphs rise above the font ascent, the baseline moves down
				// so their tops stay inside.
				if (i == 0 && textBounds.top - fm.ascent < 0) {
					currentY = (int)(startY - textBounds.top);
				}
				
				int canvasTextBoundsLeft = 0;
				// A negative left bearing is shifted back into view when it is less than 100 px;
				// larger values are ignored.
				if (textBounds.left < 0 && textBounds.left > -100) {
					canvasTextBoundsLeft = -textBounds.left;
				}
				
				for (int currentStroke = 0; currentStroke < nStrokeBorders; currentStroke++) {
					drawTextStroke(canvas, text[i], startX + canvasTextBoundsLeft, currentY, strokeOffsetXScaled, strokeOffsetYScaled, currentStroke, scale);
				}
				canvas.drawText(text[i], startX + canvasTextBoundsLeft, currentY, tmpPaint);
				
				// A line taller than the line height advances by its own bounds height; heights of
				// 3000 or more are ignored. onMeasure applies the same rule.
				if (textBounds.height() > lineHeight && textBounds.height() < 3000) {
					currentY += textBounds.height() + lineSpacingAdd;
				} else {
					currentY += lineHeight + lineSpacingAdd;
				}
			}
		} else {
			float charSpace = 0.0f;
            if (kerning != 0) {
                float k = kerning * 20 * scale;
                int maxCharLength = 0;
                for (int i = 0; i < text.length; i++) {
                    if (text[i].length() > maxCharLength)
                        maxCharLength = text[i].length();
                }
                // Per-gap spacing comes from the longest line. Example: kerning 1 at scale 1 with
                // an 11-character longest line gives 20 / 10 = 2 px per gap on every line.
                k /= maxCharLength - 1;
                charSpace = k;
            }
			
            if (!vertical) {
				int startXLeft = startX;
				int currentX = startXLeft;
				int charIndex = 0;
				for (int i = 0; i < text.length; i++) {
					tmpPaint.getTextBounds(text[i], 0, text[i].length(), textBounds);
					
					if (i == 0 && textBounds.top - fm.ascent < 0) {
						currentY = (int)(startY - textBounds.top);
					}

					// For right and centre alignment the line width is the larger of its advance
					// and its bounds, plus its kerning gaps.
					if (align == Paint.Align.RIGHT) {
						float tmpWidth = tmpPaint.measureText(text[i]);
						if (textBounds.width() > tmpWidth) {
							tmpWidth = textBounds.width();
						}
						tmpWidth = tmpWidth + charSpace * (text[i].length() - 1);
						currentX = canvasX + (int)(canvasWidth - tmpWidth - (startX - canvasX));
					} else if (align == Paint.Align.CENTER) {
						float tmpWidth = tmpPaint.measureText(text[i]);
						if (textBounds.width() > tmpWidth) {
							tmpWidth = textBounds.width();
						}
						tmpWidth = tmpWidth + charSpace * (text[i].length() - 1);
						currentX = canvasX + (int)((canvasWidth - tmpWidth) * 0.5f);
					} else {
						currentX = startXLeft;
					}
					
					int canvasTextBoundsLeft = 0;
					if (textBounds.left < 0 && textBounds.left > -100) {
						canvasTextBoundsLeft = -textBounds.left;
					}
					
					if (isStroking) {
	    				for (int currentStroke = 0; currentStroke < nStrokeBorders; currentStroke++) {
							float x = 0;
		    				for (int i2 = 0; i2 < text[i].length(); i2++) {
		    					int j = i2 + 1;
		    					drawTextStroke(canvas, text[i].substring(i2, j), currentX + canvasTextBoundsLeft + x, currentY, strokeOffsetXScaled, strokeOffsetYScaled, currentStroke, scale);
		    					
		    					if (i2 <= text[i].length() - 2) {
		    						// The next glyph's x is the advance of the first j characters,
		    						// measured in context as prefix-plus-one minus the last
		    						// character, plus j kerning gaps.
		    						x = tmpPaint.measureText(text[i], 0, j+1) - tmpPaint.measureText(text[i], j, j+1) + j * charSpace;
		    					}
		    				}
	    				}
					}
					
	                float x = 0;
	    			for (int i2 = 0; i2 < text[i].length(); i2++) {
	    				int j = i2 + 1;
	    				String moji = text[i].substring(i2, j);
	    				if (isMultiColor) {
			            	final int index = charIndex % colors.size();
	    	            	tmpPaint.setColor(colors.get(index));
	    				}
	    				canvas.drawText(moji, currentX + canvasTextBoundsLeft + x, currentY, tmpPaint);
	    				
	    				// Style 4 moves to the next colour only after kana, so other characters
	    				// share the current colour.
	    				if (!moji.equals(" ") && (textColor.getStyle() != 4 
	    						|| MultiChar.containsKana(moji))) {
							charIndex++;
						}

	    				if (i2 <= text[i].length() - 2) {
	    					x = tmpPaint.measureText(text[i], 0, j+1) - tmpPaint.measureText(text[i], j, j+1) + j * charSpace;
	    				}
	    			}

					if (textBounds.height() > lineHeight && textBounds.height() < 3000) {
						currentY += textBounds.height() + lineSpacingAdd;
					} else {
						currentY += lineHeight + lineSpacingAdd;
					}
				}
            } else {
            	// vertical: lines are laid out as columns from the last line to the first
            	int currentX = startX;
	            // Each column is one line height plus the line spacing wide.
	            final float charSizeWithSpaceH = lineHeight + lineSpacingAdd;
	            
	            int charIndex = 0;
	            // Columns go left to right starting from the last line, so the first line ends in
	            // the rightmost column.
	            for (int i = text.length - 1; i >= 0; i--) {
	                
	                tmpPaint.getTextBounds(text[i], 0, text[i].length(), textBounds);    
	                
	                // Starting offset down the column, taken from the line's left bearing; glyphs
	                // advance down from it.
	                float canvasTextBoundsTop = 0;
	                if (textBounds.left < 0 && textBounds.left > -100) {
	                    canvasTextBoundsTop = -textBounds.left;
	                }
	                
	                for (int i2 = 0; i2 < text[i].length(); i2++) {
	                    
	                    // Each glyph gets its own save/restore, so its rotation, flip or shift
	                    // does not affect the next glyph.
	                    canvas.save();
	                    
	                    int j = i2 + 1;
	                    String moji = text[i].substring(i2, j);
	                    float size = tmpPaint.measureText(moji);
	                    
	                    // Characters that MultiChar marks for rotation turn 90° around the column
	                    // centre at the glyph's midpoint; "ー" is also mirrored first.
	                    if (MultiChar.shouldRotate90(moji)) {
	                        float rotatePointY = currentY + fm.ascent;
	                        if (moji.equals("ー"))
	                        			canvas.scale(-1, 1, currentX + lineHeight * 0.5f, rotatePointY + canvasTextBoundsTop + size / 2.0f);
	                        canvas.rotate(90, currentX + lineHeight * 0.5f, rotatePointY + canvasTextBoundsTop + size / 2.0f);
	                    } else if (MultiChar.isPunctuation(moji)) {
	                        float extension = -size / 2.0f;
	                        canvas.translate(-extension, extension);
	                    } else if (MultiChar.isSutegana(moji)){
	                        canvas.translate(size / 8.0f, -size / 8.0f);
	                    } else {
	                        // When MultiChar.zenkakuAlphaNumjericIfExist returns a substitute, the
	                        // substitute is drawn and its advance is used; the same substitution
	                        // is made in onMeasure.
	                        String mojiSub = MultiChar.zenkakuAlphaNumjericIfExist(moji);
	                        if (mojiSub != null) {
	                            moji = mojiSub;
	                            size = tmpPaint.measureText(mojiSub);
	                            
	                            if (MultiChar.isZenkakuSymbol(mojiSub)) {
	                                float rotatePointY = currentY + fm.ascent;
	                                if (moji.equals("ー")) {
	                                    canvas.scale(-1, 1, currentX + lineHeight * 0.5f, rotatePointY + canvasTextBoundsTop + size / 2.0f);
	                                } 
	                                
	                                canvas.rotate(90, currentX + lineHeight * 0.5f, rotatePointY + canvasTextBoundsTop + size / 2.0f);
	                            } 
	                        }
	                    }
	                    
	                    for (int currentStroke = 0; currentStroke < nStrokeBorders; currentStroke++) {
	                    	drawTextStroke(canvas, moji, currentX, currentY + canvasTextBoundsTop, strokeOffsetXScaled, strokeOffsetYScaled, currentStroke, scale);
	                    }
	                    if (isMultiColor) {
	    	            	tmpPaint.setColor(colors.get(charIndex % colors.size()));
						}
						
	                    canvas.drawText(moji, currentX, currentY + canvasTextBoundsTop, tmpPaint);
	                    if (!moji.equals(" ")) {
							charIndex++;
						}
	                    
	                    // Moves down the column by the glyph's advance plus the kerning gap.
	                    canvasTextBoundsTop += size + charSpace;
	            
	                    canvas.restore();
	                }
	                
	                currentX = (int) (currentX + charSizeWithSpaceH);
	            }
            }
		}
		canvas.restore();
	}

	/**
	 * Straight-text form of the stroke pass, with no path.
	 */
	private void drawTextStroke(Canvas canvas, String text, float x, float y, float offsetX, float offsetY, int bolderIndex, float scale) {
		drawTextStroke(canvas, text, x, y, offsetX, offsetY, bolderIndex, scale, null);
	}
	
	/**
	 * Draws one stroke pass at the point shifted by the stroke offset, along path if one is given.
	 * For style 5 the border index picks the colour and narrows the width: width 12 with 3 colours
	 * gives 12, 8 and 4 px for indices 0, 1 and 2. These are drawn widest first so each narrower
	 * border sits on top.
	 */
	private void drawTextStroke(Canvas canvas, String text, float x, float y, float offsetX, float offsetY, int bolderIndex, float scale, Path path) {
		if (isStrokeEnabled()) {		
	        final float strokeX = x + offsetX;
	        final float strokeY = y + offsetY;
	        if (shouldApplyMultipleStrokes()) {
	        	final float origWidth = tmpStrokePaint.getStrokeWidth();
	        	final float wstep = origWidth / strokeColor.getColors().size();
	        	tmpStrokePaint.setColor(strokeColor.getColors().get(bolderIndex));
	        	tmpStrokePaint.setStrokeWidth(origWidth - wstep * bolderIndex);
	        	
	        	// only the outermost border casts the shadow
	        	if (bolderIndex == 0) {
	        		if (isShadowEnabled()) {
		                // The shadow offset includes the stroke offset, so the shadow follows the
		                // outline where it was drawn.
		                tmpStrokePaint.setShadowLayer(getScaledShadowRadius() * scale, getScaledShadowX() * scale + offsetX, getScaledShadowY() * scale + offsetY, shadowColor);
	        		}
	        	} else {
	        		// Inner borders clear the shadow so that only one shadow is cast.
	        		tmpStrokePaint.clearShadowLayer();
	        	}
	        	
	        	if (path != null) {
	        		canvas.drawTextOnPath(text, path, strokeX, strokeY, tmpStrokePaint);
		        } else {
		        	canvas.drawText(text, strokeX, strokeY, tmpStrokePaint);
		        }
	        	
	        	// Puts back the base colour and width, so the next pass narrows from the full
	        	// width again.
	        	tmpStrokePaint.setColor(strokePaint.getColor());
	        	tmpStrokePaint.setStrokeWidth(origWidth);
	        } else if (path != null) {
        		canvas.drawTextOnPath(text, path, strokeX, strokeY, tmpStrokePaint);
	        } else {
	        	canvas.drawText(text, strokeX, strokeY, tmpStrokePaint);
	        }
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		drawOnCanvas(canvas, 1.0f, 0, 0);
		
		// The text is drawn before super.onDraw.
		super.onDraw(canvas);
	}
	
	/**
	 * Measures at scale 1 with the base paint, then adds the same stroke, shadow and background
	 * padding that drawOnCanvas insets by. The result is stored in baseWidth/baseHeight, swapped
	 * for vertical text.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int iwidth = 0;
		int iheight = 0;
	
		if (curvingAngle != 0) {
			String iText = getText().replace("\n", " ");
			
			float baseTextWidth = paint.measureText(iText);
			if (kerning != 0)
				baseTextWidth += kerning * 20;
			
			double angle = Math.abs(curvingAngle);
			float radian = (float)(Math.PI * angle / 180);
			// Circle radius = text width / arc angle in radians. Example: 300 px over 90° gives
			// 300 / (π/2) ≈ 191.
			double baseOrbicularWidth = Math.abs(baseTextWidth / (angle/360 * 2*Math.PI));
			
			float top = paint.getFontMetrics().ascent;
			// From 180° up the width is the whole circle plus the ascent on each side, and the
			// height adds the sag below the chord ends.
			if (angle >= 180) {
				iwidth = (int)(baseOrbicularWidth - top) * 2;
				iheight = (int)(-top*2 + baseOrbicularWidth - Math.cos(radian/2) * baseOrbicularWidth);
			} else {
				// Below 180° the width is the chord 2r·sin(θ/2) plus the ascent on both sides, and
				// the height is a line plus the sag r(1 − cos(θ/2)). For 90° and r 191 that is a
				// chord of ≈ 270 and a sag of ≈ 56.
				iwidth = (int)(Math.sin(radian / 2) * baseOrbicularWidth * 2 - top*2);
				iheight = (int)(getLineHeight() + baseOrbicularWidth - Math.cos(radian / 2) * baseOrbicularWidth);
			}
			
			if (iwidth < 0)
				iwidth = 1; // setMeasuredDimension() wants >= 0
			if (iheight < 0)
				iheight = 1;
		} else {
			final int lineHeight = getLineHeight();
			
			String t[];
			if (vertical) {
				// Works on a clone so that the substitutions do not change the drawn lines.
				t = text.clone();
				for (int i = 0; i < t.length; i++) {
					String base = t[i];
					for (int k = 0; k < base.length(); k++) {
						String moji = base.substring(k, k + 1);
						String s2 = MultiChar.zenkakuAlphaNumjericIfExist(moji);
						if (s2 != null) {
							// replace swaps every occurrence of this character in the line at
							// once.
							base = base.replace(moji, s2);
						}
					}
					t[i] = base;
				}
			} else {
				t = text;
			}
			
			float maxWidth = 0;
			int height = 0;
			for (int i = 0; i < t.length; i++) {
				float tmpWidth = paint.measureText(t[i]);
				paint.getTextBounds(t[i], 0, t[i].length(), textBounds);
				if (textBounds.width() > tmpWidth) {
					tmpWidth = textBounds.width();
				}
				if (textBounds.left < 0 && textBounds.left > -100) {
					tmpWidth = tmpWidth - textBounds.left;
				}
				if (textBounds.height() > lineHeight && textBounds.height() < 3000) {
					height += textBounds.height();
				} else {
					height += lineHeight;
				}
				
				if (tmpWidth > maxWidth) {
					maxWidth = tmpWidth;
				}
			}
			
			iwidth = (int) maxWidth;
			// Height is capped at 4096 px.
			if (height > 4096) {
				iheight = 4096;
			} else {
				iheight = height;
			}

			if (kerning != 0) {
				iwidth += kerning * 20;
			}
			// One spacing gap is added per line break, in tenths of the line height, matching
			// lineSpacingAdd in drawOnCanvas.
			if (lineSpacing != 0 && text.length > 1) {
				iheight += lineSpacing * lineHeight * 0.1f * (t.length - 1);
			}
		}

		if (isStrokeEnabled()) {
			// One stroke width on each side.
			iwidth += getStrokeWidth() * 2;
			iheight += getStrokeWidth() * 2;
		}
		
		if (isShadowEnabled()) {
			// Room for the shadow's blur on both sides plus its offset, matching the inset in
			// drawOnCanvas.
			iwidth += Math.abs(getScaledShadowX()) + 2 * getScaledShadowRadius();
			iheight += Math.abs(getScaledShadowY()) + 2 * getScaledShadowRadius();
		}
		
		if (Color.alpha(backgroundPaint.getColor()) > 0) {
			// Background padding on both sides of each axis.
			iwidth += backgroundOffsetX * paint.getTextSize() * 2;
			iheight += backgroundOffsetY * paint.getTextSize() * 2;
		}
	
		// Vertical text lays lines out as columns along x, so the horizontal measures become the
		// height and the other way round.
		if (vertical) {
			baseWidth = iheight;
			baseHeight = iwidth;
		} else {
			baseWidth = iwidth;
			baseHeight = iheight;
		}
		
		setMeasuredDimension(baseWidth, baseHeight);
	}
	
	/**
	 * Lays the view out again at currentX/currentY, keeping its current size.
	 */
	public void updateLayout() {
		layout(currentX, currentY, currentX + getWidth(), currentY + getHeight());
	}
	
	public void setTextPaintColor(int c) {
		paint.setColor(c);
	}
	
	public int getTextPaintColor() {
		return paint.getColor();
	}
	
	/**
	 * Null is replaced by an empty ThemeColor, so draw and save code can call methods on textColor
	 * without a null check.
	 */
	@Override
	public void setThemeColor(ThemeColor c) {
		textColor = c;
		if (c == null) {
			textColor = new ThemeColor(0);
		}
	}
	
	@Override
	public ThemeColor getThemeColor() {
		return textColor;
	}
	
	@Override
	public void setThemeStrokeColor(ThemeColor c) {
		strokeColor = c;
		if (c == null) {
			strokeColor = new ThemeColor(0);
		}
	}
	
	@Override
	public ThemeColor getThemeStrokeColor() {
		return strokeColor;
	}
	
	/**
	 * Style 5 is the nested-outline style that drawTextStroke handles.
	 */
	private boolean shouldApplyMultipleStrokes() {
		return strokeColor != null && strokeColor.isActive() 
				&& strokeColor.getStyle() == 5;
	}
	
	public Paint getBlendPaint() {
		return blendPaint;
	}
	
	public void setBlendMode(BlendModeCompat blend) {
		blendMode = blend;
		if (blendPaint != null) {
			PaintCompat.setBlendMode(blendPaint, blend);
		}
	}
	
	public BlendModeCompat getBlendMode() {
		return blendMode;
	}

	/**
	 * Sets the text size as a multiple of the base text size.
	 */
	public void setTextSizeScale(float scale) {
        // Enforces a 5 px minimum: a base of 64 at scale 0.05 gives 3.2, which becomes 5. A new
        // size changes the measurement, so a layout is requested.
        float textSize = baseTextSize * scale;
        if (textSize < 5) {
        	textSize = 5;
        }
	    paint.setTextSize(textSize);
	    strokePaint.setTextSize(paint.getTextSize());
	    requestLayout();
	}
	
	/**
	 * Returns the actual ratio, so after the 5 px clamp it can be larger than the scale that was
	 * asked for.
	 */
	public float getCurrentTextSizeScale() {
        return paint.getTextSize() / baseTextSize;
	}
	
	public Paint.Align getTextAlign() {
		return paint.getTextAlign();
	}
	
	/**
	 * Both paints change together so outline and fill stay aligned on the non-per-glyph paths.
	 */
	public void setTextAlign(Paint.Align align) {
		paint.setTextAlign(align);
		strokePaint.setTextAlign(align);
	}
	
	/**
	 * A null typeface leaves the paints' previous typeface in place, though the font is still
	 * stored.
	 */
	public void setFont(MyFont font) {
		this.font = font;
		Typeface typeface = font.getTypeface();
		if (typeface != null) {
			paint.setTypeface(typeface);
			strokePaint.setTypeface(typeface);
		}
	}
	
	public MyFont getFont() {
		return font;
	}
	
	public int getColor() {
		return paint.getColor();
	}

	/**
	 * Line height from the base paint, truncated to whole pixels. Example: ascent −59.4 and
	 * descent 15.6 give 75.
	 */
	public int getLineHeight() {
		final Paint.FontMetrics fm = paint.getFontMetrics();
		int lineHeight = (int)(fm.descent - fm.ascent);
		return lineHeight;
	}
	
	public float getLineSpacing() {
		return lineSpacing;
	}

	/**
	 * This changes the measured height, but the setter does not request a layout; callers must.
	 */
	public void setLineSpacing(float lineSpacing) {
		this.lineSpacing = lineSpacing;
	}

	public float getKerning() {
		return kerning;
	}

	/**
	 * This changes the measured width and the glyph path, but the setter does not request a
	 * layout.
	 */
	public void setKerning(float kerning) {
		this.kerning = kerning;
	}
	
	public int getCurvingAngle() {
		return curvingAngle;
	}
	
	public void setCurvingAngle(int curvingAngle) {
		this.curvingAngle = curvingAngle;
	}
	
	public boolean isVertical() {
		return vertical;
	}
	
	/**
	 * This swaps measured width and height and does not request a layout.
	 */
	public void setVertical(boolean v) {
		vertical = v;
	}
	
	public TextTransition getTransition() {
		return transition;
	}
	
	public void setTransition(TextTransition tt) {
		transition = tt;
	}
	
	/**
	 * Stores only the fill colour, under the key the text constructor reads. Returns the commit
	 * result, or false when context is null.
	 */
	public boolean saveCurrentState(Context context) {
		if (context != null) {
			final SharedPreferences pref = context.getSharedPreferences("phonto_text", 0);
			if (pref != null) {
				SharedPreferences.Editor editor = pref.edit();
		    	editor.putInt("textColor", getColor());
		    	return editor.commit();
			}
		} 
		Log.i(TAG, "saveCurrentState context is null.");
		return false;
	}
	
	public void setStrokeWidthScale(int strokeWidthScale) {
		this.strokeWidthScale = strokeWidthScale;
	}
	
	public int getStrokeWidthScale() {
		return strokeWidthScale;
	}

	/**
	 * Example: a 64 px text with strokeWidthScale 6 gives a 64 × 6 / 40 = 9.6 px stroke.
	 */
	private float getStrokeWidth() {
		return paint.getTextSize() * strokeWidthScale / 40.0f;
	}
	
	public void setStrokeOffsetX(float strokeOffsetX) {
		this.strokeOffsetX = strokeOffsetX;
	}
	
	public float getStrokeOffsetX() {
		return strokeOffsetX;
	}
	
	public void setStrokeOffsetY(float strokeOffsetY) {
		this.strokeOffsetY = strokeOffsetY;
	}
	
	public float getStrokeOffsetY() {
		return strokeOffsetY;
	}
	
	public void setStrokePaintColor(int strokeColor) {
		strokePaint.setColor(strokeColor);
	}
	
	public int getStrokePaintColor() {
		return strokePaint.getColor();
	}
	
	/**
	 * The stroke draws only with a positive width scale and a stroke colour with non-zero alpha.
	 */
	private boolean isStrokeEnabled() {
		return strokeWidthScale > 0 && Color.alpha(strokePaint.getColor()) > 0;
	}
	
	/**
	 * The shadow needs both a positive radius and a colour with non-zero alpha.
	 */
	private boolean isShadowEnabled() {
		return shadowRadius > 0 && Color.alpha(shadowColor) > 0;
	}
	
	public void setShadowRadius(float shadowRadius) {
		this.shadowRadius = shadowRadius;
	}
	
	public float getShadowRadius() {
		return shadowRadius;
	}
	
	/**
	 * Example: a 64 px text with radius 20 gives 64 × 20 / 220 ≈ 5.8 px.
	 */
	private float getScaledShadowRadius() {
		return paint.getTextSize() * shadowRadius / 220.0f;
	}
	
	public void setShadowX(float shadowX) {
		this.shadowX = shadowX;
	}
	
	public float getShadowX() {
		return shadowX;
	}
	
	private float getScaledShadowX() {
		return paint.getTextSize() * shadowX / 220.0f;
	}
	
	public void setShadowY(float shadowY) {
		this.shadowY = shadowY;
	}
	
	public float getShadowY() {
		return shadowY;
	}
	
	private float getScaledShadowY() {
		return paint.getTextSize() * shadowY / 220.0f;
	}	

	public void setShadowColor(int shadowColor) {
		this.shadowColor = shadowColor;
	}
	
	public int getShadowColor() {
		return shadowColor;
	}
	
	public int getBackgroundPaintColor() {
		return backgroundPaint.getColor();
	}
	
	/**
	 * Sets the colour of the drawn box behind the text, not the View background, which
	 * requestTouchBegan and requestTouchEnded use for the selection border.
	 */
	@Override
	public void setBackgroundColor(int bgColor) {
		backgroundPaint.setColor(bgColor);
	}
	
	public float getBackgroundOffsetX() {
		return backgroundOffsetX;
	}
	
	public void setBackgroundOffsetX(float backgroundOffsetX) {
		this.backgroundOffsetX = backgroundOffsetX;
	}
	
	public float getBackgroundOffsetY() {
		return backgroundOffsetY;
	}
	
	public void setBackgroundOffsetY(float backgroundOffsetY) {
		this.backgroundOffsetY = backgroundOffsetY;
	}
	
	public float getBackgroundCornerRadius() {
		return backgroundCornerRadius;
	}
	
	public void setBackgroundCornerRadius(float backgroundCornerRadius) {
		this.backgroundCornerRadius = backgroundCornerRadius;
	}
	
	/**
	 * Returns false for the listed language codes and true for any other language.
	 */
	static public boolean isAllowedCharacterRendering() {
		final String language = Locale.getDefault().getLanguage();
		if (language != null) {
			if (language.equals("ar") // Arabic
				|| language.equals("hi") // Hindi
				|| language.equals("fa") // Persian
				|| language.equals("he") // Hebrew
				|| language.equals("iw") // Hebrew
				|| language.equals("be") // Belarusian
			) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Copies the look of fromView but not its text, font, text size, alignment, vertical flag,
	 * rotation or position. The theme colours are stored as clones, not as the source's objects.
	 */
	public void copyStyleFrom(TextImageView fromView) {
		setTextPaintColor(fromView.getTextPaintColor());
		setThemeColor(fromView.getThemeColor().clone());
		setThemeStrokeColor(fromView.getThemeStrokeColor().clone());
		setStrokeWidthScale(fromView.getStrokeWidthScale());
		setStrokeOffsetX(fromView.getStrokeOffsetX());
		setStrokeOffsetY(fromView.getStrokeOffsetY());
		setStrokePaintColor(fromView.getStrokePaintColor());
		setShadowRadius(fromView.getShadowRadius());
		setShadowX(fromView.getShadowX());
		setShadowY(fromView.getShadowY());
		setShadowColor(fromView.getShadowColor());
		setBackgroundColor(fromView.getBackgroundPaintColor());
		setBackgroundOffsetX(fromView.getBackgroundOffsetX());
		setBackgroundOffsetY(fromView.getBackgroundOffsetY());
		setBackgroundCornerRadius(fromView.getBackgroundCornerRadius());
		setLineSpacing(fromView.getLineSpacing());
		setKerning(fromView.getKerning());
		setCurvingAngle(fromView.getCurvingAngle());
		setBlendMode(fromView.getBlendMode());
	}
	
	public void updateStyle(TextStyleTemplate fromStyle) {
		applyStyle(fromStyle, 1.0f);
	}
	
	/**
	 * sizeRatio scales the shadow, background offsets, corner radius, line spacing and kerning;
	 * the stroke width and stroke offsets follow the text size and are copied unscaled. Example: a
	 * ratio of 0.5 halves the kerning. A null stroke colour becomes an empty ThemeColor.
	 */
	public void applyStyle(TextStyleTemplate fromStyle, float sizeRatio) {
		setTextPaintColor(fromStyle.getPaintColor());
		setThemeColor(fromStyle.getTextColor().clone());
		if (fromStyle.getStrokeColor() != null) {
			setThemeStrokeColor(fromStyle.getStrokeColor().clone());
		} else {
			setThemeStrokeColor(new ThemeColor(0));
		}
		setStrokeWidthScale(fromStyle.getStrokeWidthScale());
		setStrokeOffsetX(fromStyle.getStrokeOffsetX());
		setStrokeOffsetY(fromStyle.getStrokeOffsetY());
		setStrokePaintColor(fromStyle.getStrokePaintColor());
		setShadowRadius(fromStyle.getShadowRadius() * sizeRatio);
		setShadowX(fromStyle.getShadowX() * sizeRatio);
		setShadowY(fromStyle.getShadowY() * sizeRatio);
		setShadowColor(fromStyle.getShadowColor());
		setBackgroundColor(fromStyle.getBackgroundPaintColor());
		setBackgroundOffsetX(fromStyle.getBackgroundOffsetX() * sizeRatio);
		setBackgroundOffsetY(fromStyle.getBackgroundOffsetY() * sizeRatio);
		setBackgroundCornerRadius(fromStyle.getBackgroundCornerRadius() * sizeRatio);
		setLineSpacing(fromStyle.getLineSpacing() * sizeRatio);
		setKerning(fromStyle.getKerning() * sizeRatio);
		setCurvingAngle(fromStyle.getCurvingAngle());
		setBlendMode(fromStyle.getBlendMode());
	}
	
	/**
	 * Writes every key the Bundle constructor reads, including the view's rotation; the transition
	 * is written only when isVont is true.
	 */
	public Bundle toBundle() {
		Bundle bundle = new Bundle();
		bundle.putString("plainText", plainText);
		bundle.putInt("paintColor", paint.getColor());
    	bundle.putFloat("paintTextSize", paint.getTextSize());
    	bundle.putInt("strokePaintColor", strokePaint.getColor());
    	bundle.putInt("strokeWidthScale", strokeWidthScale);
    	bundle.putFloat("strokeOffsetX", strokeOffsetX);
    	bundle.putFloat("strokeOffsetY", strokeOffsetY);
    	bundle.putString("textAlign", paint.getTextAlign().name());
    	bundle.putString("fontFamilyName", font.getFamilyName());
    	bundle.putString("fontFilePath", font.getFontFilePath());
    	bundle.putInt("fontType", font.getFontType());
    	bundle.putInt("currentX", currentX);
    	bundle.putInt("currentY", currentY);
    	bundle.putInt("offsetX", offsetX);
    	bundle.putInt("offsetY", offsetY);
    	bundle.putInt("baseWidth", baseWidth);
    	bundle.putInt("baseHeight", baseHeight);
    	bundle.putIntegerArrayList("textColors", textColor.getColors());
    	bundle.putInt("textColorStyle", textColor.getStyle());
    	bundle.putInt("textColorDirection", textColor.getDirection());
    	bundle.putBoolean("textColorActive", textColor.isActive());
    	bundle.putIntegerArrayList("strokeColors", strokeColor.getColors());
    	bundle.putInt("strokeColorStyle", strokeColor.getStyle());
    	bundle.putInt("strokeColorDirection", strokeColor.getDirection());
    	bundle.putBoolean("strokeColorActive", strokeColor.isActive());
		bundle.putFloat("shadowRadius", shadowRadius);
		bundle.putFloat("shadowX", shadowX);
		bundle.putFloat("shadowY", shadowY);
		bundle.putInt("shadowColor", shadowColor);
		bundle.putInt("backgroundPaintColor", backgroundPaint.getColor());
		bundle.putFloat("backgroundOffsetX", backgroundOffsetX);
		bundle.putFloat("backgroundOffsetY", backgroundOffsetY);
		bundle.putFloat("backgroundCornerRadius", backgroundCornerRadius);
		bundle.putFloat("lineSpacing", lineSpacing);
		bundle.putFloat("kerning", kerning);
		bundle.putInt("curvingAngle", curvingAngle);
		bundle.putFloat("rotation", getRotation());
		bundle.putBoolean("vertical", vertical);
		bundle.putSerializable("blend", blendMode);
		if (AppCompat.isVont()) {
			bundle.putSerializable("transition", transition);
		}
		return bundle;
	}

	/**
	 * The view's left and top in its parent, as the edit preview lays it out.
	 */
	public int getCurrentX() {
		return currentX;
	}

	public void setCurrentX(int x) {
		currentX = x;
	}

	public int getCurrentY() {
		return currentY;
	}

	public void setCurrentY(int y) {
		currentY = y;
	}

	/**
	 * An editing view keeps its selection border when a touch ends.
	 */
	public void setEditing(boolean editing) {
		isEditing = editing;
	}

	/**
	 * Stores the current style as the default for new texts, as saveCurrentState does.
	 */
	public void initialize(Context context) {
		saveCurrentState(context);
	}

	/**
	 * The lines of the text; empty for an empty text.
	 */
	public ArrayList<String> getTextList() {
		// An empty text gives an empty list, unlike the text array, which then holds one empty
		// line.
		ArrayList<String> lines = new ArrayList<>();
		if (!plainText.isEmpty()) {
			Collections.addAll(lines, text);
		}
		return lines;
	}

	/**
	 * Static form of toBundle for callers that hold only the view.
	 */
	public static Bundle toBundle(TextImageView view) {
		return view.toBundle();
	}
}
