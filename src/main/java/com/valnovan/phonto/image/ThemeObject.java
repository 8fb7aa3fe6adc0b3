/*
 * Describes one decorative layer of a theme as a pattern id, a shape kind, a color and a list of
 * rectangles in unit coordinates, and paints that layer onto a Canvas at any pixel size.
 * setPattern turns a pattern id into a shape plus one or more rectangles measured as fractions of
 * the canvas. draw scales each rectangle by the canvas width and height and chooses, by shape,
 * between plain rectangles, rounded rectangles, circles, outlines and the static arrow, balloon
 * and star path builders. The same state can be copied with clone, compared with equals, sent
 * through a Parcel, or written with Java serialization, where the transient rectangle list is
 * flattened to a float array by hand.
 */
package com.valnovan.phonto.image;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds the state that draw reads on every call. The shape picks the drawing branch, and every
 * rectangle in the list is drawn with that one shape and one paint. active switches the layer off
 * without losing its geometry. Pattern and shape ids are plain ints written into parcels and
 * serialized streams, so the constant values below are part of the stored data and must keep their
 * numbers.
 */
public class ThemeObject implements Cloneable, Serializable, Parcelable {
    public static final String TAG = "ThemeObject";

    /* 모양 정의 */
    public static final int ThemePatternNone = 0;

    /**
     * Rectangle patterns use ids 101 to 135, and setPattern turns each one into a single filled
     * rectangle. The ids are not declared in numeric order (107 is declared after 109), so a new
     * id must be checked against every value in this range rather than taken as the next one in
     * the list.
     */
    public static final int ThemePatternRectFull = 101;             // 전체
    public static final int ThemePatternRectAlmostFull = 102;       // 거의 전체. 거의 전체
    public static final int ThemePatternRectAlmostFull2 = 103;      // 거의 전체.
    public static final int ThemePatternRectCenterWide = 104;       // 중앙. 가로길고 가운데
    public static final int ThemePatternRectCenterWide30 = 105;     // 중앙. 가로길고 가운데
    public static final int ThemePatternRectBottomWide = 106;       // 가로. 가로 길게 아래쪽
    public static final int ThemePatternRectTopWide40 = 108;      // 가로. 위쪽. 가로 길게
    public static final int ThemePatternRectTopWide20 = 109;      // 가로. 위쪽. 가로 길게
    public static final int ThemePatternRectTopWide = 107;      // 위, 가로 길게
    public static final int ThemePatternRectBottomWide40 = 110;    // 가로. 아래쪽. 가로 길게
    public static final int ThemePatternRectBottomWide20 = 111;    // 가로. 아래. 가로 길게
    public static final int ThemePatternRectAlignLeft = 112;        // 전체. 왼쪽 붙게
    public static final int ThemePatternRectAlignRight = 113;       // 전체. 오른쪽 붙게
    public static final int ThemePatternRectAlignTop = 114;       // 근접. 위쪽 붙게
    public static final int ThemePatternRectAlignBottom = 115;     // 근접. 아래쪽 붙게
    public static final int ThemePatternRectTopHalf = 116;          // 위쪽 절반
    public static final int ThemePatternRectBottomHalf = 117;       // 아래쪽 절반
    public static final int ThemePatternRectTop30 = 118;          // 윗쪽 30%
    public static final int ThemePatternRectBottom30 = 119;          // 아랫쪽 30%
    public static final int ThemePatternRectTopLetterBox30 = 120;          // 윗쪽 letterbox 30%
    public static final int ThemePatternRectTopLetterBox50 = 121;          // 윗쪽 letterbox 50%
    public static final int ThemePatternRectBottomLetterBox30 = 122;          // 아랫쪽 letterbox 30%
    public static final int ThemePatternRectBottomLetterBox50 = 123;          // 아랫쪽 letterbox 50%
    public static final int ThemePatternRectVerticalHalfLeft = 124;       // 좌측 1/2
    public static final int ThemePatternRectVerticalHalfRight = 125;       // 우측 1/2
    public static final int ThemePatternRectVertical70Left = 126;       // 좌측 70%
    public static final int ThemePatternRectVertical30Left = 127;       // 좌측 30%
    public static final int ThemePatternRectVertical70Right = 128;       // 우측 70%
    public static final int ThemePatternRectVertical30Right = 129;       // 우측 30%
    public static final int ThemePatternRectVertical30LeftBox = 130;       // 좌측 세로 긴 30% box
    public static final int ThemePatternRectVertical15LeftBox = 132;       // 좌측 세로 긴 15% box
    public static final int ThemePatternRectVertical30RightBox = 131;       // 우측 세로 긴 30% box
    public static final int ThemePatternRectVertical15RightBox = 133;       // 우측 세로 긴 15% box
    public static final int ThemePatternRectTopLetterBox15 = 134;         // 윗쪽 letterbox 15%
    public static final int ThemePatternRectBottomLetterBox15 = 135;          // 아랫쪽 letterbox 15%

    /**
     * Border patterns, ids 1500 to 1522, are thin lines drawn as filled rectangles only a few
     * thousandths of the canvas thick. draw widens any of them that would come out under one
     * pixel.
     */
    public static final int ThemePatternBorderHorizontal = 1500;    // 가로 줄
    public static final int ThemePatternBorderHorizontal20 = 1501;  // 가로 줄 20칸
    public static final int ThemePatternBorderHorizontalWithSingleLine = 1502;  // 가로 세로 줄
    public static final int ThemePatternBorderCross10 = 1503;           // 격자 10 * 10
    public static final int ThemePatternBorderCross20 = 1504;           // 격자 20 * 20
    public static final int ThemePatternBorderCenterDouble01 = 1505;         // 중앙 줄 가늘게 두개
    public static final int ThemePatternBorderCenterDouble02 = 1506;         // 중앙 줄 두개
    public static final int ThemePatternBorderCenterDouble03 = 1507;         // 중앙 줄 짧게 두개
    public static final int ThemePatternBorderTopBottom = 1508;         // 위, 아래 줄
    public static final int ThemePatternBorderTopCenter = 1509;         // 위쪽, 중앙 줄
    public static final int ThemePatternBorderTopCenter30 = 1510;         // 위쪽, 중앙 줄
    public static final int ThemePatternBorderCenterBottom30 = 1512;         // 중앙, 아래쪽 줄
    public static final int ThemePatternBorderCenterBottom = 1511;         // 중앙, 아래쪽 줄
    public static final int ThemePatternBorderCenter = 1513;           // 중앙 가로줄 1개
    public static final int ThemePatternBorderCenter20 = 1514;         // 중앙 가로줄 굵게
    public static final int ThemePatternBorderTop = 1515;         // 위쪽 가로줄 1개
    public static final int ThemePatternBorderTop20 = 1516;         // 위쪽 가로줄 굵게
    public static final int ThemePatternBorderBottom = 1517;         // 아래쪽 가로줄 1개
    public static final int ThemePatternBorderBottom20 = 1518;         // 아래쪽 가로줄 굵게
    public static final int ThemePatternBorderVerticalCenter = 1519;         // 세로. 중앙 줄 1개
    public static final int ThemePatternBorderVerticalCenter20 = 1520;         // 세로. 중앙 줄 굵게
    public static final int ThemePatternBorderVerticalRight = 1521;         // 세로. 우 줄 1개
    public static final int ThemePatternBorderVerticalLeft = 1522;         // 세로. 좌 줄 1개

    /**
     * Ids 150 to 157 are edge bands and margins. LeftRight5 and TopBottom5 add two rectangles
     * each, Margin3 and Margin5 add four each, and the rest add one each.
     */
    public static final int ThemePatternLeftRight5 = 156;            // 좌우 5% 여백
    public static final int ThemePatternTopBottom5 = 157;            // 상하 5% 여백

    public static final int ThemePatternRectMargin3 = 150;          // 3% 여백
    public static final int ThemePatternRectMargin5 = 151;          // 5% 여백
    public static final int ThemePatternRectTop5 = 152;             // 상단 5%
    public static final int ThemePatternRectBottom5 = 153;          // 하단 5%
    public static final int ThemePatternRectLeft5 = 154;            // 좌측 5%
    public static final int ThemePatternRectRight5 = 155;           // 우측 5%

    /**
     * Corner ids 300 to 303 each fill one quadrant with a box 0.47 on a side and a 0.02 margin.
     * Ids 304 to 307 place a smaller box, 0.3 by 0.12, in the matching corner.
     */
    public static final int ThemePatternCornerTopLeft = 300;          // 좌상
    public static final int ThemePatternCornerBottomLeft = 301;       // 좌하
    public static final int ThemePatternCornerTopRight = 302;         // 우상
    public static final int ThemePatternCornerBottomRight = 303;      // 우하
    public static final int ThemePatternCornerTopLeft30 = 304;          // 좌상
    public static final int ThemePatternCornerBottomLeft30 = 305;       // 좌하
    public static final int ThemePatternCornerTopRight30 = 306;         // 우상
    public static final int ThemePatternCornerBottomRight30 = 307;      // 우하

    /**
     * Tag ids 400 to 403 place a 0.4 by 0.18 box against one edge, inset 0.12 along it. Ids 404 to
     * 407 use a 0.3 by 0.1 box inset 0.1.
     */
    public static final int ThemePatternTagTop = 400;
    public static final int ThemePatternTagBottom = 401;
    public static final int ThemePatternTagLeft = 402;
    public static final int ThemePatternTagRight = 403;
    public static final int ThemePatternTagTop30 = 404;
    public static final int ThemePatternTagBottom30 = 405;
    public static final int ThemePatternTagLeft30 = 406;
    public static final int ThemePatternTagRight30 = 407;

