/*
 * Measures round-trip time by running the system ping command on its own thread and scanning its
 * text output line by line. Readings go into volatile fields that a polling thread reads. The
 * finished flag is set in a finally block, so a caller loops on isFinished and then reads
 * getAvgRtt.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.speedtest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Pings a host count times with the system's ping: getInstantRtt is the last reply's round trip,
 * getAvgRtt the average once finished (milliseconds; 0 if the host did not answer). It always
 * finishes, also on error.
 */
public class PingTest extends Thread {
    private static final Pattern REPLY = Pattern.compile("time=([0-9.]+) ms");
    /**
     * For a summary such as "rtt min/avg/max/mdev = 10.1/12.4/15.0/1.2 ms" the group captures the
     * second number, 12.4, which is the average.
     */
    private static final Pattern SUMMARY = Pattern.compile("= [0-9.]+/([0-9.]+)/");

    private final String host;
    private final int count;
    private volatile double instantRtt;
    private volatile double avgRtt;
    private volatile boolean finished;

    public PingTest(String host, int count) {
        this.host = host;
        this.count = count;
    }

    public double getInstantRtt() {
        return instantRtt;
    }

    public double getAvgRtt() {
        return avgRtt;
    }

    public boolean isFinished() {
        return finished;
    }

    @Override
    public void run() {
        try {
            // Error output is merged into the same stream, so messages such as an unknown host
            // pass through the loop, match neither pattern and leave both readings at 0.
            Process ping = new ProcessBuilder("ping", "-c", String.valueOf(count), host).redirectErrorStream(true).start();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(ping.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    Matcher reply = REPLY.matcher(line);
                    Matcher summary = SUMMARY.matcher(line);
                    if (reply.find()) {
                        instantRtt = Double.parseDouble(reply.group(1));
                    } else if (summary.find()) {
                        avgRtt = Double.parseDouble(summary.group(1));
                    }
                }
            }
            ping.waitFor();
        } catch (IOException e) {
            // No ping: the average stays 0.
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            finished = true;
        }
    }
}
