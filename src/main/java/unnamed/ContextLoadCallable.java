/*
 * Callable that holds a loader and a Context. When called, it passes the context to the loader's
 * delegate and returns whatever that delegate loads.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Callable;

public final class ContextLoadCallable implements Callable
{
    public final ContextLoader loader;
    public final Context context;
    
    public ContextLoadCallable(final ContextLoader loader, final Context context) {
        this.loader = loader;
        this.context = context;
    }
    
    @Override
    public final Object call() {
        final ContextLoader loader = this.loader;
        final Context context = this.context;
        return loader.delegate().load(context);
    }
}