    /**
     * Each dot id switches the shape to ThemeShapeEllipse in setPattern, so every small square it
     * adds is drawn as a circle.
     */
    public static final int ThemePatternDotBottom20 = 2006;      // 하단 점
    public static final int ThemePatternDotCenterDouble = 2002;  // 중앙 두 줄 점
    public static final int ThemePatternDotLeft20 = 2003;        // 좌측 점
    public static final int ThemePatternDotLeft3 = 2007;        // 좌측 3개
    public static final int ThemePatternDotLeft5 = 2008;        // 좌측 5개
    public static final int ThemePatternDotRight20 = 2005;        // 우측 점
    public static final int ThemePatternDotTop20 = 2004;        // 상단 점
    public static final int ThemePatternDotTop3 = 2009;        // 상단 3개
    public static final int ThemePatternDotTop5 = 2010;        // 상단 5개
    public static final int ThemePatternDotTopBottom = 2001;     // 위아래
    /**
     * Arrow ids 2500 to 2507 map to the four ThemeShapeArrow shapes. The plain ids fill most of
     * the canvas. The 50 ids use a box about half the canvas in size, placed on the side the arrow
     * points to.
     */
    public static final int ThemePatternArrowBottom50 = 2505;
    public static final int ThemePatternArrowBottom = 2501;
    public static final int ThemePatternArrowLeft50 = 2506;
    public static final int ThemePatternArrowLeft = 2502;
    public static final int ThemePatternArrowRight50 = 2507;
    public static final int ThemePatternArrowRight = 2503;
    public static final int ThemePatternArrowTop50 = 2504;
    public static final int ThemePatternArrowTop = 2500;


    /**
     * Balloon ids 3000 to 3007 map to the four ThemeShapeBalloon shapes. The Half and 30 variants
     * keep the full 0.92 width but shorten the box to 0.60 or 0.30 of the height.
     */
    public static final int ThemePatternBalloonTop = 3000;
    public static final int ThemePatternBalloonBottom = 3001;
    public static final int ThemePatternBalloonLeft = 3002;                                              // 말풍선 좌측
    public static final int ThemePatternBalloonRight = 3003;                                              // 말풍선 우측
    public static final int ThemePatternBalloonTopHalf = 3004;                                              // 말풍선 상단 half
    public static final int ThemePatternBalloonBottomHalf = 3005;                                              // 말풍선 하단 half
    public static final int ThemePatternBalloonTop30 = 3006;
    public static final int ThemePatternBalloonBottom30 = 3007;

    /**
     * Star ids place one ThemeShapeStar. drawStar squares any box it gets, but the 0.8 and 0.25
     * boxes used here are square already.
     */
    public static final int ThemePatternStar = 3200;                                              // 별
    public static final int ThemePatternStarTopRight = 3201;                                              // 우상단 별
    public static final int ThemePatternStarBottomLeft = 3202;                                              // 좌하단 별

    /**
     * Stripe ids fill every other slice of the canvas. Stripe5 and StripeVertical5 cut it into 11
     * slices and draw 6 of them; Stripe7 and StripeVertical7 cut it into 15 and draw 8.
     */
    public static final int ThemePatternStripe5 = 200;              // 가로 5개 줄
    public static final int ThemePatternStripe7 = 201;              // 가로 7개 줄
    public static final int ThemePatternStripeVertical5 = 203;      // 세로 5개 줄
    public static final int ThemePatternStripeVertical7 = 204;      // 세로 7개 줄

    /**
     * Bar ids lay a row of narrow rectangles along the bottom, from 0.1 to 0.9 of the width.
     * BarRandom takes its bar heights from a fixed table in setPattern, so it draws the same bars
     * on every call.
     */
    public static final int ThemePatternBarRandom = 221;             // 하단 랜덤하게
    public static final int ThemePatternBar = 220;             // 하단 가로로

    /**
     * Ellipse ids map to ThemeShapeEllipse, except EllipseStroke, which maps to
     * ThemeShapeEllipseStroke. draw fits the largest centred circle into each box.
     */
    public static final int ThemePatternEllipse = 1000;
    public static final int ThemePatternEllipseCenter56 = 1001;
    public static final int ThemePatternEllipseTopCenter56 = 1002;
    public static final int ThemePatternEllipseBottomCenter56 = 1003;
    public static final int ThemePatternEllipseBottomRight56 = 1004;
    public static final int ThemePatternEllipseBottomLeft56 = 1005;
    public static final int ThemePatternEllipseBottomRight60 = 1006;
    public static final int ThemePatternEllipseBottomLeft60 = 1007;
    public static final int ThemePatternEllipseTopRight60 = 1008;
    public static final int ThemePatternEllipseTopLeft60 = 1009;
    public static final int ThemePatternEllipseStroke = 1010;

    /**
     * Rounded-rectangle ids add a single box with ThemeShapeRectRoundedCorners. draw sets its
     * corner radius to 6% of the box's shorter side in pixels.
     */
    public static final int ThemePatternRectRoundedCorners = 501;
    public static final int ThemePatternRectRoundedCornersCenter68 = 502;
    public static final int ThemePatternRectRoundedCornersBottom68 = 503;
    public static final int ThemePatternRectRoundedCornersCenter60 = 504;
    public static final int ThemePatternRectRoundedCornersLeft30 = 505;
    public static final int ThemePatternRectRoundedCornersTopLeft = 506;
    public static final int ThemePatternRectRoundedCornersBottomLeft = 507;
    public static final int ThemePatternRectRoundedCornersTopRight = 508;
    public static final int ThemePatternRectRoundedCornersBottomRight = 509;

    /**
     * Stroke ids go through ThemeShapeRectStroke, which draws only the four edges of the box.
     */
    public static final int ThemePatternRectCenterWideStroke = 450;
    public static final int ThemePatternRectCenterWideStroke30 = 451;

    // Shape
    public static final int ThemeShapeRect = 0;
    /**
     * Shape ids select a branch of the switch in draw. An unknown value falls to the default
     * branch and is drawn as a plain rectangle.
     */
    public static final int ThemeShapeRectRoundedCorners = 1;
    public static final int ThemeShapeEllipse = 2;
    public static final int ThemeShapeRectStroke = 3;
    public static final int ThemeShapeEllipseStroke = 4;
    public static final int ThemeShapeArrowTop = 5;
    public static final int ThemeShapeArrowBottom = 6;
    public static final int ThemeShapeArrowRight = 7;
    public static final int ThemeShapeArrowLeft = 8;
    public static final int ThemeShapeBalloonTop = 9;
    public static final int ThemeShapeBalloonBottom = 10;
    public static final int ThemeShapeBalloonRight = 11;
    public static final int ThemeShapeBalloonLeft = 12;
    public static final int ThemeShapeStar = 13;

    /**
     * Stays at 1 so that streams already written remain readable. The float array that writeObject
     * adds after the default fields is part of the same stream format.
     */
    private static final long serialVersionUID = 1;

    /**
     * Holds the pattern id last applied by setPattern or restored from a parcel or stream. The
     * no-argument and (shape, rect, color) constructors leave it at 0, ThemePatternNone, even
     * though they add a rectangle.
     */
    private int pattern;
    /**
     * Decides how every rectangle in drawRectList is drawn. setPattern overwrites it, while
     * setShape changes it without touching the rectangles.
     */
    private int shape; // 0 : rect, 1: roundedRect, 2:ellipse

    /**
     * Rectangles in unit space, where 0 to 1 spans the canvas width or height; draw multiplies
     * them by the pixel size. The field is transient because writeObject and readObject store it
     * as a float array. setPattern clears and refills this same list object rather than replacing
     * it.
     */
    private transient ArrayList<RectF> drawRectList = null;
    /**
     * Supplies either one solid color or, when its style is 0 and it holds more than one color, a
     * shader. clone copies it through ThemeColor.clone.
     */
    private ThemeColor color;

    /**
     * When false, draw returns before it creates a Paint. The rectangles, shape and color are all
     * kept.
     */
    private boolean active;


    /**
     * Builds one rectangle covering the whole canvas with the plain rectangle shape, by handing
     * off to the (shape, rect, color) constructor.
     */
    public ThemeObject() {
        this(ThemeShapeRect, new RectF(0, 0, 1, 1), 0xFF121212);

    }

    /**
     * setPattern builds the shape and the rectangles, and creates the list, because drawRectList
     * is still null at this point. The layer starts active.
     */
    public ThemeObject(int aPattern) {
        setPattern(aPattern);
        color = new ThemeColor(0x121212);
        active = true;
    }

    /**
     * The given RectF itself, not a copy, becomes the only entry, so any later change to that
     * object shows in the next draw. pattern stays 0.
     */
    public ThemeObject(int aShape, RectF rect, int aColor) {
        shape = aShape;
        color = new ThemeColor(aColor);
        drawRectList = new ArrayList<>();
        drawRectList.add(rect);
        active = true;
    }

