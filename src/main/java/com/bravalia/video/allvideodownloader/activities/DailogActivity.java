/*
 * Activity that, on API 23 and above when the app cannot yet draw over other apps, shows a
 * confirmation dialog. Yes opens the system overlay permission screen for this package, and Cancel
 * closes the activity. In every other case it finishes at once, so it never stays up without the
 * dialog.
 */
package com.bravalia.video.allvideodownloader.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import com.bravalia.video.allvideodownloader.utils.DialogFactory;

public class DailogActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Ask for the overlay permission when it has not been granted yet
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            DialogFactory.showDialog(this, "Do you want to allow Quick Download this app over other applications", "Yes", "Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    DailogActivity.openOverlaySettings(DailogActivity.this, dialogInterface, which);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    DailogActivity.this.finish();
                }
            });
        } else {
            finish();
        }
    }

    /**
     * Builds a package: URI from this app's package name so the settings screen opens on this
     * app's entry, and finishes the activity straight after launching it.
     */
    public static void openOverlaySettings(DailogActivity dailogActivity, DialogInterface dialogInterface, int which) {
        String packageName = dailogActivity.getPackageName();
        dailogActivity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + packageName)), 1000);
        dailogActivity.finish();
    }
}
