/*
 * Collects a context, message, theme and cancelable flag through chained setters, then build
 * creates an AlertDialog whose view is an indeterminate ProgressBar.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * Builds a "please wait" dialog: a spinning ProgressBar with a message.
 */
public final class ProgressDialogHelper {

    public static class Builder {
        /**
         * Must be set before build, since both the ProgressBar and AlertDialog.Builder need it.
         */
        private Context context;
        private String message;
        /**
         * Left at 0 unless set, which AlertDialog.Builder treats as the context's default dialog
         * theme.
         */
        private int theme;
        /**
         * Defaults to true, so unless setCancelable(false) is called the back key dismisses the
         * dialog.
         */
        private boolean cancelable = true;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public AlertDialog build() {
            ProgressBar progressBar = new ProgressBar(context);
            progressBar.setIndeterminate(true);
            return new AlertDialog.Builder(context, theme)
                    .setMessage(message)
                    .setView(progressBar)
                    .setCancelable(cancelable)
                    .create();
        }
    }
}
