package com.bravalia.video.allvideodownloader.downloadhls;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSource;
import okio.ByteString;
import okio.Okio;

/**
 * Saves one video per start: extras "URL" (an HLS playlist or a plain file), "TITLE" and "PATH"
 * (the folder). An HLS stream is written as its segments joined into one file.
 */
public class DownloadService extends Service {

    private static final String CHANNEL_ID = "downloads";
    private static final int NOTIFICATION_ID = 1001;
    private static final ByteString M3U_HEADER = ByteString.encodeUtf8("#EXTM3U");

    private final OkHttpClient mClient = new OkHttpClient();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final String url = intent.getStringExtra("URL");
        final String path = intent.getStringExtra("PATH");
        final File output = new File(path, fileNameFor(intent.getStringExtra("TITLE"), new Date()));

        // Started with startForegroundService on O+, so it must go foreground at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Downloads",
                    NotificationManager.IMPORTANCE_LOW);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
            Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(android.R.drawable.stat_sys_download)
                    .setContentTitle("Downloading video")
                    .setContentText(output.getName())
                    .build();
            startForeground(NOTIFICATION_ID, notification);
        }

        new Thread(() -> {
            boolean done = false;
            try {
                new File(path).mkdirs();
                download(url, output);
                done = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
            final boolean success = done;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (success) {
                    Toast.makeText(DownloadService.this, "Download completed", Toast.LENGTH_SHORT).show();
                }
                stopForeground(true);
                stopSelf(startId);
            });
        }).start();
        return START_NOT_STICKY;
    }

    /**
     * A plain title becomes a file-safe name; an empty title or one holding a path gets a time
     * stamped name on the 24-hour clock, e.g. "Video_2024-01-31-17-07-09.mp4".
     */
    static String fileNameFor(String title, Date now) {
        if (title == null || title.trim().isEmpty() || title.contains("/")) {
            return "Video_" + new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US).format(now) + ".mp4";
        }
        String name = title.trim().replaceAll("[^A-Za-z0-9._-]", "_");
        // Descriptions can be long; file names are limited to 255 bytes.
        if (name.length() > 100) name = name.substring(0, 100);
        return name + ".mp4";
    }

    /**
     * A master playlist follows its first variant; a media playlist appends its segments in
     * order; anything else is written as it is.
     */
    private void download(String url, File output) throws IOException {
        try (Response response = fetch(url)) {
            BufferedSource source = response.body().source();
            if (!source.rangeEquals(0, M3U_HEADER)) {
                try (OutputStream out = new FileOutputStream(output)) {
                    source.readAll(Okio.sink(out));
                }
                return;
            }
            String playlist = source.readUtf8();
            List<String> uris = new ArrayList<>();
            for (String line : playlist.split("\n")) {
                line = line.trim();
                if (!line.isEmpty() && !line.startsWith("#")) uris.add(line);
            }
            if (playlist.contains("#EXT-X-STREAM-INF")) {
                download(HttpUrl.get(url).resolve(uris.get(0)).toString(), output);
                return;
            }
            try (OutputStream out = new FileOutputStream(output)) {
                for (String uri : uris) {
                    try (Response segment = fetch(HttpUrl.get(url).resolve(uri).toString())) {
                        segment.body().source().readAll(Okio.sink(out));
                    }
                }
            }
        }
    }

    private Response fetch(String url) throws IOException {
        Response response = mClient.newCall(new Request.Builder().url(url).build()).execute();
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("HTTP " + response.code() + " for " + url);
        }
        return response;
    }
}
