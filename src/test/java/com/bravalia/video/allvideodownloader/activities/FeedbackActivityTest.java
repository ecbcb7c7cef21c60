/*
 * These tests check the feedback form against a stub server. Valid input is posted, the send
 * button stays disabled until the reply, and the success dialog's OK clears the fields. A blank or
 * malformed field, no network, or a repeated submission only raises a toast. Each test gets a
 * fresh activity from the field initializer. The send helper fills name and email and clicks send,
 * while rating and suggestion keep whatever was set before.
 */
package com.bravalia.video.allvideodownloader.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.RatingBar;

import com.bravalia.video.allvideodownloader.AppTestRunner;
import com.bravalia.video.allvideodownloader.Host;
import com.bravalia.video.allvideodownloader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import servers.StubServers;

@RunWith(AppTestRunner.class)
public class FeedbackActivityTest {

    /**
     * JUnit creates a new test instance for each test, so each test gets its own freshly built
     * form.
     */
    private final FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();

    private void send(String name, String email) {
        ((EditText) activity.findViewById(R.id.edtName)).setText(name);
        ((EditText) activity.findViewById(R.id.edtEmail)).setText(email);
        activity.findViewById(R.id.btnFeedback).performClick();
    }

    @Test
    public void feedbackReachesTheServerAndOkClearsTheForm() throws Exception {
        // The stub's list is not reset here, so counts are taken relative to its size at the
        // start.
        int before = StubServers.feedbacks().size();
        ((RatingBar) activity.findViewById(R.id.simpleRatingBar)).setRating(4);
        ((EditText) activity.findViewById(R.id.edtSuggestion)).setText("More sites");
        send("Ann", "ann@mail.example");
        // The button is disabled as soon as a valid send starts and enabled again once the reply
        // arrives, which is what waitFor polls for.
        assertFalse(activity.findViewById(R.id.btnFeedback).isEnabled());
        Host.waitFor(() -> activity.findViewById(R.id.btnFeedback).isEnabled());

        assertEquals(before + 1, StubServers.feedbacks().size());
        // Besides the typed fields, the server receives the rating as the float 4.0, the app's
        // package name, its app name string and version code 12.
        assertEquals("{packageName=com.bravalia.video.allvideodownloader, appName=" + activity.getString(R.string.app_name)
                + ", name=Ann, emailId=ann@mail.example, rate=4.0, suggestion=More sites, versionCode=12}",
                StubServers.feedbacks().get(before).toString());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnOk).performClick();
        assertFalse(dialog.isShowing());
        for (int id : new int[]{R.id.edtName, R.id.edtEmail, R.id.edtSuggestion}) {
            assertEquals("", ((EditText) activity.findViewById(id)).getText().toString());
        }

        send("Bob", "bob@mail.example");
        // The second feedback still reaches the server, but no new dialog is shown after leaving,
        // so the latest dialog is still the one from the first send.
        activity.onBackPressed(); // left before the reply
        Host.waitFor(() -> activity.findViewById(R.id.btnFeedback).isEnabled());
        assertEquals(before + 2, StubServers.feedbacks().size());
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void badInputOrOfflineOnlyToasts() {
        // Each row is name, email and expected toast. A name of one space counts as empty, "ann@"
        // fails the email check, and none of the rows leaves the button disabled.
        String[][] cases = {{" ", "a@b.example", "Enter your name!"}, {"Ann", "", "Enter your email!"},
                {"Ann", "ann@", "Enter valid email!"}};
        for (String[] c : cases) {
            send(c[0], c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            assertTrue(activity.findViewById(R.id.btnFeedback).isEnabled());
        }
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network, the same valid input fails the connectivity check and the button
        // stays enabled.
        shadowOf(cm).setActiveNetworkInfo(null);
        send("Ann", "ann@mail.example");
        assertEquals("Check your internet connection!", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.btnFeedback).isEnabled());
    }

    @Test
    public void errorReplyShowsTheServersMessage() throws Exception {
        // The nanoTime suffix makes the name new to the stub, so only the second, identical send
        // gets the server's repeat error.
        String name = "Repeat " + System.nanoTime();
        for (int i = 0; i < 2; i++) {
            send(name, "rep@mail.example");
            Host.waitFor(() -> activity.findViewById(R.id.btnFeedback).isEnabled());
        }
        // The toast shows the server's message prefixed with "Error : ".
        assertEquals("Error : Feedback already received", ShadowToast.getTextOfLatestToast());
    }
}
