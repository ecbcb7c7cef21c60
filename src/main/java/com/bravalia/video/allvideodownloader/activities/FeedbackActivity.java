/*
 * Collects a name, email, star rating and suggestion, checks them, and posts them as a JSON object
 * to a feedback endpoint. A button click runs isValid, then isOnline, then feedBack. feedBack
 * shows the progress bar and disables the button, and either response callback restores both. A
 * reply whose status is "1" opens a confirmation dialog whose OK button clears the text fields,
 * and any other status shows the server's msg text. The networking library is set up in onCreate
 * before any click can send.
 */
package com.bravalia.video.allvideodownloader.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.bravalia.video.allvideodownloader.R;
import com.jacksonandroidnetworking.JacksonParserFactory;
import com.willy.ratingbar.ScaleRatingBar;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends AppCompatActivity {
    LinearLayout btnFeedback;
    EditText edtName, edtEmail, edtSuggestion;
    ProgressBar progrss;
    ScaleRatingBar scaleRatingBar;
    private ImageView btnBack;
    /**
     * Stays 0 if the package lookup fails, and is then sent as "0".
     */
    int verCode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        btnFeedback = findViewById(R.id.btnFeedback);
        edtName = findViewById(R.id.edtName);
        edtEmail = findViewById(R.id.edtEmail);
        edtSuggestion = findViewById(R.id.edtSuggestion);
        progrss = findViewById(R.id.progrss);
        scaleRatingBar = findViewById(R.id.simpleRatingBar);
        btnBack = findViewById(R.id.btnBack);

        btnFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs before the network check, so an offline user with empty fields
                // sees the field message, not the connection one.
                if (isValid()) {
                    if (isOnline()) {
                        feedBack();
                    } else {
                        Toast.makeText(FeedbackActivity.this, "Check your internet connection!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        AndroidNetworking.initialize(getApplicationContext());
        // The parser factory is set right after initialization so requests are sent only after
        // both have run.
        AndroidNetworking.setParserFactory(new JacksonParserFactory());

        try {
            verCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private boolean isValid() {
        // Trimmed text is checked, so a name of only spaces counts as empty; the first failing
        // field shows its toast and the rest are not checked.
        if (edtName.getText().toString().trim().isEmpty()) {
            Toast.makeText(FeedbackActivity.this, "Enter your name!", Toast.LENGTH_SHORT).show();
            return false;
        } else if (edtEmail.getText().toString().trim().isEmpty()) {
            Toast.makeText(FeedbackActivity.this, "Enter your email!", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!isValidEmail(edtEmail.getText().toString().trim())) {
            Toast.makeText(FeedbackActivity.this, "Enter valid email!", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public static boolean isValidEmail(CharSequence target) {
        // TextUtils.isEmpty returns true for null as well as "", so the matcher never sees a null.
        return (!TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches());
    }

    private void feedBack() {
        // Disabling the button blocks a second submission while this one is pending.
        progrss.setVisibility(View.VISIBLE);
        btnFeedback.setEnabled(false);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("packageName", "com.bravalia.video.allvideodownloader");
            jsonObject.put("appName", getResources().getString(R.string.app_name));
            // Untrimmed text is sent, even though validation used the trimmed values.
            jsonObject.put("name", edtName.getText().toString());
            jsonObject.put("emailId", edtEmail.getText().toString());
            // The float rating is sent as text, e.g. 4.0f becomes "4.0"; the version code is
            // likewise sent as a string.
            jsonObject.put("rate", String.valueOf(scaleRatingBar.getRating()));
            jsonObject.put("suggestion", edtSuggestion.getText().toString());
            jsonObject.put("versionCode", String.valueOf(verCode));
        } catch (JSONException e) {
            // A failing put is only logged; the request is still sent with the keys already added.
            e.printStackTrace();
        }
        Log.e("TAG", "jsonObjectjsonObject : " + jsonObject.toString());

        AndroidNetworking.post("https://feedback.example/moreApp/appFeedback.php").addJSONObjectBody(jsonObject)
                .setTag("test").setPriority(Priority.HIGH).build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                progrss.setVisibility(View.GONE);
                btnFeedback.setEnabled(true);
                try {
                    // A missing "status" key throws JSONException, caught below after the bar and
                    // button were already restored, so the screen stays usable.
                    if (response.getString("status").equals("1")) {
                        // The reply may arrive after the screen was closed, when no dialog can show.
                        if (isFinishing()) {
                            return;
                        }
                        Dialog dialog = new Dialog(FeedbackActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setCancelable(true);
                        dialog.setContentView(R.layout.dialog_feedback);
                        dialog.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // The fields are cleared only through OK; dismissing the
                                // cancelable dialog by back or an outside tap keeps the text.
                                edtName.setText("");
                                edtEmail.setText("");
                                edtSuggestion.setText("");
                            }
                        });
                        dialog.show();
                    } else {
                        // A missing "msg" key throws too, so no toast appears then.
                        Toast.makeText(FeedbackActivity.this, "Error : " + response.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError error) {
                // Restores the same state as the success path so the user can retry.
                progrss.setVisibility(View.GONE);
                btnFeedback.setEnabled(true);
                Toast.makeText(FeedbackActivity.this, "Error : " + error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                Log.e("TAG", "errorerror : " + error);
            }
        });
    }

    private boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, which counts as
        // offline.
        return netInfo != null && netInfo.isConnected();
    }

    @Override
    public void onBackPressed() {
        // Only defers to the default, which finishes the screen.
        super.onBackPressed();
    }
}
