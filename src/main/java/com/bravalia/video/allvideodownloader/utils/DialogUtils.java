package com.bravalia.video.allvideodownloader.utils;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

/**
 * Info dialogs with a callback, and one app-wide blocking progress dialog.
 */
public class DialogUtils {

    private static AlertDialog sProgressDialog;
    private Activity mActivity;

    public DialogUtils(Activity activity) {
        mActivity = activity;
    }

    /**
     * An empty button text shows no such button. The tag comes back in the Bundle under "tag".
     */
    public void showInfoDialog(String title, String msg, String posBtnText, String negBtnText, String tag,
                               DialogCallBack callBack) {
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                .setTitle(title)
                .setMessage(msg);
        if (!TextUtils.isEmpty(posBtnText)) {
            builder.setPositiveButton(posBtnText, (dialog, which) -> callBack.onPosButtonClicked(bundle));
        }
        if (!TextUtils.isEmpty(negBtnText)) {
            builder.setNegativeButton(negBtnText, (dialog, which) -> callBack.onNegButtonClicked(bundle));
        }
        builder.show();
    }

    /**
     * The callback may be null; OK then only closes the dialog.
     */
    public void showNoVideoFound(DialogCallBack callBack, boolean cancelable) {
        new AlertDialog.Builder(mActivity)
                .setTitle("No video found")
                .setMessage("Play the video first, then tap the download button.")
                .setCancelable(cancelable)
                .setPositiveButton("OK", (dialog, which) -> {
                    if (callBack != null) callBack.onPosButtonClicked(new Bundle());
                })
                .show();
    }

    /**
     * Replaces any progress dialog still showing.
     */
    public static void showSimpleProgressDialog(Activity activity) {
        closeProgressDialog();
        sProgressDialog = new AlertDialog.Builder(activity)
                .setView(new ProgressBar(activity))
                .setCancelable(false)
                .show();
    }

    /**
     * Safe to call when no progress dialog is showing.
     */
    public static void closeProgressDialog() {
        if (sProgressDialog != null && sProgressDialog.isShowing()) {
            sProgressDialog.dismiss();
        }
        sProgressDialog = null;
    }

    public interface DialogCallBack {
        void onPosButtonClicked(Bundle bundle);

        void onNegButtonClicked(Bundle bundle);
    }
}
