package standin.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the download component that GameDownloadManager drives: really downloads a bound
 * URL to a file on a worker thread and tells the listener each status change; with auto-install
 * on, a finished file is handed to the package installer.
 */
public class Downloader {
    public static final int STATUS_BOUND = 1;
    public static final int STATUS_FAILED = 2;
    public static final int STATUS_FINISHED = 3;
    public static final int STATUS_DOWNLOADING = 4;
    private static final Downloader INSTANCE = new Downloader();
    private final Map<Long, Task> tasks = new ConcurrentHashMap<>();
    private volatile boolean autoInstall;

    public static Downloader getInstance() {
        return INSTANCE;
    }

    public void bind(long id, String url, String packageName) {
        tasks.put(id, new Task(url, packageName));
    }

    public Task find(String url) {
        for (Task task : tasks.values()) {
            if (task.url.equals(url)) {
                return task;
            }
        }
        return null;
    }

    public void setAutoInstall(boolean autoInstall) {
        this.autoInstall = autoInstall;
    }

    public void start(final Context context, long id, final Listener listener) {
        final Task task = tasks.get(id);
        if (task == null) {
            return;
        }
        final Context app = context.getApplicationContext();
        task.status = STATUS_DOWNLOADING;
        listener.onStatusChanged(task);
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                File file = new File(dir != null ? dir : app.getFilesDir(), Math.abs(task.url.hashCode()) + ".apk");
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(task.url).openConnection();
                    if (connection.getResponseCode() != 200) {
                        throw new java.io.IOException("HTTP " + connection.getResponseCode());
                    }
                    file.getParentFile().mkdirs();
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                    }
                    task.file = file;
                    task.status = STATUS_FINISHED;
                } catch (Exception e) {
                    Log.d("Downloader", "failed " + task.url + ": " + e);
                    task.status = STATUS_FAILED;
                }
                listener.onStatusChanged(task);
                if (task.status == STATUS_FINISHED && autoInstall) {
                    Intent install = new Intent(Intent.ACTION_VIEW)
                            .setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        app.startActivity(install);
                    } catch (Exception e) {
                        Log.d("Downloader", "install not started: " + e);
                    }
                }
            }
        }).start();
    }

    public interface Listener {
        void onStatusChanged(Task task);
    }

    public static class Task {
        public final String url;
        public final String packageName;
        public volatile int status = STATUS_BOUND;
        public volatile File file;

        Task(String url, String packageName) {
            this.url = url;
            this.packageName = packageName;
        }
    }
}
