/*
 * Runnable that, when run, calls destroy on the object zzbeq.X0 returns for the stored target.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzbeq;

public final class DestroyRunnable implements Runnable
{
    public final zzbeq target;
    
    public DestroyRunnable(final zzbeq target) {
        this.target = target;
    }
    
    @Override
    public final void run() {
        zzbeq.X0(this.target).destroy();
    }
}
