/*
 * Builds a yes-or-no publish question as an alert dialog and turns its two buttons and its cancel
 * into calls on one listener.
 */
package com.weldania.fi.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.weldania.fi.lib.R;

public class UIUtils {

    /**
     * Exactly one method runs per shown dialog: a button press dismisses it without cancelling,
     * while onCancel covers leaving it some other way, such as the back key.
     */
    public interface PublishDialogListener {
        void onYes();

        void onNo();

        void onCancel();
    }

    /**
     * Asks whether to share the photo: Yes, No, or cancelled by back.
     */
    public static void showPublishDialog(Activity activity, final PublishDialogListener listener) {
        // Returns at once; the answer arrives later on the UI thread through the listener.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.publish_question)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onYes();
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onNo();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.onCancel();
                    }
                })
                .show();
    }
}
