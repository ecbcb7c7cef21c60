package com.bravalia.video.allvideodownloader.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bravalia.video.allvideodownloader.R;
import com.bravalia.video.allvideodownloader.app.Constants;
import com.bravalia.video.allvideodownloader.fragments.WAStatusFragment;

/**
 * Hosts WAStatusFragment over the WhatsApp statuses folder.
 */
public class WhatsappStatusActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whatsapp_status);
        findViewById(R.id.btnBack).setOnClickListener(v -> finish());

        // After a restore the fragment manager brings the fragment back itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.wa_container, WAStatusFragment.newInstance(Constants.WHATSAPP_STATUSES_LOCATION, ""))
                    .commit();
        }
    }
}
