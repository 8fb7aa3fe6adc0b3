/*
 * Holds a speech-bubble item: a main text, an optional second text, their paints and font names,
 * and a fill color. The factory measures the texts once to get a height-to-width ratio and a
 * font-size factor, and draw later uses both to lay out a rounded bubble with a downward peak and
 * the texts centered in it. Parceling and Java serialization carry the plain fields. The two
 * paints are not parceled and are transient, so they are not restored.
 */
package com.valnovan.phonto.item;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ItemObject implements Cloneable, Parcelable, Serializable {

	public static final String TAG = "ItemObject";

	private static final long serialVersionUID = 1L;

	private int itemType;
	private int color;

	private String text;
	private String text02;
	private String fontName;
	private String fontName02;
	/**
	 * Height-to-width ratio of the bubble; ItemView multiplies the width by it to get the drawing
	 * height.
	 */
	private float desiredRatio = 1;
	/**
	 * Factor applied to the bubble body height to get the main text size in draw.
	 */
	private float preferredFontSizeScale = 1;

	private transient Paint textPaint;
	private transient Paint textPaint02;

	private boolean active;

	/**
	 * The only item type that draw renders; any other type draws nothing.
	 */
	public static final int ItemTypeBubble = 100;

	public ItemObject(int itemType) {
		this.itemType = itemType;
		color = 0xFF101010;
		active = true;
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them; a change to one must be
	 * matched in the other.
	 */
	private ItemObject(Parcel parcel) {
		itemType = parcel.readInt();
		color = parcel.readInt();
		text = parcel.readString();
		text02 = parcel.readString();
		fontName = parcel.readString();
		fontName02 = parcel.readString();
		desiredRatio = parcel.readFloat();
		preferredFontSizeScale = parcel.readFloat();
		active = parcel.readByte() == 1;
	}

	/**
	 * Builds a new item from the argument alone; nothing is taken from this instance.
	 */
	public ItemObject createItem(int itemType) {
		return new ItemObject(itemType);
	}


    /**
     * The paints passed in are stored by reference and recolored white, so the caller's Paint
     * objects change. textColor becomes the bubble fill color, not the text color.
     */
    public static ItemObject createTextBalloonItem(String text, String text02, Paint textPaint, Paint textPaint02, String fontName, String fontName02, int textColor) {
        ItemObject item = new ItemObject(ItemObject.ItemTypeBubble);
        //set all data.
        item.text = text;
        item.text02 = text02;
        item.textPaint = textPaint;
        item.textPaint02 = textPaint02;
        item.fontName = fontName;
        item.fontName02 = fontName02;
        item.color = textColor;

        //text is drawn in white
        textPaint.setColor(0xFFFFFFFF);
        item.textPaint02.setColor(0xFFFFFFFF);

        //calculate desiredRatio based on actual text and font param
        float normalTextSize, normalTextWidth, normalHeight;
        // The main text is measured at the paint's current text size; a null text or paint leaves
        // all three measures at 0.
        if(item.text != null && item.textPaint != null) {
            normalTextSize = item.textPaint.getTextSize();
            normalTextWidth = item.textPaint.measureText(item.text);
            Paint.FontMetrics metrics = item.textPaint.getFontMetrics();
            normalHeight = metrics.descent - metrics.ascent;
        } else normalTextSize = normalTextWidth = normalHeight = 0;
        if(item.text02 != null && item.textPaint02 != null) {
            Paint.FontMetrics metrics2 = item.textPaint02.getFontMetrics();
            float eng02Width = item.textPaint02.measureText(item.text02);
            float eng02Height = metrics2.descent - metrics2.ascent;
            float eng02TotalWidth = eng02Width;
            // Adds the main text's width scaled to the second text's line height, as if both were
            // drawn at that height.
            eng02TotalWidth += normalTextWidth*(eng02Height/normalHeight);
            eng02TotalWidth += item.textPaint02.getTextSize()*0.26f;
            float width = eng02TotalWidth;
            if(item.text != null && item.text.length() > 0)
                width += eng02Height*0.88f;
            // For example, a second-text height of 20 and a total width of 200 give
            // 20/0.823/0.562/200 ≈ 0.216.
            item.desiredRatio = ((eng02Height/0.823f)/0.562f)/width;
            item.preferredFontSizeScale = (normalTextSize/normalHeight)*0.488f;
        } else {
            // With no second text, the ratio is the main text's line height over its width. A null
            // main text makes this 0/0, which is NaN.
            item.desiredRatio = normalHeight/normalTextWidth*1f;
            item.preferredFontSizeScale = (normalTextSize/normalHeight);
        }

        return item;
    }

	public float getDesiredRatio() {
		return desiredRatio;
	}

	public float getPreferredFontSizeScale() {
		return preferredFontSizeScale;
	}

	public void draw(Canvas canvas, float w, float h) {
		if(active) {
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setColor(color);
			RectF rect = new RectF();
			rect.left = 0;
			rect.top = 0;
			rect.right = w;
			rect.bottom = h;
			if(itemType == ItemTypeBubble) {
				// Corner radius is 8% and peak height 17.7% of the full height. The body is
				// shortened by the peak height so the triangle fits below it.
				float borderRadius = rect.height()*0.08f;
				float peakHeight = rect.height()*0.177f;
				float peakLeft, peakBottom;
				rect.bottom -= peakHeight;
				canvas.drawRoundRect(rect, borderRadius, borderRadius, paint);
				peakLeft = rect.left + rect.width()*0.5f;
				peakBottom = rect.bottom;
				Path peak = new Path();
				// The triangle is centered horizontally, with a base twice the peak height and its
				// tip at the full height h.
				peak.moveTo(peakLeft - peakHeight, peakBottom);
				peak.lineTo(peakLeft, peakBottom + peakHeight);
				peak.lineTo(peakLeft + peakHeight, peakBottom);
				canvas.drawPath(peak, paint);

				Paint textPaint = new Paint();
				textPaint.setAntiAlias(true);
				textPaint.setColor(this.textPaint.getColor());
                textPaint.setTypeface(this.textPaint.getTypeface());
				Paint textPaint02 = new Paint();
				textPaint02.setAntiAlias(true);
				textPaint02.setColor(this.textPaint02.getColor());
                textPaint02.setTypeface(this.textPaint02.getTypeface());

				float textSize;
				// rect.height() is now the body height. With no second text, the main text gets
				// only 48% of the scaled size.
				if(text02 == null || text02.length() <= 0)
					textSize = rect.height() * preferredFontSizeScale * 0.48f;
				else
					textSize = rect.height() * preferredFontSizeScale;
				Rect bounds = new Rect();
				Rect boundsEng02 = new Rect();
                // The second text always uses 49.2% of the body height, with a gap after the main
                // text of 26% of that size.
                float smallSize = rect.height() * 0.492f;
				float margin = 0;
				if(text02 != null && text02.length() > 0) {
					textPaint02.setTextSize(smallSize);
					textPaint02.getTextBounds(text02, 0, text02.length(), boundsEng02);
					margin = smallSize*0.26f;
					// If the main text is empty, bounds keeps the second text's own bounds, and
					// its x position comes from their right edge.
					bounds = boundsEng02;
				}
				if(text != null && text.length() > 0) {
					textPaint.setTextSize(textSize);
					Paint.FontMetrics metrics = textPaint.getFontMetrics();
					float textHeight = metrics.descent - metrics.ascent;
					Rect boundsEng = new Rect();
					textPaint.getTextBounds(text, 0, text.length(), boundsEng);
					// Centers the combined width of both texts plus the gap across the body.
					float textX = (rect.width()-boundsEng.width()-boundsEng02.width()-margin)*0.5f;
					// Centers the line box vertically. Since ascent is negative, subtracting it
					// moves from the box top down to the baseline.
					float textY = (rect.height()-textHeight)*0.5f - metrics.ascent;
					canvas.drawText(text, textX, textY, textPaint);
					// Records where the main text ended so the second text starts right after it
					// plus the margin.
					bounds = new Rect((int) textX, (int) textY, (int) (textX + boundsEng.width()), (int) (textY + textHeight));
				}
				if(text02 != null && text02.length() > 0) {
					Paint.FontMetrics metrics2 = textPaint02.getFontMetrics();
					float eng02Height = metrics2.descent - metrics2.ascent;
					float engX = bounds.right+margin;
					float engY = (rect.height()-eng02Height)*0.5f - metrics2.ascent;
					canvas.drawText(text02, engX, engY, textPaint02);
				}
			}
		}
	}

	/**
	 * super.clone already copies every field, including the two paint references, so the clone
	 * shares those Paint objects with the original.
	 */
	public ItemObject clone() {
		ItemObject clone;
		try {
			clone = (ItemObject)super.clone();
		} catch(CloneNotSupportedException e) {
			// This does not happen, because the class implements Cloneable.
			throw new RuntimeException();
		}
		clone.itemType = itemType;
		clone.color = color;
		clone.text = text;
		clone.text02 = text02;
		clone.fontName = fontName;
		clone.fontName02 = fontName02;
		clone.desiredRatio = desiredRatio;
		clone.preferredFontSizeScale = preferredFontSizeScale;
		clone.active = active;
		return clone;
	}

	public static final Parcelable.Creator<ItemObject> CREATOR = new Parcelable.Creator<ItemObject>() {	
		@Override
		public ItemObject createFromParcel(Parcel source) {
			return new ItemObject(source);
		}
		
		@Override
		public ItemObject[] newArray(int size) {
			return new ItemObject[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The paints are not written, so an item rebuilt from a parcel has null paints.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(itemType);
		dest.writeInt(color);
		dest.writeString(text);
		dest.writeString(text02);
		dest.writeString(fontName);
		dest.writeString(fontName02);
		dest.writeFloat(desiredRatio);
		dest.writeFloat(preferredFontSizeScale);
		dest.writeByte((byte) (active ? 1 : 0));
	}

	/**
	 * Default serialization skips the transient paints, so they come back null after readObject.
	 */
	private void writeObject(ObjectOutputStream oos) throws IOException {
		oos.defaultWriteObject();
	}

	private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
		ois.defaultReadObject();
	}

	/**
	 * Accepts every pattern id.
	 */
	public static boolean isAllowedPattern(int pattern_id) {
		return true;
	}
}
