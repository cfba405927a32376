/*
 * Runs on its own thread and talks to UpdateManager only through the shared downloading and
 * retryCount fields and the handler's messages. run wraps download in a retry loop, and each
 * attempt reopens the connection and rewrites the file from the start.
 */
package com.belnedor.sdk.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads the new apk to the given file, trying up to the given number of times, while the
 * manager's downloading flag stays set (Cancel clears it). Tells the manager's handler the
 * progress (1, arg1 = percent), the end (2) or the failure (-1).
 */
final class DownloadTask extends Thread {
    final UpdateManager manager;
    final String path;
    final int tries;
    final String url;

    DownloadTask(UpdateManager manager, String path, int tries, String url) {
        this.manager = manager;
        this.path = path;
        this.tries = tries;
        this.url = url;
    }

    @Override
    public void run() {
        manager.downloading = true;
        // retryCount is reset for each run, so tries counts this task's attempts only. With tries
        // 3, the third failure sends -1 and ends the loop, and a tries of 0 or less still allows
        // one attempt.
        manager.retryCount = 0;
        while (manager.downloading) {
            try {
                download();
                break;
            } catch (IOException e) {
                Utils.E("download " + e);
                if (++manager.retryCount >= tries) {
                    manager.downloading = false;
                    manager.handler.sendEmptyMessage(-1);
                }
            }
        }
        // Only a finished download reaches this point with the flag still set. After a cancel or
        // the final failure the flag is already false, so at most one of 2 and -1 is sent, and
        // none at all after a cancel.
        if (manager.downloading) {
            manager.downloading = false;
            manager.handler.sendEmptyMessage(2);
        }
    }

    private void download() throws IOException {
        File file = new File(path);
        file.getParentFile().mkdirs();
        URLConnection connection = new URL(url).openConnection();
        // getContentLength gives -1 when the server sends no length, and the percent then stays 0
        // for the whole attempt.
        long total = connection.getContentLength();
        InputStream in = connection.getInputStream();
        // FileOutputStream truncates the file, so a retry overwrites a half-written file instead
        // of appending to it.
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[4096];
            long done = 0;
            int shown = -1;
            // The flag is checked before every read, so a cancel ends the loop within one buffer,
            // and the method then returns normally instead of throwing.
            for (int n; manager.downloading && (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                done += n;
                // done is a long, so done * 100 cannot overflow: 1,500,000 of 3,000,000 bytes
                // gives 50.
                int percent = total > 0 ? (int) (done * 100 / total) : 0;
                // A message is posted only when the percent changes, so the handler gets one per
                // whole percent rather than one per 4 KB buffer.
                if (percent != shown) {
                    shown = percent;
                    manager.handler.obtainMessage(1, percent, 0).sendToTarget();
                }
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
