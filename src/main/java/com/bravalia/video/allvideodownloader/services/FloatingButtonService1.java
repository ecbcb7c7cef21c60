/*
 * Puts a download button over other apps when the overlay permission is granted, and otherwise
 * opens DailogActivity so the user can grant it. Each start checks the permission again. The
 * button view is created once per service instance and stays until the service is destroyed, when
 * it is taken off the window manager. Tapping it opens MainActivity.
 */
package com.bravalia.video.allvideodownloader.services;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bravalia.video.allvideodownloader.R;
import com.bravalia.video.allvideodownloader.activities.DailogActivity;
import com.bravalia.video.allvideodownloader.activities.MainActivity;

/**
 * Quick download: a floating button over other apps that opens MainActivity. Without the overlay
 * permission it opens DailogActivity to ask for it.
 */
public class FloatingButtonService1 extends Service {

    private WindowManager mWindowManager;
    /**
     * Added once per service instance; later starts leave it as it is.
     */
    private ImageView mFloatingView;

    /**
     * The service is only started, never bound, so returning null refuses any bind.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Before Android 6.0 the overlay permission is granted at install, so only later versions
        // need this runtime check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this)) {
            if (mFloatingView == null) {
                mFloatingView = new ImageView(this);
                mFloatingView.setImageResource(R.drawable.ic_download_floating);
                mFloatingView.setOnClickListener(v -> MainActivity.start(this));

                // From Android 8.0 a window over other apps must use TYPE_APPLICATION_OVERLAY;
                // TYPE_PHONE is the type for older versions.
                int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE;
                // With FLAG_NOT_FOCUSABLE the window never takes key input focus, which leaves
                // keys to the app underneath. TRANSLUCENT keeps the icon's transparent pixels
                // see-through.
                WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                        type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                params.gravity = Gravity.TOP | Gravity.START;

                mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
                mWindowManager.addView(mFloatingView, params);
            }
        } else {
            Intent dialogIntent = new Intent(this, DailogActivity.class);
            // A service has no task of its own, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(dialogIntent);
        }
        // If the system kills the service it is not recreated, so the button returns only on the
        // next start.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mFloatingView is only non-null once addView has run, and mWindowManager is set in that
        // same step.
        if (mFloatingView != null) {
            mWindowManager.removeView(mFloatingView);
        }
    }
}
