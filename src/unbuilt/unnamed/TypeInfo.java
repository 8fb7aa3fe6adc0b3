/*
 * A value that pairs a class reference with a nullability flag and an optional Kotlin type. When
 * the Kotlin type is present it drives equality, hashing and the printed form; otherwise the class
 * reference is used.
 */
package unnamed;

public final class TypeInfo {
  public final ClassReference type;
  public final boolean nullable;
  public final KotlinTypeReference kotlinType;

  public TypeInfo(ClassReference type, boolean nullable, KotlinTypeReference kotlinType) {
    this.type = type;
    this.nullable = nullable;
    this.kotlinType = kotlinType;
    // A Kotlin type with flag bit 1 set must come with nullable true; otherwise construction
    // reports an error and fails.
    if (!nullable && kotlinType != null) {
      if ((kotlinType.flags & 1) != 0) {
        Unreachable.reportError("TypeInfo for nullable kotlinType ", kotlinType, " must have isNullable set to true");
        throw null;
      }
    }
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (other instanceof TypeInfo) {
      TypeInfo otherInfo = (TypeInfo)other;
      KotlinTypeReference thisKotlinType = otherInfo.kotlinType;
      boolean thisNullable = otherInfo.nullable;
      if (this.nullable == thisNullable) {
         // When both Kotlin types are null the class references decide; when only one is null,
         // areEqual compares it with the other.
         if (this.kotlinType == null && thisKotlinType == null) {
            return this.type.equals(otherInfo.type);
         } else {
            return GeometryUtils.areEqual(this.kotlinType, thisKotlinType);
         }
      }
    }
    return false;
  }

  @Override
  public int hashCode() {
    KotlinTypeReference kType = this.kotlinType;
    Object obj;
    if (kType != null) {
      obj = kType;
    } else {
      obj = this.type;
    }
    // For example, with nullable true the hash is base * 31 + 1231, and with false it is base * 31
    // + 1237.
    return obj.hashCode() * 31 + Boolean.hashCode(this.nullable);
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("TypeInfo(");
    Object value = this.kotlinType;
    if (value == null) {
      value = this.type;
    }
    builder.append(value);
    builder.append(')');
    return builder.toString();
  }
}
