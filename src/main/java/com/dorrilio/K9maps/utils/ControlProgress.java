/*
 * A static field holds at most one progress dialog. A new show hides any earlier dialog first, and
 * hideDialog may be called any number of times.
 */
package com.dorrilio.K9maps.utils;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * One progress dialog at a time, which neither a touch nor back can dismiss.
 */
public class ControlProgress {

    private static ProgressDialog mProgressDialog;

    public static void showProgressDialogDonTouch(Activity activity) {
        hideDialog();
        mProgressDialog = new ProgressDialog(activity);
        mProgressDialog.setMessage("กรุณารอสักครู่...");
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
    }

    /**
     * Does nothing when no dialog shows.
     */
    public static void hideDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the field never keeps a dialog from an
        // old Activity.
        mProgressDialog = null;
    }
}
