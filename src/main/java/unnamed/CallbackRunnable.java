/*
 * Wraps an ApiManager.ApiClient so that running this on any thread or executor passes that client
 * to the static ApiClient.handleCallback.
 */
package unnamed;

public final class CallbackRunnable implements Runnable {
  public final ApiManager.ApiClient apiClient;
  public CallbackRunnable(ApiManager.ApiClient apiClient) {
    this.apiClient = apiClient;
  }
  @Override
  public final void run() {
    ApiManager.ApiClient.handleCallback(this.apiClient);
  }
}
