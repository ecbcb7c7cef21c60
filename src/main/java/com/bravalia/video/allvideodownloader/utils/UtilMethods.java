/*
 * Small helpers bound to one Context: a network check, a toast, copying a file into the statuses
 * folder, and a counter that decides when the rate-us prompt appears.
 */
package com.bravalia.video.allvideodownloader.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.bravalia.video.allvideodownloader.app.Constants;
import com.bravalia.video.allvideodownloader.database.SharedPref;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UtilMethods {

    private Context mContext;

    public UtilMethods(Context context) {
        mContext = context;
    }

    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // With no active network getActiveNetworkInfo returns null, and the result is then false
        // instead of an exception.
        return netInfo != null && netInfo.isConnected();
    }

    public void showCustomToast(String text, int length) {
        Toast.makeText(mContext, text, length).show();
    }

    /**
     * Copies the file into Constants.WA_STATUSES_PATH under fileName, making the folder first.
     */
    public void downloadFile(String sourcePath, String fileName) {
        File folder = new File(Constants.WA_STATUSES_PATH);
        // The result of mkdirs is ignored, since it is false when the folder already exists.
        folder.mkdirs();
        // Try-with-resources closes both streams even when the copy fails. A file of the same name
        // in the folder is overwritten.
        try (InputStream in = new FileInputStream(sourcePath);
             OutputStream out = new FileOutputStream(new File(folder, fileName))) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                // Only `read` bytes are written, because the last chunk is usually shorter than
                // the 8192-byte buffer.
                out.write(buffer, 0, read);
            }
            showCustomToast("Saved", Toast.LENGTH_SHORT);
        } catch (IOException e) {
            // On any I/O failure the exception's message becomes the toast, and no exception
            // leaves the method.
            showCustomToast(e.getMessage(), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Never true once the user has gone to rate the app; otherwise true on every 5th call.
     */
    public static boolean shouldShowRateUsDialog(Context context) {
        SharedPref pref = SharedPref.getInstance(context);
        if (pref.getSpBoolean("is_rate_us_clicked", false)) return false;
        // The counter is stored on every call, including calls that return false. For example, a
        // stored 4 becomes 5 and the method returns true; a stored 5 becomes 6 and it returns
        // false.
        int counter = pref.getSpInt("rate_us_counter", 0) + 1;
        pref.setSpInt("rate_us_counter", counter);
        return counter % 5 == 0;
    }
}
