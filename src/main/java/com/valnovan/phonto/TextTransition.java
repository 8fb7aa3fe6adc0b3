/*
 * Holds one text item's visibility window and its entering and leaving transitions, with every
 * time kept in milliseconds as a long. Getters ending in WithSeconds convert those times to float
 * seconds, and the two name getters map a style code to a string resource for display. Instances
 * are copied with clone, written to a Parcel by writeToParcel and read back through CREATOR, and
 * can also be stored with Java serialization.
 */
package com.valnovan.phonto;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.StringRes;

import com.valnovan.vont.R;

import java.io.Serializable;

import unnamed.ParcelCreator;

public final class TextTransition implements Cloneable, Parcelable, Serializable {

    /**
     * End-of-range sentinel: 144 * 60 * 1000 = 8,640,000 ms, which is 144 minutes.
     * isTimeRangeEndInfinity tests for this exact value, so any other end value, even a larger
     * one, counts as finite.
     */
    public static final long TIME_RANGE_INFINITY = 144 * 60 * 1000L;

    public static final int TRANSITION_STYLE_NONE = 0;
    public static final int TRANSITION_STYLE_FADE = 1;

    /**
     * The reading side of writeToParcel; it must read the fields in the order they are written.
     */
    public static final Creator<TextTransition> CREATOR = new ParcelCreator((byte) 25);
    private static final long serialVersionUID = 1L;

    private long timeRangeStart = 0;
    private long timeRangeEnd = TIME_RANGE_INFINITY;

    private int styleIn = TRANSITION_STYLE_NONE;
    /**
     * Holds milliseconds, as the constructor parameter and the division by 1000 in
     * getTransitionSecondsInWithSeconds show, so 320 is 0.32 s; the out duration below works the
     * same way.
     */
    private long transitionSecondsIn = 320;

    private int styleOut = TRANSITION_STYLE_NONE;
    private long transitionSecondsOut = 320;

    public TextTransition() {
    }

    /**
     * Values are stored as given, with no range checks, and all times are in milliseconds.
     */
    public TextTransition(
            long startTimeMilliseconds,
            long endTimeMilliseconds,
            int inTransition,
            long inTransitionDurationMilliseconds,
            int outTransition,
            long outTransitionDurationMilliseconds
    ) {
        this.timeRangeStart = startTimeMilliseconds;
        this.timeRangeEnd = endTimeMilliseconds;
        this.styleIn = inTransition;
        this.transitionSecondsIn = inTransitionDurationMilliseconds;
        this.styleOut = outTransition;
        this.transitionSecondsOut = outTransitionDurationMilliseconds;
    }

    @Override
    public TextTransition clone() {
        try {
            // The class implements Cloneable, so Object.clone does not throw here; the catch
            // exists only to rethrow the checked exception unchecked.
            TextTransition clone = (TextTransition) super.clone();
            clone.timeRangeStart = this.timeRangeStart;
            clone.timeRangeEnd = this.timeRangeEnd;
            clone.styleIn = this.styleIn;
            clone.transitionSecondsIn = this.transitionSecondsIn;
            clone.styleOut = this.styleOut;
            clone.transitionSecondsOut = this.transitionSecondsOut;
            return clone;
        } catch (CloneNotSupportedException e) {
            throw sneakyThrow(e);
        }
    }

    public final int describeContents() {
        return 0;
    }

    @StringRes
    public final int getInTransitionNameResourceId() {
        return getTransitionNameResourceId(styleIn);
    }

    @StringRes
    public final int getOutTransitionNameResourceId() {
        return getTransitionNameResourceId(styleOut);
    }

    public final int getStyleIn() {
        return styleIn;
    }

    public final int getStyleOut() {
        return styleOut;
    }

    public final long getTimeRangeEnd() {
        return timeRangeEnd;
    }

    public final float getTimeRangeEndWithSeconds() {
        // Divides as floats to get seconds, e.g. 1500 ms gives 1.5f. A float holds every whole
        // number up to 16,777,216 exactly, so the infinity value 8,640,000 converts without
        // rounding.
        return (timeRangeEnd * 1f) / 1000f;
    }

    public final long getTimeRangeStart() {
        return timeRangeStart;
    }

    public final float getTimeRangeStartWithSeconds() {
        return (timeRangeStart * 1f) / 1000f;
    }

    public final long getTransitionSecondsIn() {
        return transitionSecondsIn;
    }

    public final float getTransitionSecondsInWithSeconds() {
        return (transitionSecondsIn * 1f) / 1000f;
    }

    public final long getTransitionSecondsOut() {
        return transitionSecondsOut;
    }

    public final float getTransitionSecondsOutWithSeconds() {
        return (transitionSecondsOut * 1f) / 1000f;
    }

    public final boolean hasInTransition() {
        // Any non-zero style, including an unrecognised code, counts as having a transition.
        return styleIn != TRANSITION_STYLE_NONE;
    }

    public final boolean hasOutTransition() {
        return styleOut != TRANSITION_STYLE_NONE;
    }

    public final boolean isTimeRangeEndInfinity() {
        return timeRangeEnd == TIME_RANGE_INFINITY;
    }

    public final void setStyleIn(int value) {
        styleIn = value;
    }

    public final void setStyleOut(int value) {
        styleOut = value;
    }

    public final void setTimeRangeEnd(long timeRangeEndValue) {
        timeRangeEnd = timeRangeEndValue;
    }

    public final void setTimeRangeStart(long timeRangeStartValue) {
        timeRangeStart = timeRangeStartValue;
    }

    public final void setTransitionSecondsIn(long transitionSecondsInValue) {
        transitionSecondsIn = transitionSecondsInValue;
    }

    public final void setTransitionSecondsOut(long transitionSecondsOutValue) {
        transitionSecondsOut = transitionSecondsOutValue;
    }

    public final void writeToParcel(Parcel parcel, int flags) {
        // The order is long, long, int, long, int, long; a reader that consumes other types or
        // another order misreads every later field.
        parcel.writeLong(this.timeRangeStart);
        parcel.writeLong(this.timeRangeEnd);
        parcel.writeInt(this.styleIn);
        parcel.writeLong(this.transitionSecondsIn);
        parcel.writeInt(this.styleOut);
        parcel.writeLong(this.transitionSecondsOut);
    }

    @StringRes
    private final int getTransitionNameResourceId(int transition) {
        // Only FADE has its own label; NONE and any unrecognised code both fall through to
        // R.string.none.
        switch (transition) {
            case TRANSITION_STYLE_FADE:
                return R.string.fade;
            default:
                return R.string.none;
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so a checked exception escapes
        // without being declared. The RuntimeException return type lets callers write throw
        // sneakyThrow(e) to end a branch.
        throw (T) thrown;
    }
}
