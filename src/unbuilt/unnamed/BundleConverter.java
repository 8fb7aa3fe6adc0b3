/*
 * Acts as a family of one-argument functions selected by the kind byte, with most cases casting
 * the input to the type that case expects, so the wrong input type for a kind ends in a
 * ClassCastException. Kinds 1 and 2 are inverses: 2 flattens a Caption, including its custom spans
 * and bitmap, into a Bundle, and 1 rebuilds a Caption from such a Bundle, using sentinel values
 * for absent keys. Other kinds pull single fields out of captions, timed cue groups, header pairs
 * and entry records, kind 9 reuses kind 10 to map a container's entries, and the rest return fixed
 * results that mostly ignore the input.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class BundleConverter implements Mapper {
    /**
     * Fixed for the object's lifetime; kinds 0 to 22 have their own branches and any other value
     * takes the NoNewProgram branch.
     */
    public final byte kind;

    public BundleConverter(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object input) {
        switch (this.kind) {
            case 0:
                {
                    NamedComponent component = (NamedComponent) input;
                    // Fails fast on null input; the result is the runtime class's simple name, so
                    // a subclass reports its own name.
                    Objects.requireNonNull(component);
                    String simpleName = component.getClass().getSimpleName();
                    return simpleName;
                }
            case 1:
                {
                    Bundle bundle = (Bundle) input;
                    CharSequence charSequence = bundle.getCharSequence(Caption.KEY_TEXT);
                    // Spans are restored only when both text and a span list exist; without a list
                    // the text is kept exactly as stored.
                    if (charSequence != null) {
                        ArrayList<Bundle> spanBundles = bundle.getParcelableArrayList(Caption.KEY_CUSTOM_SPANS);
                        if (spanBundles != null) {
                            // Copying into a SpannableString lets the stored spans be attached,
                            // and charSequence is switched to the copy so the caption receives the
                            // spanned version.
                            SpannableString spannableString = SpannableString.valueOf(charSequence);
                            charSequence = spannableString;
                            for (Bundle spanBundle : spanBundles) {
                                int start = spanBundle.getInt(SpanBundler.KEY_START);
                                int end = spanBundle.getInt(SpanBundler.KEY_END);
                                int flags = spanBundle.getInt(SpanBundler.KEY_FLAGS);
                                // Defaulting the type to -1 means a span bundle with no type falls
                                // to the default branch and is skipped, as is any type outside 1
                                // to 4.
                                int type = spanBundle.getInt(SpanBundler.KEY_TYPE, -1);
                                Bundle params = spanBundle.getBundle(SpanBundler.KEY_PARAMS);
                                switch (type) {
                                    // Types 1, 2 and 4 read from a params bundle that must be
                                    // present, and the label text and voice name must be non-null;
                                    // type 3 reads no parameters, matching kind 2, which writes it
                                    // with null params.
                                    case 1:
                                        spannableString.setSpan(new LabeledSpan(
                                                Objects.requireNonNull(params.getString(LabeledSpan.KEY_TEXT)),
                                                params.getInt(LabeledSpan.KEY_POSITION)), start, end, flags);
                                        continue;
                                    case 2:
                                        spannableString.setSpan(new EmphasisMarkSpan(
                                                params.getInt(EmphasisMarkSpan.KEY_SHAPE),
                                                params.getInt(EmphasisMarkSpan.KEY_FILL),
                                                params.getInt(EmphasisMarkSpan.KEY_POSITION)), start, end, flags);
                                        continue;
                                    case 3:
                                        spannableString.setSpan(new HorizontalInVerticalSpan(), start, end, flags);
                                        continue;
                                    case 4:
                                        spannableString.setSpan(new VoiceNameSpan(
                                                Objects.requireNonNull(params.getString(VoiceNameSpan.KEY_NAME))),
                                                start, end, flags);
                                        continue;
                                    default:
                                }
                            }
                        }
                    }

                    Layout.Alignment textAlignment = (Layout.Alignment) bundle.getSerializable(Caption.KEY_TEXT_ALIGNMENT);
                    Layout.Alignment multiRowAlignment =
                            (Layout.Alignment) bundle.getSerializable(Caption.KEY_MULTI_ROW_ALIGNMENT);
                    // A parcelable bitmap takes precedence; the PNG bytes written by kind 2 are
                    // decoded only when it is absent. If those bytes fail to decode, the bitmap
                    // stays null but the text is still cleared.
                    Bitmap bitmap = (Bitmap) bundle.getParcelable(Caption.KEY_BITMAP_PARCELABLE);
                    // A caption carrying a bitmap drops its text
                    if (bitmap == null) {
                        byte[] bitmapBytes = bundle.getByteArray(Caption.KEY_BITMAP_BYTES);
                        if (bitmapBytes != null) {
                            bitmap = BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length);
                            charSequence = null;
                        }
                    } else {
                        charSequence = null;
                    }

                    float line;
                    int lineType;
                    // Line and line type are read only as a pair; if either key is missing both
                    // take the unset values -3.4028235E38F, the negative of Float.MAX_VALUE, and
                    // Integer.MIN_VALUE, which the single-key fields below also use.
                    if (bundle.containsKey(Caption.KEY_LINE) && bundle.containsKey(Caption.KEY_LINE_TYPE)) {
                        line = bundle.getFloat(Caption.KEY_LINE);
                        lineType = bundle.getInt(Caption.KEY_LINE_TYPE);
                    } else {
                        line = -3.4028235E38F;
                        lineType = Integer.MIN_VALUE;
                    }

                    int lineAnchor = bundle.containsKey(Caption.KEY_LINE_ANCHOR)
                            ? bundle.getInt(Caption.KEY_LINE_ANCHOR) : Integer.MIN_VALUE;
                    float position = bundle.containsKey(Caption.KEY_POSITION)
                            ? bundle.getFloat(Caption.KEY_POSITION) : -3.4028235E38F;
                    int positionAnchor = bundle.containsKey(Caption.KEY_POSITION_ANCHOR)
                            ? bundle.getInt(Caption.KEY_POSITION_ANCHOR) : Integer.MIN_VALUE;

                    float textSize;
                    int textSizeType;
                    // Like line, text size and its type are taken together or not at all.
                    if (bundle.containsKey(Caption.KEY_TEXT_SIZE) && bundle.containsKey(Caption.KEY_TEXT_SIZE_TYPE)) {
                        textSize = bundle.getFloat(Caption.KEY_TEXT_SIZE);
                        textSizeType = bundle.getInt(Caption.KEY_TEXT_SIZE_TYPE);
                    } else {
                        textSize = -3.4028235E38F;
                        textSizeType = Integer.MIN_VALUE;
                    }

                    float size = bundle.containsKey(Caption.KEY_SIZE)
                            ? bundle.getFloat(Caption.KEY_SIZE) : -3.4028235E38F;
                    float bitmapHeight = bundle.containsKey(Caption.KEY_BITMAP_HEIGHT)
                            ? bundle.getFloat(Caption.KEY_BITMAP_HEIGHT) : -3.4028235E38F;

                    int windowColor;
                    boolean hasWindowColor;
                    // Without a stored colour the default -16777216 is used and hasWindowColor
                    // stays false.
                    if (bundle.containsKey(Caption.KEY_WINDOW_COLOR)) {
                        windowColor = bundle.getInt(Caption.KEY_WINDOW_COLOR);
                        hasWindowColor = true;
                    } else {
                        windowColor = -16777216;
                        hasWindowColor = false;
                    }
                    // The colour counts as set only when the flag is true and the colour key
                    // exists, so a flag without a colour is ignored.
                    boolean windowColorSet = bundle.getBoolean(Caption.KEY_WINDOW_COLOR_SET, false) && hasWindowColor;

                    int verticalType = bundle.containsKey(Caption.KEY_VERTICAL_TYPE)
                            ? bundle.getInt(Caption.KEY_VERTICAL_TYPE) : Integer.MIN_VALUE;
                    // Shear and z-index default to 0 rather than to a sentinel.
                    float shearDegrees = bundle.containsKey(Caption.KEY_SHEAR_DEGREES)
                            ? bundle.getFloat(Caption.KEY_SHEAR_DEGREES) : 0.0F;
                    int zIndex = bundle.containsKey(Caption.KEY_Z_INDEX) ? bundle.getInt(Caption.KEY_Z_INDEX) : 0;

                    return new Caption(charSequence, textAlignment, multiRowAlignment, bitmap, line, lineType,
                            lineAnchor, position, positionAnchor, textSizeType, textSize, size, bitmapHeight,
                            windowColorSet, windowColor, verticalType, shearDegrees, zIndex);
                }
            case 2:
                {
                    Caption caption = (Caption) input;
                    Bitmap bitmap = caption.bitmap;
                    Bundle bundle = new Bundle();
                    CharSequence text = caption.text;
                    // Text and spans are written only for non-null text, so kind 1 then finds no
                    // text key and the rebuilt caption has null text.
                    if (text != null) {
                        bundle.putCharSequence(Caption.KEY_TEXT, text);
                        if (text instanceof Spanned) {
                            Spanned spanned = (Spanned) text;
                            String startKey = SpanBundler.KEY_START;
                            // One list collects all four span kinds, each tagged with the number
                            // kind 1 switches on: 1 labeled, 2 emphasis mark, 3
                            // horizontal-in-vertical, 4 voice name.
                            ArrayList spanBundles = new ArrayList();

                            for (LabeledSpan span : spanned.getSpans(0, spanned.length(), LabeledSpan.class)) {
                                Bundle params = new Bundle();
                                params.putString(LabeledSpan.KEY_TEXT, span.text);
                                params.putInt(LabeledSpan.KEY_POSITION, span.position);
                                spanBundles.add(SpanBundler.bundleSpan(spanned, span, 1, params));
                            }

                            for (EmphasisMarkSpan span : spanned.getSpans(0, spanned.length(), EmphasisMarkSpan.class)) {
                                Bundle params = new Bundle();
                                params.putInt(EmphasisMarkSpan.KEY_SHAPE, span.shape);
                                params.putInt(EmphasisMarkSpan.KEY_FILL, span.fill);
                                params.putInt(EmphasisMarkSpan.KEY_POSITION, span.position);
                                spanBundles.add(SpanBundler.bundleSpan(spanned, span, 2, params));
                            }

                            for (HorizontalInVerticalSpan span
                                    : spanned.getSpans(0, spanned.length(), HorizontalInVerticalSpan.class)) {
                                // This span carries no fields, so no params bundle is attached.
                                spanBundles.add(SpanBundler.bundleSpan(spanned, span, 3, null));
                            }

                            for (VoiceNameSpan span : spanned.getSpans(0, spanned.length(), VoiceNameSpan.class)) {
                                Bundle params = new Bundle();
                                params.putString(VoiceNameSpan.KEY_NAME, span.name);
                                spanBundles.add(SpanBundler.bundleSpan(spanned, span, 4, params));
                            }

                            // An empty list is not stored, so kind 1 skips span restoration for
                            // such text.
                            if (!spanBundles.isEmpty()) {
                                bundle.putParcelableArrayList(Caption.KEY_CUSTOM_SPANS, spanBundles);
                            }
                        }
                    }

                    // Every positional and style field is written even when it holds its unset
                    // value, so kind 1 finds each key and gets back the same sentinel; the window
                    // colour is always stored, so the windowColorSet flag alone decides whether it
                    // counts on the way back.
                    bundle.putSerializable(Caption.KEY_TEXT_ALIGNMENT, caption.textAlignment);
                    bundle.putSerializable(Caption.KEY_MULTI_ROW_ALIGNMENT, caption.multiRowAlignment);
                    bundle.putFloat(Caption.KEY_LINE, caption.line);
                    bundle.putInt(Caption.KEY_LINE_TYPE, caption.lineType);
                    bundle.putInt(Caption.KEY_LINE_ANCHOR, caption.lineAnchor);
                    bundle.putFloat(Caption.KEY_POSITION, caption.position);
                    bundle.putInt(Caption.KEY_POSITION_ANCHOR, caption.positionAnchor);
                    bundle.putInt(Caption.KEY_TEXT_SIZE_TYPE, caption.textSizeType);
                    bundle.putFloat(Caption.KEY_TEXT_SIZE, caption.textSize);
                    bundle.putFloat(Caption.KEY_SIZE, caption.size);
                    bundle.putFloat(Caption.KEY_BITMAP_HEIGHT, caption.bitmapHeight);
                    bundle.putBoolean(Caption.KEY_WINDOW_COLOR_SET, caption.windowColorSet);
                    bundle.putInt(Caption.KEY_WINDOW_COLOR, caption.windowColor);
                    bundle.putInt(Caption.KEY_VERTICAL_TYPE, caption.verticalType);
                    bundle.putFloat(Caption.KEY_SHEAR_DEGREES, caption.shearDegrees);
                    bundle.putInt(Caption.KEY_Z_INDEX, caption.zIndex);
                    if (bitmap != null) {
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // The bitmap travels as PNG bytes rather than as a parcelable; PNG is
                        // lossless, so the quality argument 0 does not lower fidelity.
                        Checks.checkState(bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream));
                        bundle.putByteArray(Caption.KEY_BITMAP_BYTES, stream.toByteArray());
                    }

                    return bundle;
                }
            case 3:
                // Returns the caption's z-index boxed as an Integer.
                return ((Caption) input).zIndex;
            case 4:
                {
                    // The sentinel -9223372036854775807L equals Long.MIN_VALUE + 1; a group
                    // carrying it yields 0, while kind 7 below returns the raw value, sentinel
                    // included.
                    long startTimeUs = ((TimedCues) input).startTimeUs;
                    // An unset time is reported as zero
                    return startTimeUs == -9223372036854775807L ? 0L : startTimeUs;
                }
            case 5:
                return new SourceWrapper((SourceItem) input);
            case 6:
                {
                    HeaderPair pair = (HeaderPair) input;
                    // Joins with a colon and a space, so name Accept and value text/html give
                    // "Accept: text/html".
                    return pair.name + ": " + pair.value;
                }
            case 7:
                return ((TimedCues) input).startTimeUs;
            case 8:
                return ((TimedCues) input).durationUs;
            case 9:
                // Maps each info entry through a new kind-10 converter, which takes the entry's
                // value, then freezes the mapped result with FrozenList.copyOf.
                return FrozenList.copyOf(Mapping.transform(((Container) input).getInfo().entries,
                        new BundleConverter((byte) 10)));
            case 10:
                return ((EntryRecord) input).value;
            case 11:
            // These kinds accept a Throwable and return null, discarding the error; kinds 12 and
            // 15 below likewise return null for a list or a Boolean.
            case 14:
            case 16:
            case 20:
                {
                    Throwable error = (Throwable) input;
                    return null;
                }
            case 12:
                {
                    List list = (List) input;
                    return null;
                }
            case 13:
                {
                    Trigger trigger = (Trigger) input;
                    // Builds a fresh message whose only field set here is code 5, whatever the
                    // trigger holds.
                    MessageBuilder builder = dramerex.ot0.z();
                    builder.setCode(5);
                    return (dramerex.ot0) builder.build();
                }
            case 15:
                {
                    Boolean flag = (Boolean) input;
                    return null;
                }
            case 17:
                {
                    Throwable error = (Throwable) input;
                    // Kinds 17 and 19 turn any error into Boolean.FALSE, and kind 18 turns it into
                    // RESULT_UNKNOWN.
                    return Boolean.FALSE;
                }
            case 18:
                {
                    Throwable error = (Throwable) input;
                    return dramerex.y64.RESULT_UNKNOWN;
                }
            case 19:
                {
                    Throwable error = (Throwable) input;
                    return Boolean.FALSE;
                }
            case 21:
                // Kind 21 neither casts nor reads its input, so any object, null included, yields
                // RESULT_UPDATED.
                return dramerex.y64.RESULT_UPDATED;
            case 22:
                {
                    InvalidResponse response = (InvalidResponse) input;
                    return dramerex.y64.RESULT_FAILURE_INVALID_RESPONSE;
                }
            default:
                {
                    NoNewProgram noNewProgram = (NoNewProgram) input;
                    // Reached for any kind above 22 as well, so such kinds need a NoNewProgram
                    // input.
                    return dramerex.y64.RESULT_NOOP_NO_NEW_PROGRAM;
                }
        }
    }
}
