/*
 * Each test opens one HttpURLConnection to the constructor's host and port and moves data in 16
 * KiB chunks. After each chunk it reports the speed so far and the percentage done. The upload
 * then checks for HTTP 200. setProgressReportListener must be called before either test, because
 * both tests call the listener without a null check.
 */
package com.seltarex.wificonnectionapp.speedtestlib;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

/**
 * Measures download and upload speed over HTTP against one speed-test host, which serves
 * GET /speedtest/random&lt;N&gt;x&lt;N&gt;.jpg and takes POST /speedtest/upload.php. Each test
 * reports its percentage done and its current speed in bits per second as the bytes move.
 */
public class SpeedTestMini {

    private static final String DOWNLOAD_PATH = "/speedtest/random2000x2000.jpg";
    private static final String UPLOAD_PATH = "/speedtest/upload.php";
    /**
     * setFixedLengthStreamingMode declares this length up front, so exactly this many bytes must
     * be written.
     */
    private static final int UPLOAD_SIZE = 4 * 1000 * 1000;
    private static final int CHUNK_SIZE = 16 * 1024;

    private final String host;
    private final int port;
    private ProgressReportListener listener;

    public SpeedTestMini(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public void setProgressReportListener(ProgressReportListener listener) {
        this.listener = listener;
    }

    public void doDownloadtest() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http", host, port, DOWNLOAD_PATH).openConnection();
        try {
            InputStream in = connection.getInputStream();
            // getContentLengthLong returns -1 when the server sends no length, and progress is
            // then reported as 0. Otherwise, for example, 2,000,000 of 4,000,000 bytes reports 50.
            long total = connection.getContentLengthLong();
            byte[] buffer = new byte[CHUNK_SIZE];
            long done = 0;
            long start = System.nanoTime();
            int read;
            while ((read = in.read(buffer)) != -1) {
                done += read;
                listener.reportCurrentDownloadSpeed(bitsPerSecond(done, start));
                listener.reportCurrentDownloadProgress(total > 0 ? done * 100 / total : 0);
            }
            in.close();
        } finally {
            connection.disconnect();
        }
    }

    public void doUploadtest() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http", host, port, UPLOAD_PATH).openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            connection.setFixedLengthStreamingMode(UPLOAD_SIZE);
            byte[] chunk = new byte[CHUNK_SIZE];
            // One random chunk is filled once and sent again and again.
            new Random().nextBytes(chunk);
            long start = System.nanoTime();
            OutputStream out = connection.getOutputStream();
            long done = 0;
            while (done < UPLOAD_SIZE) {
                // The last write is cut to fit: 244 full chunks carry 3,997,696 bytes, so the
                // final one sends 2,304.
                int length = (int) Math.min(chunk.length, UPLOAD_SIZE - done);
                out.write(chunk, 0, length);
                done += length;
                listener.reportCurrentUploadSpeed(bitsPerSecond(done, start));
                listener.reportCurrentUploadPercentage(done * 100 / UPLOAD_SIZE);
            }
            out.close();
            // The upload counts once the server has answered for every byte.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("Upload refused: HTTP " + connection.getResponseCode());
            }
            // This last report also counts the wait for the server's answer, so it can only equal
            // or fall below the last figure from the loop.
            listener.reportCurrentUploadSpeed(bitsPerSecond(done, start));
        } finally {
            connection.disconnect();
        }
    }

    private static long bitsPerSecond(long bytes, long startNanos) {
        // Elapsed time is at least 1 ns, so a very fast first chunk cannot divide by zero. For
        // example, 1,000,000 bytes in 0.5 s gives 8,000,000 x 1e9 / 500,000,000 = 16,000,000 bits
        // per second.
        long elapsed = Math.max(System.nanoTime() - startNanos, 1);
        return (long) (bytes * 8 * 1e9 / elapsed);
    }
}
