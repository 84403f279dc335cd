/*
 * Equality key that picks its implementation by Android API level when built, then hands equals
 * and hashCode to that delegate. Two keys match exactly when their delegates match.
 */
package unnamed;

import android.os.Build;

public final class CompatKey {
    public CompatKeyImpl delegate;

    public CompatKey(String str, int i, int i2) {
        // Devices on API 28 or newer get the Api28 delegate and older ones get the base delegate,
        // both built from the same three arguments.
        if (Build.VERSION.SDK_INT >= 28) {
            this.delegate = new CompatKeyImplApi28(str, i, i2);
        } else {
            this.delegate = new CompatKeyImplBase(str, i, i2);
        }
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CompatKey)) {
            return false;
        }
        return this.delegate.equals(((CompatKey) obj).delegate);
    }

    @Override // java.lang.Object
    public int hashCode() {
        return this.delegate.hashCode();
    }
}
