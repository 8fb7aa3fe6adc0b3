/*
 * Builds and draws background themes for an image: setTheme maps each integer theme id to an
 * ordered list of ThemeObject layers. Each layer built here is a pattern number plus either a
 * solid ARGB color or a ThemeColor gradient. draw passes the canvas and image size to every layer
 * in list order, and createBitmap renders the list onto a new bitmap sized from the optional
 * output rect. The shared state is the theme id and the layer list: setTheme rebuilds the list
 * from the id, while replaceThemeObjects swaps in layers and leaves the id alone. Copies come from
 * clone, from a Parcel through CREATOR, or from Java serialization, which drops the output rect.
 */
package com.valnovan.phonto.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class ThemeManager implements Cloneable, Parcelable, Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Opaque color with 0x12 (18) in each of the red, green and blue channels.
	 */
	public final static int CANVAS_FILL_COLOR = 0xFF121212;
	
    /**
     * Default id. Its case adds no layers, so a manager built with it draws nothing.
     */
    public static final int PIThemeNone =						-1;
	/**
	 * Gradient ids occupy 100 to 115, but setTheme has cases only for 01 to 06 and 13 to 16.
	 * Passing 07 to 12 leaves the layer list empty and still stores the id.
	 */
	public static final int PIThemePlainGrad01 = 				100;
    public static final int PIThemePlainGrad02 = 				101;
    public static final int PIThemePlainGrad03 = 				102;
    public static final int PIThemePlainGrad04 = 				103;
    public static final int PIThemePlainGrad05 = 				104;
    public static final int PIThemePlainGrad06 = 				105;
    public static final int PIThemePlainGrad07 = 				106;
    public static final int PIThemePlainGrad08 = 				107;
    public static final int PIThemePlainGrad09 = 				108;
    public static final int PIThemePlainGrad10 = 				109;
    public static final int PIThemePlainGrad11 = 				110;
    public static final int PIThemePlainGrad12 = 				111;
    public static final int PIThemePlainGrad13 = 				112;
    public static final int PIThemePlainGrad14 = 				113;
    public static final int PIThemePlainGrad15 = 				114;
    public static final int PIThemePlainGrad16 = 				115;
	
    /**
     * Plain ids occupy 200 to 207, and each one adds exactly one full-image solid layer.
     */
    public static final int PIThemePlain01 = 	 				200;
    public static final int PIThemePlain02 = 	 				201;
    public static final int PIThemePlain03 = 	 				202;

    public static final int PIThemePlain04 = 	 				203;
    public static final int PIThemePlain05 = 	 				204;
    public static final int PIThemePlain06 = 	 				205;
    public static final int PIThemePlain07 = 	 				206;
    public static final int PIThemePlain08 = 	 				207;

    /**
     * The remaining ids share the range 0 to 77 and are not declared in numeric order. Any
     * constant used as a case label in setTheme must keep a value unique among those labels, or
     * the switch no longer compiles.
     */
    public static final int PIThemeSBlack = 					0;
    public static final int PIThemeSWhite = 					1;

	public static final int PIThemeSCrossSpace = 				7;
	public static final int PIThemeSBorderTopBottom = 			8;					
	public static final int PIThemeSCenterSpaceStroke = 		9;
	public static final int PIThemeSDotTopBottom = 				10;
	public static final int PIThemeSDotLeft = 					11;
    public static final int PIThemeSRectTagLeft =				12;
    public static final int PIThemeSArrowTop =					13;
    public static final int PIThemeSBalloon =					14;
    public static final int PIThemeSEllipse =					15;
    public static final int PIThemeSEllipseBottomRight =		16;
    public static final int PIThemeSEllipseBottomLeft =			17;
    public static final int PIThemeSBorderBlack =				18;
    public static final int PIThemeSBorderWhite =				19;
    public static final int PIThemeSBorderRed =					20;

    public static final int PIThemeRectCenterWideRed =			25;
    public static final int PIThemeRectCenterWideOrange =		26;
    public static final int PIThemeDotCenterDoublePink =		27;
	public static final int PIThemeBorderDoublekhaki = 			28;
	public static final int PIThemeRectBottomWide40Blue =		29;
	public static final int PIThemeBorder20ClearBlue = 			30;
    public static final int PIThemeBorderCenterBottom30 = 		31;
    public static final int PIThemeRectAlignLeft = 				32;
	public static final int PIThemeRectBottomLetterBottomWide40 =33;
    public static final int PIThemeRectBottomLetterBoxOrange =	34;
    public static final int PIThemeBorderBottomLine =			35;
    public static final int PIThemeHorizontalBorderLeftLine =	36;
	public static final int PIThemeHorizontalBorderLeftLineRed =37;
	public static final int PIThemeTopLineBottomRect =			38;
	public static final int PIThemeTopLineBottomRectYellow =	39;
	public static final int PIThemeRectBottomLineOrane =		40;
	public static final int PIThemeRectTopLineGreen =			41;
	public static final int PIThemeRectTopBottomGreen =			42;
	public static final int PIThemeEllipseBottomCenter =		43;
	public static final int PIThemeDoubleBox =					44;
	public static final int PIThemeRandomBarDarkBlue =			45;
	public static final int PIThemeStripeLightGreen =			46;
	public static final int PIThemeStripeVerticalLightPink =	47;
	public static final int PIThemeBorderTop20Yellow =			48;
	public static final int PIThemeBorderCenterBottomOrange =	49;
	public static final int PIThemeRectBluePattern =			50;
	public static final int PIThemeRectPink01Pattern =			51;
    public static final int PIThemeRectPink02Pattern =			52;
    public static final int PIThemeRectOrangePattern =			53;
    public static final int PIThemeRectFullRGBPattern =			54;
    public static final int PIThemeRectGreenPattern =			55;
    public static final int PIThemeDotBottomPink =				56;
    public static final int PIThemeRectRoundedCornersBrown =	57;
    public static final int PIThemeEllipseBottomRightOrange =	58;
    public static final int PIThemeRectAlignBottomPurple =		59;
    public static final int PIThemeBalloonBottomHalf =			60;
    public static final int PIThemeArrowRight50RedOrange =		61;
    public static final int PIThemeDotLeft3 =					62;
    
	/**
	 * These four ids and the *Pattern ids below reach cases that add nothing, so they leave an
	 * empty layer list.
	 */
	public static final int PIThemeVerticalSoftLight =			24;
	public static final int PIThemeVerticalForest =				23;
	public static final int PIThemeBottomLetterBoxRGB =			21;
	public static final int PIThemeBottomLetterBoxOrange =		22;

	public static final int PIThemeSBottomLetterBox =			3;

	public static final int PIThemeSCross = 					72;
	public static final int PIThemeSCrossRed = 					73;
	public static final int PIThemeSCrossGreen = 				74;
	public static final int PIThemeSCross10 = 					75;
	public static final int PIThemeSCross10Blue = 				76;

	public static final int PIThemeSHorizontalLine =			70;
	public static final int PIThemeSHorizontalLine20Blue =		71;
	public static final int PIThemeSBorderHorizontal =			77;

	/**
	 * Layers in paint order, with index 0 as the base fill. setTheme and replaceThemeObjects
	 * refill this same instance instead of swapping it, so a list obtained from getThemeObjects
	 * stays live.
	 */
	private ArrayList<ThemeObject> themeObjects;
	
	/**
	 * Id last given to setTheme or read from a parcel. replaceThemeObjects does not update it, so
	 * it may no longer describe the layers.
	 */
	private int theme;
	/**
	 * Transient, so Java serialization skips it and a deserialized manager falls back to the
	 * 1024x1024 size in createBitmap.
	 */
	private transient Rect outputImageRect;
	
	
	/**
	 * Builds with PIThemeNone, giving an empty layer list until setTheme or replaceThemeObjects
	 * fills it.
	 */
	public ThemeManager() {
		this(PIThemeNone);
	}

	public ThemeManager(int theme) {
		setTheme(theme);
	}



	/**
	 * Only the theme objects are compared, element by element and in order. The theme id and
	 * output rect are ignored, so two managers with different ids but matching objects are equal.
	 * Anything that is not a ThemeManager, null included, is not equal.
	 */
	public boolean equals(Object object) {
		if (!(object instanceof ThemeManager))
			return false;
		ThemeManager themeManager = (ThemeManager)object;
		// The sizes are compared first so that the index loop stays within bounds on both lists.
		// Two empty lists are equal.
		if (this.themeObjects.size() == themeManager.themeObjects.size()) {
			for (int i = 0; i < this.themeObjects.size(); i++) {
				if (!this.themeObjects.get(i).equals(themeManager.themeObjects.get(i)))
					return false;
			}
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Returns the stored id only; the layers are not inspected.
	 */
	public int getTheme() {
		return theme;
	}
	
	// components are given in the range 0..1
	private int color(float alpha, float red, float green, float blue) {
		// For example, color(1.0f, 0.12f, 0.12f, 0.12f) gives alpha 255 and (int)30.6 = 30 per
		// channel, which is 0xFF1E1E1E. The cast truncates, so 0.98f gives 249, not 250.
		return Color.argb((int)(alpha * 255), (int)(red * 255), (int)(green * 255), (int)(blue * 255));
	}

	/**
	 * Stores the id first, then discards every existing layer and rebuilds the list from the
	 * switch.
	 */
	public void setTheme(int theme) {
		this.theme = theme;

		// The list is cleared rather than replaced, so outside references to it see the new
		// layers.
		if (themeObjects == null)
			themeObjects = new ArrayList<ThemeObject>();
		else
			themeObjects.clear();

		// There is no default branch. An id that matches no case, or a case that adds nothing,
		// leaves the list empty while theme still holds that id.
		switch (theme) {
			case PIThemeSBlack:
				// The single-argument overload always adds the base layer, and every case that
				// adds layers calls it first.
				addThemeObject(color(1.0f, 0.12f, 0.12f, 0.12f));
			break;
	
			case PIThemeSWhite:
				addThemeObject(color(1.0f, 0.98f, 0.98f, 0.98f));
			break;
	
			case PIThemeSEllipse:
			{
				addThemeObject(color(1.0f, 0.98f, 0.98f, 0.98f));
				// The first argument is a ThemeObject pattern number, a separate numbering from
				// the theme ids. For example, 102 here is not PIThemePlainGrad03.
				addThemeObject(1000, color(1.0f, 0.14f, 0.14f, 0.14f));
			}
			break;
	
			case PIThemeSArrowTop:
			{
				addThemeObject(color(1.0f, 0.98f, 0.98f, 0.98f));
				addThemeObject(2500, color(1.0f, 0.14f, 0.14f, 0.14f));
			}
			break;
			case PIThemeSBalloon:
			{
				addThemeObject(color(1.0f, 0.98f, 0.98f, 0.98f));
				addThemeObject(3005, color(1.0f, 0.14f, 0.14f, 0.14f));
			}
			break;
			case PIThemeSEllipseBottomRight:
			{
				addThemeObject(color(1.0f, 0.98f, 0.98f, 0.98f));
				addThemeObject(1004, color(1.0f, 0.14f, 0.14f, 0.14f));
			}
			break;
			case PIThemeSEllipseBottomLeft:
			{
				addThemeObject(color(1.0f, 0.925f, 0.925f, 0.925f));
				addThemeObject(1007, color(1.0f, 0.973f, 0.973f, 0.973f));
			}
			break;

			case PIThemeSBorderBlack:
				addThemeObject(color(1.0f, 0.12f, 0.12f, 0.12f));
				addThemeObject(102, color(1.0f, 0.18f, 0.18f, 0.18f));
			break;
	
			case PIThemeSBorderWhite:
				addThemeObject(color(1.0f, 0.96f, 0.96f, 0.96f));
				addThemeObject(102, color(1.0f, 0.18f, 0.18f, 0.18f));
			break;
	
			case PIThemeSBorderRed:
				addThemeObject(color(1.0f, 0.911f, 0.220f, 0.219f));
				addThemeObject(102, color(1.0f, 0.931f, 0.336f, 0.337f));
			break;
	
			case PIThemeRectCenterWideRed:
				addThemeObject(color(1.0f, 0.786f, 0.124f, 0.124f));
				addThemeObject(104, color(1.0f, 0.865f, 0.296f, 0.296f));
			break;
	
			case PIThemeRectCenterWideOrange:
				addThemeObject(color(1.0f,1.000f,0.893f,0.264f));
				addThemeObject(105, color(1.0f, 1.0f, 0.752f, 0.220f));
			break;

			case PIThemeDotCenterDoublePink:
				addThemeObject(color(1.0f, 0.9500f, 0.5470f, 0.5850f));
				addThemeObject(2002, color(1.0f, 1.0f, 0.937f, 0.893f));
			break;

			case PIThemeBorderDoublekhaki:
				addThemeObject(color(1.0f, 0.67f, 0.635f, 0.582f));
				addThemeObject(1506, color(1.0f, 0.94f, 0.94f, 0.9f));
			break;

			case PIThemeRectBottomWide40Blue:
				// Channels are computed as differences. Red is 0.3f - 0.143f = 0.157f, which
				// scales to (int)40.035 = 40.
				addThemeObject(color(1.0f, 0.3f-0.143f, 1.0f-0.216f, 1.0f-0.182f));
				addThemeObject(110, color(1.0f, 0.0f, 0.569f, 0.638f));
			break;

			case PIThemeBorder20ClearBlue:
				addThemeObject(color(1.0f, 0.157f, 0.784f, 1.000f));
				addThemeObject(1514, color(1.0f, 0.972f, 0.972f, 0.972f));
			break;
			
			case PIThemeBorderCenterBottom30:
				addThemeObject(color(1.0f, 0.752f, 1.0f - 0.044f, 1.0f - 0.104f));
				addThemeObject(1512, color(1.0f, 1.000f, 1.000f, 1.000f));
			break;
			
			case PIThemeRectAlignLeft:
				addThemeObject(color(1.0f, 0.98f, 0.98f, 0.88f));
				addThemeObject(112, color(1.0f, 0.14f, 0.14f, 0.14f));
			break;

			case PIThemeRectBottomLetterBottomWide40:
				addThemeObject(color(1.0f, 0.98f, 0.98f, 0.98f));
				addThemeObject(107, color(1.0f, 0.393f, 1.0f-0.157f, 1.0f-0.107f));
				addThemeObject(1518, color(1.0f, 0.959f, 1.0f-0.865f, 1.0f-0.302f));
			break;

			case PIThemeRectBottomLetterBoxOrange:
				addThemeObject(color(1.0f, 0.100f, 0.100f, 0.100f));
				addThemeObject(122, color(1.0f, 1.0f, 0.280f, 0.000f));
			break;

			case PIThemeBorderBottomLine:
				addThemeObject(color(1.0f, 0.950f, 0.950f, 0.916f));
				addThemeObject(1509, color(1.0f, 0.140f, 0.140f, 0.140f));
				addThemeObject(153, color(1.0f, 0.843f, 0.236f, 0.107f));
			break;

			case PIThemeHorizontalBorderLeftLine:
				addThemeObject(color(1.0f, 0.98f, 0.98f, 0.98f));
				addThemeObject(1502, color(1.0f, 0.26f, 0.26f, 0.26f));
				addThemeObject(154, color(1.0f, 0.374f, 0.478f, 0.478f));
			break;

			case PIThemeHorizontalBorderLeftLineRed:
				addThemeObject(color(1.0f, 1.0f, 0.961f, 0.961f));
				addThemeObject(1501, color(1.0f, 0.969f, 0.745f, 0.843f));
				addThemeObject(154, color(1.0f, 0.937f, 0.105f, 0.314f));
			break;

			case PIThemeTopLineBottomRect:
				addThemeObject(color(1.0f, 1.0f, 1.0f, 0.920f));
				addThemeObject(119, color(1.0f, 0.140f, 0.140f, 0.140f));
				addThemeObject(152, color(1.0f, 0.195f, 0.708f, 0.802f));
			break;

			case PIThemeTopLineBottomRectYellow:
				addThemeObject(color(1.0f, 0.949f, 0.925f, 0.847f));
				addThemeObject(119, color(1.0f, 0.935f, 0.826f, 0.255f));
				addThemeObject(152, color(1.0f, 0.166f, 0.166f, 0.166f));
			break;

			case PIThemeRectBottomLineOrane:
				addThemeObject(color(1.0f, 0.917f, 0.900f, 0.745f));
				addThemeObject(153, color(1.0f, 1.000f, 0.409f, 0.087f));
			break;

			case PIThemeRectTopLineGreen:
				addThemeObject(color(1.0f, 0.0f, 1.0f - 0.403f, 1.0f - 0.456f));
				addThemeObject(152, color(1.0f, 0.0f, 1.0f - 0.600f, 1.0f - 0.648f));
			break;

			case PIThemeRectTopBottomGreen:
				addThemeObject(color(1.0f, 0.767f, 0.708f, 0.569f));
				// Blue is 0.3f - 0.300f, which is 0 after scaling.
				addThemeObject(152, color(1.0f, 0.638f, 1.0f - 0.286f, 0.3f - 0.300f));
				addThemeObject(153, color(1.0f, 0.3f - 0.026f, 1.0f - 0.755f, 0.3f - 0.253f));
			break;

			case PIThemeEllipseBottomCenter:
				addThemeObject(color(1.0f, 0.786f, 0.918f, 0.381f));
				addThemeObject(1003, color(1.0f, 0.980f, 0.980f, 0.980f));
			break;

			case PIThemeDoubleBox: {
				addThemeObject(color(1.0f, 0.962f, 0.962f, 0.962f));
				int foreground = color(1.0f, 0.920f, 0.920f, 0.920f);
				// Both overlay layers get the same packed int, so they are drawn in one color but
				// remain separate ThemeObjects.
				addThemeObject(111, foreground);
				addThemeObject(107, foreground);
			} break;

			case PIThemeRandomBarDarkBlue:
				addThemeObject(color(1.0f, 0.0f, 0.656f, 0.689f));
				addThemeObject(221, color(1.0f, 0.142f, 0.142f, 0.142f));
				addThemeObject(2004, color(1.0f, 0.0f, 0.836f, 0.893f));
			break;

			case PIThemeStripeLightGreen: {
				addThemeObject(color(1.0f, 0.547f, 0.765f, 0.674f));
				// Traced through color(): red (0.960 - 0.919) * 255 = 10.455 gives 10, green 0.163
				// * 255 gives 41, and blue 0.145 * 255 gives 36. The result is a near-black green
				// that two layers reuse.
				int snFontColor = color(1.0f, 0.960f - 0.919f, 0.316f - 0.153f, 0.291f - 0.146f);

				addThemeObject(1501, snFontColor);
				addThemeObject(403, snFontColor);
			} break;

			case PIThemeStripeVerticalLightPink:
				addThemeObject(color(1.0f, 1.0f, 0.974f, 0.986f));
				addThemeObject(204, color(1.0f, 1.0f, 0.828f, 0.900f));
				addThemeObject(1000, color(1.0f, 1.0f, 0.973f, 0.986f));
			break;

			case PIThemeBorderTop20Yellow:
				addThemeObject(color(1.0f, 0.980f, 0.920f, 0.220f));
				addThemeObject(1516, color(1.0f, 1.0f, 1.0f, 1.0f));
			break;

			case PIThemeBorderCenterBottomOrange:
				addThemeObject(color(1.0f, 0.950f, 0.600f, 0.000f));
				addThemeObject(1511, color(1.0f, 1.0f, 1.0f, 1.0f));
			break;
	
			// These ids reach a break with no layers, which is why themes() leaves them out.
			case PIThemeRectBluePattern:
			break;

			case PIThemeRectPink01Pattern:
			break;
	
			case PIThemeRectPink02Pattern:
				addThemeObject(color(1.0f, 1.0f, 1.0f, 0.84f));
				addThemeObject(119, color(1.0f, 1.0f, 0.828f, 0.832f));
				addThemeObject(153, color(1.0f, 0.22f, 0.000f, 0.080f));
			break;
			case PIThemeRectOrangePattern:
			break;
	
			case PIThemeRectFullRGBPattern:
				break;
			case PIThemeRectGreenPattern:
				break;
			case PIThemeDotBottomPink:
				addThemeObject(color(1.0f, 0.900f - 0.760f, 0.900f - 0.760f, 0.900f - 0.760f));
				addThemeObject(2006, color(1.0f, 1.000f, 0.120f, 0.560f));
			break;
			case PIThemeRectRoundedCornersBrown:
				addThemeObject(color(1.0f, 0.570f - 0.413f, 0.500f - 0.358f, 0.350f - 0.263f));
				addThemeObject(501, color(1.0f, 0.960f, 0.926f, 0.838f));
				addThemeObject(1500, color(1.0f, 0.277f, 0.262f, 0.207f));
			break;
	
			case PIThemeDotLeft3:
				break;

			case PIThemeEllipseBottomRightOrange:
				addThemeObject(color(1.0f, 0.950f, 0.950f, 0.900f));
				addThemeObject(1503, color(1.0f, 0.786f, 0.786f, 0.786f));
				// Alpha 0.86f becomes (int)219.3 = 219. This layer is therefore partly
				// transparent, and the layers drawn before it show through.
				addThemeObject(1004, color(0.86f, 1.000f, 0.200f, 0.000f));
			break;

			case PIThemeRectAlignBottomPurple:
				addThemeObject(color(1.0f, 0.560f, 0.380f, 0.640f));
				addThemeObject(115, color(1.0f, 0.168f, 0.168f, 0.168f));
			break;
	
			case PIThemeBalloonBottomHalf:
				addThemeObject(color(1.0f, 1.0f, 1.000f, 0.867f));
				addThemeObject(3005, color(1.0f, 0.157f, 0.157f, 0.157f));
			break;

			case PIThemeArrowRight50RedOrange:
				addThemeObject(color(1.0f, 0.972f, 0.214f, 0.104f));
				addThemeObject(2507, color(1.0f, 0.960f, 0.960f, 0.960f));
			break;
	
			case PIThemeBottomLetterBoxRGB:
				break;

			case PIThemeBottomLetterBoxOrange:
				break;
	
			case PIThemeVerticalSoftLight:
				break;

			case PIThemeVerticalForest:
				break;

			case PIThemeSBottomLetterBox: {
				addThemeObject(color(1.0f, 0.98f, 0.98f, 0.98f));
				addThemeObject(122, color(1.0f, 0.12f, 0.12f, 0.12f));
			} break;

			case PIThemeSBorderTopBottom:
				addThemeObject(color(1.0f, 0.98f, 0.98f, 0.98f));
				addThemeObject(1508, color(1.0f, 0.12f, 0.12f, 0.12f));
			break;
	
			case PIThemeSCenterSpaceStroke:
				addThemeObject(color(1.0f, 0.98f, 0.98f, 0.98f));
				addThemeObject(450, color(1.0f, 0.12f, 0.12f, 0.12f));
			break;
	
			case PIThemeSDotTopBottom:
				addThemeObject(color(1.0f, 0.98f, 0.98f, 0.98f));
				addThemeObject(2001, color(1.0f, 0.12f, 0.12f, 0.12f));
			break;
	
			case PIThemeSDotLeft:
				addThemeObject(color(1.0f, 0.98f, 0.98f, 0.98f));
				addThemeObject(2003, color(1.0f, 0.12f, 0.12f, 0.12f));
			break;
	
			case PIThemeSRectTagLeft:
				addThemeObject(color(1.0f, 0.98f, 0.98f, 0.98f));
				addThemeObject(402, color(1.0f, 0.14f, 0.14f, 0.14f));
			break;
	
			case PIThemeSCrossSpace:
				addThemeObject(color(1.0f, 0.98f, 0.98f, 0.98f));
				addThemeObject(1503, color(1.0f, 0.686f, 0.686f, 0.686f));
				addThemeObject(502, color(1.0f, 0.12f, 0.12f, 0.12f));
			break;
	
			case PIThemeSCross:
				addThemeObject(color(1.0f, 0.98f, 0.98f, 0.98f));
				addThemeObject(1504, color(1.0f, 0.78f, 0.78f, 0.78f));
				break;
	
			case PIThemeSCrossGreen:
				addThemeObject(color(1.0f, 0.98f, 0.98f, 0.98f));
				addThemeObject(1504, color(1.0f, 0.724f, 0.837f, 0.841f));
				break;
	
			case PIThemeSCrossRed:
				addThemeObject(color(1.0f, 0.98f, 0.98f, 0.98f));
				addThemeObject(1503, color(1.0f, 0.984f, 0.828f, 0.815f));
				break;
	
			case PIThemeSCross10:
				addThemeObject(color(1.0f, 0.98f, 0.98f, 0.98f));
				addThemeObject(1503, color(1.0f,0.78f, 0.78f, 0.78f));
				break;
	
			case PIThemeSCross10Blue:
				addThemeObject(color(1.0f, 0.98f, 0.98f, 0.98f));
				addThemeObject(1503, color(1.0f, 0.27f, 0.645f, 0.777f));
				break;
	
			case PIThemeSHorizontalLine:
				addThemeObject(color(1.0f, 0.98f, 0.98f, 0.98f));
				addThemeObject(1500, color(1.0f, 0.68f, 0.68f, 0.68f));
				break;
	
			case PIThemeSHorizontalLine20Blue:
				addThemeObject(color(1.0f, 0.98f, 0.98f, 0.98f));
				
				addThemeObject(1500, color(1.0f, 0.27f, 0.645f, 0.777f));
				break;
	
			case PIThemeSBorderHorizontal:
				addThemeObject(color(1.0f, 0.98f, 0.98f, 0.98f));

				addThemeObject(1502, color(1.0f, 0.78f, 0.78f, 0.78f));
				break;
	
			case PIThemePlain01:
				addThemeObject(color(1.0f, 1.0f, 0.227f, 0.176f));
				break;
	
			case PIThemePlain02:
				addThemeObject(color(1.0f, 1.0f, 0.286f, 0.506f));
				break;
	
			case PIThemePlain03:
				addThemeObject(color(1.0f, 0.204f, 0.667f, 0.863f));
				break;
	
			case PIThemePlain04:
				addThemeObject(color(1.0f, 0.0f, 0.478f, 1.0f));
				break;
	
			case PIThemePlain05:
				addThemeObject(color(1.0f, 1.0f, 0.8f, 0.0f));
				break;
	
			case PIThemePlain06:
				addThemeObject(color(1.0f, 0.298f, 0.851f, 0.392f));
				break;
	
			case PIThemePlain07:
				addThemeObject(color(1.0f, 0.82f, 0.933f, 0.988f));
				break;
	
			case PIThemePlain08:
				addThemeObject(color(1.0f, 0.878f, 0.973f, 0.847f));
				break;
	
			case PIThemePlainGrad01: {
				// The colors are added in order, first the start color and then the end color. The
				// overload that receives them fixes the direction.
				ArrayList<Integer> colors = new ArrayList<Integer>();
				colors.add(color(1.0f, 1.0f, 0.000f, 0.361f));
				colors.add(color(1.0f, 1.0f, 0.492f, 0.000f));
				addThemeObject(new ThemeColor(colors));
			} break;
	
			case PIThemePlainGrad02: {
				ArrayList<Integer> colors = new ArrayList<Integer>();
				colors.add(color(1.0f, 0.000f, 0.139f, 0.608f));
				colors.add(color(1.0f, 0.000f, 0.769f, 0.886f));
				addThemeObject(new ThemeColor(colors));
			} break;
	
			case PIThemePlainGrad03: {
				ArrayList<Integer> colors = new ArrayList<Integer>();
				colors.add(color(1.0f, 0.322f, 0.929f, 0.780f));
				colors.add(color(1.0f, 0.353f, 0.784f, 0.984f));
				addThemeObject(new ThemeColor(colors));
			} break;
	
			case PIThemePlainGrad04: {
				ArrayList<Integer> colors = new ArrayList<Integer>();
				colors.add(color(1.0f, 0.937f, 0.302f, 0.714f));
				colors.add(color(1.0f, 0.776f, 0.263f, 0.988f));
				addThemeObject(new ThemeColor(colors));
			} break;
	
			case PIThemePlainGrad05: {
				ArrayList<Integer> colors = new ArrayList<Integer>();
				colors.add(color(1.0f, 0.784f, 0.431f, 0.875f));
				colors.add(color(1.0f, 0.894f, 0.718f, 0.941f));
				addThemeObject(new ThemeColor(colors));
			} break;
	
			case PIThemePlainGrad06: {
				ArrayList<Integer> colors = new ArrayList<Integer>();
				colors.add(color(1.0f, 0.353f, 0.831f, 0.153f));
				colors.add(color(1.0f, 0.643f, 0.906f, 0.525f));
				addThemeObject(new ThemeColor(colors));
			} break;
	
			case PIThemePlainGrad13: {
				ArrayList<Integer> colors = new ArrayList<Integer>();
				colors.add(color(1.0f, 0.878f, 0.090f, 0.169f));
				colors.add(color(1.0f, 0.922f, 0.714f, 0.145f));
				addThemeObject(new ThemeColor(colors));
			} break;
	
			case PIThemePlainGrad14: {
				ArrayList<Integer> colors = new ArrayList<Integer>();
				colors.add(color(1.0f, 0.211f, 0.840f, 0.597f));
				colors.add(color(1.0f, 1.000f, 1.000f, 0.689f));
				addThemeObject(new ThemeColor(colors));
			} break;
	
			case PIThemePlainGrad15: {
				ArrayList<Integer> colors = new ArrayList<Integer>();
				colors.add(color(1.0f, 1.000f, 1.000f, 0.820f));
				colors.add(color(1.0f, 0.780f, 1.000f, 1.000f));
				addThemeObject(new ThemeColor(colors));
			} break;
	
			case PIThemePlainGrad16: {
				ArrayList<Integer> colors = new ArrayList<Integer>();
				colors.add(color(1.0f, 1.000f, 0.887f, 0.923f));
				colors.add(color(1.0f, 1.000f, 1.000f, 0.800f));
				addThemeObject(new ThemeColor(colors));
			} break;
	
			// Explicitly adds nothing, like an unmatched id.
			case PIThemeNone:
				break;
		}
	}
	
	// solid fill over the whole image
	private void addThemeObject(int color) {
		// A new ThemeObject is created on every call, so no two list entries share an instance,
		// even when their colors match.
		ThemeObject themeObject = new ThemeObject();
		themeObject.setPattern(101);
		themeObject.setColor(color);
		themeObjects.add(themeObject);
	}
	
	/**
	 * The pattern is not checked here; isAllowedTemplate tests it later.
	 */
	private void addThemeObject(int pattern, int color) {
		ThemeObject themeObject = new ThemeObject();
		themeObject.setPattern(pattern);
		themeObject.setColor(color);
		themeObjects.add(themeObject);
	}
	
	// gradient fill over the whole image
	private void addThemeObject(ThemeColor themeColor) {
		// This changes the caller's ThemeColor object itself and overrides any direction it
		// already had.
		themeColor.setDirection(1);
		ThemeObject themeObject = new ThemeObject();
		themeObject.setPattern(101);
		themeObject.setThemeColor(themeColor);
		themeObjects.add(themeObject);
	}
	
	/**
	 * Passes internal version 0, whereas createBitmap passes 1. Each ThemeObject receives
	 * whichever value is given.
	 */
	public void draw(Canvas canvas, int imageWidthPixel, int imageHeightPixel) {
		draw(canvas, imageWidthPixel, imageHeightPixel, 0);
	}
	
	public void draw(Canvas canvas, int imageWidthPixel, int imageHeightPixel, int internalVersionNumber) {
		// Iterates the live list in index order, so the base fill is drawn before the overlays.
		// Changing the list from inside a layer's draw would break this for-each loop.
		for (ThemeObject themeObject : themeObjects) {
			themeObject.draw(canvas, imageWidthPixel, imageHeightPixel, internalVersionNumber);
		}
	}
	
	// falls back to 1024x1024 when no output rect has been set
	public Bitmap createBitmap() {
		// Only right and bottom are read, so left and top are ignored. A rect of (10, 10, 610,
		// 410) yields a 610x410 bitmap, not 600x400.
		int width = (outputImageRect != null) ? outputImageRect.right : 1024;
		int height = (outputImageRect != null) ? outputImageRect.bottom : 1024;
		// A width or height of zero or less makes Bitmap.createBitmap throw
		// IllegalArgumentException.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		draw(new Canvas(bitmap), width, height, 1);
		return bitmap;
	}
	
	/**
	 * Returns the field itself, not a copy, so edits to the result change what draw paints.
	 */
	public ArrayList<ThemeObject> getThemeObjects() {
		return themeObjects;
	}

	/**
	 * Copies the given references into the existing list without cloning them and without changing
	 * theme.
	 */
	public void replaceThemeObjects(ArrayList<ThemeObject> themeObjects) {
		if (this.themeObjects != null)
			this.themeObjects.clear();
		else
			this.themeObjects = new ArrayList<ThemeObject>();

		// Clearing runs before addAll, so passing the list from getThemeObjects empties it and
		// nothing is added back. A null argument throws here, after the list has already been
		// cleared.
		this.themeObjects.addAll(themeObjects);
	}

	/**
	 * Keeps the reference. Later changes to the same Rect affect the size that createBitmap uses.
	 */
	public void setOutputImageRect(Rect outputImageRect) {
		this.outputImageRect = outputImageRect;
	}

	/**
	 * Lists the ids for which setTheme adds at least one layer, in presentation order. It excludes
	 * PIThemeNone, the empty-case ids and gradients 07 to 12. A new array is built on each call.
	 */
	public static Integer[] themes() {
		Integer[] themes = {
				PIThemeSBlack,
				PIThemeSWhite,
				
				PIThemeSHorizontalLine,
				PIThemeSHorizontalLine20Blue,
				PIThemeSCross,
				PIThemeSCrossRed,
				PIThemeSCrossGreen,
				PIThemeSCross10,
				PIThemeSCross10Blue,
				PIThemeSBorderHorizontal,
				
				PIThemePlain01,
				PIThemePlain02,
				PIThemePlain03,
				PIThemePlain04,
				PIThemePlain05,
				PIThemePlain06,
				PIThemePlain07,
				PIThemePlain08,
				
				PIThemePlainGrad01,
				PIThemePlainGrad02,
				PIThemePlainGrad03,
				PIThemePlainGrad04,
				PIThemePlainGrad05,
				PIThemePlainGrad06,

				PIThemePlainGrad13,
				PIThemePlainGrad14,
				PIThemePlainGrad15,
				PIThemePlainGrad16,

				PIThemeSBottomLetterBox,

				PIThemeSCrossSpace,

				PIThemeSBorderTopBottom,
				
				PIThemeSCenterSpaceStroke,
				PIThemeSDotTopBottom,
				PIThemeSDotLeft,
				PIThemeSRectTagLeft,
				
				PIThemeSArrowTop,
				PIThemeSBalloon,
				PIThemeSEllipse,
				PIThemeSEllipseBottomRight,
				PIThemeSEllipseBottomLeft,
				PIThemeSBorderBlack,
				PIThemeSBorderWhite,
				PIThemeSBorderRed,

				PIThemeRectCenterWideOrange,
				PIThemeDotCenterDoublePink,
				PIThemeBorderDoublekhaki,
				PIThemeRectBottomLineOrane,
				PIThemeRectTopLineGreen,

				PIThemeRectCenterWideRed,
				PIThemeRectBottomWide40Blue,
				PIThemeBorder20ClearBlue,
				PIThemeBorderCenterBottom30,
				PIThemeBorderTop20Yellow,
				PIThemeBorderCenterBottomOrange,
				PIThemeDotBottomPink,
				
				PIThemeRectAlignLeft,
				PIThemeRectBottomLetterBottomWide40,
				PIThemeRectBottomLetterBoxOrange,
				PIThemeBorderBottomLine,
				PIThemeHorizontalBorderLeftLine,
				PIThemeHorizontalBorderLeftLineRed,
				PIThemeTopLineBottomRect,
				PIThemeTopLineBottomRectYellow,
				PIThemeEllipseBottomCenter,
				PIThemeDoubleBox,
				PIThemeRandomBarDarkBlue,
				PIThemeRectPink02Pattern,
				PIThemeStripeLightGreen,
				PIThemeStripeVerticalLightPink,
				PIThemeRectRoundedCornersBrown,
				PIThemeEllipseBottomRightOrange,
				PIThemeRectAlignBottomPurple,
				PIThemeBalloonBottomHalf,
				PIThemeArrowRight50RedOrange,
		};
		return themes;
	}
	
	// false if any theme object uses a pattern that is not allowed
	public boolean isAllowedTemplate() {
		// An empty layer list passes the check and returns true.
		for (ThemeObject themeObject : themeObjects) {
			if (!ThemeObject.isAllowedPattern(themeObject.getPattern()))
				return false;
		}
		return true;
	}

	@Override
	public ThemeManager clone() {
		ThemeManager clone;
		try {
			// Object.clone copies the fields shallowly, so without the steps below the clone would
			// share the layer list and Rect with this manager.
			clone = (ThemeManager) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(); // should not happen
		}

		clone.theme = this.theme;
		// Each layer is cloned into a fresh list, so changing the clone's layers does not touch
		// this manager.
		clone.themeObjects = new ArrayList<ThemeObject>();
		for (ThemeObject themeObject : this.themeObjects) {
			clone.themeObjects.add(themeObject.clone());
		}
		// When the rect is null, the clone keeps the null it received from super.clone.
		if (this.outputImageRect != null)
			clone.outputImageRect = new Rect(this.outputImageRect);
		return clone;
	}
	
	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The write order (int, typed list, nullable value) must match the read order in the
		// private Parcel constructor.
		out.writeInt(theme);
		out.writeTypedList(themeObjects);
		// writeValue also accepts null, so a manager with no output rect can still be parcelled.
		out.writeValue(outputImageRect);
	}

	/**
	 * Rebuilds managers on the receiving side of a Parcel through the private constructor below.
	 */
	public static final Parcelable.Creator<ThemeManager> CREATOR
	= new Parcelable.Creator<ThemeManager>() {
		@Override
		public ThemeManager createFromParcel(Parcel in) {
			return new ThemeManager(in);
		}
		@Override
		public ThemeManager[] newArray(int size) {
			return new ThemeManager[size];
		}
	};

	/**
	 * Does not call setTheme, so the parcelled layers are kept as they are, even if they were
	 * replaced and no longer match the id.
	 */
	private ThemeManager(Parcel in) {
		theme = in.readInt();
		themeObjects = new ArrayList<ThemeObject>();
		in.readTypedList(themeObjects, ThemeObject.CREATOR);
		// Rect's class loader is passed so that readValue can recreate the Rect. A null that was
		// written comes back as null.
		outputImageRect = (Rect) in.readValue(Rect.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		// Returns 0 because nothing written to the parcel carries a file descriptor.
		return 0;
	}
}
