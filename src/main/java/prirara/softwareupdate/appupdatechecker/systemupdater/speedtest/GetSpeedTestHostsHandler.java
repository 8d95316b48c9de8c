/*
 * Runs as a background thread. run() downloads the config page and regex-matches the first client
 * tag for the caller's latitude and longitude. It then downloads the server list and stores the
 * attributes of each server tag under consecutive indices in mapKey and mapValue. Callers poll
 * isFinished() and read the maps only afterwards.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.speedtest;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fetches the client's position and the speed-test server list. Each server is keyed by its place
 * in the list, counted from 1, since the runner reads key 0 as no server chosen: getMapKey gives
 * its upload URL, getMapValue its [lat, lon, name, country, cc, sponsor, "host:port"].
 * isFinished turns true once both are read; on a network error it stays false.
 */
public class GetSpeedTestHostsHandler extends Thread {
    static final String CONFIG_URL = "https://www.speedtest.net/speedtest-config.php";
    static final String SERVERS_URL = "https://www.speedtest.net/speedtest-servers-static.php";
    private static final Pattern CLIENT = Pattern.compile("<client\\s[^>]*>");
    private static final Pattern SERVER = Pattern.compile("<server\\s[^>]*>");

    /**
     * Plain HashMaps filled on this thread. The volatile write to finished comes after the last
     * put, so once a reader sees isFinished() true, every entry is visible to it.
     */
    private final HashMap<Integer, String> mapKey = new HashMap<>();
    private final HashMap<Integer, List<String>> mapValue = new HashMap<>();
    private volatile double selfLat;
    private volatile double selfLon;
    private volatile boolean finished;

    public HashMap<Integer, String> getMapKey() {
        return mapKey;
    }

    public HashMap<Integer, List<String>> getMapValue() {
        return mapValue;
    }

    public double getSelfLat() {
        return selfLat;
    }

    public double getSelfLon() {
        return selfLon;
    }

    public boolean isFinished() {
        return finished;
    }

    @Override
    public void run() {
        try {
            Matcher client = CLIENT.matcher(fetch(CONFIG_URL));
            // Without a client tag the thread returns early and finished stays false.
            if (!client.find()) {
                return;
            }
            // An empty or non-numeric lat or lon throws NumberFormatException, which the catch
            // below absorbs, leaving finished false.
            selfLat = Double.parseDouble(attribute(client.group(), "lat"));
            selfLon = Double.parseDouble(attribute(client.group(), "lon"));
            Matcher server = SERVER.matcher(fetch(SERVERS_URL));
            // index starts at 1 and rises with each match, so the first server is key 1 and the
            // second is key 2.
            for (int index = 1; server.find(); index++) {
                String tag = server.group();
                mapKey.put(index, attribute(tag, "url"));
                // A missing attribute is stored as an empty string, so every value list has
                // exactly seven entries.
                mapValue.put(index, Arrays.asList(attribute(tag, "lat"), attribute(tag, "lon"), attribute(tag, "name"),
                        attribute(tag, "country"), attribute(tag, "cc"), attribute(tag, "sponsor"), attribute(tag, "host")));
            }
            finished = true;
        } catch (IOException | NumberFormatException e) {
            // Not finished: the test reports that no server could be reached.
        }
    }

    private static String fetch(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        // Connect and read each get ten seconds; a timeout raises an IOException that ends run()
        // without finishing.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }

    private static String attribute(String tag, String name) {
        // The pattern is built per call from name. For name "lat" and the tag <server lat="1.5"
        // ...> it gives 1.5. The leading \s stops "cc" from matching inside a longer attribute
        // name ending in cc. Only the first occurrence counts.
        Matcher value = Pattern.compile("\\s" + name + "=\"([^\"]*)\"").matcher(tag);
        return value.find() ? value.group(1) : "";
    }
}
