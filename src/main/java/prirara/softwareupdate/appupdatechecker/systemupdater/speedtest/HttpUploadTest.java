/*
 * Runs as a thread. run() fills one 16 KiB buffer with random bytes and writes it 64 times per 1
 * MiB POST, for at most UPLOADS requests while the elapsed time is under TIME_LIMIT_MS. Each
 * response is read fully before the next request starts. instantUploadRate is updated after every
 * chunk, and the final rate covers all bytes sent. finished is set in finally.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.speedtest;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

/**
 * Posts generated data to uploadUrl for at most TIME_LIMIT_MS and measures the rate in Mbit/s:
 * getInstantUploadRate while it runs, getFinalUploadRate once finished (0 on error). It always
 * finishes, also on error.
 */
public class HttpUploadTest extends Thread {
    private static final int UPLOAD_SIZE = 1024 * 1024;
    private static final int UPLOADS = 8;
    static final long TIME_LIMIT_MS = 8000;

    private final String uploadUrl;
    private volatile double instantUploadRate;
    private volatile double finalUploadRate;
    private volatile boolean finished;

    public HttpUploadTest(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public double getInstantUploadRate() {
        return instantUploadRate;
    }

    public double getFinalUploadRate() {
        return finalUploadRate;
    }

    public boolean isFinished() {
        return finished;
    }

    @Override
    public void run() {
        // One random buffer is reused for every write.
        byte[] chunk = new byte[16 * 1024];
        new Random().nextBytes(chunk);
        long start = System.nanoTime();
        long bytes = 0;
        try {
            // The time limit is checked only before each request, so an upload that has started
            // always completes; at most 8 requests of 1 MiB are sent.
            for (int upload = 0; upload < UPLOADS && System.nanoTime() - start < TIME_LIMIT_MS * 1_000_000; upload++) {
                HttpURLConnection connection = (HttpURLConnection) new URL(uploadUrl).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                // Fixed-length streaming sends the body without buffering all of it, but the bytes
                // written must total exactly UPLOAD_SIZE, which 64 writes of 16 KiB do.
                connection.setFixedLengthStreamingMode(UPLOAD_SIZE);
                try (OutputStream out = connection.getOutputStream()) {
                    for (int sent = 0; sent < UPLOAD_SIZE; sent += chunk.length) {
                        out.write(chunk);
                        bytes += chunk.length;
                        // Bytes are counted as they are written to the stream, before the server
                        // has answered.
                        instantUploadRate = HttpDownloadTest.rate(bytes, System.nanoTime() - start);
                    }
                }
                // Reading the response completes the request; its body is discarded.
                try (InputStream in = connection.getInputStream()) {
                    in.readAllBytes();
                } finally {
                    connection.disconnect();
                }
            }
            finalUploadRate = HttpDownloadTest.rate(bytes, System.nanoTime() - start);
        } catch (IOException e) {
            // A failed upload leaves the final rate at 0.
        } finally {
            finished = true;
        }
    }
}