    /**
     * Two objects match when their rectangle lists have the same size and equal RectF entries in
     * the same order, and their pattern, shape and color are equal. active is not compared.
     * Because the rectangles are checked first, two objects with the same pattern compare unequal
     * once either one's rectangles have been edited.
     */
    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if( !(o instanceof ThemeObject)) return false;
        ThemeObject dst = (ThemeObject) o;
        if( drawRectList.size() == dst.drawRectList.size()) {
            // RectF.equals compares all four coordinates exactly, so the same rectangles in a
            // different order make the objects unequal.
            for( int i = 0; i < drawRectList.size(); i++) {
                if( !drawRectList.get(i).equals(dst.drawRectList.get(i))) {
                    return false;
                }
            }

            if( pattern != dst.pattern) return false;
            if( shape != dst.shape) return false;
            return color.equals(dst.color);

        }
        return false;
    }

    public int getPattern() {
        return pattern;
    }

    /**
     * Replaces the geometry for a pattern id. The list is cleared in place, so a list handed in
     * through setDrawRect or taken from getDrawRectList is emptied too. An id without a case,
     * ThemePatternNone included, leaves the list empty and the shape set to rectangle, so draw
     * paints nothing. Color and active are not changed.
     */
    public void setPattern(int aPattern) {
        pattern = aPattern;

        // The list already exists unless this call comes from the pattern constructor, where
        // drawRectList is still null.
        if( drawRectList != null) {
            drawRectList.clear();
        } else {
            drawRectList = new ArrayList<>();
        }
        // The shape is reset before the switch, so cases that add plain rectangles do not have to
        // set it themselves.
        shape = ThemeShapeRect;

        switch (pattern) {

            case ThemePatternRectFull:
                addDrawRect(rect(0.0f, 0.0f, 1.0f, 1.0f));
                break;

            case ThemePatternRectAlmostFull:
                addDrawRect(rect(0.04f, 0.04f, 0.92f, 0.92f));
                break;

            case ThemePatternRectCenterWide:
                // rect takes left, top, width and height, so this box spans 0.04 to 0.96 across
                // and 0.16 to 0.84 down.
                addDrawRect(rect(0.04f, 0.16f, 0.92f, 0.68f));
                break;

            case ThemePatternRectAlmostFull2:
                addDrawRect(rect(0.02f, 0.02f, 0.96f, 0.96f));
                break;

            case ThemePatternRectCenterWide30:
                // This band spans 0.35 to 0.65 down: 0.3 tall and centred vertically.
                addDrawRect(rect(0.04f, 0.35f, 0.92f, 0.3f));
                break;

            case ThemePatternRectBottomWide:
                // This box spans 0.34 to 0.96 down, leaving the upper third clear.
                addDrawRect(rect(0.04f, 0.34f, 0.92f, 0.62f));
                break;

            case ThemePatternRectTopWide40:
                addDrawRect(rect(0.04f, 0.04f, 0.92f, 0.4f));
                break;

            case ThemePatternRectTopWide20:
                addDrawRect(rect(0.04f, 0.04f, 0.92f, 0.2f));
                break;

            case ThemePatternRectTopWide:
                // This box spans 0.04 to 0.64 down. TopWide40 and TopWide20 keep the same top and
                // width, with heights 0.4 and 0.2.
                addDrawRect(rect(0.04f, 0.04f, 0.92f, 0.6f));
                break;

            case ThemePatternRectBottomWide40:
                addDrawRect(rect(0.04f, 0.56f, 0.92f, 0.4f));
                break;

            case ThemePatternRectBottomWide20:
                addDrawRect(rect(0.04f, 0.76f, 0.92f, 0.2f));
                break;

            case ThemePatternRectTopHalf:
                addDrawRect(rect(0.0f, 0, 1.0f, 0.5f));
                break;

            case ThemePatternRectBottomHalf:
                addDrawRect(rect(0.0f, 0.5f, 1.0f, 0.5f));
                break;

            case ThemePatternRectTop30:
                addDrawRect(rect(0.0f, 0.0f, 1.0f, 0.3f));
                break;

            case ThemePatternRectBottom30:
                addDrawRect(rect(0.0f, 0.7f, 1.0f, 0.3f));
                break;

            case ThemePatternRectTopLetterBox30:
                // Letterbox bands are set in from the edge: this one runs from 0.14 to 0.38 down.
                addDrawRect(rect(0.0f, 0.14f, 1.0f, 0.24f));
                break;

            case ThemePatternRectTopLetterBox50:
                addDrawRect(rect(0.0f, 0.14f, 1.0f, 0.5f));
                break;

            case ThemePatternRectBottomLetterBox30:
                addDrawRect(rect(0.0f, 0.6f, 1.0f, 0.24f));
                break;

            case ThemePatternRectBottomLetterBox50:
                // This band runs from 0.36 to 0.86, so it ends 0.14 above the bottom, just as
                // TopLetterBox50 starts 0.14 below the top.
                addDrawRect(rect(0.0f, 0.36f, 1.0f, 0.5f));
                break;

            case ThemePatternRectTopLetterBox15:
                addDrawRect(rect(0.0f, 0.12f, 1.0f, 0.15f));
                break;

            case ThemePatternRectBottomLetterBox15:
                addDrawRect(rect(0.0f, 0.73f, 1.0f, 0.15f));
                break;

            case ThemePatternRectVerticalHalfLeft:
                addDrawRect(rect(0.0f, 0.0f, 0.5f, 1.0f));
                break;

            case ThemePatternRectVerticalHalfRight:
                addDrawRect(rect(0.5f, 0.0f, 0.5f, 1.0f));
                break;

            case ThemePatternRectVertical70Left:
                addDrawRect(rect(0.0f, 0.0f, 0.7f, 1.0f));
                break;

            case ThemePatternRectVertical30Left:
                addDrawRect(rect(0.0f, 0.0f, 0.3f, 1.0f));
                break;

            case ThemePatternRectVertical70Right:
                addDrawRect(rect(0.3f, 0.0f, 0.7f, 1.0f));
                break;

            case ThemePatternRectVertical30Right:
                addDrawRect(rect(0.7f, 0.0f, 0.3f, 1.0f));
                break;

            case ThemePatternRectVertical30LeftBox:
                addDrawRect(rect(0.12f, 0.0f, 0.3f, 1.0f));
                break;

            case ThemePatternRectVertical30RightBox:
                addDrawRect(rect(0.58f, 0.0f, 0.3f, 1.0f));
                break;

            case ThemePatternRectVertical15LeftBox:
                addDrawRect(rect(0.12f, 0.0f, 0.15f, 1.0f));
                break;

            case ThemePatternRectVertical15RightBox:
                addDrawRect(rect(0.73f, 0.0f, 0.15f, 1.0f));
                break;

            case ThemePatternCornerTopLeft:
                // With a 0.02 margin and a 0.47 size, the left boxes end at 0.49 and the right
                // boxes start at 0.51, leaving a 0.02 gap down the middle.
                addDrawRect(rect(0.02f, 0.02f, 0.47f, 0.47f));
                break;

            case ThemePatternCornerBottomLeft:
                addDrawRect(rect(0.02f, 0.51f, 0.47f, 0.47f));
                break;

            case ThemePatternCornerTopRight:
                addDrawRect(rect(0.51f, 0.02f, 0.47f, 0.47f));
                break;

            case ThemePatternCornerBottomRight:
                shape = ThemeShapeRect;
                addDrawRect(rect(0.51f, 0.51f, 0.47f, 0.47f));
                break;

            case ThemePatternCornerTopLeft30:
                // These boxes are 0.3 wide and 0.12 tall. The right-hand ones start at 0.68 and
                // the bottom ones at 0.86, so every box ends 0.02 from its edges.
                addDrawRect(rect(0.02f, 0.02f, 0.3f, 0.12f));
                break;

            case ThemePatternCornerBottomLeft30:
                addDrawRect(rect(0.02f, 0.86f, 0.3f, 0.12f));
                break;

            case ThemePatternCornerTopRight30:
                addDrawRect(rect(0.68f, 0.02f, 0.3f, 0.12f));
                break;

            case ThemePatternCornerBottomRight30:
                addDrawRect(rect(0.68f, 0.86f, 0.3f, 0.12f));
                break;

            case ThemePatternTagTop:
                // This tag spans 0.12 to 0.52 across, sits flush with the top edge and is 0.18
                // tall.
                addDrawRect(rect(0.12f, 0.0f, 0.4f, 0.18f));
                break;

            case ThemePatternTagBottom:
                addDrawRect(rect(0.12f, 0.82f, 0.4f, 0.18f));
                break;

            case ThemePatternTagLeft:
                addDrawRect(rect(0.0f, 0.12f, 0.4f, 0.18f));
                break;

            case ThemePatternTagRight:
                addDrawRect(rect(0.6f, 0.12f, 0.4f, 0.18f));
                break;

            case ThemePatternTagTop30:
                addDrawRect(rect(0.1f, 0.0f, 0.3f, 0.1f));
                break;

            case ThemePatternTagBottom30:
                addDrawRect(rect(0.1f, 0.9f, 0.3f, 0.1f));
                break;

            case ThemePatternTagLeft30:
                addDrawRect(rect(0.0f, 0.1f, 0.3f, 0.1f));
                break;

            case ThemePatternTagRight30:
                addDrawRect(rect(0.7f, 0.1f, 0.3f, 0.1f));
                break;

            // j runs from 1 to 19, giving 19 lines at every 0.05 of the height, each 0.92 wide and
            // 0.001 tall. No lines are placed at 0 or at 1.
            case ThemePatternBorderHorizontal20: {
                int j = 1;
                while (j < 20) {
                    addDrawRect(rect(0.04f, (float) j / 20.0f, 0.92f, 0.001f));
                    j++;
                }
                break;
            }

            // This gives nine lines, at 0.1 through 0.9 of the height.
            case ThemePatternBorderHorizontal: {
                int j = 1;
                while (j < 10) {
                    addDrawRect(rect(0.04f, (float) j / 10.0f, 0.92f, 0.001f));
                    j++;
                }
                break;

            }

            case ThemePatternBorderHorizontalWithSingleLine: {
                // One thin vertical line goes at 0.08 of the width, then nine full-width
                // horizontal lines at each tenth of the height.
                addDrawRect(rect(0.08f, 0.0f, 0.002f, 1.0f));
                int j = 1;
                while (j < 10) {
                    addDrawRect(rect(0.0f, (float) j / 10.0f, 1.0f, 0.001f));
                    j++;
                }
                break;
            }

            // Each pass adds one horizontal and one vertical line, 0.002 thick, at j tenths. Nine
            // passes give 18 rectangles: a 10 by 10 grid with no outer border.
            case ThemePatternBorderCross10: {
                int j = 1;
                while (j < 10) {
                    addDrawRect(rect(0.0f, (float) j / 10.0f, 1.0f, 0.002f));
                    addDrawRect(rect((float) j / 10.0f, 0.0f, 0.002f, 1.0f));
                    j++;
                }
                break;
            }

            // Nineteen passes at twentieths give 38 rectangles and a 20 by 20 grid.
            case ThemePatternBorderCross20: {
                int j = 1;
                while (j < 20) {
                    addDrawRect(rect(0.0f, (float) j / 20.0f, 1.0f, 0.002f));
                    addDrawRect(rect((float) j / 20.0f, 0.0f, 0.002f, 1.0f));
                    j++;
                }
                break;
            }

            case ThemePatternBorderCenterDouble01: {
                // The second line uses RectF's own (left, top, right, bottom) constructor and
                // reuses the first line's left and right, so both lines share one horizontal span.
                // Here they run from 0.298 to 0.301 and from 0.7 to 0.703.
                RectF rect = rect(0.04f, 0.298f, 0.92f, 0.003f);
                addDrawRect(rect);
                addDrawRect(new RectF(rect.left, 0.7f, rect.right, 0.703f));
                break;
            }

            case ThemePatternBorderCenterDouble02: {
                RectF rect = rect(0.04f, 0.290f, 0.92f, 0.010f);
                addDrawRect(rect);
                addDrawRect(new RectF(rect.left, 0.7f, rect.right, 0.71f));
                break;
            }

            case ThemePatternBorderCenterDouble03: {
                // Same as CenterDouble02, except that the lines span only 0.2 to 0.8 across.
                RectF rect = rect(0.2f, 0.290f, 0.6f, 0.010f);
                addDrawRect(rect);
                addDrawRect(new RectF(rect.left, 0.7f, rect.right, 0.71f));
                break;
            }

            case ThemePatternBorderTopBottom: {
                RectF rect = rect(0.04f, 0.080f, 0.92f, 0.003f);
                addDrawRect(rect);
                // The bottom is given as an absolute coordinate, so this line runs from 0.92 to
                // about 0.923, the same 0.003 thickness as the first line.
                addDrawRect(new RectF(rect.left, 0.92f, rect.right, 0.92300004f));
                break;
            }

            case ThemePatternBorderTopCenter: {
                RectF rect = rect(0.04f, 0.080f, 0.92f, 0.003f);
                addDrawRect(rect);
                addDrawRect(new RectF(rect.left, 0.46f, rect.right, 0.463f));
                break;
            }

            case ThemePatternBorderTopCenter30: {
                RectF rect = rect(0.04f, 0.160f, 0.92f, 0.003f);
                addDrawRect(rect);
                addDrawRect(new RectF(rect.left, 0.46f, rect.right, 0.463f));
                break;
            }

            case ThemePatternBorderCenterBottom: {
                RectF rect = rect(0.04f, 0.540f, 0.92f, 0.003f);
                addDrawRect(rect);
                addDrawRect(new RectF(rect.left, 0.92f, rect.right, 0.92300004f));
                break;
            }

            case ThemePatternBorderCenterBottom30: {
                RectF rect = rect(0.04f, 0.540f, 0.92f, 0.003f);
                addDrawRect(rect);
                addDrawRect(new RectF(rect.left, 0.80f, rect.right, 0.80300003f));
                break;
            }

            case ThemePatternBorderCenter: {
                addDrawRect(rect(0.04f, 0.497f, 0.92f, 0.003f));
                break;
            }

            case ThemePatternBorderCenter20: {
                addDrawRect(rect(0.04f, 0.480f, 0.92f, 0.020f));
                break;
            }

            case ThemePatternBorderTop: {
                addDrawRect(rect(0.04f, 0.04f, 0.92f, 0.003f));
                break;
            }

            case ThemePatternBorderTop20: {
                addDrawRect(rect(0.04f, 0.14f, 0.92f, 0.020f));
                break;
            }

            case ThemePatternBorderBottom: {
                addDrawRect(rect(0.04f, 0.937f, 0.92f, 0.003f));
                break;
            }

            case ThemePatternBorderBottom20: {
                addDrawRect(rect(0.04f, 0.940f, 0.92f, 0.020f));
                break;
            }

            case ThemePatternBorderVerticalCenter: {
                // This line spans 0.495 to 0.505 across: 0.01 wide and centred on 0.5.
                addDrawRect(rect(0.495f, 0.04f, 0.01f, 0.92f));
                break;
            }

            case ThemePatternBorderVerticalCenter20: {
                // This line spans 0.49 to 0.51 across, twice as wide as VerticalCenter.
                addDrawRect(rect(0.50f - 0.01f, 0.04f, 0.02f, 0.92f));
                break;
            }

            case ThemePatternBorderVerticalRight: {
                addDrawRect(rect(0.70f, 0.04f, 0.01f, 0.92f));
                break;
            }

            case ThemePatternBorderVerticalLeft: {
                addDrawRect(rect(0.30f, 0.04f, 0.01f, 0.92f));
                break;
            }

            case ThemePatternDotTopBottom: {
                // Setting the ellipse shape makes draw turn each 0.012 square into a small circle.
                shape = ThemeShapeEllipse;

                int j = 1;
                // j from 1 to 24 gives r from 0.04 to 0.96 in steps of 0.04, so each row has 24
                // dots. This case adds one row at 0.05 and one at 0.938, 48 dots in all.
                while (j < 25) {

                    float r = j / 25.0f;
                    addDrawRect(rect(r, 0.05f, 0.012f, 0.012f));
                    addDrawRect(rect(r, 0.938f, 0.012f, 0.012f));
                    j++;
                }

                break;
            }

            case ThemePatternDotCenterDouble: {
                shape = ThemeShapeEllipse;

                int j = 1;
                while (j < 25) {

                    float r = j / 25.0f;
                    addDrawRect(rect(r, 0.298f, 0.012f, 0.012f));
                    addDrawRect(rect(r, 0.7f, 0.012f, 0.012f));
                    j++;
                }

                break;
            }

            case ThemePatternDotLeft20: {
                shape = ThemeShapeEllipse;

                int j = 1;
                while (j < 25) {

                    float r = j / 25.0f;
                    addDrawRect(rect(0.05f, r, 0.012f, 0.012f));
                    j++;
                }

                break;
            }

            case ThemePatternDotTop20: {
                shape = ThemeShapeEllipse;

                int j = 1;
                while (j < 25) {

                    float r = j / 25.0f;
                    addDrawRect(rect(r, 0.05f, 0.012f, 0.012f));
                    j++;
                }

                break;
            }

            case ThemePatternDotRight20: {
                shape = ThemeShapeEllipse;

                int j = 1;
                while (j < 25) {

                    float r = j / 25.0f;
                    addDrawRect(rect(0.94f, r, 0.012f, 0.012f));
                    j++;
                }

                break;
            }

            case ThemePatternDotBottom20: {
                shape = ThemeShapeEllipse;

                int j = 1;
                while (j < 25) {

                    float r = j / 25.0f;
                    addDrawRect(rect(r, 0.94f, 0.012f, 0.012f));
                    j++;
                }

                break;
            }

            case ThemePatternDotLeft3: {
                shape = ThemeShapeEllipse;

                int j = 1;
                while (j < 4) {

                    // r is the top of each dot: j/4 minus 0.04, which gives 0.21, 0.46 and 0.71
                    // for three dots, each 0.06 square at x 0.06.
                    float r = j / 4.0f - 0.08f / 2;
                    addDrawRect(rect(0.06f, r, 0.06f, 0.06f));
                    j++;
                }

                break;
            }

            case ThemePatternDotLeft5: {
                shape = ThemeShapeEllipse;

                int j = 1;
                while (j < 6) {

                    // r is j/6 minus 0.04, so the five dots have tops from about 0.127 to 0.793.
                    float r = j / 6.0f - 0.08f / 2;
                    addDrawRect(rect(0.06f, r, 0.06f, 0.06f));
                    j++;
                }

                break;
            }

            case ThemePatternDotTop3: {
                shape = ThemeShapeEllipse;

                int j = 1;
                while (j < 4) {

                    // Subtracting half of the 0.18 dot size centres the three dots on 0.25, 0.5
                    // and 0.75 of the width; their left edges are 0.16, 0.41 and 0.66.
                    float r = j / 4.0f - 0.18f / 2;
                    addDrawRect(rect(r, 0.24f, 0.18f, 0.18f));
                    j++;
                }

                break;
            }

            case ThemePatternDotTop5: {
                shape = ThemeShapeEllipse;

                int j = 1;
                while (j < 6) {

                    // Subtracting half of the 0.12 dot size centres the five dots on j/6 of the
                    // width, from about 0.167 to 0.833.
                    float r = j / 6.0f - 0.12f / 2;
                    addDrawRect(rect(r, 0.24f, 0.12f, 0.12f));
                    j++;
                }

                break;
            }

            case ThemePatternArrowTop:
                shape = ThemeShapeArrowTop;
                // This box is 0.86 wide and 0.92 tall. drawArrow sizes the head and the shaft from
                // the shorter side, so here they follow the width.
                addDrawRect(rect(0.07f, 0.04f, 0.86f, 0.92f));
                break;

            case ThemePatternArrowTop50:
                shape = ThemeShapeArrowTop;
                addDrawRect(rect(0.27f, 0.02f, 0.46f, 0.5f));
                break;

            case ThemePatternArrowLeft:
                shape = ThemeShapeArrowLeft;
                // Left and right arrows use a box 0.92 wide and 0.86 tall, so their head and shaft
                // sizes follow the height.
                addDrawRect(rect(0.04f, 0.07f, 0.92f, 0.86f));
                break;

            case ThemePatternArrowLeft50:
                shape = ThemeShapeArrowLeft;
                addDrawRect(rect(0.02f, 0.27f, 0.5f, 0.46f));
                break;

            case ThemePatternArrowRight:
                shape = ThemeShapeArrowRight;
                addDrawRect(rect(0.04f, 0.07f, 0.92f, 0.86f));
                break;

            case ThemePatternArrowRight50:
                shape = ThemeShapeArrowRight;
                // This box spans 0.48 to 0.98 across, the right half of the canvas, where the
                // arrow's tip points.
                addDrawRect(rect(0.48f, 0.27f, 0.5f, 0.46f));
                break;

            case ThemePatternArrowBottom:
                shape = ThemeShapeArrowBottom;
                addDrawRect(rect(0.07f, 0.04f, 0.86f, 0.92f));
                break;

            case ThemePatternArrowBottom50:
                shape = ThemeShapeArrowBottom;
                addDrawRect(rect(0.27f, 0.48f, 0.46f, 0.5f));
                break;

            case ThemePatternBalloonTop:
                shape = ThemeShapeBalloonTop;
                // The full balloons share one box, 0.04 to 0.96 both ways; only the shape, and so
                // the side the tail is on, differs.
                addDrawRect(rect(0.04f, 0.04f, 0.92f, 0.92f));
                break;

            case ThemePatternBalloonBottom:
                shape = ThemeShapeBalloonBottom;
                addDrawRect(rect(0.04f, 0.04f, 0.92f, 0.92f));
                break;

            case ThemePatternBalloonLeft:
                shape = ThemeShapeBalloonLeft;
                addDrawRect(rect(0.04f, 0.04f, 0.92f, 0.92f));
                break;

            case ThemePatternBalloonRight:
                shape = ThemeShapeBalloonRight;
                addDrawRect(rect(0.04f, 0.04f, 0.92f, 0.92f));
                break;

            case ThemePatternBalloonTopHalf:
                shape = ThemeShapeBalloonTop;
                // This box spans 0.36 to 0.96 down, low on the canvas with room above for the
                // upward tail.
                addDrawRect(rect(0.04f, 0.36f, 0.92f, 0.60f));
                break;

            case ThemePatternBalloonBottomHalf:
                shape = ThemeShapeBalloonBottom;
                addDrawRect(rect(0.04f, 0.04f, 0.92f, 0.60f));
                break;

            case ThemePatternBalloonTop30:
                shape = ThemeShapeBalloonTop;
                // This box spans 0.66 to 0.96 down.
                addDrawRect(rect(0.04f, 0.66f, 0.92f, 0.30f));
                break;

            case ThemePatternBalloonBottom30:
                shape = ThemeShapeBalloonBottom;
                addDrawRect(rect(0.04f, 0.04f, 0.92f, 0.30f));
                break;

            case ThemePatternStar:
                shape = ThemeShapeStar;
                addDrawRect(rect(0.1f, 0.1f, 0.8f, 0.8f));
                break;

            case ThemePatternStarTopRight:
                shape = ThemeShapeStar;
                // This star spans 0.64 to 0.89 across and 0.08 to 0.33 down.
                addDrawRect(rect(0.64f, 0.08f, 0.25f, 0.25f));
                break;

            case ThemePatternStarBottomLeft:
                shape = ThemeShapeStar;
                addDrawRect(rect(0.08f, 0.64f, 0.25f, 0.25f));
                break;


            case ThemePatternStripe5: {
                // height is one eleventh. j takes 0, 2, 4, 6, 8 and 10, so six bands are drawn and
                // the last one ends at 1.0.
                float height = 1.0f / 11;
                int j = 0;
                while (j < 11) {

                    RectF rect = rect(0, height * j, 1.0f, height);
                    addDrawRect(rect);
                    j += 2;
                }
                break;
            }

            case ThemePatternStripe7: {
                // Each slice is one fifteenth. j from 0 to 14 in steps of 2 gives eight bands, the
                // last ending at 1.0.
                float height = 1.0f / 15;
                int j = 0;
                while (j < 15) {

                    RectF rect = rect(0, height * j, 1.0f, height);
                    addDrawRect(rect);
                    j += 2;
                }

                break;
            }

            case ThemePatternStripeVertical7: {
                // Same spacing as Stripe7, turned into vertical columns.
                float width = 1.0f / 15;
                int j = 0;
                while (j < 15) {

                    RectF rect = rect(width * j, 0, width, 1.0f);
                    addDrawRect(rect);
                    j += 2;
                }
                break;
            }

            case ThemePatternStripeVertical5: {
                float width = 1.0f / 11;
                int j = 0;
                while (j < 11) {

                    RectF rect = rect(width * j, 0, width, 1.0f);
                    addDrawRect(rect);
                    j += 2;
                }
                break;
            }

            case ThemePatternBar: {
                // Twenty-five bars and 24 gaps of 0.008 must fit into 0.8, so width = (0.8 -
                // 0.192) / 25 = 0.02432. Bar j starts at 0.1 + 0.03232 × j, so the last bar, j =
                // 24, ends at 0.9.
                float width = (0.8f - 0.008f * 24) / 25;
                int j = 0;
                while (j < 25) {

                    RectF rect = rect(0.1f + (width + 0.008f) * j, 0.82f, width, 0.18f);
                    addDrawRect(rect);
                    j++;
                }
                break;
            }

            case ThemePatternBarRandom: {
                // Twenty heights, in the order the bars appear from left to right. The loop bound
                // below must match this array's length.
                float[] heightList = {0.22f, 0.12f, 0.22f, 0.19f, 0.12f, 0.18f, 0.16f, 0.22f, 0.12f, 0.18f,
                        0.22f, 0.18f, 0.14f, 0.2f, 0.14f, 0.18f, 0.12f, 0.21f, 0.12f, 0.22f};

                // (0.8 - 0.152) / 20 = 0.0324 per bar, with 19 gaps of 0.008, again filling 0.1 to
                // 0.9.
                float width = (0.8f - 0.008f * 19) / 20;

                int j = 0;
                while (j < 20) {

                    float height = heightList[j];
                    // The top is 1 minus the height, so every bar stands on the bottom edge; the
                    // first bar, 0.22 tall, spans 0.78 to 1.0.
                    RectF rect = rect(0.1f + (width + 0.008f) * j, 1.0f - height, width, height);
                    addDrawRect(rect);
                    j++;
                }
                break;
            }


            case ThemePatternRectRoundedCorners:
                shape = ThemeShapeRectRoundedCorners;
                addDrawRect(rect(0.04f, 0.04f, 0.92f, 0.92f));
                break;

            case ThemePatternRectRoundedCornersCenter68:
                shape = ThemeShapeRectRoundedCorners;
                addDrawRect(rect(0.04f, 0.16f, 0.92f, 0.68f));
                break;

            case ThemePatternRectRoundedCornersBottom68:
                shape = ThemeShapeRectRoundedCorners;
                addDrawRect(rect(0.04f, 0.28f, 0.92f, 0.68f));
                break;

            case ThemePatternRectRoundedCornersCenter60:
                shape = ThemeShapeRectRoundedCorners;
                addDrawRect(rect(0.04f, 0.2f, 0.92f, 0.6f));
                break;

            case ThemePatternRectRoundedCornersLeft30:
                shape = ThemeShapeRectRoundedCorners;
                // This box is 0.3 wide and 0.92 tall, so its corner radius is taken from the
                // width.
                addDrawRect(rect(0.04f, 0.04f, 0.3f, 0.92f));
                break;

            case ThemePatternRectRoundedCornersTopLeft:
                shape = ThemeShapeRectRoundedCorners;
                addDrawRect(rect(0.02f, 0.02f, 0.47f, 0.47f));
                break;

            case ThemePatternRectRoundedCornersBottomLeft:
                shape = ThemeShapeRectRoundedCorners;
                addDrawRect(rect(0.02f, 0.51f, 0.47f, 0.47f));
                break;

            case ThemePatternRectRoundedCornersTopRight:
                shape = ThemeShapeRectRoundedCorners;
                addDrawRect(rect(0.51f, 0.02f, 0.47f, 0.47f));
                break;

            case ThemePatternRectRoundedCornersBottomRight:
                shape = ThemeShapeRectRoundedCorners;
                addDrawRect(rect(0.51f, 0.51f, 0.47f, 0.47f));
                break;


            case ThemePatternEllipse:
                shape = ThemeShapeEllipse;
                addDrawRect(rect(0.07f, 0.07f, 0.86f, 0.86f));
                break;

            case ThemePatternEllipseCenter56:
                shape = ThemeShapeEllipse;
                addDrawRect(rect(0.22f, 0.22f, 0.56f, 0.56f));
                break;

            case ThemePatternEllipseTopCenter56:
                shape = ThemeShapeEllipse;
                addDrawRect(rect(0.22f, 0.06f, 0.56f, 0.56f));
                break;

            case ThemePatternEllipseBottomCenter56:
                shape = ThemeShapeEllipse;
                addDrawRect(rect(0.22f, 0.38f, 0.56f, 0.56f));
                break;

            case ThemePatternEllipseBottomRight56:
                shape = ThemeShapeEllipse;
                addDrawRect(rect(0.38f, 0.38f, 0.56f, 0.56f));
                break;

            case ThemePatternEllipseBottomLeft56:
                shape = ThemeShapeEllipse;
                addDrawRect(rect(0.06f, 0.38f, 0.56f, 0.56f));
                break;

            case ThemePatternEllipseBottomRight60:
                shape = ThemeShapeEllipse;
                // This box spans 0.44 to 1.04 both ways, so part of the circle lies past the right
                // and bottom edges.
                addDrawRect(rect(0.44f, 0.44f, 0.6f, 0.6f));
                break;

            case ThemePatternEllipseBottomLeft60:
                shape = ThemeShapeEllipse;
                // A negative left places the box from -0.04 to 0.56, so part of the circle falls
                // outside the canvas on the left.
                addDrawRect(rect(-0.04f, 0.44f, 0.6f, 0.6f));
                break;

            case ThemePatternEllipseTopRight60:
                shape = ThemeShapeEllipse;
                addDrawRect(rect(0.44f, -0.04f, 0.6f, 0.6f));
                break;

            case ThemePatternEllipseTopLeft60:
                shape = ThemeShapeEllipse;
                addDrawRect(rect(-0.04f, -0.04f, 0.6f, 0.6f));
                break;

            case ThemePatternEllipseStroke:
                shape = ThemeShapeEllipseStroke;
                addDrawRect(rect(0.07f, 0.07f, 0.86f, 0.86f));
                break;

            case ThemePatternRectCenterWideStroke:
                shape = ThemeShapeRectStroke;
                // Same box as RectCenterWide, drawn as an outline only.
                addDrawRect(rect(0.04f, 0.16f, 0.92f, 0.68f));
                break;

            case ThemePatternRectCenterWideStroke30:
                shape = ThemeShapeRectStroke;
                addDrawRect(rect(0.04f, 0.16f, 0.92f, 0.30f));
                break;


            // Two bands, each 0.04 wide, sit at the left and right edges.
            case ThemePatternLeftRight5:
                addDrawRect(rect(0.0f, 0.0f, 0.04f, 1.0f));
                addDrawRect(rect(0.96f, 0.0f, 0.04f, 1.0f));
                break;

            case ThemePatternTopBottom5:
                shape = ThemeShapeRect;
                addDrawRect(rect(0.0f, 0.0f, 1.0f, 0.04f));
                addDrawRect(rect(0.0f, 0.96f, 1.0f, 0.04f));
                break;

            case ThemePatternRectMargin3:
                // Four bands frame the canvas. The top and left bands start at 0 and are 0.026
                // thick; the right and bottom bands start at 0.973 and are 0.03 thick.
                addDrawRect(rect(0.0f, 0.0f, 1.0f, 0.026f));
                addDrawRect(rect(0.0f, 0.0f, 0.026f, 1.0f));
                addDrawRect(rect(0.973f, 0.0f, 0.03f, 1.0f));
                addDrawRect(rect(0.0f, 0.973f, 1.0f, 0.03f));
                break;

            case ThemePatternRectMargin5:
                addDrawRect(rect(0.0f, 0.0f, 1.0f, 0.04f));
                addDrawRect(rect(0.0f, 0.0f, 0.04f, 1.0f));
                addDrawRect(rect(0.96f, 0.0f, 0.05f, 1.0f));
                addDrawRect(rect(0.0f, 0.96f, 1.0f, 0.05f));
                break;

            case ThemePatternRectTop5:
                addDrawRect(rect(0.0f, 0.0f, 1.0f, 0.04f));
                break;

            case ThemePatternRectBottom5:
                addDrawRect(rect(0.0f, 0.96f, 1.0f, 0.04f));
                break;

            case ThemePatternRectLeft5:
                addDrawRect(rect(0.0f, 0.0f, 0.04f, 1.0f));
                break;

            case ThemePatternRectRight5:
                addDrawRect(rect(0.96f, 0.0f, 0.04f, 1.0f));
                break;

            case ThemePatternRectAlignLeft:
                // This box spans 0 to 0.96 across and 0.09 to 0.91 down, touching only the left
                // edge; AlignRight spans 0.04 to 1.0 instead.
                addDrawRect(rect(0.0f, 0.09f, 0.96f, 0.82f));
                break;

            case ThemePatternRectAlignRight:
                addDrawRect(rect(0.04f, 0.09f, 0.96f, 0.82f));
                break;

            case ThemePatternRectAlignTop:
                // This box spans 0 to 0.82 down and touches the top; AlignBottom spans 0.18 to
                // 1.0.
                addDrawRect(rect(0.04f, 0.0f, 0.92f, 0.82f));
                break;

            case ThemePatternRectAlignBottom:
                addDrawRect(rect(0.04f, 0.18f, 0.92f, 0.82f));
                break;
        }
    }

    /**
     * Turns left, top, width and height into RectF's left, top, right and bottom. For example,
     * rect(0.04, 0.16, 0.92, 0.68) becomes (0.04, 0.16, 0.96, 0.84).
     */
    private RectF rect(float x, float y, float width, float height) {
        return new RectF(x, y, x + width, y + height);
    }

    /**
     * Uses Paint flags 0, so only the ellipse branch turns anti-aliasing on.
     */
    public void draw(Canvas canvas, int width, int height) {
        draw(canvas, width, height, 0);
    }


    /**
     * Paints every rectangle at canvas scale, in list order, with one Paint shared by all of them;
     * flags go straight to the Paint constructor. For example, at 1000 by 500 pixels the unit box
     * (0.04, 0.16, 0.96, 0.84) becomes left 40, top 80, right 960, bottom 420.
     */
    public void draw(Canvas canvas, int width, int height, int flags) {

        if( !active) { return; }

        Paint paint = new Paint(flags);
        // A gradient is used only when the color's style is 0 and it has two or more colors. The
        // shader is sized to the whole canvas, not to each rectangle, so a pattern with several
        // rectangles shows slices of one gradient.
        if (color.getStyle() == 0 && color.getColors().size() > 1) {
            RectF rectF = new RectF();
            rectF.left = 0;
            rectF.top = 0;
            rectF.right = width;
            rectF.bottom = height;

            paint.setShader(color.getShader(rectF, 0, 0));

        } else {
            // Otherwise ThemeColor's single color is used for every rectangle.
            paint.setColor(color.getColor());
        }


        for (RectF rect : drawRectList) {
            float left = rect.left * width;
            float right = rect.right * width;
            float top = rect.top * height;
            float bottom = rect.bottom * height;

            // Forces each rectangle to at least one pixel in each direction so that hairline
            // patterns stay visible. A 0.001-tall border line on a 500-pixel canvas would be 0.5
            // pixels, so it is stretched to 1.
            if (right - left < 1.0f) {
                right = left + 1.0f;
            }

            if (bottom - top < 1.0f) {
                bottom = top + 1.0f;
            }

            // These truncated pixel sizes are used only for the rounded-corner radius below.
            int w = (int) (right - left);
            int h = (int) (bottom - top);

            RectF rectO = new RectF(left, top, right, bottom);

            switch (shape) {
                case ThemeShapeRectRoundedCorners: {
                    // The corner radius is 6% of the shorter side: a 920 by 340 box gets a radius
                    // of 20.4 pixels.
                    float rx = Math.min(w, h) * 0.06f;
                    float ry = rx;
                    canvas.drawRoundRect(rectO, rx, ry, paint);
                    break;
                }

                // The circle is fitted to the shorter side and centred along the longer one. At
                // 1000 by 500, Ellipse's box of 70 to 930 by 35 to 465 is 860 by 430, so left
                // moves by 215 to 285, and the circle has radius 215 and centre (500, 250).
                case ThemeShapeEllipseStroke:
                case ThemeShapeEllipse: {
                    // 정사각형 영역으로 맞춘 원을 그린다
                    float ellipseWidth = right - left;
                    float ellipseHeight = bottom - top;
                    if (ellipseWidth != ellipseHeight) {
                        if (ellipseWidth > ellipseHeight) {
                            left += (ellipseWidth - ellipseHeight) * 0.5f;
                            right = left + ellipseHeight;

                        } else {
                            // For a tall box only top moves. The radius below comes from the
                            // width, so bottom never needs updating.
                            top += (ellipseHeight - ellipseWidth) * 0.5f;
                        }
                    }

                    // This is set on the shared paint, so it also applies to every circle drawn
                    // later in this call.
                    paint.setAntiAlias(true);

                    float radius = (right - left) * 0.5f;
                    canvas.drawCircle(left + radius, top + radius, radius, paint);
                    break;
                }

                // The outline is drawn as four separate lines. No stroke width is set on the
                // paint, so the line thickness is the paint's default.
                case ThemeShapeRectStroke: {
                    // 네 줄 그려주셈
                    canvas.drawLine(left, top, left, bottom, paint);
                    canvas.drawLine(left, bottom, right, bottom, paint);
                    canvas.drawLine(right, bottom, right, top, paint);
                    canvas.drawLine(right, top, left, top, paint);
                    break;
                }

                case ThemeShapeArrowTop:
                    drawArrow(canvas, paint, new RectF(left, top, right, bottom), 3);
                    break;
                case ThemeShapeArrowBottom:
                    drawArrow(canvas, paint, new RectF(left, top, right, bottom), 1);
                    break;

                case ThemeShapeArrowRight:
                    drawArrow(canvas, paint, new RectF(left, top, right, bottom), 0);
                    break;

                case ThemeShapeArrowLeft:
                    drawArrow(canvas, paint, new RectF(left, top, right, bottom), 2);
                    break;

                case ThemeShapeBalloonTop:
                    // Top and bottom balloons place the tail halfway along the body; left and
                    // right ones place it at 0.68 of the body's height. All four round their
                    // corners by 6% of the shorter side.
                    drawBalloon(canvas, paint, new RectF(left, top, right, bottom), 3, 0.5f, 0.06f);
                    break;

                case ThemeShapeBalloonBottom:
                    drawBalloon(canvas, paint, new RectF(left, top, right, bottom), 1, 0.5f, 0.06f);
                    break;


                case ThemeShapeBalloonRight:
                    drawBalloon(canvas, paint, new RectF(left, top, right, bottom), 0, 0.68f, 0.06f);
                    break;

                case ThemeShapeBalloonLeft:
                    drawBalloon(canvas, paint, new RectF(left, top, right, bottom), 2, 0.68f, 0.06f);
                    break;

                case ThemeShapeStar:
                    // A new RectF is passed because drawStar reshapes the rectangle it receives.
                    drawStar(canvas, paint, new RectF(left, top, right, bottom));
                    break;


                case ThemeShapeRect:
                // Plain rectangles and any shape id not listed above are drawn here.
                default:
                    canvas.drawRect(left, top, right, bottom, paint);
                    break;
            }

        }
    }


    /**
     * Builds one outline of an arrow: the head spans the full box across the pointing direction,
     * and the shaft is set in from both sides. n is the head depth, 38.6% of the shorter side, and
     * m is the shaft inset, 15.4% of it. A fill paint closes the path back to the tip on its own.
     * An unlisted direction leaves the path empty, so nothing is drawn.
     */
    public static void drawArrow(Canvas canvas, Paint paint, RectF rect, int direction) {
        // 0: 오른쪽, 1: 아래, 2: 왼쪽, 3: 위
        int width = (int) (rect.right - rect.left);
        int height = (int) (rect.bottom - rect.top);

        Path path = new Path();
        // Example for ArrowTop on an 860 by 920 box: the shorter side is 860, so the head is about
        // 332 pixels deep and the shaft is about 132 pixels narrower on each side.
        float n = Math.min(width, height) * 0.386f;
        float m = Math.min(width, height) * 0.154f;
        switch (direction) {
            case 1:
                // Down arrow: start at the tip at the bottom centre, go out to the left corner of
                // the head, in to the shaft, up to the top edge, across, and back down the right
                // side.
                path.moveTo(rect.left + width * 0.5f, rect.bottom);
                path.lineTo(rect.left, rect.bottom - n);
                path.lineTo(rect.left + m, rect.bottom - n);
                path.lineTo(rect.left + m, rect.top);
                path.lineTo(rect.right - m, rect.top);
                path.lineTo(rect.right - m, rect.bottom - n);
                path.lineTo(rect.right, rect.bottom - n);
                break;

            case 3:
                path.moveTo(rect.left + width * 0.5f, rect.top);
                path.lineTo(rect.right, rect.top + n);
                path.lineTo(rect.right - m, rect.top + n);
                path.lineTo(rect.right - m, rect.bottom);
                path.lineTo(rect.left + m, rect.bottom);
                path.lineTo(rect.left + m, rect.top + n);
                path.lineTo(rect.left, rect.top + n);
                break;

            case 0:
                // The right arrow is the only case that ends with an explicit line back to its
                // tip.
                path.moveTo(rect.right, rect.top + height * 0.5f);
                path.lineTo(rect.right - n, rect.bottom);
                path.lineTo(rect.right - n, rect.bottom - m);
                path.lineTo(rect.left, rect.bottom - m);
                path.lineTo(rect.left, rect.top + m);
                path.lineTo(rect.right - n, rect.top + m);
                path.lineTo(rect.right - n, rect.top);
                path.lineTo(rect.right, rect.top + height * 0.5f);
                break;

            case 2:
                path.moveTo(rect.left, rect.top + height * 0.5f);
                path.lineTo(rect.left + n, rect.top);
                path.lineTo(rect.left + n, rect.top + m);
                path.lineTo(rect.right, rect.top + m);
                path.lineTo(rect.right, rect.bottom - m);
                path.lineTo(rect.left + n, rect.bottom - m);
                path.lineTo(rect.left + n, rect.bottom);
                break;
        }


        canvas.drawPath(path, paint);
    }

    public static void drawBalloon(Canvas canvas, Paint paint, RectF rect, int direction, float line, float margin) {
        // direction: 0:우측, 1:하단, 2:좌측, 3:상단 꼬리. line: 꼬리 위치 비율, margin: 모서리 둥글기 비율

        int width = (int) (rect.right - rect.left);
        int height = (int) (rect.bottom - rect.top);
        // The radius comes from the box before the tail space is removed: a 920 by 920 box with
        // margin 0.06 gives 55.2.
        float rx = Math.min(width, height) * margin;
        float ry = rx;

        RectF body = null;
        float m = 0;
        Path path = new Path();
        RectF rect2 = new RectF(rect);
        switch (direction) {
            case 1: // 밑으로 말풍선 꼬리가 달린 형태.
                // The tail depth m is 6% of the side the tail sits on: the width for top and
                // bottom tails, the height for left and right ones. The body gives up exactly that
                // much on the tail side.
                m = width * 0.06f;
                rect2.bottom -= m;
                break;

            case 3: // 위로 말풍선 꼬리가 달린 형태.
                m = width * 0.06f;
                rect2.top += m;
                break;

            case 0: // 오른쪽으로 말풍선 꼬리가 달린 형태.
                m = height * 0.06f;
                rect2.right -= m;
                break;

            case 2: // 왼쪽으로 말풍선 꼬리가 달린 형태.
                m = height * 0.06f;
                rect2.left += m;
                break;
        }
        body = rect2;

        // The radius is zero when the truncated width or height is 0 or margin is 0, so the plain
        // rectangle call handles that case.
        if (rx > 0)
            canvas.drawRoundRect(body, rx, ry, paint);
        else
            canvas.drawRect(body, paint);

        float h;
        float v;

        // tail을 만든다.
        switch (direction) {
            case 1:
                // Top and bottom tails are isosceles triangles with a base of 2m centred at h,
                // pointing m pixels out of the body. For a 920-wide top balloon, m is 55.2 and the
                // tail spans 55.2 on either side of the body's centre.
                h = body.left + (body.right - body.left) * line;
                path.moveTo(h - m, body.bottom);
                path.lineTo(h, body.bottom + m);
                path.lineTo(h + m, body.bottom);
                break;

            case 3:
                h = body.left + (body.right - body.left) * line;
                path.moveTo(h - m, body.top);
                path.lineTo(h, body.top - m);
                path.lineTo(h + m, body.top);
                break;

            case 0:
                // Side tails are right triangles: one edge runs straight out m from v, and the
                // base runs 2m down the body edge, so the tail's point sits level with its upper
                // end.
                v = body.top + (body.bottom - body.top) * line;
                path.moveTo(body.right, v);
                path.lineTo(body.right + m, v);
                path.lineTo(body.right, v + m * 2);
                break;

            case 2:
                v = body.top + (body.bottom - body.top) * line;
                path.moveTo(body.left, v + m * 2);
                path.lineTo(body.left - m, v);
                path.lineTo(body.left, v);
                break;
        }

        canvas.drawPath(path, paint);

    }

    /**
     * Draws a five-pointed star as one self-crossing path through points of a square box. The
     * rectangle passed in is changed in place into that centred square, so callers must pass a
     * rectangle they do not keep. Under the Path's default winding fill rule, the centre pentagon
     * is filled as well.
     */
    public static void drawStar(Canvas canvas, Paint paint, RectF rect) {

        int width = (int) (rect.right - rect.left);
        int height = (int) (rect.bottom - rect.top);

        Path path = new Path();
        // Example: a 300 by 200 box becomes 200 by 200, moved right by 50.
        if (width != height) {
            int len = Math.min(width, height);
            rect.left += (width - len) * 0.5f;
            rect.right = rect.left + len;
            rect.top += (height - len) * 0.5f;
            rect.bottom = rect.top + len;

            width = len;
            height = len;
        }

        // Points in drawing order: top centre, the bottom at 0.18 of the width, the right edge at
        // 0.36 of the height, the left edge at 0.36 of the height, the bottom at 0.82 of the
        // width, then back to the top.
        path.moveTo(rect.left + width * 0.5f, rect.top);
        path.lineTo(rect.left + width * 0.18f, rect.top + height);
        path.lineTo(rect.left + width, rect.top + height * 0.36f);
        path.lineTo(rect.left, rect.top + height * 0.36f);
        path.lineTo(rect.left + width * 0.82f, rect.top + height);
        path.lineTo(rect.left + width * 0.5f, rect.top);
        canvas.drawPath(path, paint);
    }


    /**
     * Changes only how the existing rectangles are drawn; pattern keeps its old value.
     */
    public void setShape(int aShape) {
        shape = aShape;
    }

    public int getShape() {
        return shape;
    }

    /**
     * Stores the caller's list itself, so a later setPattern clears and refills that same list.
     * draw, equals, clone and writeObject read the list without a null check, so it must not be
     * null when they run.
     */
    public void setDrawRect(ArrayList<RectF> aDrawRectList) {
        drawRectList = aDrawRectList;
    }

    /**
     * Adds a rectangle in unit coordinates, and creates the list first if it is still null.
     */
    public void addDrawRect(RectF rect) {
        if (drawRectList == null) {
            drawRectList = new ArrayList<>();
        }

        drawRectList.add(rect);
    }

    /**
     * Returns the live list, not a copy, so edits show up in the next draw.
     */
    public ArrayList<RectF> getDrawRectList() {
        return drawRectList;
    }

    /**
     * Writes into the current ThemeColor object, so any holder of the same object passed through
     * setThemeColor sees the change too.
     */
    public void setColor(int color) {
        this.color.setColor(color);
    }

    /**
     * Returns the solid color only; in the gradient case draw uses a shader instead.
     */
    public int getColor() {
        return color.getColor();
    }

    /**
     * Keeps the given object itself, not a copy.
     */
    public void setThemeColor(ThemeColor aColor) {
        color = aColor;
    }

    public ThemeColor getThemeColor() {
        return color;
    }

    public void setActive(boolean activate) {
        active = activate;
    }

    public boolean isActive() {
        return active;
    }


    /**
     * Copies the list into a new ArrayList but keeps the same RectF objects. Changing a
     * rectangle's coordinates in place therefore affects both objects, while adding or removing
     * entries, or calling setPattern, affects only one. The color is copied through
     * ThemeColor.clone.
     */
    @Override
    public ThemeObject clone() {
        ThemeObject themeObject = null;
        try {
            themeObject = (ThemeObject) super.clone();

        } catch (CloneNotSupportedException e) {
            // CloneNotSupportedException cannot occur here, since the class implements Cloneable;
            // it is wrapped in an unchecked exception so that clone declares none.
            throw new RuntimeException();
        }

        themeObject.pattern = pattern;
        themeObject.shape = shape;
        themeObject.drawRectList = new ArrayList<>(drawRectList);
        themeObject.color = color.clone();
        themeObject.active = active;

        return themeObject;
    }


    /**
     * Rebuilds objects through the private Parcel constructor, which reads the fields in the order
     * writeToParcel writes them.
     */
    public static final Parcelable.Creator<ThemeObject> CREATOR = new Parcelable.Creator<ThemeObject>() {
        @Override
        public ThemeObject createFromParcel(Parcel in) {
            return new ThemeObject(in);
        }

        @Override
        public ThemeObject[] newArray(int size) {
            return new ThemeObject[size];
        }
    };

    /**
     * Writes pattern, shape, color, the rectangles and then active as one byte. The Parcel
     * constructor must read in exactly this order, and any new field must be added to both
     * methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pattern);
        dest.writeInt(shape);
        dest.writeValue(color);
        dest.writeTypedList(drawRectList);
        dest.writeByte((byte) (active ? 1 : 0));
    }

    /**
     * Restores the fields without calling setPattern, so the rectangles come back exactly as
     * written, including any that were edited after the pattern was set.
     */
    private ThemeObject(Parcel in) {
        pattern = in.readInt();
        shape = in.readInt();
        color = (ThemeColor) in.readValue(ThemeColor.class.getClassLoader());

        // readTypedList fills the list it is given, so a list must exist first.
        if (drawRectList == null) {
            drawRectList = new ArrayList<>();
        }
        in.readTypedList(drawRectList, RectF.CREATOR);
        // Any byte other than 1 reads as inactive.
        active = in.readByte() == 1;
    }

    /**
     * The default fields (pattern, shape, color, active) go first, then the rectangles as one
     * float array holding left, top, right and bottom for each rectangle; two rectangles give
     * eight floats.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        float[] frameList = new float[drawRectList.size() * 4];

        int index = 0;
        for (RectF rect : drawRectList) {
            frameList[index] = rect.left;
            frameList[index + 1] = rect.top;
            frameList[index + 2] = rect.right;
            frameList[index + 3] = rect.bottom;

            index += 4;
        }

        out.writeObject(frameList);
    }

    /**
     * Reverses writeObject: it reads the default fields, then the float array, taking four values
     * at a time into new RectF objects. The array length is expected to be a multiple of four.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Transient fields are not restored and start out null after deserialization, so a new
        // list is created here.
        drawRectList = new ArrayList<>();

        float[] frameList = (float[]) in.readObject();
        int index = 0;
        while (index < frameList.length) {
            RectF rect = new RectF(frameList[index], frameList[index + 1], frameList[index + 2], frameList[index + 3]);
            drawRectList.add(rect);
            index += 4;
        }
    }

    /**
     * Returns true only for ThemePatternRectFull, ThemePatternBorderHorizontal,
     * ThemePatternRectBottomLetterBox30 and ThemePatternNone. Every other id returns false,
     * including ids that setPattern handles.
     */
    public static boolean isAllowedPattern(int pattern) {
        switch (pattern) {
            case ThemePatternRectFull:
            case ThemePatternBorderHorizontal:
            case ThemePatternRectBottomLetterBox30:
            case ThemePatternNone:
                return true;
        }

        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Boxed pattern ids in a fixed order, grouped by kind: rectangles, margins, corners, stripes
     * and bars, tags, outlines, rounded rectangles, ellipses, borders, dots, arrows, balloons and
     * stars. ThemePatternNone and ThemePatternEllipseStroke are not in it.
     */
    public static Integer[] Patterns = {
            ThemePatternRectFull, ThemePatternRectAlmostFull, ThemePatternRectAlmostFull2, ThemePatternRectCenterWide, ThemePatternRectCenterWide30, ThemePatternRectTopWide, ThemePatternRectTopWide20, ThemePatternRectTopWide40, ThemePatternRectBottomWide, ThemePatternRectBottomWide20, ThemePatternRectBottomWide40, ThemePatternRectAlignLeft, ThemePatternRectAlignRight, ThemePatternRectAlignTop, ThemePatternRectAlignBottom, ThemePatternRectTopHalf, ThemePatternRectBottomHalf, ThemePatternRectTop30, ThemePatternRectBottom30, ThemePatternRectTopLetterBox15, ThemePatternRectTopLetterBox30, ThemePatternRectTopLetterBox50, ThemePatternRectBottomLetterBox15, ThemePatternRectBottomLetterBox30, ThemePatternRectBottomLetterBox50, ThemePatternRectVerticalHalfLeft, ThemePatternRectVerticalHalfRight, ThemePatternRectVertical70Left, ThemePatternRectVertical30Left, ThemePatternRectVertical70Right, ThemePatternRectVertical30Right, ThemePatternRectVertical30LeftBox, ThemePatternRectVertical15LeftBox, ThemePatternRectVertical30RightBox, ThemePatternRectVertical15RightBox, ThemePatternRectMargin3, ThemePatternRectMargin5, ThemePatternRectTop5, ThemePatternRectBottom5, ThemePatternRectLeft5, ThemePatternRectRight5, ThemePatternLeftRight5, ThemePatternTopBottom5, ThemePatternCornerTopLeft, ThemePatternCornerBottomLeft, ThemePatternCornerTopRight, ThemePatternCornerBottomRight, ThemePatternCornerTopLeft30, ThemePatternCornerBottomLeft30, ThemePatternCornerTopRight30, ThemePatternCornerBottomRight30, ThemePatternStripe5, ThemePatternStripe7, ThemePatternStripeVertical5, ThemePatternStripeVertical7, ThemePatternBar, ThemePatternBarRandom, ThemePatternTagTop, ThemePatternTagBottom, ThemePatternTagLeft, ThemePatternTagRight, ThemePatternTagTop30, ThemePatternTagBottom30, ThemePatternTagLeft30, ThemePatternTagRight30, ThemePatternRectCenterWideStroke, ThemePatternRectCenterWideStroke30, ThemePatternRectRoundedCorners, ThemePatternRectRoundedCornersCenter68, ThemePatternRectRoundedCornersBottom68, ThemePatternRectRoundedCornersCenter60, ThemePatternRectRoundedCornersLeft30, ThemePatternRectRoundedCornersTopLeft, ThemePatternRectRoundedCornersBottomLeft, ThemePatternRectRoundedCornersTopRight, ThemePatternRectRoundedCornersBottomRight, ThemePatternEllipse, ThemePatternEllipseCenter56, ThemePatternEllipseTopCenter56, ThemePatternEllipseBottomCenter56, ThemePatternEllipseBottomRight56, ThemePatternEllipseBottomLeft56, ThemePatternEllipseBottomRight60, ThemePatternEllipseBottomLeft60, ThemePatternEllipseTopRight60, ThemePatternEllipseTopLeft60, ThemePatternBorderHorizontal, ThemePatternBorderHorizontal20, ThemePatternBorderHorizontalWithSingleLine, ThemePatternBorderCross10, ThemePatternBorderCross20, ThemePatternBorderCenterDouble01, ThemePatternBorderCenterDouble02, ThemePatternBorderCenterDouble03, ThemePatternBorderTopBottom, ThemePatternBorderTopCenter, ThemePatternBorderTopCenter30, ThemePatternBorderCenterBottom, ThemePatternBorderCenterBottom30, ThemePatternBorderCenter, ThemePatternBorderCenter20, ThemePatternBorderTop, ThemePatternBorderTop20, ThemePatternBorderBottom, ThemePatternBorderBottom20, ThemePatternBorderVerticalCenter, ThemePatternBorderVerticalCenter20, ThemePatternBorderVerticalLeft, ThemePatternBorderVerticalRight, ThemePatternDotTopBottom, ThemePatternDotCenterDouble, ThemePatternDotLeft20, ThemePatternDotTop20, ThemePatternDotRight20, ThemePatternDotBottom20, ThemePatternDotLeft3, ThemePatternDotLeft5, ThemePatternDotTop3, ThemePatternDotTop5, ThemePatternArrowTop, ThemePatternArrowTop50, ThemePatternArrowBottom, ThemePatternArrowBottom50, ThemePatternArrowLeft, ThemePatternArrowLeft50, ThemePatternArrowRight, ThemePatternArrowRight50, ThemePatternBalloonTop, ThemePatternBalloonBottom, ThemePatternBalloonLeft, ThemePatternBalloonRight, ThemePatternBalloonTopHalf, ThemePatternBalloonBottomHalf, ThemePatternBalloonTop30, ThemePatternBalloonBottom30, ThemePatternStar, ThemePatternStarTopRight, ThemePatternStarBottomLeft};

}
