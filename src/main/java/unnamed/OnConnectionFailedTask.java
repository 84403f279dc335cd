/*
 * Runnable that applies one ConnectionResult to the API client registered under one client
 * record's key. A success marks the record connected, then either starts sign-in or asks for the
 * remote service with the client's scopes. A failure, or a SecurityException while asking for the
 * service, goes to the client's onConnectionFailed.
 */
package unnamed;

import android.util.Log;

import com.google.android.gms.common.ConnectionResult;

public final class OnConnectionFailedTask implements Runnable {

    public final ApiConnectionManager.ClientRecord client;

    public final ConnectionResult connectionResult;

    public OnConnectionFailedTask(ApiConnectionManager.ClientRecord client, ConnectionResult connectionResult) {
        this.client = client;
        this.connectionResult = connectionResult;
    }

    @Override
    public final void run() {
        ApiConnectionManager.ApiClient apiClient = (ApiConnectionManager.ApiClient)ApiConnectionManager.getApiClients(client.apiManager).get(((ApiConnectionManager.ClientRecord) (null)).getKey(client));
        // With no client registered under the key, the result is dropped without side effects.
        if (apiClient == null)
        {
            return;
        } else
        {
            // Sign-in, when the client requires it, takes precedence over asking for the remote
            // service.
            if (connectionResult.isSuccess())
            {
                ((ApiConnectionManager.ClientRecord) (null)).setConnected(client, true);
                if (((ApiConnectionManager.ClientRecord) (null)).getClient(client).requiresSignIn())
                {
                    ((ApiConnectionManager.ClientRecord) (null)).handleSignIn(client);
                    return;
                }
                try
                {
                    ((ApiConnectionManager.ClientRecord) (null)).getClient(client).getRemoteService(null, ((ApiConnectionManager.ClientRecord) (null)).getClient(client).getScopes());
                    return;
                }
                catch (SecurityException securityexception)
                {
                    // The broker failure is logged and turned into a new ConnectionResult with
                    // status 10, so the client sees an ordinary connection failure.
                    Log.e("GoogleApiManager", "Failed to get service from broker. ", securityexception);
                    apiClient.onConnectionFailed(new ConnectionResult(10));
                    return;
                }
            } else
            {
                apiClient.onConnectionFailed(connectionResult);
                return;
            }
        }
    }

}
