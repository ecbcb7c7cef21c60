/*
 * Drives the app through its launch chain under Robolectric. It builds the launcher activity from
 * the package's launch intent, then keeps starting whichever activity the current screen asked for
 * until none is pending. Each screen's visible non-empty texts are printed on stdout and its decor
 * view is saved as a PNG.
 */
package com.bravalia.video.allvideodownloader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app as Android would: launches the LAUNCHER activity, then each activity it asks for, and
 * for each screen prints its visible texts and writes target/screens/&lt;Activity&gt;.png.
 * Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(type, launch).setup().get();
        // Advancing the main looper by three seconds lets messages posted with a delay during
        // launch run before the first capture, so any activity they start is already pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        show(screen);
        // peek leaves the intent queued, and Host.startNext then removes it with
        // getNextStartedActivity, so each request starts one activity.
        while (shadowOf(screen).peekNextStartedActivity() != null) {
            screen = Host.startNext(screen);
            shadowOf(Looper.getMainLooper()).idle();
            show(screen);
        }
    }

    private static void show(Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        String name = activity.getClass().getSimpleName();
        System.out.println(name + ": " + texts(decor, new ArrayList<>()));
        // The bitmap has the decor's laid-out size, so drawing the decor into it renders the whole
        // window.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/screens/" + name + ".png");
        // This creates target/screens on first use. A later screen of the same class name
        // overwrites its PNG.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  wrote " + png);
    }

    private static List<String> texts(View view, List<String> found) {
        // A TextView counts only if it has text and is really on screen: isShown checks every
        // ancestor's visibility, and getGlobalVisibleRect is false when the view is clipped fully
        // out of view.
        if (view instanceof TextView && view.isShown() && view.getGlobalVisibleRect(new Rect()) && ((TextView) view).getText().length() > 0) {
            found.add(((TextView) view).getText().toString());
        }
        // The walk is depth-first, so texts are listed in view-tree order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }
}
