/*
 * Builds and shows the navigation chooser in one call; the click listener reads the activity and
 * the point from the call's final parameters.
 */
package com.dorrilio.K9maps.google;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class GoogleNavigator {
    /**
     * Order matters: the click switch treats index 0 as Google Maps and 1 as the other item, so
     * reordering the labels needs the switch changed too.
     */
    private final String[] mLstsNavigator = {"Google Maps", "ยกเลิก"};

    /**
     * Item 0 starts Google Maps' navigation to the point, item 1 closes without change.
     */
    public void showDialogNavigator(final Activity activity, final String lat, final String lng) {
        new AlertDialog.Builder(activity)
                .setTitle("นำทาง")
                .setItems(mLstsNavigator, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("google.navigation:q=" + lat + "," + lng)));
                                break;
                            case 1:
                                break;
                        }
                        // Reached for every item, so the dialog closes whether or not navigation
                        // started.
                        dialog.cancel();
                    }
                })
                .show();
    }
}
