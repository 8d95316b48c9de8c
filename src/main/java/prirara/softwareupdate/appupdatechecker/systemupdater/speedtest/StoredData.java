/*
 * Keeps speed values and sample lists in static fields that all code in the process shares.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.speedtest;

import java.util.ArrayList;
import java.util.List;

public class StoredData {

    public static long downloadSpeed = 0;
    public static long uploadSpeed = 0;
    public static List<Long> downloadList = new ArrayList<>();
    public static List<Long> uploadList = new ArrayList<>();

    public static boolean isSetData = false;

    /**
     * Appends 300 zeros to each list and sets isSetData; a second call appends another 300.
     */
    public static void setZero() {
        isSetData = true;

        for(int i = 0; i < 300; i++){
            downloadList.add((long) 0);
            uploadList.add((long) 0);
        }
    }
}
