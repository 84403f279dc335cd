/*
 * Callback for a load, reporting its result, errors, progress counts and status codes.
 */
package unnamed;

public interface LoadListener {
  void onResult(boolean success,long value);
  void onError(String error, Exception e);
  void onProgress(int current, int maxSize);
  void onStatus(int statusCode);
}
