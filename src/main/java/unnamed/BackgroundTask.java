/*
 * Runs one unit of work off the main thread and then its follow-up on the given activity's UI
 * thread: execute starts a new thread for each call, which runs doInBackground and then posts
 * onPostExecute to the activity.
 */
package unnamed;

import android.app.Activity;

/**
 * Runs doInBackground on a new thread, then onPostExecute on the activity's UI thread.
 */
public abstract class BackgroundTask {
    private final Activity activity;

    public BackgroundTask(Activity activity) {
        this.activity = activity;
    }

    public abstract void doInBackground();

    public abstract void onPostExecute();

    public void execute() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                doInBackground();
                // Posted only after doInBackground returns; if it throws, the thread ends and
                // onPostExecute never runs.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute();
                    }
                });
            }
        }).start();
    }
}
