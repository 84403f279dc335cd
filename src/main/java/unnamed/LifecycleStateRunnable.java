/*
 * Runnable that calls a LifecycleCallback's methods in a fixed order. Each call is gated by a
 * threshold on the value zzc.M1 reads from the stored fragment.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.common.api.internal.zzc;

public final class LifecycleStateRunnable implements Runnable {
    public final LifecycleCallback callback;
    public final String key;
    public final zzc lifecycleFragment;

    public LifecycleStateRunnable(zzc lifecycleFragment, LifecycleCallback lifecycleCallback, String str) {
        this.lifecycleFragment = lifecycleFragment;
        this.callback = lifecycleCallback;
        this.key = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // replays every lifecycle step the fragment has already reached
        if (zzc.M1(this.lifecycleFragment) > 0) {
            LifecycleCallback lifecycleCallback = this.callback;
            Bundle bundle = null;
            // The null check protects the getBundle call. When O1 returns null, f receives a null
            // bundle.
            if (zzc.O1(this.lifecycleFragment) != null) {
                bundle = zzc.O1(this.lifecycleFragment).getBundle(this.key);
            }
            // The bundle is looked up under the key given at construction, so each callback gets
            // only its own entry.
            lifecycleCallback.f(bundle);
        }
        if (zzc.M1(this.lifecycleFragment) >= 2) {
            this.callback.j();
        }
        if (zzc.M1(this.lifecycleFragment) >= 3) {
            this.callback.h();
        }
        if (zzc.M1(this.lifecycleFragment) >= 4) {
            this.callback.k();
        }
        // Values of 5 or more run all five methods, ending with g.
        if (zzc.M1(this.lifecycleFragment) >= 5) {
            this.callback.g();
        }
    }
}
