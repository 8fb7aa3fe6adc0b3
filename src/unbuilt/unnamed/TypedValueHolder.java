/*
 * Holds one typed attribute value read from XML, along with its type code. parseAttributes reads
 * the styled attributes of the parser's current element, takes a name and one value from them, and
 * puts a new holder under that name in the given map. setValue then files the value in a field
 * chosen from the type code.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.TypedValue;
import android.util.Xml;

import java.util.HashMap;

public final class TypedValueHolder {
  public int intValue;
  public int colorValue;
  public float floatValue;
  public String stringValue;
  /**
   * Must be set before setValue, which reads it to pick the field; parseAttributes uses codes 1 to
   * 8.
   */
  public int valueType;
  public boolean boolValue;
  /**
   * True when the name came from attribute index 10 rather than index 0.
   */
  public boolean usesFallback = false;

  public TypedValueHolder(TypedValueHolder typedValueHolder, Object obj) {
    this.valueType = typedValueHolder.valueType;
    setValue(obj);
  }

  public TypedValueHolder() {
  }

  /**
   * If several value attributes appear, the last one read wins. Without both a name and a value
   * nothing is added, and an existing entry under the same name is replaced.
   */
  public static void parseAttributes(Context context, XmlResourceParser xmlResourceParser, HashMap hashMap) {
    TypedArray obtainStyledAttributes = context.obtainStyledAttributes(Xml.asAttributeSet(xmlResourceParser), Styleables.customAttribute);
    int indexCount = obtainStyledAttributes.getIndexCount();
    String str = null;
    Object obj = null;
    int type = 0;
    boolean fallback = false;
    // The attribute index decides both how the value is read and which value type it gets.
    for (int position = 0; position < indexCount; position++) {
      int index = obtainStyledAttributes.getIndex(position);
      if (index == 0) {
        str = obtainStyledAttributes.getString(index);
        // Index 0 names are capitalized, so alpha is stored as Alpha; index 10 names are kept as
        // written.
        if (str != null && str.length() > 0) {
          char upperCase = Character.toUpperCase(str.charAt(0));
          String substring = str.substring(1);
          str = upperCase + substring;
        }
      } else if (index == 10) {
        str = obtainStyledAttributes.getString(index);
        fallback = true;
      } else if (index == 1) {
        obj = Boolean.valueOf(obtainStyledAttributes.getBoolean(index, false));
        type = 6;
      } else if (index == 3) {
        obj = Integer.valueOf(obtainStyledAttributes.getColor(index, 0));
        type = 3;
      } else if (index == 2) {
        obj = Integer.valueOf(obtainStyledAttributes.getColor(index, 0));
        type = 4;
      } else if (index == 7) {
        // Index 7 passes the read dimension through TypedValue.applyDimension with unit 1 (dip)
        // and the display metrics.
        obj = Float.valueOf(TypedValue.applyDimension(1, obtainStyledAttributes.getDimension(index, 0.0f), context.getResources().getDisplayMetrics()));
        type = 7;
      } else if (index == 4) {
        obj = Float.valueOf(obtainStyledAttributes.getDimension(index, 0.0f));
        type = 7;
      } else if (index == 5) {
        obj = Float.valueOf(obtainStyledAttributes.getFloat(index, Float.NaN));
        type = 2;
      } else if (index == 6) {
        obj = Integer.valueOf(obtainStyledAttributes.getInteger(index, -1));
        type = 1;
      } else if (index == 9) {
        obj = obtainStyledAttributes.getString(index);
        type = 5;
      } else if (index == 8) {
        // A value that is not a reference falls back to its plain int, and -1 remains when neither
        // is present.
        int resourceId = obtainStyledAttributes.getResourceId(index, -1);
        if (resourceId == -1) {
          resourceId = obtainStyledAttributes.getInt(index, -1);
        }
        obj = Integer.valueOf(resourceId);
        type = 8;
      }
    }
    if (!(str == null || obj == null)) {
      TypedValueHolder typedValueHolder = new TypedValueHolder();
      typedValueHolder.valueType = type;
      typedValueHolder.usesFallback = fallback;
      typedValueHolder.setValue(obj);
      hashMap.put(str, typedValueHolder);
    }
    // Returns the TypedArray to the system once all reads and the map update are done.
    obtainStyledAttributes.recycle();
  }

  public final void setValue(Object obj) {
    // Case labels are ordinals from IntEnums.ordinal, not the raw type code; an unmatched ordinal
    // leaves every field unchanged.
    switch (IntEnums.ordinal(this.valueType)) {
      case 0:
      case 7:
        this.intValue = ((Integer) obj).intValue();
        return;
      case 1:
        this.floatValue = ((Float) obj).floatValue();
        return;
      case 2:
      case 3:
        this.colorValue = ((Integer) obj).intValue();
        return;
      case 4:
        this.stringValue = (String) obj;
        return;
      case 5:
        this.boolValue = ((Boolean) obj).booleanValue();
        return;
      case 6:
        this.floatValue = ((Float) obj).floatValue();
        return;
      default:
        return;
    }
  }
}
