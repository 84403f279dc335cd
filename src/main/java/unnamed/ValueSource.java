/*
 * Abstract holder of a ValueHandle. create returns a DefaultValueSource, which makes one handle at
 * construction and returns that same handle on every getSource call.
 */
package unnamed;

public abstract class ValueSource {

    public abstract ValueHandle getSource();

    public static ValueSource create() {
        return new DefaultValueSource();
    }

    public static final class DefaultValueSource extends ValueSource {

        public final ValueHandle source = ValueHandle.create();

        public DefaultValueSource() {}

        @Override
        public ValueHandle getSource() {
            return source;
        }
    }
}
