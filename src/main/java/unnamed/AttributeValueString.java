/*
 * Immutable holder of a non-null string, used as the string case of ScalarValue.StringValue.
 * Equality compares the string with the getStringValue of any StringValue, so it can equal other
 * implementations. hashCode XORs the string's hash with a fixed constant.
 */
package unnamed;

import java.util.Objects;

public final class AttributeValueString extends ScalarValue.StringValue {
  public final String stringValue;

  public AttributeValueString(String str) {
    // Null is rejected up front with NullPointerException, so equals, hashCode and toString can
    // use the field without null checks.
    Objects.requireNonNull(str, "Null stringValue");
    this.stringValue = str;
  }

  @Override
  public String getStringValue() {
    return this.stringValue;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this)
      return true;
    if (other instanceof ScalarValue.StringValue) {
      ScalarValue.StringValue stringValue = (ScalarValue.StringValue)other;
      String value = this.stringValue;
      return !value.equals(stringValue.getStringValue()) ? false : true;
    }
    return false;
  }

  @Override
  public int hashCode() {
    return this.stringValue.hashCode() ^ 0xF4243;
  }

  @Override
  public String toString() {
    String stringValue = this.stringValue;
    // Presizes the builder for the value plus the fixed prefix and closing brace.
    StringBuilder stringBuilder = new StringBuilder(String.valueOf(stringValue).length() + 38);
    stringBuilder.append("AttributeValueString{stringValue=");
    stringBuilder.append(stringValue);
    stringBuilder.append("}");
    return stringBuilder.toString();
  }
}
