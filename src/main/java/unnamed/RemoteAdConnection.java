/*
 * Abstract connection handler for a remote ad client. A failed connection fails resultFuture with
 * an internal-error AdRequestException, while suspension is only logged. disconnect marks the
 * handler closed and tears down the client under the shared lock.
 */
package unnamed;

import android.os.Binder;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.internal.ads.zzatq;

import java.io.InputStream;

public abstract class RemoteAdConnection implements RemoteServiceClient.ConnectionCallbacks, RemoteServiceClient.ConnectionFailedListener {
	public RemoteAdClient remoteService;
	public final SettableResult<InputStream> resultFuture;
	/**
	 * Held by disconnect while it updates closed and disconnects remoteService, so the two steps
	 * happen together.
	 */
	public final Object lock;
	public zzatq adService;
	public boolean connecting;
	public boolean closed;

	@Override
	public void onConnectionSuspended(int paramInt) {
		AdLogger.log("Cannot connect to remote service, fallback to local instance.");
	}

	@Override
	public void onConnectionFailed(ConnectionResult paramConnectionResult) {
		AdLogger.log("Disconnected from remote ad request service.");
		// Anyone waiting on resultFuture receives the failure rather than a stream.
		resultFuture.setException(new AdRequestException(AdErrorCode.INTERNAL_ERROR));
	}

	public RemoteAdConnection() {
		resultFuture = new SettableResult<>();

		lock = new Object();

		connecting = false;

		closed = false;
	}

	public final void disconnect() {
		synchronized (lock) {
			closed = true;
			// remoteService must be set before this runs. Only a client that is connected or still
			// connecting gets disconnect called.
			if ((remoteService.isConnected()) || (
					remoteService.isConnecting())) {
				remoteService.disconnect();
			}
			// Pushes Binder commands still pending on this thread to the kernel driver.
			Binder.flushPendingCommands();
		}
	}
}
