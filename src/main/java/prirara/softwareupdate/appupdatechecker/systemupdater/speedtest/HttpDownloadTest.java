/*
 * Runs as a thread. run() fetches the test images in order, smallest first, adding up the bytes
 * read and updating instantDownloadRate after every buffer. A new file starts only while the
 * elapsed time is within TIME_LIMIT_MS, but a file already started is read to its end. finished is
 * set in finally, so pollers always see it turn true.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.speedtest;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the server's test images below baseUrl for at most TIME_LIMIT_MS and measures the
 * rate in Mbit/s: getInstantDownloadRate while it runs, getFinalDownloadRate once finished (0 on
 * error). It always finishes, also on error.
 */
public class HttpDownloadTest extends Thread {
    private static final String[] FILES = {"random350x350.jpg", "random500x500.jpg", "random750x750.jpg",
            "random1000x1000.jpg", "random1500x1500.jpg", "random2000x2000.jpg", "random2500x2500.jpg"};
    static final long TIME_LIMIT_MS = 8000;

    private final String baseUrl;
    private volatile double instantDownloadRate;
    private volatile double finalDownloadRate;
    private volatile boolean finished;

    public HttpDownloadTest(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public double getInstantDownloadRate() {
        return instantDownloadRate;
    }

    public double getFinalDownloadRate() {
        return finalDownloadRate;
    }

    public boolean isFinished() {
        return finished;
    }

    /** Megabits per second for bytes moved in elapsedNanos. */
    static double rate(long bytes, long elapsedNanos) {
        // bytes*8 gives bits, dividing by 1e6 gives megabits, and that is divided by elapsed
        // seconds. For example, 10,000,000 bytes in 2e9 ns is 80 / 2 = 40 Mbit/s. Zero or negative
        // elapsed time gives 0.
        return elapsedNanos <= 0 ? 0 : bytes * 8 / 1_000_000.0 / (elapsedNanos / 1_000_000_000.0);
    }

    @Override
    public void run() {
        long start = System.nanoTime();
        long bytes = 0;
        byte[] buffer = new byte[16 * 1024];
        try {
            for (String file : FILES) {
                // The limit is checked only between files, so a run can overshoot 8 s by the time
                // one file takes.
                if (System.nanoTime() - start > TIME_LIMIT_MS * 1_000_000) {
                    break;
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + file).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                try (InputStream in = connection.getInputStream()) {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        bytes += read;
                        instantDownloadRate = rate(bytes, System.nanoTime() - start);
                    }
                } finally {
                    connection.disconnect();
                }
            }
            // This is reached only if every file was read without an IOException; the rate covers
            // all bytes over the whole elapsed time.
            finalDownloadRate = rate(bytes, System.nanoTime() - start);
        } catch (IOException e) {
            // A failed download leaves the final rate at 0.
        } finally {
            finished = true;
        }
    }
}
