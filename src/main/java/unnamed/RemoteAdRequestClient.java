/*
 * Fetches an ad response stream from a remote service. startRequest stores the request, starts the
 * connection and returns a shared future; onConnected sends the stored request with a response
 * callback bound to this client. Connection failures and call failures both complete the future
 * with an INTERNAL_ERROR AdRequestException. Once the future completes, a listener disconnects.
 * All state changes happen under lock.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.internal.ads.zzatq;

import java.io.InputStream;

public final class RemoteAdRequestClient extends RemoteAdConnection {
    public RemoteAdRequestClient(Context context) {
        Looper looper = AdServices.getLooperProvider().getLooper();
        this.remoteService = new RemoteAdServiceClient(context, looper, this, this);
    }

    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        AdLog.log("Cannot connect to remote service, fallback to local instance.");
        this.resultFuture.setException(new AdRequestException(AdErrorCode.INTERNAL_ERROR));
    }

    public final CookieHolder<InputStream> startRequest(zzatq request) {
        synchronized (this.lock) {
            // A repeated call while connecting returns the same future without sending a second
            // request.
            if (this.connecting) {
                return this.resultFuture;
            }
            this.connecting = true;
            this.adService = request;
            this.remoteService.connect();
            // The disconnect runs on listenerExecutor after success or failure alike.
            this.resultFuture.addListener(new Runnable() {
                public final void run() {
                    RemoteAdRequestClient.this.disconnect();
                }
            }, AdExecutors.listenerExecutor);
            return this.resultFuture;
        }
    }

    @Override
    public final void onConnected(Bundle bundle) {
        synchronized (this.lock) {
            // The closed flag makes the request go out at most once, even if onConnected is called
            // again.
            if (!this.closed) {
                this.closed = true;
                try {
                    this.remoteService.getService().requestAd(this.adService, new RemoteAdResponseCallback(this));
                } catch (RemoteException | IllegalArgumentException e) {
                    this.resultFuture.setException(new AdRequestException(AdErrorCode.INTERNAL_ERROR));
                } catch (Throwable th) {
                    AdServices.getExceptionReporter().report(th, "RemoteAdRequestClientTask.onConnected");
                    this.resultFuture.setException(new AdRequestException(AdErrorCode.INTERNAL_ERROR));
                }
            }
        }
    }
}
