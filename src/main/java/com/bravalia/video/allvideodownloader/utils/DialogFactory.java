package com.bravalia.video.allvideodownloader.utils;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class DialogFactory {

    /**
     * A message with two buttons; the dialog cannot be cancelled, so one of them must be chosen.
     */
    public static void showDialog(Activity activity, String message, String posText, String negText,
                                  DialogInterface.OnClickListener posListener,
                                  DialogInterface.OnClickListener negListener) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(posText, posListener)
                .setNegativeButton(negText, negListener)
                .show();
    }
}
