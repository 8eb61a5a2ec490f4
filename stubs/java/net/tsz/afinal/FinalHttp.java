// Stand-in for afinal's net.tsz.afinal.FinalHttp, which no registry serves: a small downloader
// that fetches over HTTP on a background thread and reports through the AjaxCallBack on the main
// thread, progress at most once a second and at the end.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FinalHttp {

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * This download returns nothing, so a transfer here cannot be stopped once begun, unlike
     * afinal, whose download returns an HttpHandler whose stop ends it.
     */
    public void download(final String url, final String target, final AjaxCallBack<File> callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetch(url, new File(target), callBack);
            }
        }).start();
    }

    private void fetch(String url, final File file, final AjaxCallBack<File> callBack) {
        int status = 0;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            status = conn.getResponseCode();
            if (status / 100 != 2) {
                throw new IOException("HTTP " + status + " " + conn.getResponseMessage());
            }
            long count = conn.getContentLength();
            long current = 0;
            long reported = 0;
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    current += n;
                    long now = System.currentTimeMillis();
                    if (count > 0 && now - reported >= 1000) {
                        reported = now;
                        postLoading(callBack, count, current);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (count <= 0) {
                count = current;
            }
            if (count > 0) {
                postLoading(callBack, count, current);
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onSuccess(file);
                }
            });
        } catch (final IOException e) {
            final int errorNo = status / 100 == 2 ? 0 : status;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onFailure(e, errorNo, e.getMessage());
                }
            });
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void postLoading(final AjaxCallBack<File> callBack, final long count, final long current) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(count, current);
            }
        });
    }
}
