/*
 * One creator class serves two Parcelable types, chosen by kind. Kind 25 builds a TextTransition
 * and any other value builds a TextStyleTemplate, in both createFromParcel and newArray. Values
 * are read strictly in sequence, so this read order and each type's writeToParcel order must match
 * field for field, or every later value is misread.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.graphics.BlendModeCompat;

import com.valnovan.phonto.TextStyleTemplate;
import com.valnovan.phonto.TextTransition;
import com.valnovan.phonto.image.ThemeColor;

/**
 * Parcel creators: kind 24 reads a TextStyleTemplate, kind 25 a TextTransition, each in the order
 * its writeToParcel wrote the values.
 */
@SuppressWarnings("unchecked")
public final class ParcelCreator<T> implements Parcelable.Creator<T> {
    public final byte kind;

    public ParcelCreator(byte kind) {
        this.kind = kind;
    }

    @Override
    public T createFromParcel(Parcel parcel) {
        // Java evaluates constructor arguments left to right, so the six reads fill the parameters
        // in the order they were written.
        if (kind == 25) {
            return (T) new TextTransition(parcel.readLong(), parcel.readLong(), parcel.readInt(),
                    parcel.readLong(), parcel.readInt(), parcel.readLong());
        }
        int paintColor = parcel.readInt();
        // Each nested ThemeColor is read by its own creator, which consumes its fields from the
        // current parcel position.
        ThemeColor textColor = ThemeColor.CREATOR.createFromParcel(parcel);
        ThemeColor strokeColor = ThemeColor.CREATOR.createFromParcel(parcel);
        int strokePaintColor = parcel.readInt();
        int strokeWidthScale = parcel.readInt();
        float strokeOffsetX = parcel.readFloat();
        float strokeOffsetY = parcel.readFloat();
        float shadowRadius = parcel.readFloat();
        float shadowX = parcel.readFloat();
        float shadowY = parcel.readFloat();
        int shadowColor = parcel.readInt();
        int backgroundPaintColor = parcel.readInt();
        float backgroundOffsetX = parcel.readFloat();
        float backgroundOffsetY = parcel.readFloat();
        float backgroundCornerRadius = parcel.readFloat();
        float lineSpacing = parcel.readFloat();
        float kerning = parcel.readFloat();
        int curvingAngle = parcel.readInt();
        // An int flag comes first. With 0 there is no blend mode and no string follows; with any
        // other value the enum constant's name follows, and valueOf throws
        // IllegalArgumentException if that name matches no BlendModeCompat constant.
        BlendModeCompat blendMode = parcel.readInt() == 0 ? null : BlendModeCompat.valueOf(parcel.readString());
        return (T) new TextStyleTemplate(paintColor, textColor, strokeColor, strokePaintColor, strokeWidthScale,
                strokeOffsetX, strokeOffsetY, shadowRadius, shadowX, shadowY, shadowColor, backgroundPaintColor,
                backgroundOffsetX, backgroundOffsetY, backgroundCornerRadius, lineSpacing, kerning, curvingAngle,
                blendMode);
    }

    @Override
    public T[] newArray(int size) {
        // Uses the same kind split as createFromParcel, so the array's element type matches what
        // this creator builds.
        return (T[]) (kind == 25 ? new TextTransition[size] : new TextStyleTemplate[size]);
    }
}
