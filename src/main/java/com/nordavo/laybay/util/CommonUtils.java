/*
 * Static helpers shared by screens: a network check, a long Snackbar message, and a single
 * progress dialog kept in a static field. showProgress and dismissProgress work as a pair on that
 * one field: showProgress closes any earlier dialog before it opens a new one, and dismissProgress
 * does nothing when there is no dialog.
 */
package com.nordavo.laybay.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.Snackbar;
import android.view.View;

public class CommonUtils {

    /**
     * This is one static slot shared by every caller, so a dismissProgress from any screen closes
     * the dialog that another screen opened.
     */
    private static ProgressDialog progressDialog;

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network; that case and a
        // network that is not connected both give false.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void showSnackbarAlert(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Shows a progress dialog until dismissProgress is called. Only one is shown at a time; a
     * second call replaces the first.
     */
    public static void showProgress(Context context, String message) {
        // Closing the earlier dialog first keeps the field pointing at the only dialog on screen;
        // otherwise the old one would stay up with no reference left to dismiss it.
        dismissProgress();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    public static void dismissProgress() {
        if (progressDialog != null) {
            // The isShowing check skips a dialog that is already closed, for example one cancelled
            // with the back key, which setCanceledOnTouchOutside(false) does not block.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The field is reset to null either way, so a repeated dismissProgress does nothing
            // and the dialog's Context is no longer held.
            progressDialog = null;
        }
    }
}
