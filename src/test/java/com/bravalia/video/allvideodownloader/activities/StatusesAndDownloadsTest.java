/*
 * Robolectric tests cover listing, saving, viewing, sharing and deleting status and downloaded
 * media files. Fixtures write real files into the app's status and download folders. statuses()
 * grants storage and installs a "com.whatsapp" package as asked before building
 * WhatsappStatusActivity. list() polls until a RecyclerView's adapter count and laid-out child
 * count both match the expected rows. Tests find rows by title text, click views, advance the
 * looper, and read started intents and drawable resource ids from shadows to check what each
 * screen did.
 */
package com.bravalia.video.allvideodownloader.activities;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bravalia.video.allvideodownloader.AppTestRunner;
import com.bravalia.video.allvideodownloader.Host;
import com.bravalia.video.allvideodownloader.R;
import com.bravalia.video.allvideodownloader.app.AVD;
import com.bravalia.video.allvideodownloader.app.Constants;
import com.bravalia.video.allvideodownloader.fragments.ShowDownloadsFragment;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(AppTestRunner.class)
public class StatusesAndDownloadsTest {

    /**
     * Parent of the downloads folder; the saved-tab test creates a second media folder,
     * Download/AllVideoDownloads, under it.
     */
    private static final File ROOT = new File(Constants.DOWNLOADS_PATH).getParentFile();
    /**
     * Folder that the status scan reads; files in its subfolders are not listed, as the row counts
     * below show.
     */
    private static final File WA = new File(Constants.WHATSAPP_STATUSES_LOCATION);
    /**
     * Folder that saved statuses are copied into; a file already here marks that status as saved.
     */
    private static final File SAVED = new File(Constants.WA_STATUSES_PATH);
    private static final String[] STORAGE = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};

    private static File file(File dir, String name) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG names get a real 4x4 bitmap so decoding and full-screen display work. Other
            // names get 1500 zero bytes, which gives a non-zero size for the size label and for
            // the copy check.
            if (name.endsWith(".png")) Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            else out.write(new byte[1500]);
        }
        return f;
    }

    private static WhatsappStatusActivity statuses(boolean installed, boolean granted) {
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        if (installed) {
            PackageInfo p = new PackageInfo();
            p.packageName = "com.whatsapp";
            p.applicationInfo = new ApplicationInfo();
            p.applicationInfo.packageName = "com.whatsapp";
            p.applicationInfo.enabled = true;
            // Registering an enabled package with this name makes the activity's installed check
            // pass; without it the screen shows the not-installed message.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
        }
        return Robolectric.buildActivity(WhatsappStatusActivity.class).setup().get();
    }

    /** Waits for the scan (or the fragment) and the layout of all rows. */
    private static RecyclerView list(Activity a, int id, int rows) throws Exception {
        Host.waitFor(() -> {
            RecyclerView rv = a.findViewById(id);
            // Both counts are needed: the adapter count shows the scan finished, and the child
            // count shows layout ran, so row() can find every row with getChildAt.
            return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() == rows && rv.getChildCount() == rows;
        });
        return a.findViewById(id);
    }

    private static View row(RecyclerView rv, String name) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            View v = rv.getChildAt(i);
            if (((TextView) v.findViewById(R.id.tvStatusTitleItemWAStatusList)).getText().toString().equals(name)) return v;
        }
        // The missing title is the error message, so a failed lookup names the absent row.
        throw new AssertionError(name);
    }

    private static int icon(View v) {
        // getCreatedFromResId returns the resource id the drawable was loaded from, so icons can
        // be compared by R.drawable id.
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    private static View click(View v) {
        v.performClick();
        // One second of looper time lets work posted by the click, such as a copy and an icon
        // refresh, run before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return v;
    }

    private static String shared(Activity a) {
        // The share goes through a chooser, so the real send intent is the chooser's EXTRA_INTENT;
        // its flags must be exactly the read-URI grant.
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, send.getFlags());
        return send.getParcelableExtra(Intent.EXTRA_STREAM).toString();
    }

    private static String provided(File f) {
        // Builds the URI the app's FileProvider authority gives for a file, to compare with the
        // URIs that are shared and played.
        return FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.bravalia.video.allvideodownloader.provider", f).toString();
    }

    @Test
    public void statusesAreListedOnceStorageIsGrantedAndSaved() throws Exception {
        File png = file(WA, "a.png");
        // c.png sits in a subfolder and is expected to stay unlisted, which is why the list below
        // has two rows.
        file(new File(WA, "sub"), "c.png");
        file(WA, "b.mp4");
        // A copy of b.mp4 in the saved folder marks that status as already saved.
        file(SAVED, "b.mp4");
        WhatsappStatusActivity a = statuses(true, false);
        // Without a grant, the activity asks for both storage permissions when it starts.
        assertArrayEquals(STORAGE, shadowOf(a).getLastRequestedPermission().requestedPermissions);
        // -1 is PERMISSION_DENIED for both, and denial leaves no fragment in the status container.
        a.onRequestPermissionsResult(1001, STORAGE, new int[]{-1, -1});
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(a.getSupportFragmentManager().findFragmentById(R.id.wa_container));
        // The shadow grant comes first so that the activity's own permission check agrees with the
        // 0 (PERMISSION_GRANTED) results.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        a.onRequestPermissionsResult(1001, STORAGE, new int[]{0, 0});
        RecyclerView rv = list(a, R.id.recyclerWAStatusFragment, 2);

        View pngRow = row(rv, "a.png");
        assertEquals(Formatter.formatFileSize(a, png.length()), ((TextView) pngRow.findViewById(R.id.tvFileSizeWAStatusItem)).getText().toString());
        View save = pngRow.findViewById(R.id.imgIcDownloadWAStatusItemWAStatusList);
        // An unsaved status shows the normal download icon, while b.mp4, already in the saved
        // folder, shows the grey one.
        assertEquals(R.drawable.ic_file_download, icon(save));
        assertEquals(R.drawable.ic_file_download_grey, icon(row(rv, "b.mp4").findViewById(R.id.imgIcDownloadWAStatusItemWAStatusList)));
        // Saving greys the icon and copies the file; equal lengths confirm the copy.
        assertEquals(R.drawable.ic_file_download_grey, icon(click(save)));
        assertEquals(png.length(), new File(SAVED, "a.png").length());
    }

    @Test
    public void notInstalledThenNoMedia() throws Exception {
        file(new File(WA, "sub"), "c.png");
        // With storage granted but no package installed, the screen shows this message instead of
        // scanning.
        TextView message = statuses(false, true).findViewById(R.id.tvNothingFoundWA_Status);
        assertEquals("WhatsApp is not installed on this phone.", message.getText().toString());

        TextView empty = statuses(true, true).findViewById(R.id.tvNothingFoundWA_Status);
        // The scan finishes later, and since c.png sits only in a subfolder it finds nothing and
        // reveals the empty message.
        Host.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("No media found", empty.getText().toString());
    }

    /** Native graphics decode the picture for real, as the start command draws it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void rowOpensFullScreenThatShowsTogglesSavesSharesAndPlays() throws Exception {
        File png = file(WA, "a.png");
        File mp4 = file(WA, "b.mp4");
        WhatsappStatusActivity a = statuses(true, true);
        RecyclerView rv = list(a, R.id.recyclerWAStatusFragment, 2);

        row(rv, "a.png").performClick();
        FullScreenActivity image = Host.startNext(a);
        SubsamplingScaleImageView picture = image.findViewById(R.id.imgStatusThumbFullScreenActivity);
        View bar = image.findViewById(R.id.layoutBottomFullScreenActivity);
        // hasImage is true only once the PNG has been decoded and set on the view.
        assertTrue(picture.hasImage());
        assertEquals(View.GONE, image.findViewById(R.id.imgIcPlayButtonFullScreenActivity).getVisibility());
        // Each tap on the picture toggles the bottom bar, first hiding it and then showing it
        // again.
        picture.performClick();
        assertEquals(View.GONE, bar.getVisibility());
        picture.performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        click(image.findViewById(R.id.imgIcShareFullScreenActivity));
        assertEquals(provided(png), shared(image));
        // Downloading from full screen greys that screen's icon and writes the copy into the saved
        // folder.
        assertEquals(R.drawable.ic_file_download_grey, icon(click(image.findViewById(R.id.imgIcDownloadFullScreenActivity))));
        assertTrue(new File(SAVED, "a.png").exists());

        row(rv, "b.mp4").performClick();
        FullScreenActivity video = Host.startNext(a);
        View play = video.findViewById(R.id.imgIcPlayButtonFullScreenActivity);
        // Tapping play leaves the button visible and starts an external viewer.
        assertEquals(View.VISIBLE, click(play).getVisibility());
        Intent view = shadowOf(video).getNextStartedActivity();
        // The viewer gets ACTION_VIEW on the FileProvider URI with type video/mp4, and the read
        // grant lets the receiving app open it.
        assertEquals(Intent.ACTION_VIEW + " " + provided(mp4) + " video/mp4", view.getAction() + " " + view.getData() + " " + view.getType());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, view.getFlags());
    }

    @Test
    public void savedTabOpensSelectsAndDeletes() throws Exception {
        // Four files across three folders: a video and an extensionless "bad" file in downloads, a
        // picture in the second download folder, and a saved status; the tab lists all four.
        File video = file(new File(Constants.DOWNLOADS_PATH), "v.mp4");
        File bad = file(new File(Constants.DOWNLOADS_PATH), "bad");
        File pic = file(new File(ROOT, "Download/AllVideoDownloads"), "p.png");
        File status = file(SAVED, "s.png");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A DOWN then UP touch pair on the saved tab switches MainActivity to the downloads
        // fragment.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            main.findViewById(R.id.saveLinear).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
        }
        RecyclerView rv = list(main, R.id.recyclerShowDownloads, 4);

        click(row(rv, "p.png"));
        FullScreenActivity full = Host.startNext(main);
        click(full.findViewById(R.id.imgIcShareFullScreenActivity));
        assertEquals(provided(pic), shared(full));
        click(row(rv, "v.mp4"));
        // A video row opens an external player with a content URI under the app's provider rather
        // than a file path.
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals("video/mp4", play.getType());
        assertTrue(play.getData().toString().startsWith("content://com.bravalia.video.allvideodownloader.provider/"));
        click(row(rv, "bad"));
        // A file with no recognised media type is not opened; a toast reports it instead.
        assertEquals("Video/picture badly formatted", ShadowToast.getTextOfLatestToast());

        View delete = main.findViewById(R.id.btnDeleteDownloads);
        // A long click starts selection mode; after that, clicks on rows select rather than open,
        // and the delete button appears.
        row(rv, "v.mp4").performLongClick();
        click(row(rv, "s.png"));
        assertEquals(View.VISIBLE, row(rv, "v.mp4").findViewById(R.id.imgIcSelectedItemWA_Status).getVisibility());
        assertEquals(View.VISIBLE, delete.getVisibility());
        // Back while selecting ends selection mode but keeps the downloads fragment on screen.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AVD.getINSTANCE().isMultiSelectedMode);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof ShowDownloadsFragment);

        row(rv, "bad").performLongClick();
        click(row(rv, "bad"));
        // Deselecting the only selected row hides the delete button.
        assertEquals(View.GONE, delete.getVisibility());
        click(row(rv, "bad"));
        click(row(rv, "s.png"));
        // No activity was started by the clicks above, so they selected "bad" and "s.png" instead
        // of opening them.
        assertNull(shadowOf(main).getNextStartedActivity());
        click(delete);
        // After the delete, list() waits until the refreshed list shows the two remaining rows.
        list(main, R.id.recyclerShowDownloads, 2);
        assertFalse(bad.exists() || status.exists());
        assertTrue(video.exists() && pic.exists() && !AVD.getINSTANCE().isMultiSelectedMode);

        // Leaving the tab mid-selection ends it: a status then opens full screen.
        row(rv, "v.mp4").performLongClick();
        // Switching to the home tab during selection clears both the mode flag and the selected
        // paths.
        main.findViewById(R.id.homeLinear).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!AVD.getINSTANCE().isMultiSelectedMode && AVD.getINSTANCE().getSelectedPaths().isEmpty());
        file(WA, "w.png");
        WhatsappStatusActivity a = statuses(true, true);
        // With selection cleared, a status row opens full screen instead of being selected.
        click(row(list(a, R.id.recyclerWAStatusFragment, 1), "w.png"));
        assertEquals(FullScreenActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
