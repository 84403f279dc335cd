/*
 * Forwards fragment lifecycle events to registered callback entries, each tagged with a recursive
 * flag. Every dispatch method keeps the same order: if fragmentManager.w0() returns a fragment,
 * the same event is first passed to the dispatcher reached through M().v0() on it, with
 * onlyRecursive set to true, and that dispatcher repeats the step in turn; then this dispatcher
 * walks its own entries. Because of that order, callbacks registered further up the chain run
 * before this manager's own. Entries that are not recursive therefore hear only events passed with
 * onlyRecursive false. Each event maps to one callback method, a through n.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.concurrent.CopyOnWriteArrayList;

public class FragmentLifecycleDispatcher {

    /**
     * Iterating a CopyOnWriteArrayList walks a snapshot, so entries added or removed by a callback
     * during a dispatch do not throw and do not change the loop in progress.
     */
    public final CopyOnWriteArrayList<CallbackEntry> callbacks = new CopyOnWriteArrayList<>();
    public final FragmentManager fragmentManager;

    /**
     * Creates a new dispatcher for the given {@link FragmentManager}.
     *
     * @param fragmentManager the {@code FragmentManager} that this instance will dispatch events to
     */
    public FragmentLifecycleDispatcher(
            FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Passes the fragment and saved state upward first, then to callback method a of each matching
     * entry.
     */
    public void dispatchPreAttached(Fragment f, Bundle savedInstanceState,
                                    boolean onlyRecursive) {
        final Fragment parent = fragmentManager.w0();
        if (parent != null) {
            parent.M().v0().dispatchPreAttached(
                    f, savedInstanceState, true);
        }
        for (CallbackEntry entry : callbacks) {
            // A direct call with onlyRecursive false reaches every entry; a call forwarded from
            // below reaches only entries whose recursive flag is true.
            if (!onlyRecursive || entry.recursive) {
                entry.callback.a(fragmentManager, f, savedInstanceState);
            }
        }
    }

    public void dispatchAttached(Fragment f, boolean onlyRecursive) {
        // The Context from t0().h() is read once, before forwarding, and the same value is passed
        // to every local callback b.
        Context context = fragmentManager.t0().h();
        Fragment parent = fragmentManager.w0();
        if (parent != null) {
            parent.M().v0().dispatchAttached(
                    f, true);
        }
        for (CallbackEntry entry : callbacks) {
            if (!onlyRecursive || entry.recursive) {
                entry.callback.b(fragmentManager, f, context);
            }
        }
    }

    public void dispatchPreCreated(Fragment f, Bundle savedInstanceState,
                                   boolean onlyRecursive) {
        Fragment parent = fragmentManager.w0();
        if (parent != null) {
            parent.M().v0().dispatchPreCreated(
                    f, savedInstanceState, true);
        }
        for (CallbackEntry entry : callbacks) {
            if (!onlyRecursive || entry.recursive) {
                entry.callback.c(fragmentManager, f, savedInstanceState);
            }
        }
    }

    /**
     * Forwards upward, then calls d on matching entries with only the manager and fragment.
     */
    public void dispatchCreated(Fragment f, boolean onlyRecursive) {
        Fragment parent = fragmentManager.w0();
        if (parent != null) {
            parent.M().v0().dispatchCreated(f, true);
        }

        for (CallbackEntry entry : callbacks) {
            if (!onlyRecursive || entry.recursive) {
                entry.callback.d(fragmentManager, f);
            }
        }
    }

    public void dispatchActivityCreated(Fragment f,
                                        boolean onlyRecursive) {
        Fragment parent = fragmentManager.w0();
        if (parent != null) {
            parent.M().v0().dispatchActivityCreated(
                    f, true);
        }

        for (CallbackEntry entry : callbacks) {
            if (!onlyRecursive || entry.recursive) {
                entry.callback.e(fragmentManager, f);
            }
        }
    }

    public void dispatchStarted(Fragment f, boolean onlyRecursive) {
        Fragment parent = fragmentManager.w0();
        if (parent != null) {
            parent.M().v0().dispatchStarted(f, true);
        }

        for (CallbackEntry entry : callbacks) {
            if (!onlyRecursive || entry.recursive) {
                entry.callback.f(fragmentManager, f);
            }
        }
    }

    public void dispatchDetached(Fragment f, boolean onlyRecursive) {
        // As in dispatchAttached, one Context from t0().h() is shared by all callbacks g in this
        // call.
        Context context = fragmentManager.t0().h();
        Fragment parent = fragmentManager.w0();
        if (parent != null) {
            parent.M().v0().dispatchDetached(
                    f, true);
        }

        for (CallbackEntry entry : callbacks) {
            if (!onlyRecursive || entry.recursive) {
                entry.callback.g(fragmentManager, f, context);
            }
        }
    }

    /**
     * The saved-state bundle is forwarded unchanged upward and to callback h.
     */
    public void dispatchResumed(Fragment f, Bundle savedInstanceState,
                                boolean onlyRecursive) {
        Fragment parent = fragmentManager.w0();
        if (parent != null) {
            parent.M().v0().dispatchResumed(
                    f, savedInstanceState, true);
        }

        for (CallbackEntry entry : callbacks) {
            if (!onlyRecursive || entry.recursive) {
                entry.callback.h(fragmentManager, f, savedInstanceState);
            }
        }
    }

    public void dispatchPaused(Fragment f, boolean onlyRecursive) {
        Fragment parent = fragmentManager.w0();
        if (parent != null) {
            parent.M().v0().dispatchPaused(f, true);
        }

        for (CallbackEntry entry : callbacks) {
            if (!onlyRecursive || entry.recursive) {
                entry.callback.i(fragmentManager, f);
            }
        }
    }

    /**
     * The same outState object goes upward and to every callback j, so anything a callback puts
     * into it lands in the one bundle.
     */
    public void dispatchSaveInstanceState(Fragment f, Bundle outState,
                                          boolean onlyRecursive) {
        Fragment parent = fragmentManager.w0();
        if (parent != null) {
            parent.M().v0().dispatchSaveInstanceState(
                    f, outState, true);
        }

        for (CallbackEntry entry : callbacks) {
            if (!onlyRecursive || entry.recursive) {
                entry.callback.j(fragmentManager, f, outState);
            }
        }
    }

    public void dispatchStopped(Fragment f, boolean onlyRecursive) {
        Fragment parent = fragmentManager.w0();
        if (parent != null) {
            parent.M().v0().dispatchStopped(f, true);
        }

        for (CallbackEntry entry : callbacks) {
            if (!onlyRecursive || entry.recursive) {
                entry.callback.k(fragmentManager, f);
            }
        }
    }

    public void dispatchDestroyed(Fragment f, boolean onlyRecursive) {
        Fragment parent = fragmentManager.w0();
        if (parent != null) {
            parent.M().v0().dispatchDestroyed(f, true);
        }

        for (CallbackEntry entry : callbacks) {
            if (!onlyRecursive || entry.recursive) {
                entry.callback.l(fragmentManager, f);
            }
        }
    }

    /**
     * The created view and saved state travel unchanged upward and to callback m.
     */
    public void dispatchViewCreated(Fragment f, View v,
                                    Bundle savedInstanceState, boolean onlyRecursive) {
        Fragment parent = fragmentManager.w0();
        if (parent != null) {
            parent.M().v0().dispatchViewCreated(
                    f, v, savedInstanceState, true);
        }

        for (CallbackEntry entry : callbacks) {
            if (!onlyRecursive || entry.recursive) {
                entry.callback.m(fragmentManager, f, v, savedInstanceState);
            }
        }
    }

    /**
     * Forwards upward, then calls n on matching entries.
     */
    public void dispatchViewDestroyed(Fragment f, boolean onlyRecursive) {
        Fragment parent = fragmentManager.w0();
        if (parent != null) {
            parent.M().v0().dispatchViewDestroyed(f, true);
        }

        for (CallbackEntry entry : callbacks) {
            if (!onlyRecursive || entry.recursive) {
                entry.callback.n(fragmentManager, f);
            }
        }
    }

    /**
     * Pairs one callback with its recursive flag; both fields are public and unvalidated, so a
     * null callback fails only when an event reaches it.
     */
    public static final class CallbackEntry {
        public FragmentManager.FragmentLifecycleCallbacks callback;
        public boolean recursive;
    }
}
