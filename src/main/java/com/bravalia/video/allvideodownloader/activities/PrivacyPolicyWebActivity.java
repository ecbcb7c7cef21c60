/*
 * Loads one fixed privacy-policy URL into a JavaScript-enabled WebView. The on-screen back button
 * closes the screen at once.
 */
package com.bravalia.video.allvideodownloader.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.bravalia.video.allvideodownloader.R;

/**
 * Shows the privacy policy page; Back walks its history first.
 */
public class PrivacyPolicyWebActivity extends AppCompatActivity {

    private static final String URL = "https://privacy.example/privacy-policy.html";

    private WebView privacyWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        // Unlike system Back, this button skips the page history and closes the screen straight
        // away.
        findViewById(R.id.btnBack).setOnClickListener(v -> finish());

        privacyWebView = findViewById(R.id.privacyWebView);
        privacyWebView.getSettings().setJavaScriptEnabled(true);
        // Links open in the view itself, so they enter its history.
        privacyWebView.setWebViewClient(new WebViewClient());
        // Pages reached through links stack on top of this one, and Back unwinds them.
        privacyWebView.loadUrl(URL);
    }

    @Override
    public void onBackPressed() {
        if (privacyWebView.canGoBack()) {
            privacyWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
