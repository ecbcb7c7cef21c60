package com.bravalia.video.allvideodownloader.activities;

import android.os.Bundle;

import com.bravalia.video.allvideodownloader.R;
import com.bravalia.video.allvideodownloader.app.Constants;
import com.bravalia.video.allvideodownloader.fragments.WAStatusFragment;

/**
 * Hosts WAStatusFragment over the WhatsApp statuses folder, once storage may be read.
 */
public class WhatsappStatusActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whatsapp_status);
        findViewById(R.id.btnBack).setOnClickListener(v -> finish());

        // After a restore the fragment manager brings the fragment back itself.
        if (savedInstanceState == null) {
            getStoragePermission(() -> getSupportFragmentManager().beginTransaction()
                    .add(R.id.wa_container, WAStatusFragment.newInstance(Constants.WHATSAPP_STATUSES_LOCATION, ""))
                    .commit());
        }
    }
}
