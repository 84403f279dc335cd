/*
 * Holds either a long or a String. The static factories null-check their input and return
 * LongScalarValue or StringScalarValue instances, which expose the value through typed getters.
 */
package unnamed;

public abstract class ScalarValue
{
    /**
     * The primitive is boxed into a Long before reaching create, so that null check always passes
     * on this path.
     */
    public static ScalarValue ofLong(long longValue) {
        return LongValue.create(longValue);
    }
    
    public static ScalarValue ofString(final String stringValue) {
        return StringValue.create(stringValue);
    }
    
    public abstract static class LongValue extends ScalarValue
    {
        public static ScalarValue create(final Long longValue) {
            ValueChecks.checkNotNull(longValue, "longValue");
            return new LongScalarValue(longValue);
        }
        
        public abstract Long getLongValue();
    }
    
    public abstract static class StringValue extends ScalarValue
    {
        public static ScalarValue create(final String s) {
            // A null string fails the check under the name "stringValue" before any object is
            // built.
            ValueChecks.checkNotNull(s, "stringValue");
            return new StringScalarValue(s);
        }
        
        public abstract String getStringValue();
    }
}
